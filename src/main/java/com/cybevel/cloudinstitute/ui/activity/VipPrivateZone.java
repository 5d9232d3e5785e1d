/*
 * Shows the paged VIP question list beside two question tabs, and only lets a user ask a question
 * after login and VIP checks. loadAskIndex posts the category, user id, page and page size with
 * Volley. Its listener either calls bindIndexData, which stores the VIP flags and paging totals
 * and passes the page to loadListData for the adapter, or it switches to the empty or error views.
 * The pull handlers and setPastVisible set page and isRefresh before each request, because those
 * fields decide whether a reply replaces listData or extends it. onResume reloads page one for
 * users who are not VIP.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.indicator.view.indicator.b;
import com.indicator.view.indicator.c;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.QuestionAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.AskIndexData;
import com.cybevel.cloudinstitute.listener.RestListener;
import com.cybevel.cloudinstitute.net.ApiRequest;
import com.cybevel.cloudinstitute.ui.question.AllQuestionsFragment;
import com.cybevel.cloudinstitute.ui.question.MyQuestionsFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.LoginChecker;
import com.cybevel.cloudinstitute.util.StringUtil;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.cloudinstitute.util.http.ApiRetryPolicy;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.dialog.BuyVipDialog;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VipPrivateZone extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
    c.c_2, PullToRefreshBase.a<ListView>{

  public static String TAG = VipPrivateZone.class.getSimpleName();
  private b indicator;
  private c indicatorHelper;
  private ViewPager viewPager;
  private TabPagerAdapter pagerAdapter;
  private LayoutInflater inflater;
  private Context context;
  private TextView emptyText;
  private TextView signUpText;
  private int currentTab;
  /**
   * Tab fragments in tab order; their indexes match tabTitles, so the pager adapter's title lookup
   * needs both to hold two entries.
   */
  private ArrayList<com.indicator.a.a> fragments = new ArrayList<com.indicator.a.a>();
  private String[] tabTitles = new String[]{"全部", "我的"};
  private String vipIntroducePath;
  /**
   * Filled from server replies and used by showEmptyView to hide the header; the ask-question flow
   * reads BaseApplication's VIP flag instead.
   */
  private boolean vip = false;
  private boolean certifiedTeacher = false;
  private int userId;
  private boolean hasMoreData = true;
  /**
   * Starts true and turns false once a page is bound or more data is requested; while true, a
   * reply with no items shows the add-question layout, and once false such a reply leaves the
   * current list on screen.
   */
  private boolean isEmptyState = true;

  private LinearLayout pastLayout;
  private LinearLayout header;
  private boolean showPast;
  private BuyVipDialog.Builder dialogBuilder;

  private LinearLayout allLayout;
  private int maxPage;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
  private PullToRefreshListView refreshListView;
  private JeaEmptyLayout errorLayout;
  private QuestionAdapter listAdapter;
  private RelativeLayout addLayout;
  private Button addButton;
  private ListView listView;

  /**
   * Creation time of the first item on page 1, sent as beginTime with every request for page 2 or
   * later.
   */
  private String beginTime;
  /**
   * true makes loadListData replace listData, false makes it append; page is the 1-based page
   * requested next and is set before each loadAskIndex call.
   */
  private boolean isRefresh = true;
  private int page = 1;
  private int pageSize = 10;
  private int pageNumber; //当前第几页
  private int totalRow;   //总条数
  private int totalPage;  //总页数
  /**
   * questionList holds only the latest reply's page, while listData gathers all pages and is the
   * same list the adapter was built on, so it is changed in place and never reassigned.
   */
  private ArrayList<AskContentData> questionList = new ArrayList<>();
  private ArrayList<AskContentData> listData = new ArrayList<>();

  private String formatTime(long timeInMillise) {
    // A time of zero gives an empty label instead of a formatted epoch time.
    if (0 == timeInMillise) {
      return "";
    }
    return dateFormat.format(new Date(timeInMillise));
  }

  private void loadListData(List<AskContentData> mList) {
    // A null list shows the empty layout. Otherwise a refresh clears first, so page 1 replaces old
    // rows and later pages append; the first call builds the adapter around listData and later
    // calls only notify it.
    if (mList == null) {
      showEmptyView(true);
    } else {
      if (isRefresh) {
        listData.clear();
      }
      listData.addAll(mList);
      LogUtil.d("loadListData", "mList=" + mList.size());

      if (listAdapter == null) {
        listAdapter = new QuestionAdapter(context, listData);
        listView.setAdapter(listAdapter);
      } else {
        listAdapter.notifyDataSetChanged();
      }
      updateRefreshTime();
    }
  }

  // 显示空白页
  private void showEmptyView(boolean flag) {
    // Each view is looked up only while its field is still null, so this works whichever method
    // has or has not assigned it yet.
    if (addLayout == null) {
      addLayout = (RelativeLayout) findViewById(R.id.ll_center_add);
    }
    if (refreshListView == null) {
      refreshListView = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
    }
    if (errorLayout == null) {
      errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
    }
    if (header == null) {
      header = (LinearLayout) findViewById(R.id.ll_header4);
    }

    if (vip) {
      //会员
      header.setVisibility(View.GONE);
    } else {
      //非会员
      header.setVisibility(View.VISIBLE);
    }

    // true shows the add-question layout alone; false hides it and shows the list and the error
    // layout.
    if (flag) {
      addLayout.setVisibility(View.VISIBLE);
      refreshListView.setVisibility(View.GONE);
      errorLayout.setVisibility(View.GONE);
    } else {
      addLayout.setVisibility(View.GONE);
      refreshListView.setVisibility(View.VISIBLE);
      errorLayout.setVisibility(View.VISIBLE);
    }

  }

  private void initTabs() {
    Resources res = getResources();

    indicator = (b) findViewById(R.id.fragment_tabmain_indicator);
    viewPager = (ViewPager) findViewById(R.id.vp_content_center);

    //自定义滚动条
    int scrollBarHeight = 5;
    // A scroll bar 5 units high in the indicator colour is installed before the pager is wired up.
    int scrollBarColor = DensityUtil.getColor(R.color.c_exampoint_indicator);
    com.indicator.view.indicator.slidebar.a indicatorBar =
        new com.indicator.view.indicator.slidebar.a(this.context, scrollBarColor, scrollBarHeight);
    indicator.setScrollBar(indicatorBar);

    fragments.add(new AllQuestionsFragment());
    fragments.add(new MyQuestionsFragment());

    //自定义Tab颜色和字体大小渐变
    float selectSize = (float) (16 * 1.2);
    int normalColor = res.getColor(R.color.c_ask_community_top);
    int selectColor = res.getColor(R.color.c_ask_community_top);
    // Normal and selected colours come from the same resource, and both sizes passed are 16.
    indicator.setOnTransitionListener(new com.indicator.view.indicator.a.a().a(normalColor, selectColor)
        .a(16.0F, 16.0F));

    // A limit of 3 is more than the two pages, so both tab fragments stay alive while the other is
    // shown.
    viewPager.setOffscreenPageLimit(3);
    indicatorHelper = new c(indicator, viewPager);
    indicatorHelper.a(this);

    inflater = LayoutInflater.from(this.context);

    // Built after inflater is set, because the adapter inflates tab views with it.
    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    indicatorHelper.a(pagerAdapter);
    currentTab = indicatorHelper.a();

  }

  private void askQuestion() {
    // Logs an analytics event, then routes by state: a positive user id with VIP opens the ask
    // screen, a non-VIP user gets the upgrade dialog, and a non-positive id gets a toast and the
    // login screen.
    HashMap<String, String> classMap = new HashMap<>();
    classMap.put("click-ask", "点击提问按钮");
    MobclickAgent.onEvent(this, "event_selected_ask_button", classMap);
    if (BaseApplication.getInstance().getUserId() > 0) {
      if (BaseApplication.getInstance().isVip()) {
        startActivity(
            new Intent(VipPrivateZone.this, AddQuestionVipActivity.class));
      } else {
        showBecomeVipDialog();
      }
    } else {
      ToastUtil.show(VipPrivateZone.this, R.string.unlogin);
      LoginChecker.toLogin(VipPrivateZone.this);
    }
  }

  private void showBecomeVipDialog() {
    dialogBuilder = new BuyVipDialog.Builder(context);
    dialogBuilder.setTitle("温馨提示");
    dialogBuilder.setMessage("您需要申请成为vip后才可以提问哦");
    // The positive button is the cancel action and only dismisses; the negative button opens the
    // VIP intro page and then dismisses.
    dialogBuilder.setPositiveButton("取消",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    dialogBuilder.setNegativeButton("成为VIP",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            openVipIntroPage();
            dialog.dismiss();
          }
        });
    dialogBuilder.create().show();
  }

  //刷新时间
  private void updateRefreshTime() {
    // Labels the pull-to-refresh view with the current time as MM-dd HH:mm.
    String label = formatTime(System.currentTimeMillis());
    refreshListView.setLastUpdatedLabel(label);
  }

  // 指示器页面切换
  @Override
  public void a(int preItem, int currentItem) {
    // preItem is ignored; only currentItem is logged and passed to indicatorHelper together with
    // true.
    LogUtil.i(TAG, "onIndicatorPageChange------currentItem=" + currentItem);
    indicatorHelper.a(currentItem, true);
  }

  protected void bindIndexData(AskIndexData data) {
    // 当数据请求成功
    errorLayout.setErrorType(4);

    // 加载vip和老师认证情况
    setVip(data.getMyIsVip() == 1);
    setVipIntroducePath(data.getVipIntroducePath());
    setCertifiedTeacher(data.getMyIsCertifiedTeacher() == 1);

    questionList = data.getAskPage().getList(); // 返回数据列表
    pageNumber = data.getAskPage().getPageNumber(); // 当前第几页
    // Only page 1 sets beginTime; later pages keep reusing it.
    if (pageNumber == 1) {
      beginTime = String.valueOf(questionList.get(0).getCreate_time()); // 第一页最新一条的时间
    }
    pageSize = data.getAskPage().getPageSize();   //每页多少条数据
    totalPage = data.getAskPage().getTotalPage();   //总页数
    totalRow = data.getAskPage().getTotalRow(); //总条数

    Log.e(VipPrivateZone.TAG, questionList.size() + "-------------->");

    if (questionList != null && questionList.size() >= 0) {
      isEmptyState = false;
      LogUtil.d("Tab2ExamFragment", "+++++++++listSize大于零");
      // Page count from the totals: totalRow 23 with pageSize 10 gives ceil(2.3) = 3; totalRow 0
      // gives 0, which is raised to 1 so page 1 still passes the check below.
      maxPage = (int) Math.ceil((float) totalRow / pageSize); // 最大页数
      if (maxPage == 0) {
        maxPage = 1;
        hasMoreData = false;
        refreshListView.d();
        refreshListView.e();
      }

      // A page within range is merged through loadListData; a page past maxPage is not added to
      // the list.
      if (page <= maxPage) {
        LogUtil.d("Tab2ExamFragment", "+++++++++list还有数据");
        hasMoreData = true;
        loadListData(questionList);
        refreshListView.d();
        refreshListView.e();
      } else {
        LogUtil.d("Tab2ExamFragment", "+++++++++list无数据");
        isEmptyState = false;
        hasMoreData = false;
        refreshListView.d();
        refreshListView.e();
      }
    } else {
      LogUtil.d("Tab2ExamFragment", "+++++++++listSize小于零");
      if (!isEmptyState) {
        isEmptyState = false;
        listAdapter.notifyDataSetChanged();
        refreshListView.d();
        refreshListView.e();
      }
    }
  }

  // 下拉刷新
  @Override
  public void a(PullToRefreshBase<ListView> refreshView) {
    // Restarts at page 1 in replace mode and scrolls to the top before requesting, so the reply
    // clears listData instead of appending.
    isRefresh = true;
    listView.setSelection(0);
    page = 1;
    loadAskIndex();
    LogUtil.d(TAG, "onPullDownToRefresh_____stop");
  }

  // 上拉加载更多
  @Override
  public void b(PullToRefreshBase<ListView> refreshView) {
    // Append mode. maxPage is 0 until a reply is bound, so a request before then takes the
    // last-page branch; with maxPage 3 and page 1, pages 2 and 3 are fetched and the third attempt
    // shows the toast.
    isRefresh = false;
    isEmptyState = false;
    if (page >= maxPage) {
      ToastUtil.show(context, "已到达最后一页！");
      hasMoreData = false;
      refreshListView.setHasMoreData(hasMoreData);
    } else {
      page++;
      loadAskIndex();
      refreshListView.e();
    }
    if (listAdapter != null) {
      listAdapter.notifyDataSetChanged();
    }
  }

  public void setCertifiedTeacher(boolean certifiedTeacher) {
    this.certifiedTeacher = certifiedTeacher;
  }

  public void setVipIntroducePath(String vipIntroducePath) {
    this.vipIntroducePath = vipIntroducePath;
  }

  public void setShowPast(boolean showPast) {
    this.showPast = showPast;
  }

  public void setVip(boolean vip) {
    this.vip = vip;
  }

  public void openVipIntroPage() {
    // Does nothing until a reply has supplied vipIntroducePath; otherwise it appends the user and
    // category ids as query parameters and opens the page in AdvertStatements under the "url"
    // extra.
    if (!StringUtil.isEmpty(vipIntroducePath)) {
      Intent intent = new Intent(context, AdvertStatements.class);
      String url =
          vipIntroducePath + "?uid=" + BaseApplication.getInstance().getUserId()
              + "&category_id=" + BaseApplication.getInstance().getCategoryId();
      LogUtil.v(TAG, url);
      intent.putExtra("url", url);
      startActivity(intent);
    }
  }

  public void setPastVisible(boolean showPast) {
    // Non-VIP mode shows pastLayout, hides allLayout and reloads from page 1; the other mode only
    // swaps visibility and fetches nothing.
    if (pastLayout == null) {
      pastLayout = (LinearLayout) findViewById(R.id.rl_past);
    }
    if (allLayout == null) {
      allLayout = (LinearLayout) findViewById(R.id.rl_all);
    }
    if (showPast) {
      pastLayout.setVisibility(View.VISIBLE);
      allLayout.setVisibility(View.GONE);

      isRefresh = true;
      page = 1;
      loadAskIndex();
    } else {
      pastLayout.setVisibility(View.GONE);
      allLayout.setVisibility(View.VISIBLE);
    }
  }

  public void loadAskIndex() {
    // Parameters come from the application's category and user ids plus page and pageSize;
    // pageSize takes the server's value once a reply has been bound.
    RequestQueue requestQueue = BaseApplication.getRequestQueue();
    HttpParamsMap map = new HttpParamsMap();
    map.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
    map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
    map.put("page", String.valueOf(page)); // 第几页
    map.put("pagesize", String.valueOf(pageSize)); //每页显示条数
    if (page > 1) {
      map.put("beginTime", String.valueOf(beginTime)); //用于下拉加载第二页及之后的业务
    }
    ApiRequest<AskIndexData> request =
        new ApiRequest<AskIndexData>(Request.Method.POST, "http://api.example/api/vipAsk/vip_ask_index",
            AskIndexData.class,
            map,
            new Response.Listener<AskIndexData>() {
              @Override
              public void onResponse(AskIndexData response) {
                // Every reply resets the error layout to type 4 before branching; success needs
                // code 1, a page object and at least one item.
                errorLayout.setErrorType(4);
                if (response.getCode() == 1 && response.getAskPage() != null
                    && response.getAskPage().getList().size() > 0) {
                  LogUtil.i(TAG, "onResponse----OK");
                  showEmptyView(false);
                  bindIndexData(response);
                } else {
                  LogUtil.i(TAG, "onResponse----BAD");
                  // Only while isEmptyState is still true does an empty reply show the
                  // add-question layout and store the VIP flags; otherwise the current list stays
                  // as it is.
                  if (isEmptyState) {
                    showEmptyView(true);
                    setVip(response.getMyIsVip() == 1);
                    setVipIntroducePath(response.getVipIntroducePath()); // 权限说明url
                    setCertifiedTeacher(response.getMyIsCertifiedTeacher() == 1);
                  }
                }
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // A failed request shows the list and error layout together and sets error type 1; the
            // retry listener set up in onCreate sends the request again.
            LogUtil.log(error.toString());
            showEmptyView(false);
            errorLayout.setErrorType(1);
          }
        });

    // Volley applies this policy's timeout and retries before the error listener is called.
    ApiRetryPolicy retryPolicy = new ApiRetryPolicy();
    request.setRetryPolicy(retryPolicy);
    requestQueue.add(request);
  }

  /**
   * 点击事件
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.zhuce2_back:
        finish();
        break;
      case R.id.tv_right:
        askQuestion();
        break;
      case R.id.btn_add_ask1:
        // Same login and VIP routing as askQuestion, using context in place of the activity
        // reference.
        LogUtil.i("VipPrivateZoneFragment", "R.id.btn_add_ask1----------0");
        HashMap<String, String> classMap = new HashMap<>();
        classMap.put("click-ask", "点击提问按钮");
        MobclickAgent.onEvent(context, "event_selected_ask_button", classMap);
        if (BaseApplication.getInstance().getUserId() > 0) {
          if (BaseApplication.getInstance().isVip()) {
            startActivity(
                new Intent(context, AddQuestionVipActivity.class));
          } else {
            showBecomeVipDialog();
          }
        } else {
          ToastUtil.show(context, R.string.unlogin);
          LoginChecker.toLogin(context);
        }
        break;
      case R.id.tv_buy_vip:
        openVipIntroPage();
        break;
      default:
        break;
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // setPastVisible may start a request here; Volley delivers the reply on the main thread only
    // after onCreate returns, and by then errorLayout and refreshListView are assigned.
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.activity_answer_vip_zone_layout);
    TextView rightBtn = (TextView) findViewById(R.id.tv_right);
    rightBtn.setOnClickListener(this); // 发布
    ImageView backBtn = (ImageView) findViewById(R.id.zhuce2_back);
    backBtn.setOnClickListener(this);
    pastLayout = (LinearLayout) findViewById(R.id.rl_past);
    header = (LinearLayout) findViewById(R.id.ll_header4);
    allLayout = (LinearLayout) findViewById(R.id.rl_all);
    this.setPastVisible(!BaseApplication.getInstance().isVip());
    signUpText = (TextView) findViewById(R.id.iv_singup);
    TextView buyVipText = (TextView) findViewById(R.id.tv_buy_vip);
    buyVipText.setOnClickListener(this);

    refreshListView = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
    listView = refreshListView.getRefreshableView();//getRefreshableView: 得到一个可能需要刷新的视图

    refreshListView.setPullLoadEnabled(false);
    refreshListView.setScrollLoadEnabled(true);

    listView = refreshListView.getRefreshableView();
    listView.setDivider(DensityUtil.getDrawable(R.drawable.list_divider));
    listView.setMinimumHeight(DensityUtil.dip2px(20.0F));
    listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    listView.setVerticalScrollBarEnabled(false);
    listView.setFooterDividersEnabled(false);
    refreshListView.setOnRefreshListener(this);

    addLayout = (RelativeLayout) findViewById(R.id.ll_center_add);
    addButton = (Button) findViewById(R.id.btn_add_ask1);
    addButton.setOnClickListener(this);
    emptyText = (TextView) findViewById(R.id.tv_empty);
    emptyText.setText("暂时没有问答");

    errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
    errorLayout.setOnClickListener(this);
    // Type 2 is set here and again on each retry; replies replace it with 4 or 1.
    errorLayout.setErrorType(2);
    listView.setOnItemClickListener(this);
    // Retry reloads with the current page and isRefresh values unchanged.
    errorLayout.setOnRestListener(new RestListener() {
      @Override
      public void OnRest() {
        errorLayout.setErrorType(2);
        loadAskIndex();
      }
    });
    initTabs();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Rows exist only after loadListData has created listAdapter, so the adapter is present
    // whenever a row can be clicked.
    AskContentData curData = listAdapter.getAskContent(position); // 问答详情data
    Intent intent = new Intent(context, QuestionDetailVipActivity.class);
    intent.putExtra("AskContentData", curData);
    startActivity(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // VIP state can change while the screen is away, so the layout is chosen again; for a non-VIP
    // user this reloads page 1 on every resume.
    this.setPastVisible(!BaseApplication.getInstance().isVip());
    userId = BaseApplication.getInstance().getUserId();
    // Sends the ERROETEXT_CHANGED action with no extras.
    sendBroadcast(new Intent("ERROETEXT_CHANGED"));
    MobclickAgent.onResume(this);
  }

  /**
   * Pager adapter backed by the activity's fragments list and tabTitles, inflating tab views with
   * the activity's inflater.
   */
  private class TabPagerAdapter extends c.a {

    private com.indicator.a.a fragment;

    public TabPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public int a() {
      return fragments.size();
    }

    @Override
    public int a(Object object) {
      return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment a(int position) {
      // fragment keeps the first fragment requested, but the return value always comes from the
      // list at position.
      if (null == fragment) {
        fragment = fragments.get(position);
      }
      return fragments.get(position);
    }

    @Override
    public View a(int position, View convertView, ViewGroup container) {
      // Reuses convertView when one is given, otherwise inflates the tab layout, then sets the
      // title for position.
      if (null == convertView) {
        convertView = inflater.inflate(R.layout.information_tab_top, container,
            false);
      }

      TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
      textView.setText(tabTitles[position]);
      return convertView;
    }
  }

}
