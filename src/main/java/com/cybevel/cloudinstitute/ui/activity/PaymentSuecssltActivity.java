/*
 * Shows a payment-success screen for whichever purchased item the launching intent carried.
 * onCreate reads several extras and lets the last present one set the item id, title, button label
 * and a sourceType code. It then binds the views, posts an exam refresh event and fetches a share
 * image. A click on the main button uses sourceType to open the matching next screen or send
 * refresh broadcasts. Then, for an order entity whose handouts flag is "1", it also opens the
 * address screen. Once loaded, the image links to a page built from the fetched title and URL.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.demo.IjkVideoActicity;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.data.CoursePageList;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.data.PackageData;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.data.ShareImgData;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ImageLoader;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ShareImgFetcher;
import com.cybevel.cloudinstitute.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 支付结果页面
 */
public class PaymentSuecssltActivity extends BaseActivity {
	private Button buyButton;
	private TextView titleText;
	private TextView orderNameText;
	private OrderData.OrderEntity orderEntity;
	private PackageData packageData;
	private long itemId;
	private String itemTitle;
	private int userId;
	private OrderBean orderBean;
	private HashMap<String, String> params = new HashMap<>();
	private ImageView resultPic;
	private PageTest pageTest;
	private PackagePageList packagePageList;
	private BookData bookData;
	private CoursePageList coursePageList;
	private final int kind = 0;
	private String buttonText = "马上学习";
	private String orderId;
	private String groupName;
	private ImageView backIcon;
	private int sourceType;
	private String handoutsFlag;

