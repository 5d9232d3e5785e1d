/*
 * Base class for question pages of the past-paper exam screen, providing a shared menu popup with
 * collect, answer card, submit and share actions. A subclass's initData must call this one first:
 * it sets the subclass's layout, binds the activity's menu button and position listener, builds
 * the popup and creates the share and past-paper models. Clicks from the menu button, the popup
 * rows and a cover image all come through onClick, which closes the popup first and then
 * dispatches by view id. Submitting posts the answers through the model, caches the returned
 * result, opens the results screen, finishes the activity and posts a refresh event that the
 * past-paper list handles.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.fragment.BaseExamFragment;
import com.cybevel.cloudinstitute.data.AnswerData;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.listener.ExamNavigator;
import com.cybevel.cloudinstitute.listener.ExamPositionListener;
import com.cybevel.cloudinstitute.model.OverYearModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.ui.activity.AskImageActivity;
import com.cybevel.cloudinstitute.ui.activity.OverYearsResults;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.util.CollectSuccessPopup;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.cloudinstitute.util.cache.ObjectCacheUtil;
import com.cybevel.cloudinstitute.util.http.callback.HttpCallback;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class OverYearsAnswerFragment extends BaseExamFragment {

    private Context context;
    private ShareBean shareBean;
    private ShareModel shareModel;
    /**
     * The host activity, cast in initData, so the host must be an OverYearsdoExame.
     */
    protected OverYearsdoExame exam;
    public ExamNavigator answerNavigator;
    /**
     * The activity's menu button; it opens the popup and is the anchor it drops down from.
     */
    private ImageView anchorView;
    private OverYearModel overYearModel;
    private PopupWindow popupWindow;
    private int userId;
    /**
     * Updated by the position listener together with currentIndex; a state of -1 switches the
     * activity title to the answer card label.
     */
    private int answerState;
    private int currentIndex;

    /**
     * The collect icon and label inside the popup, updated asynchronously from the collect model's
     * callbacks.
     */
    private ImageView collectIcon;
    private TextView collectText;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        // The subclass layout is set here, before anything calls getContentView, including
        // initPopupWindow below and the subclass's own view binding.
        setContentLayout(getLayoutId());

        context = getActivity();

        exam = (OverYearsdoExame) getActivity();
        anchorView = exam.getMenuView();
        anchorView.setOnClickListener(this);
        userId = BaseApplication.getInstance().getUserId();

        exam.setOnPositionChangedListener(new ExamPositionListener() {
            @Override
            public void onPositionChanged(int currentPosition, int totalCount, int answerState) {
                OverYearsAnswerFragment.this.answerState = answerState;
                OverYearsAnswerFragment.this.currentIndex = currentPosition;
                exam.updateIndex(currentIndex);
                // Only state -1 changes the title; other states leave it as it is.
                if (OverYearsAnswerFragment.this.answerState == -1) {
                    exam.getTitleView().setText("答题卡");
                }

            }
        });
        initPopupWindow(getContentView());

        // shareBean is still null at this point; it is replaced through resetShareBean once share
        // data has loaded in shareExam.
        shareModel = new ShareModel((Activity) context, shareBean);
        shareModel.analytics("试题答题页", "action_share_test");

        overYearModel = new OverYearModel(exam);
    }

    private void initPopupWindow(View view) {
        // The popup content is inflated once, and all four rows send their clicks to onClick.
        View actionView = View.inflate(context, R.layout.layout_pull_answer_view, null);
        RelativeLayout collectLayout = (RelativeLayout) actionView.findViewById(R.id.llayout01);
        RelativeLayout cardLayout = (RelativeLayout) actionView.findViewById(R.id.llayout02);
        RelativeLayout submitLayout = (RelativeLayout) actionView.findViewById(R.id.llayout03);
        RelativeLayout shareLayout = (RelativeLayout) actionView.findViewById(R.id.ll_share);
        shareLayout.setVisibility(View.VISIBLE);

        collectIcon = (ImageView) collectLayout.findViewById(R.id.imageView1);
        collectText = (TextView) collectLayout.findViewById(R.id.textView1);

        collectLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        popupWindow = new PopupWindow(actionView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 要为popWindow设置一个背景才有效
        popupWindow.setTouchable(true);// 设置popupwindow可点击
        final int[] location = new int[2];
        anchorView.getLocationInWindow(location);// 获得anchorView的位置(x,y)
        // Being focusable and outside-touchable lets a tap outside or the back key dismiss the
        // popup, which then runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full brightness, undoing the 0.7 dimming applied in showPopupWindow.
                exam.setBackgroundAlpha(1f);
            }
        });
    }

    private void showPopupWindow() {
        // The guard stops a second tap from dimming and showing the popup again while it is open.
        if (!popupWindow.isShowing()) {
            // The x offset is half the anchor's declared layout width, so a width of 40 px gives
            // an offset of 20 px, and the popup sits 18 px below it.
            int marginX = anchorView.getLayoutParams().width / 2;
            popupWindow.showAsDropDown(anchorView,
                    marginX,
                    18);
            exam.setBackgroundAlpha(0.7f);
        }
    }

    public abstract int getLayoutId();

    private void shareExam() {
        HashMap<String, String> map = new HashMap<>();
        // The user id is sent only when logged in; type and questionType are always sent.
        if (BaseApplication.getInstance().isLogin()) {
            map.put("uid", String.valueOf(userId));
        }
        map.put("type", "1");
        int index = exam.getCurrentPosition();
        // keyId is the id of the question at the current pager position; a negative position falls
        // back to index 0.
        map.put("keyId", exam.getQuestionIds().get(index - 1 < 0 ? 0 : index) + "");
        map.put("questionType", "0");
        final View anchor = exam.findViewById(R.id.rl_exam_layout);
        // Only code 1 opens the share sheet. Other codes are dropped without feedback; a network
        // error is shown.
        shareModel.requestShareData(map, new HttpCallback() {
            public void onShareLoaded(ShareBean shareBean) {
                if (shareBean.getCode() == 1) {
                    OverYearsAnswerFragment.this.shareBean = shareBean;
                    shareModel.resetShareBean(OverYearsAnswerFragment.this.shareBean);

                    shareModel.show(anchor);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(context, "网络连接失败,请重试");
            }

            @Override
            public void onResponse(Object response) {
                onShareLoaded((ShareBean) response);
            }
        });
    }

    private void showSubmitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.post_opt);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts the submission before closing the dialog; cancelling only
                // closes it.
                submitAnswers();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        // The popup is closed before dispatching, so every action leaves it shut.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.llayout01:// 收藏,取消,收藏成功
                handleActionClick(R.id.llayout01);
                break;
            case R.id.llayout02: // 答题卡
                overYearModel.enterCard();
                break;
            case R.id.llayout03: // 提交
                // With nothing to post, a toast is shown instead of the confirm dialog.
                if (!overYearModel.canPost()) {
                    ToastUtil.show(context, "您还没有做题!");
                } else {
                    showSubmitDialog();
                }
                break;
            case R.id.ll_share:
                shareExam();
                break;

            case R.id.tv_index:
                // The menu button click opens the popup and refreshes the collect state.
                handleActionClick(R.id.tv_index);
                break;
            case R.id.iv_img:
                intent = new Intent(getActivity(), AskImageActivity.class);
                // The URL comes from getImageUrl, which subclasses with a cover image override.
                intent.putExtra("img", getImageUrl());
                getActivity().startActivity(intent);
                break;
        }
    }

    private void handleActionClick(int id) {
        if (id == R.id.tv_index) { // 菜单按钮
            showPopupWindow();
            // The icon stays disabled until the collect status arrives and the callback enables it
            // again.
            collectIcon.setEnabled(false);
            overYearModel.checkCollect(new OverYearModel.OnCollectListener() {
                @Override
                public void isCollect(boolean success, boolean isCollected) {
                    super.isCollect(success, isCollected);
                    if (!isCollected) {
                        collectIcon.setBackgroundDrawable(DensityUtil.getDrawable(R.drawable.collection));
                        collectText.setText("收藏");
                    } else {
                        collectIcon.setBackgroundDrawable(DensityUtil.getDrawable(R.drawable.already_collected));
                        collectText.setText("已收藏");
                    }
                    collectIcon.setEnabled(true);
                }
            });
        } else {//收藏
            // toggleCollect answers through addCollect or deCollect; success updates the icon and
            // label, and either outcome closes the popup.
            overYearModel.toggleCollect(new OverYearModel.OnCollectListener() {
                        @Override
                        public void addCollect(boolean success) {
                            if (success) {
                                collectText.setText("收藏成功");
                                collectIcon.setBackgroundDrawable(DensityUtil.getDrawable(R.drawable.already_collected));

                                CollectSuccessPopup popup = new CollectSuccessPopup(getActivity());
                                popup.show();
                            }

                            if ((popupWindow != null) && (popupWindow.isShowing())) {
                                popupWindow.dismiss();
                            }
                        }

                        @Override
                        public void deCollect(boolean success) {
                            if (success) {
                                collectIcon.setBackgroundDrawable(DensityUtil.getDrawable(R.drawable.collection));
                                collectText.setText("未收藏");
                                ToastUtil.show(context, "取消收藏");
                            }

                            if ((popupWindow != null) && (popupWindow.isShowing())) {
                                popupWindow.dismiss();
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns an empty string by default, for pages that have no image to open.
     */
    public String getImageUrl() {
        return "";
    }

    protected void submitAnswers() {
        // waitDialog is an inherited field; both post callbacks dismiss it.
        waitDialog = DialogHelper.getWaitDialog(getActivity(), R.string.progress_postdata);
        waitDialog.show();

        overYearModel.postOpt(new OverYearModel.OnPostListener() {
            @Override
            public void onFailed(boolean noAnswer,boolean isNeterror) {
                // A network error takes priority over the no-answer case; any other failure asks
                // the user to submit again.
                if(isNeterror){
                    ToastUtil.show(context,"网络连接失败,请重试");
                }else if (noAnswer) {
                    ToastUtil.show(context,"您还没有做题!");
                } else {
                    ToastUtil.show(context,"提交失败，请重新提交");
                }
                waitDialog.dismiss();
            }

            @Override
            public void onSuccess(AnswerData answerData) {
                // The result is stored under the key "answer_data" before the results screen
                // starts.
                ObjectCacheUtil.saveObject(getActivity(), answerData, "answer_data");
                Intent intent = new Intent(context, OverYearsResults.class);
                intent.putExtra("testpaperId", String.valueOf(exam.getTestpaperId()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                // Finishing the activity keeps back navigation from the results screen from
                // returning to the submitted exam.
                getActivity().finish();

                // OverYearsListFragment handles this event by scrolling to the top and reloading.
                EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
                waitDialog.dismiss();
            }
        });
    }
}
