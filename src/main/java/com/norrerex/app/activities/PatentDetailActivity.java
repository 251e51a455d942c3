/*
 * Shows one patent's details as a vertical list of eight sections, with a tab strip that fades in
 * as the list scrolls and stays in step with it in both directions. The flow starts when
 * getNetData asks the PatentPresenter for the detail, keyed by registration number or by monitor
 * key. showPatentDetail then expands the result into one adapter item per tab and requests related
 * patents, which showPatentSearch adds to the last two sections. The bottom bar offers
 * consultation, purchase and monitoring, and each needs a logged-in user. EventBus login and
 * monitor events trigger a reload.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norrerex.app.R;
import com.norrerex.app.adapters.PatentItemAdapter;
import com.norrerex.app.bean.PatentDetail;
import com.norrerex.app.bean.PatentSearchResult;
import com.norrerex.app.presenter.PatentPresenter;
import com.norrerex.app.view2.PatentView;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.captha.CaptchaDialog;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.LoginEvent;
import com.raldevan.base.app.model.MonitorInfo;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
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
 * Acts as both the PatentView the presenter reports to and the click listener for the bottom bar.
 */
public class PatentDetailActivity extends MvpActivity implements View.OnClickListener, PatentView {


    private MagicIndicator magicIndicator;
    private RecyclerView recyclerView;
    /**
     * The eight titles line up with adapter positions 0 to 7 built in showPatentDetail. Tab index
     * and list position are the same number, so each can select the other without any mapping.
     */
    private final String[] titles = new String[]{"基本信息", "专利概要", "权利要求", "法律状态", "专利附图", "专利年费", "代理人/代理机构", "相关专利"};

    private PatentItemAdapter adapter;
    private FragmentContainerHelper fragmentHelper;
    /**
     * Set to true on each touch-down and to false on a tab click. Only scrolls the user drives may
     * move the tab selection.
     */
    private boolean userScrolling = false;
    /**
     * The first visible position seen on the last scroll callback. The tab is re-selected only
     * when this changes.
     */
    private int lastFirstPosition = 0;

    private ImageView topMarginIcon;
    private LinearLayout bottomLayout;
    private TextView monitoringText;
    private ImageView monitoringIcon;


    private String regNum;
    private String monitorPk;

    private BottomSheetDialog bottomSheetDialog;

    private PatentDetail detail;
    private List<PatentDetail> details;

    @Override
    protected int getLayoutId() {
        // Registers with EventBus for the login and monitor subscriptions. The matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        GrowingAnalytics.getInstance().setActivityPageName(this, "专利详情");
        return R.layout.activity_patent_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magic_indicator);
        recyclerView = findViewById(R.id.rc_view);
        topMarginIcon = findViewById(R.id.rc_top_margin_iv);

        LinearLayout monitorLayout = findViewById(R.id.patent_monitoring_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        monitorLayout.setOnClickListener(this);
        findViewById(R.id.consulting_tv).setOnClickListener(this);
        findViewById(R.id.buy_tv).setOnClickListener(this);

        monitoringText = findViewById(R.id.monitoring_tv);
        monitoringIcon = findViewById(R.id.patent_monitoring_iv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // "key_id" carries the registration number. "monitorPk" is the other lookup key that
            // loadDetail falls back to.
            regNum = bundle.getString("key_id");
            monitorPk = bundle.getString("monitorPk");
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The tab strip starts fully transparent and only appears once the list has been scrolled.
        magicIndicator.setAlpha(0);
        setupTabs();
        adapter = new PatentItemAdapter(this);
        // The fade distance is 45dp in pixels. At a density of 3 that is 135px, so a 54px scroll
        // gives an alpha of 54/135 = 0.4.
        int alphaThreshold = ScreenUtil.dp2px(this, 45);
        // The cast requires the RecyclerView to already have a LinearLayoutManager from its
        // layout. scrollToItem and the scroll listener need its first and last visible positions.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //手指做了拖动的操作
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userScrolling = true;
                }
                // Returning false leaves the event to the RecyclerView, so its own scrolling still
                // works. The listener only records that a finger went down.
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A target that was below the screen is first brought in only as far as the bottom
                // edge. On the next scroll-state change, scrollToItem runs again and, since the
                // item is now visible, aligns its top with scrollBy.
                if (pendingScroll) {//目标不在屏幕内时，滚动后再次定位
                    pendingScroll = false;
                    scrollToItem(pendingPosition);
                }
            }