	/**
	 * 加载分享图片
	 */
	private void loadShareImg() {
		// The image area is sized to full width and a height computed from 100 dp before any image
		// arrives.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(100.0F));
		resultPic.setLayoutParams(layoutParams);
		ShareImgFetcher fetcher = new ShareImgFetcher();
		fetcher.fetch(new ShareImgFetcher.Callback() {
			@Override
			public void onLoaded(ShareImgData data) {
				// The picture is shown only for a non-null reply with code 1 and a share image.
				// Otherwise it keeps its layout visibility, and shareTitle and shareUrl stay
				// empty, so a tap opens the page with empty values.
				if (data != null && data.getCode() == 1 && data.getShareImg() != null) {
					shareImg = data.getShareImg();
					shareTitle = shareImg.getTitle();
					shareUrl = shareImg.getUrl();
					if (shareImg != null) {
						resultPic.setVisibility(View.VISIBLE);
						if (shareImg.getPath().startsWith("http://")) {
							ImageLoader.getInstance().load(shareImg.getPath(), resultPic, false);
						} else {
							ImageLoader.getInstance().load("http://app.example" + shareImg.getPath(), resultPic, false);
						}
					} else {
						resultPic.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 发送真题刷新事件
	 */
	private void postRefreshEvent() {
		// Posted on the default EventBus once per onCreate, so registered subscribers of this
		// event receive it after a purchase.
		EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
	}

	private ShareImgData.ShareImg shareImg;
	private String shareUrl = "";
	private String shareTitle = "";

	/**
	 * 初始化页面数据
	 */
	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.login1_back);
		backIcon.setOnClickListener(this);
		buyButton = (Button) findViewById(R.id.btn_seek_buy);
		buyButton.setOnClickListener(this);
		// A present order entity overrides the label chosen in onCreate. Otherwise buttonText
		// holds that choice or its default.
		if (orderEntity != null) {
			buyButton.setText("完成");
		} else {
			buyButton.setText(buttonText);
		}
		titleText = (TextView) findViewById(R.id.tv_exam_name);
		titleText.setText("支付成功");
		resultPic = (ImageView) findViewById(R.id.pic_result);
		resultPic.setOnClickListener(this);
		ImageView payImage = (ImageView) findViewById(R.id.iv_pay);
		Drawable payDrawable = DensityUtil.getDrawable(R.drawable.pay_sucess);
		payImage.setBackgroundDrawable(payDrawable);
		orderNameText = (TextView) findViewById(R.id.tv_order_name);
		// The product name prefers orderBean, then orderEntity, then the group_name extra. String
		// concatenation prints that extra as "null" when it is absent.
		if (orderBean != null) {
			orderNameText.setText("产品名称: " + orderBean.getProductName());
		} else {
			if (orderEntity != null) {
				orderNameText.setText("产品名称: " + orderEntity.getDetailName());
			}else{
				orderNameText.setText("产品名称: "+groupName);
			}
		}
	}


	/**
	 * Reached only with sourceType 4, which onCreate sets only when coursePageList is present.
	 */
	private void openVideo() {
		Intent intent = new Intent(mContext, IjkVideoActicity.class);
		Bundle bundle = new Bundle();
		String videoIdString = String.valueOf(coursePageList
				.getCourse_id());
		bundle.putString("courseId", videoIdString);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		finish();

	}

	private void sendExamPointUpdate() {
		// Only broadcasts the action and closes the screen; no activity is opened here.
		Intent intentReload = new Intent("UPDATA_EXAMPOINT_INDEX");
		mContext.sendBroadcast(intentReload);
		finish();

	}

	/**
	 * 打开真题详情页
	 */
	private void openReadingQuestions() {
		Intent intent = new Intent(mContext, OverYearsdoExame.class);
		// Called only for sourceType 1, which requires pageTest. The id is sent as a string under
		// testpaperId.
		String idString = String.valueOf(pageTest.getId());
		intent.putExtra("testpaperId", idString);
		startActivity(intent);
		overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
		finish();
	}

	/**
	 * 打开考点详情页
	 */
	private void openExamPointDetail() {

		Intent intent = new Intent(mContext, ExamPointDetailsActivity.class);
		// String.valueOf turns a null title into "null", and itemId stays 0 when no extra set it.
		intent.putExtra("id", String.valueOf(itemId));
		intent.putExtra("titleName", String.valueOf(itemTitle));
		startActivity(intent);
		overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_result:
			Intent intent = new Intent(this, AdvertStatements.class);
			intent.putExtra("titleName", shareTitle);
			intent.putExtra("url", shareUrl);
			startActivity(intent);
			break;
		case (R.id.login1_back):
			finish();
			break;
		case (R.id.btn_seek_buy):

			// sourceType keeps its default of 0 when only orderBean or orderEntity came in, so the
			// detail page then opens with id 0 and the title "null".
			switch (sourceType) {
			case 0:
				openExamPointDetail();
				break;
			case 1:
				openReadingQuestions();
				break;
			case 2:
				sendExamPointUpdate();
				break;
			case 4:
				openVideo();
				break;
			case 5:
				mContext.sendBroadcast(new Intent("INTENT_ACTION_UPDATA_VIDEO_LIST"));
				mContext.sendBroadcast(new Intent("UPDATA_EXAMPOINT_INDEX"));
				mContext.sendBroadcast(new Intent("UPDATA_OVERYEARS_INDEX"));
				finish();
				break;
			default:
				break;
			}
			// Runs after every branch above. With an order entity and handouts flag "1", the
			// address screen is started in addition to any screen the switch opened.
			if (orderEntity != null) {
				if (handoutsFlag.equals("1")){
					Intent in = new Intent(mContext,SelectAddress.class);
					in.putExtra("orderId",orderEntity.getId());
					in.putExtra("group_name",orderEntity.getDetailName());
					startActivity(in);
					finish();
				}else {
					finish();
				}
			} else {
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymen_tresult);
		// Each extra is read by key and cast; a key holding a different type throws
		// ClassCastException.
		Bundle bundle = getIntent().getExtras();
		packageData = (PackageData) bundle.get("PackageData");
		orderBean = (OrderBean) bundle.get("OrderBean");
		pageTest = (PageTest) bundle.get("pageTest");
		packagePageList = (PackagePageList) bundle.get("PackagePageList");
		bookData = (BookData) bundle.get("BookData");
		coursePageList = (CoursePageList) bundle.get("CoursePageList");
		orderId = (String) bundle.get("orderId");
		groupName = (String) bundle.get("group_name");
		handoutsFlag = (String) bundle.get("is_handouts");
		orderEntity = (OrderData.OrderEntity) bundle.get("orderData");

		// These checks run in order, and each present object overwrites the values set before it,
		// so the last match wins. For example, if both pageTest and bookData are present, the
		// result is sourceType 2 with the book's id and name.
		if (packageData != null) {
			itemId = packageData.getPackageInfo().getId();
			itemTitle = packageData.getPackageInfo().getTitle();
			buttonText = "马上学习";
			sourceType = 0;
		}
		if (pageTest != null) {
			itemId = pageTest.getId();
			itemTitle = pageTest.getName();
			buttonText = "马上答题";
			sourceType = 1;
		}

		// Unlike the others, this branch leaves buttonText unchanged, so it keeps the default or
		// an earlier match's label.
		if (packagePageList != null) {
			itemId = packagePageList.getId();
			itemTitle = packagePageList.getTitle();
			sourceType = 0;

		}
		if (bookData != null) {
			itemId = bookData.getId();
			itemTitle = bookData.getBook_name();
			sourceType = 2;
			buttonText = "马上学习";

		}
		if (coursePageList != null) {
			itemId = coursePageList.getCourse_id();
			itemTitle = coursePageList.getCourseTitle();
			buttonText = "观看视频";
			sourceType = 4;

		}
		// The order case needs all three strings non-empty and overrides any item above.
		// Long.valueOf throws NumberFormatException if orderId is not a whole number, such as
		// "A123".
		if (
				!StringUtil.isEmpty(orderId) && !StringUtil.isEmpty(groupName) && !StringUtil.isEmpty(handoutsFlag)) {
			itemId = Long.valueOf(orderId);
			itemTitle = groupName;
			sourceType = 5;
			buttonText = "完成";

		}
		userId = BaseApplication.getInstance().getUserId();
		// finish() only requests that the activity close, so the rest of onCreate still runs.
		// orderId and group_name alone do not count toward this check.
		if (packageData == null && pageTest == null && packagePageList == null && bookData == null && coursePageList == null && orderEntity == null && orderBean == null) {
			finish();
		}
		if (orderBean != null) {
			LogUtil.d(this.TAG, "----orderbeanid="+orderBean.getCode()+"------orderbean.OrderNo="+orderBean.getOrderNo());
		}
		LogUtil.d(this.TAG, "packagedata ---id="+ itemId+"ckagedata--name="+itemTitle+"------loginUid="+userId);


		// Views are bound before loadShareImg runs, so its callback finds resultPic already set.
		initViews();
		postRefreshEvent();
		loadShareImg();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Pairs with onResume to record the page's visible time for analytics under TAG.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(mContext);
	}

}
