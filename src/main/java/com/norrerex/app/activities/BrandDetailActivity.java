/*
 * Shows one trademark's details as an eight-section scrolling list with a tab strip above it and
 * action buttons below. initData reads the id from the intent extras and builds the list and tabs.
 * requestData sends the id and member ids to the presenter, and the result comes back through
 * showBrandDetail. That method either opens a captcha dialog that requests again on confirm, or
 * fills the list and sets up the buttons. Tab taps scroll the list through scrollToTab, user
 * scrolling moves the selected tab, and EventBus login and registration events trigger fresh
 * requests.
 */
package com.norrerex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.TrademarkItemAdapter;
import com.norrerex.app.bean.BrandDetail;
import com.norrerex.app.presenter.BrandDetailPresenter;
import com.norrerex.app.view2.BrandDetailView;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.captha.CaptchaDialog;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.RegistrationInfo;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商标详情页面
 */
public class BrandDetailActivity extends MvpActivity implements BrandDetailView {

    /**
     * Trademark id read from the "key_id" extra and sent as "id" in every detail request; it stays
     * null when the intent has no extras.
     */
    private String id;
    /**
     * Last detail shown, null until the first response without a captcha; the click handler,
     * hideLoading and monitorChange do nothing while it is null.
     */
    private BrandDetail brandDetail;
    /**
     * One title per list section. Its eight entries match the eight items built in
     * showBrandDetail, and a tab's index is used directly as the list position to scroll to.
     */
    private final String[] tabTitles = {"申请进度", "基础信息", "法律主体", "商品/服务", "法律节点", "流程状态", "商标公告", "其它信息"};
    private TextView monitoringView;
    private LinearLayout bottomLayout;
    private TextView claimText;
    private ImageView claimImage;
    private boolean resumed; //页面是否处于前台，登录成功后仅在前台时刷新
    private TrademarkItemAdapter trademarkAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ImageView topMarginImage;
    private MagicIndicator magicIndicator;
    private FragmentContainerHelper indicatorHelper;
    /**
     * Set true when a finger goes down on the list and false after a tab tap, so only user
     * scrolling updates the selected tab; a scroll started by a tab leaves the tapped tab
     * selected.
     */
    private boolean touched = false;
    /**
     * First visible position from the previous scroll callback, so the indicator is told only when
     * it changes.
     */
    private int lastFirstVisiblePos = 0;
    /**
     * Services other than the renaming-registration one, rebuilt on each showBrandDetail; the buy
     * button uses its size to choose between submitting directly and opening a selection sheet.
     */
    private List<BrandService> serviceList;
    private TextView buy_tv;//其他购买服务
    /**
     * Service whose title equals the renaming-registration title, picked out by getServiceList;
     * when present it takes over the monitoring button.
     */
    private BrandService reNameService;
    /**
     * Set when scrollToTab targets an item below the visible range; the next scroll-state change
     * clears it and runs scrollToTab again for pendingPosition.
     */
    private boolean pendingScroll = false;
    private int pendingPosition = 0;
    /**
     * Running sum of vertical scroll deltas since setup, used as the list's scroll distance for
     * fading in the tab strip.
     */
    private int scrollOffset = 0;
    /**
     * Holds the cancel-monitor sheet so onDestroy can hide it.
     */
    private BottomSheetDialog bottomSheetDialog;


    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registers for the login and registration events handled below; onDestroy undoes it.
        EventBus.getDefault().register(this);
        GrowingAnalytics.getInstance().setPageName(this, "商标详情");
        return R.layout.activity_brand_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bottomLayout = findViewById(R.id.bottom_layout);
        magicIndicator = findViewById(R.id.magic_indicator);
        recyclerView = findViewById(R.id.rc_view);
        topMarginImage = findViewById(R.id.rc_top_margin_iv);
        monitoringView = findViewById(R.id.monitoring_tv);
        claimImage = findViewById(R.id.claim_iv);
        claimText = findViewById(R.id.claim_tv);
        // All four bottom controls share ClickListener, which dispatches on the view id.
        findViewById(R.id.detail_report_ll).setOnClickListener(new ClickListener());
        findViewById(R.id.detail_claim_ll).setOnClickListener(new ClickListener());
        findViewById(R.id.monitoring_tv).setOnClickListener(new ClickListener());
        buy_tv = findViewById(R.id.buy_tv);
        buy_tv.setOnClickListener(new ClickListener());
    }

    private void setupRecyclerView() {
        // The tab strip starts fully transparent and fades in as the list scrolls, see onScrolled.
        magicIndicator.setAlpha(0);
        setupTabIndicator();
        trademarkAdapter = new TrademarkItemAdapter(BrandDetailActivity.this);
        // Scroll distance over which the tab strip goes from alpha 0 to 1: 45dp converted to
        // pixels.
        final int threshold = ScreenUtil.dp2px(BrandDetailActivity.this, 45);

        // Relies on the layout having given the list a LinearLayoutManager, since the cast fails
        // otherwise; scrollToTab and onScrolled read visible positions from it.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //设置列表特殊效果触摸列表时才生效
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes the event on to the list, so marking touched does not
                // block normal scrolling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touched = true;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of scrolling to a section below the screen: once the smooth scroll
                // changes state, the deferred position is aligned to the top.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToTab(pendingPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fade example: with a threshold of 90 px, an offset of 45 gives alpha 0.5; an
                // offset of 0 or less gives 0, and more than 90 gives 1.
                scrollOffset += dy;
                if (scrollOffset <= 0) {
                    magicIndicator.setAlpha(0);
                } else if (scrollOffset <= threshold) {
                    magicIndicator.setAlpha(scrollOffset * 1f / threshold);
                } else {
                    magicIndicator.setAlpha(1f);
                }
                // The top margin image appears only once the strip is fully opaque.
                if (magicIndicator.getAlpha() == 1f) {
                    topMarginImage.setVisibility(View.VISIBLE);
                } else {
                    topMarginImage.setVisibility(View.GONE);
                }

                if (touched) {
                    // While the user scrolls, the section at the top of the list becomes the
                    // selected tab; for example, first visible position 3 selects the fourth tab.
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    if (lastFirstVisiblePos != firstVisibleItem) {
                        indicatorHelper.handlePageSelected(firstVisibleItem);
                    }
                    lastFirstVisiblePos = firstVisibleItem;
                }
            }
        });

        recyclerView.setAdapter(trademarkAdapter);
    }

    private void setupTabIndicator() {
        indicatorHelper = new FragmentContainerHelper();
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colors are both white, so selection shows only through the
                // title's scale and the line indicator.
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Clearing touched keeps the coming scroll from changing the selection
                        // through onScrolled; the next finger down on the list sets it again.
                        touched = false;
                        scrollToTab(index);
                        indicatorHelper.handlePageSelected(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 40dp width set below, not the width of
                // the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(getResources().getColor(R.color.app_color_FFBB00));
                return indicator;
            }
        });
        // Adjust mode off lets the eight titles keep their own widths and scroll sideways, rather
        // than sharing the screen width equally.
        commonNavigator.setAdjustMode(false);
        magicIndicator.setNavigator(commonNavigator);
        // Attaches the indicator to indicatorHelper, so its handlePageSelected calls from taps and
        // scrolling move the selected tab.
        indicatorHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Brings the item at position to the top of the list in one of three ways, depending on where
     * it sits relative to the visible range.
     */
    private void scrollToTab(int position) {
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        // At or above the first visible item, smoothScrollToPosition scrolls up until that item is
        // at the top.
        if (position <= firstVisibleItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItem) {
            // For a visible target, its child index is its distance from the first visible
            // position, and scrolling by its top edge puts it at the top; for example, with first
            // visible 2 and position 4, child 2 is used.
            int top = recyclerView.getChildAt(position - firstVisibleItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            // Below the visible range, smoothScrollToPosition only brings the item into view at
            // the bottom, so the position is saved and onScrollStateChanged finishes the job
            // through the middle branch.
            recyclerView.smoothScrollToPosition(position);
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("key_id");
        }
        // The list and tabs are built here, before any detail arrives; the adapter gets its items
        // in showBrandDetail.
        setupRecyclerView();
    }

    public BrandDetailPresenter newPresenter() {
        return new BrandDetailPresenter();
    }

    @Override
    public void getNetData() {
        // Uses the same requestData path as captcha confirmation, login and registration events.
        requestData();
    }

    @Override
    public void showBrandDetail(BrandDetail brandDetail) {
        if (brandDetail == null) {
            return;
        }

        // A response with a captcha opens the captcha dialog instead; confirming it calls
        // requestData again, and the return leaves the list, buttons and brandDetail unchanged.
        if (brandDetail.getCaptcha() != null) {
            CaptchaDialog dialog = new CaptchaDialog();
            dialog.show(this, brandDetail.getCaptcha().getCaptcha(), brandDetail.getCaptcha().getId(), brandDetail.getPath(), new CaptchaDialog.OnSureListener() {
                @Override
                public void onSure() {
                    requestData();
                }
            });
            return;
        }

        // Empty button text means trackClick leaves out the "button" property for this event.
        trackClick(brandDetail, "","mpapp_sbxqy_fw");

        //展示出来
        recyclerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bottomLayout, View.VISIBLE);
        this.brandDetail = brandDetail;
        // The claim label set here also decides what the claim button does later, because
        // ClickListener compares its text with the cancel text.
        if (brandDetail.getMonitorStatus() == 1) { //1监测中
            //被监测了
            claimText.setText("取消监测");
            claimImage.setSelected(true);
        } else {
            claimText.setText("加入监测");
            claimImage.setSelected(false);
        }

        // Builds eight items, one per tab, all clones of the same detail with different view types
        // so the adapter can draw each section. The order is types 0,1,2,3,6,4,5,7, so the tab at
        // index 4 scrolls to the type 6 item.
        List<BrandDetail> brandDetails = new ArrayList<>();
        brandDetail.setViewType(0);
        // If a clone throws, the catch only logs it and the adapter keeps its previous items.
        try {
            BrandDetail bd1 = brandDetail.clone();
            bd1.setViewType(1);

            BrandDetail bd2 = brandDetail.clone();
            bd2.setViewType(2);

            BrandDetail bd3 = brandDetail.clone();
            bd3.setViewType(3);
            BrandDetail bd4 = brandDetail.clone();
            bd4.setViewType(4);
            BrandDetail bd5 = brandDetail.clone();
            bd5.setViewType(5);
            BrandDetail bd6 = brandDetail.clone();
            bd6.setViewType(6);
            BrandDetail bd7 = brandDetail.clone();
            bd7.setViewType(7);
            brandDetails.add(brandDetail);
            brandDetails.add(bd1);
            brandDetails.add(bd2);
            brandDetails.add(bd3);
            brandDetails.add(bd6);
            brandDetails.add(bd4);
            brandDetails.add(bd5);
            brandDetails.add(bd7);
            trademarkAdapter.setBrandDetails(brandDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //商标详情-购买类服务
        serviceList = getServiceList(brandDetail.getOtherServices());
        // Renaming service and no others: the buy button is hidden and the monitoring button
        // offers renaming. Renaming service plus others: the monitoring button offers renaming,
        // and the buy button offers the single other service or a more-services sheet. No renaming
        // service: the buy button is hidden and the monitoring button offers the first other
        // service, if there is one.
        if (reNameService != null){ //有取名注册服务
            if (serviceList.isEmpty()){  //没有其他服务时隐藏buy_tv
                buy_tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(buy_tv, View.GONE);
                monitoringView.setBackgroundResource(R.drawable.yellow_8_bg);
                monitoringView.setText(reNameService.getTitle());
                monitoringView.setTag(reNameService);
            }else{
                buy_tv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(buy_tv, View.VISIBLE);
                monitoringView.setText(reNameService.getTitle());
                monitoringView.setTag(reNameService);
                if (serviceList.size() == 1){
                    buy_tv.setText(serviceList.get(0).getTitle());
                    buy_tv.setTag(serviceList.get(0));
                }else{
                    // With two or more services the buy button's tag is not updated; its click
                    // handler opens the selection sheet instead of reading the tag.
                    buy_tv.setText("更多服务");
                }
            }
        }else{
            buy_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(buy_tv, View.GONE);
            monitoringView.setBackgroundResource(R.drawable.yellow_8_bg);
            // With no services the monitoring button keeps its earlier text and tag.
            if (serviceList != null && !serviceList.isEmpty()) {
                monitoringView.setText(serviceList.get(0).getTitle());
                monitoringView.setTag(serviceList.get(0));
            }

        }


    }

    private void login() {
        LoginManager.getInstance().login(this, "2.00");
    }

    /**
     * 查询商标
     */
    private void requestData() {
        // Member ids are added only when the session has a non-empty member id; "appFrom" is
        // always "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        String mid = UserSession.getInstance().getMemberId();
        if (!TextUtils.isEmpty(mid)) {
            params.put("userId",mid);
            params.put("memberId", mid);
        }
        params.put("appFrom", "1");
        ((BrandDetailPresenter) getPresent()).loadBrandDetail(this, params);
    }

    /**
     * 提交留资订单
     */
    public void submitLeavePhone(String need, String infoType) {
        HashMap<String, String> params = new HashMap<>();
        // Builds a "leavePhone" request with the stored member mobile (an empty string if none),
        // the service's info type and the need text.
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        String mobile = KvStore.getInstance().getString("member_mobile", "");
        params.put("mobile", mobile);
        params.put("info_type", infoType);
        params.put("need", need);
        ((BrandDetailPresenter) getPresent()).leavePhone(this, params);
        // The same mobile, possibly empty, becomes the analytics user id after the request is
        // handed to the presenter.
        GrowingAnalytics.getInstance().setUserId(mobile);
        GrowingAnalytics.getInstance().trackYearEvent("商标详情");
    }

    /**
     * 添加监测商标
     */
    private void addMonitor(String ptOrTKId) {
        // The member id is put in even when empty, while the receive mobile is added only when the
        // session has one.
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "trademark"); //监测类型
        params.put("ptOrTkId", ptOrTKId); //监测id
        String mid = UserSession.getInstance().getMemberId();
        params.put("userId", mid);
        params.put("memberId", mid);
        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            params.put("receiveMobile", phone); //account对应的手机号码
        }
        params.put("appFrom", "1");

        ((BrandDetailPresenter) getPresent()).addMonitor(this, params);
    }

    /**
     * 取消监测商标
     */
    private void cancelMonitor(String pid) {
        // The monitor id goes under "id" here, while addMonitor sends it as "ptOrTkId".
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", pid); //监测id
        String mid = UserSession.getInstance().getMemberId();
        params.put("userId", mid);
        params.put("memberId", mid);
        params.put("appFrom", "1");
        params.put("monitorType", "trademark");

        ((BrandDetailPresenter) getPresent()).cancelMonitor(this, params);
    }

    @Override
    public void showLoading() {
        // Reloads the detail. If a detail is shown, it posts a RegistrationInfo with that
        // registration number and flag 1, then sets the claim label to the cancel text. This
        // activity also subscribes to RegistrationInfo, so the event reaches monitorChange, which
        // matches the number and calls requestData again.
        requestData();
        if (brandDetail != null) {
            RegistrationInfo registrationInfo = new RegistrationInfo(brandDetail.getRegistrationNum(), 1);
            registrationInfo.setEnabled(true);
            EventBus.getDefault().post(registrationInfo);
        }
        claimText.setText("取消监测");
    }

    @Override
    public void hideLoading() {
        // Without a detail nothing changes; otherwise the label goes back to the add text and a
        // RegistrationInfo with flag 0 is posted, which again reaches monitorChange here.
        if (brandDetail == null) {
            return;
        }
        claimText.setText("加入监测");
        RegistrationInfo registrationInfo = new RegistrationInfo(brandDetail.getRegistrationNum(), 0);
        registrationInfo.setEnabled(true);
        EventBus.getDefault().post(registrationInfo);
    }

    /**
     * 取消监测的通用弹窗
     *
     * @param pid 取消监测的id
     */
    private void showCancelMonitorDialog(String pid) {
        // Keeps the returned sheet in bottomSheetDialog; its confirm callback cancels monitoring
        // for pid.
        bottomSheetDialog = new BottomSheetDialogFactory().showCancelDialog(this,
                "确定取消该商标监测服务？",  () -> confirmCancelMonitor(pid));
    }

    /**
     * 确认取消监测商标
     *
     * @param pid 取消监测的id
     */
    private void confirmCancelMonitor( String pid) {
        cancelMonitor(pid);
    }

    /**
     * 底部按钮的点击处理
     */
    private class ClickListener extends MultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // Every button needs the loaded detail, so clicks before the first response are
            // ignored.
            if (brandDetail == null) {
                return;
            }
            if (v.getId() == R.id.detail_report_ll) { //风险报告
                Bundle bundle = new Bundle();
                // Opens the report page in a web view, with the trademark name appended as the
                // name query parameter.
                bundle.putString("url_key", "https://h5.example/index.html#/view/riskReport?name=" +
                        brandDetail.getTrademarkName());
                ActivityNavigator.startActivity(BrandDetailActivity.this, MzwWebViewActivity.class, bundle);
                return;
            }

            if (v.getId() == R.id.detail_claim_ll) {
                // Logged-out users are sent to login; loginSuccess then reloads the detail if this
                // page is in front.
                if (UserSession.getInstance().isLogin()) {
                    if (brandDetail != null) {
                        // The action follows the current label: the cancel text asks for
                        // confirmation with the detail's tid, and any other text adds monitoring
                        // at once.
                        if (TextUtils.equals("取消监测", claimText.getText().toString())) {
                            showCancelMonitorDialog(brandDetail.getTid());
                        } else {
                            addMonitor(brandDetail.getTid());
                        }
                    }
                } else {
                    login();
                }
            } else if (v.getId() == R.id.buy_tv) { //其他购买服务
                String buttonText = buy_tv.getText().toString();
                BrandService brandService = (BrandService) buy_tv.getTag();
                // With exactly one service, the tag set in showBrandDetail is submitted directly,
                // and nothing happens if the tag is null. With any other count, including none,
                // the selection sheet lists serviceList.
                if (serviceList.size() == 1){
                    if (brandService != null){
                        String need = "示例APP客户咨询该商标业务，商标名:" + brandDetail.getTrademarkName() + "，注册号:" + brandDetail.getRegistrationNum();
                        submitLeavePhone(need, brandService.getInfoType());
                        trackClick(brandDetail,buttonText,"mpapp_sbxqy_djldan");
                    }
                }else{
                    BottomSheetDialogFactory bottomSheetDialogFactory = new BottomSheetDialogFactory();
                    bottomSheetDialogFactory.showOtherBrandServiceDialog(BrandDetailActivity.this, serviceList, new BottomSheetDialogFactory.OnBrandServiceSelectListener() {
                        @Override
                        public void onBrandServiceSelected(BrandService brandService,String buttonText) {
                            String trackName  = "mpapp_sbxqy_djldan";
                            trackClick(brandDetail,buttonText,trackName);
                            String need = "示例APP客户咨询该商标业务，商标名:" + brandDetail.getTrademarkName() + "，注册号:" + brandDetail.getRegistrationNum();
                            submitLeavePhone(need, brandService.getInfoType());
                        }
                    });
                }
            } else if (v.getId() == R.id.monitoring_tv){
                String buttonText = monitoringView.getText().toString();
                // The tag is the renaming service or the first other service, set in
                // showBrandDetail; with no tag the tap does nothing.
                BrandService brandService = (BrandService) monitoringView .getTag();
                if (brandService != null){
                    String need = "示例APP客户咨询该商标业务，商标名:" + brandDetail.getTrademarkName() + "，注册号:" + brandDetail.getRegistrationNum();
                    submitLeavePhone(need, brandService.getInfoType());
                    trackClick(brandDetail,buttonText,"mpapp_sbxqy_djldan");
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed limits reloads after login to when the page is in front.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }


    @Subscribe
    public void loginSuccess(LoginSuccessEvent loginSuccessEvent) {
        if (resumed) {
            requestData();
        }
    }

    @Subscribe
    public void monitorChange(RegistrationInfo registrationInfo) {
        if (brandDetail == null) {
            return;
        }
        // Only events for this trademark's registration number reload it; the incoming number is
        // trimmed before the comparison, the stored one is not.
        if (TextUtils.equals(brandDetail.getRegistrationNum(), registrationInfo.getRegNum().trim())) {
            requestData();
        }
    }


    /**
     * Sends an analytics event with the trademark name, its intClass as "type", and "button" only
     * when buttonText is non-empty; a JSON error is logged and the event is skipped.
     */
    public void trackClick(BrandDetail brandDetail, String buttonText, String trackName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", brandDetail.getTrademarkName());
            jsonObject.put("type", brandDetail.getIntClass());
            if(!TextUtils.isEmpty(buttonText)){
                jsonObject.put("button", buttonText);
            }
            GrowingAnalytics.getInstance().trackWithProps(trackName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取出取名注册服务和其他咨询服务
     */
    private List<BrandService> getServiceList(List<BrandService> otherServices) {
        // Splits otherServices. The service with the renaming-registration title goes to
        // reNameService, and a later match replaces an earlier one; all others keep their order in
        // the returned list. Null or empty input returns an empty list and leaves reNameService
        // unchanged.
        List<BrandService> serviceList = new ArrayList<>();
        BrandService brandService;
        if (otherServices != null && !otherServices.isEmpty()) {
            for (int i = 0; i < otherServices.size(); i++) {
                brandService = otherServices.get(i);
                if (TextUtils.equals("取名注册", brandService.getTitle())) {
                    reNameService = brandService;
                } else {
                    serviceList.add(brandService);
                }
            }
        }
        return serviceList;
    }

    @Override
    protected void onDestroy() {
        // Hides the cancel sheet, then unregisters from EventBus so events no longer reach this
        // activity once it is destroyed.
        if (bottomSheetDialog != null){
            bottomSheetDialog.hide();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