            // Running total of vertical scroll since setup. It is built from deltas, so it is
            // never read back from the layout.
            private int scrollOffset = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Maps the offset linearly onto alpha: 0 at or above the top, a fraction up to the
                // threshold, then fully opaque.
                if (scrollOffset <= 0) {
                    magicIndicator.setAlpha(0f);
                } else if (scrollOffset <= alphaThreshold) {
                    magicIndicator.setAlpha((scrollOffset * 1f) / alphaThreshold);
                } else {
                    magicIndicator.setAlpha(1f);
                }


                // The top margin icon shows only while the strip is fully opaque and hides during
                // any part of the fade.
                if (magicIndicator.getAlpha() == 1) {
                    topMarginIcon.setVisibility(View.VISIBLE);
                } else {
                    topMarginIcon.setVisibility(View.GONE);
                }


                // Programmatic scrolls started by a tab click arrive here too. Skipping them stops
                // the scroll from overriding the tab the user just picked.
                if (!userScrolling) {
                    return;
                }
                // There is one list item per tab, so the first visible position is the tab to
                // highlight.
                int currentPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (lastFirstPosition != currentPosition) {

                    fragmentHelper.handlePageSelected(currentPosition);
                }

                lastFirstPosition = currentPosition;
            }
        });

        recyclerView.setAdapter(adapter);
    }


    private void setupTabs() {
        fragmentHelper = new FragmentContainerHelper();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setText(titles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the flag before scrolling keeps the scroll listener from
                        // re-selecting tabs while the list moves to the clicked section.
                        userScrolling = false;
                        scrollToItem(index);
                        fragmentHelper.handlePageSelected(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 33));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                indicator.setColors(getResources().getColor(R.color.app_color_FBCA54));
                return indicator;
            }
        });
        // Adjust mode is off, so titles keep their natural width and the strip scrolls
        // horizontally instead of squeezing eight titles into the screen.
        commonNavigator.setAdjustMode(false);
        magicIndicator.setNavigator(commonNavigator);
        // From here on, the tab highlight is changed only through
        // fragmentHelper.handlePageSelected, both from clicks and from scrolling.
        fragmentHelper.attachMagicIndicator(magicIndicator);
    }


    private LinearLayoutManager mLayoutManager;
    /**
     * Target position saved for the second pass of a two-step scroll. It is read only when
     * pendingScroll is true.
     */
    private int pendingPosition = 0;
    private boolean pendingScroll = false;

    /**
     * 实现RecyclerView滚动到指定位置
     * 在RecyclerView滚动到指定位置过程中，点击title，判断目的position 是否在屏幕内
     * 1.如果yes，通过scrollby滚动
     * 2.如果no，先滚动到目的item的上一个item（或者下一个item） ==》然后滚动到指定位置
     */
    private void scrollToItem(int position) {
        // These are positions in the adapter. Visible children are indexed from the first visible
        // item.
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();

        // A target at or above the first visible item is scrolled up into view. Scrolling up
        // brings the item in at the top edge.
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // For a visible target the child index is position minus firstItem. For example, with
            // first=2 and target=4, child 2's top offset is exactly the distance needed to put the
            // item at the top.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            // A target below the screen would only reach the bottom edge, so the position is
            // remembered for a second alignment pass.
            recyclerView.smoothScrollToPosition(position);
            pendingPosition = position;
            pendingScroll = true;
        }


    }

    @Override
    public void getNetData() {
        // All loading, including the first load, goes through loadDetail, so it picks the same key
        // each time.
        loadDetail();
    }

    @Override
    public MvpPresenter createPresent() {
        return createPresenter();
    }

    public PatentPresenter createPresenter() {
        return new PatentPresenter();
    }

    private void loadDetail() {
        // The registration number takes priority. The monitor key is used only when regNum is null
        // or empty.
        if (TextUtils.isEmpty(regNum)) {
            loadDetailByMonitorPk();
        } else {
            loadDetailByRegNum();
        }
    }

    private void loadDetailByRegNum() {
        HashMap<String, Object> param = new HashMap<>();
        String memeberId = UserSession.getInstance().getMemberId();
        // The same member id is sent as both userId and memberId.
        param.put("userId", memeberId);
        param.put("memberId", memeberId);
        param.put("regNum", regNum);
        param.put("terminal", "2");
        param.put("appFrom", "1");
        ((PatentPresenter) getPresent()).loadPatentDetail(this, param);
    }

    private void loadDetailByMonitorPk() {
        HashMap<String, Object> param = new HashMap<>();
        String memeberId = UserSession.getInstance().getMemberId();
        param.put("userId", memeberId);
        param.put("memberId", memeberId);
        param.put("monitorPk", monitorPk);
        param.put("terminal", "2");
        param.put("appFrom", "1");
        ((PatentPresenter) getPresent()).loadPatentDetailAlt(this, param);
    }

    @Override
    public void showPatentDetail(PatentDetail patentShow) {
        // A null result leaves the screen as it was.
        if (patentShow == null) {
            return;
        }

        // When the server asks for a captcha, the dialog is shown instead of the detail.
        // Confirming it repeats the full load through loadDetail.
        if (patentShow.getCaptcha() != null) {
            new CaptchaDialog().show(this, patentShow.getCaptcha().getCaptcha(), patentShow.getCaptcha().getId(), patentShow.getPath(), new CaptchaDialog.OnSureListener() {
                @Override
                public void onSure() {
                    loadDetail();
                }
            });
            return;
        }

        if (patentShow.getBase() != null) {
            // The page-view event is sent only when base data exists, because trackPageEvent reads
            // the name and type from it.
            trackPageEvent(patentShow, "mpapp_zlxqy_fw");
        }

        // Status 1 means the patent is monitored. The label text set here is what onClick later
        // compares to choose between adding and cancelling.
        if (patentShow.getMonitorStatus() == 1) {
            monitoringText.setText("取消监测");
            monitoringText.setSelected(true);
            monitoringIcon.setSelected(true);
        } else {
            monitoringText.setText("加入监测");
            monitoringText.setSelected(false);
            monitoringIcon.setSelected(false);
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Kept for the click handlers and event callbacks, which read its base data and extra
        // services.
        detail = patentShow;
        // The original is view type 0, and seven clones take types 1 to 7. The adapter then
        // renders the same data eight ways, one per tab.
        patentShow.setViewType(0);


        try {
            // details is replaced before any clone is made. If cloning fails, the adapter keeps
            // its previous list.
            details = new ArrayList<>();
            PatentDetail info1 = patentShow.clone();
            info1.setViewType(1);

            PatentDetail info2 = patentShow.clone();
            info2.setViewType(2);

            PatentDetail info3 = patentShow.clone();
            info3.setViewType(3);

            PatentDetail info4 = patentShow.clone();
            info4.setViewType(4);


            PatentDetail info5 = patentShow.clone();
            info5.setViewType(5);

            PatentDetail info6 = patentShow.clone();
            info6.setViewType(6);

            PatentDetail info7 = patentShow.clone();
            info7.setViewType(7);

            details.add(patentShow);
            details.add(info1);
            details.add(info2);
            details.add(info3);
            details.add(info4);
            details.add(info5);
            details.add(info6);
            details.add(info7);

            adapter.setPatentDetails(details);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (patentShow.getBase() != null) {
            //加载相关专利
            loadRelevantPatents(patentShow.getBase().getPtName(), patentShow.getBase().getRegNum());
        }
        // The bottom bar appears only once a detail has been shown. showEmptyPatent hides it
        // again.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyPatent() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void loadRelevantPatents(String ptName, String regNum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ptName", ptName);
        map.put("regNum", regNum);
        // Asks for at most two related patents.
        map.put("size", "2");
        map.put("appFrom", "1");
        ((PatentPresenter) getPresent()).searchPatents(this, map);
    }

    @Override
    public void showPatentSearch(PatentSearchResult result) {
        // details is always assigned before the search request is sent. The search result goes
        // only to the items for the last two tabs, types 6 and 7, and the list is then
        // re-submitted so they redraw.
        for (PatentDetail info : details) {
            if (info.getViewType() == 7 || info.getViewType() == 6) {
                info.setRelevantPatent(result);
            }
        }
        adapter.setPatentDetails(details);
    }

    public void sendConsultation() {
        // With no loaded base data, the consultation is still sent, but with an empty need text.
        String need = "";
        if (detail != null && detail.getBase() != null) {
            // The need text carries the patent name and application number so the request
            // identifies the patent.
            need = "示例APP客户咨询专利，专利名称:" + detail.getBase().getPtName() + "，申请号:" + detail.getBase().getRegNum();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", UserSession.getInstance().getPhone());
        map.put("info_type", "5.00");
        map.put("need", need);
        ((PatentPresenter) getPresent()).leavePhone(this, map);


        // The analytics user id is the session phone number, set before the event is tracked.
        GrowingAnalytics.getInstance().setUserId(UserSession.getInstance().getPhone());
        GrowingAnalytics.getInstance().trackYearEvent("专利详情");

        trackPageEvent(detail, "mpapp_zlxqy_djldan");
    }

    @Override
    public void onClick(View v) {
        // Every action below checks login first. A logged-out tap opens login and does nothing
        // else.
        boolean isLogin = UserSession.getInstance().isLogin();
        if (v.getId() == R.id.consulting_tv) { //客户咨询
            if (!isLogin) {
                login();
                return;
            }
            sendConsultation();

        } else if (v.getId() == R.id.buy_tv) { //立即购买
            if (!isLogin) {
                login();
                return;
            }

            // When there are no extra services to offer, purchase falls back to a plain
            // consultation request.
            if (detail.getExtraService() == null || detail.getExtraService().isEmpty()) {
                sendConsultation();
                return;
            }
            new BottomSheetDialogFactory().showOtherServiceDialog(this, detail.getExtraService(), new BottomSheetDialogFactory.OnPhoneSubmitListener() {
                @Override
                public void onSubmit(String phone) {
                    // Login is checked again at submit time, because the session can change while
                    // the sheet is open.
                    if (!UserSession.getInstance().isLogin()) {
                        login();
                    } else {
                        sendConsultation();
                    }
                }
            });
        } else if (v.getId() == R.id.patent_monitoring_layout) { //专利监测
            if (!isLogin) {
                login();
                return;
            }
            if (detail != null) {
                // The label text, set from the last loaded monitor status, decides whether this
                // tap cancels or adds monitoring.
                if (TextUtils.equals("取消监测", monitoringText.getText().toString())) {
                    showCancelMonitorDialog(detail.getBase().getId());
                } else {
                    String id = detail.getBase().getId();
                    addMonitor(id);
                }
            }
        }
    }


    private void login() {
        LoginManager.getInstance().login(this, "4.00");
    }

    private void addMonitor(String id) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("monitorType", "patent");
        map.put("ptOrTkId", id);

        String memberId = UserSession.getInstance().getMemberId();
        map.put("userId", memberId);
        map.put("memberId", memberId);

        String phone = UserSession.getInstance().getPhone();
        // The receiving mobile is added only when the session has a non-empty phone number.
        if (!TextUtils.isEmpty(phone)) {
            map.put("receiveMobile", phone);
        }

        map.put("appFrom", "1");
        ((PatentPresenter) getPresent()).addMonitor(this, map);
    }

    @Override
    public void showLoading() {
        //加入监测
        if (detail != null && detail.getBase() != null) {
            // Posts status 1 for this registration number. monitorChange in this same activity
            // receives it and reloads the detail when the number matches.
            MonitorInfo monitorInfo = new MonitorInfo(detail.getBase().getRegNum(), 1);
            monitorInfo.setEnabled(true);
            EventBus.getDefault().post(monitorInfo);
        }
    }

    private void cancelMonitor(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("appFrom", "1");

        String memberId = UserSession.getInstance().getMemberId();
        map.put("userId", memberId);
        map.put("memberId", memberId);

        map.put("monitorType", "patent");

        ((PatentPresenter) getPresent()).cancelMonitor(this, map);
    }


    @Override
    public void hideLoading() {
        //取消监测
        monitoringText.setText("加入监测");
        monitoringText.setSelected(false);
        monitoringIcon.setSelected(false);
        if (detail != null && detail.getBase() != null) {
            MonitorInfo monitorInfo = new MonitorInfo(detail.getBase().getRegNum(), 0);
            monitorInfo.setEnabled(true);
            EventBus.getDefault().post(monitorInfo);
        }
    }

    private void showCancelMonitorDialog(String patentId) {
        // The dialog reference is kept so onDestroy can release it. Confirming calls cancelMonitor
        // with the patent's base id.
        bottomSheetDialog = new BottomSheetDialogFactory().showCancelDialog(this, "确定取消该商标监测服务？", () -> onCancelMonitorConfirmed(patentId));
    }

    private void onCancelMonitorConfirmed(String patentId) {
        cancelMonitor(patentId);
    }


    /**
     * True only between onResume and onPause, so only the foreground instance reacts to login
     * events.
     */
    private boolean resumed;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe
    public void loginSuccess(LoginEvent event) {
        // A login while this screen is in front reloads the detail, so monitor status and
        // user-specific data reflect the new session.
        if (resumed) {
            loadDetail();
        }
    }

    @Subscribe
    public void monitorChange(MonitorInfo monitorInfo) {
        if (detail != null && detail.getBase() != null) {
            // The incoming registration number is trimmed before comparison. Only events for the
            // patent shown here cause a reload.
            if (TextUtils.equals(detail.getBase().getRegNum(), monitorInfo.getRegNum().trim())) {
                loadDetail();
            }
        }
    }

    /**
     * Sends the event with the patent name and type string as properties. The caller must pass a
     * detail with base data.
     */
    public void trackPageEvent(PatentDetail detail, String eventName) {
        try {
            JSONObject params = new JSONObject();
            params.put("ptName", detail.getBase().getPtName());
            params.put("ptType", detail.getBase().getTypeStr());
            GrowingAnalytics.getInstance().trackWithProps(eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the dialog reference before the activity is torn down. EventBus is unregistered
        // here to match the registration in getLayoutId.
        if (bottomSheetDialog != null) {
            bottomSheetDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
