/*
 * Runs the home tab: a pull-to-refresh article list whose header holds an auto-looping banner, a
 * brand grid laid out in pairs and a consultant block, under a toolbar that fades from logo to
 * search bar as the list scrolls. Requests go out through HomePresenter, and the HomeView
 * callbacks below fill the views from the results. A first load or a refresh runs loadData, which
 * sends the banner, brand and first-page news requests together and asks for the unread count two
 * seconds later. EventBus login, logout and message events keep the badge and login prompt in
 * step; registration starts in getLayoutId and ends in onDestroy.
 */
package com.norrerex.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.norrerex.app.R;
import com.norrerex.app.activities.MessageCenterActivity;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.adapters.ArticleAdapter;
import com.norrerex.app.bean.AppVersion;
import com.norrerex.app.bean.ArticleInfo;
import com.norrerex.app.bean.BannerInfo;
import com.norrerex.app.bean.BrandsBean;
import com.norrerex.app.bean.HomeBrand;
import com.norrerex.app.bean.HotIndexDetail;
import com.norrerex.app.bean.MallBrandItem;
import com.norrerex.app.bean.MallDetailBean;
import com.norrerex.app.component.ConsultantLayout;
import com.norrerex.app.component.HotBoutiqueLayout;
import com.norrerex.app.presenter.HomePresenter;
import com.norrerex.app.view2.HomeView;
import com.norrerex.app.search.SearchMainActivity;
import com.norrerex.app.servicelinks.BannerJumper;
import com.norrerex.app.servicelinks.DetailPageOpener;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.RecyclerScroller;
import com.norrerex.app.view.UpdateDialog;
import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.util.ScreenUtils;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.MessageReadEvent;
import com.raldevan.base.app.model.MessageReceivedEvent;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ScreenUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.CustomLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends MvpFragment implements HomeView {
    private TextView messageNum;//消息数量
    private RecyclerView mRecyclerView;
    private RelativeLayout bannerLayout;
    private ImageView topLogo;
    private SmartRefreshLayout refreshLayout;
    private ArticleAdapter articleAdapter;
    private HotBoutiqueLayout hotBoutiqueLayout;
    private ConsultantLayout consultantLayout;
    private LinearLayout searchLayout;
    private LinearLayout bottomLogin;
    private MZBannerView banner;
    /**
     * Running total of every dy passed to onScrolled; the toolbar fade is computed from this sum,
     * not from the list's own offset.
     */
    private int scrollY = 0;
    /**
     * Scroll distance in pixels over which the search bar fades in and the logo fades out.
     */
    private final int scrollThreshold = ScreenUtil.dp2px(ApplicationHelper.getApplicationContext(), 85);    // 临界点 85dp
    /**
     * Gate for load-more: it is cleared before each next-page request so a repeat trigger does not
     * send a second one, and it is set true again by a full page or a failed load.
     */
    private boolean hasMore = true;
    /**
     * Next page to request; reset to 1 on a first-page reload and raised only after a non-empty
     * page arrives.
     */
    private int page = 1;
    /**
     * Cached by showBanners so showHomeBrand can rebuild the banner with the same list.
     */
    private List<BannerInfo> banners;
    /**
     * Time in milliseconds of the last throttled user-info request; starting at 0 lets the first
     * message event through.
     */
    private long lastRefreshTime = 0;


    @Override
    public MvpPresenter createPresent() {
        // getPresent is cast to HomePresenter throughout this class, so this must keep returning
        // that type.
        return newPresenter();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        // EventBus rejects registering the same subscriber twice, so this must run once per
        // instance; onDestroy removes it.
        EventBus.getDefault().register(this);
        GrowingAnalytics.getInstance().setFragmentPageName(this, "首页");
        trackEvent(null, "mpapp_sy_fw");
        return R.layout.fragment_home_main_layout;
    }

    @Override
    protected void initView(View view) {
        View topview = view.findViewById(R.id.statusBar_view);
        // Sizes the spacer view to the status bar height so the toolbar content starts below the
        // system bar.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity()));
        topview.setLayoutParams(params);
        messageNum = view.findViewById(R.id.message_num);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        topLogo = view.findViewById(R.id.top_logo_iv);
        bottomLogin = view.findViewById(R.id.bottom_login_iv);
        // Initial state only; loginLoginSuccess and loginLoginOut keep the prompt in sync later.
        bottomLogin.setVisibility(UserSession.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        searchLayout = view.findViewById(R.id.home_search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex", 0);
                ActivityNavigator.startActivity(getActivity(), SearchMainActivity.class, bundle);
            }
        });
        view.findViewById(R.id.do_login_button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login("1.00");
            }
        });
        refreshLayout = view.findViewById(R.id.refreshLayout);
        MaterialHeader header = view.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        ImageView topIv = view.findViewById(R.id.back_top_iv);
        topIv.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Puts the toolbar straight into its at-top state, the same values as the scrollY
                // <= 0 branch of the scroll listener.
                mRecyclerView.scrollToPosition(0);
                topLogo.setVisibility(View.VISIBLE);
                searchLayout.setAlpha(0);
                topLogo.setAlpha(1F);
            }
        });

        // initAdapter sets another listener on the same layout right after this, which replaces
        // this one; both call loadData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Must run before initHeader, because initHeader adds its header view to articleAdapter,
        // which is created here.
        initAdapter();
        initHeader();
        view.findViewById(R.id.message_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message center is reachable only while logged in; otherwise the login flow
                // starts instead.
                if (UserSession.getInstance().isLogin()) {
                    ActivityNavigator.startActivity(getActivity(), MessageCenterActivity.class);
                } else {
                    login("2.00");
                }
            }
        });
    }

    /**
     * Builds the article adapter, its paging hooks, the list layout, the toolbar fade listener and
     * the article click handler.
     */
    private void initAdapter() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Logger.d("======onRefresh======");
                loadData();
            }
        });
        articleAdapter = new ArticleAdapter(getActivity());
        articleAdapter.setLoadMoreView(new CustomLoadMoreView());
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before requesting, so a trigger arriving while the request is
                // pending ends loading instead of asking again.
                if (hasMore) {
                    hasMore = false;
                    // false asks for the next page and appends it, keeping the current page
                    // counter.
                    requestNews(false);
                } else {
                    articleAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(articleAdapter);
        // Called while the list is still empty; BaseQuickAdapter turns load-more off when the
        // items do not fill the RecyclerView.
        articleAdapter.disableLoadMoreIfNotFullPage();
        // Load-more fires once the user is within five items of the end of the data.
        articleAdapter.setPreLoadNumber(5);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy;

                // At or above the top the search bar is hidden and the logo fully shown.
                if (scrollY <= 0) {   // 最顶部
                    searchLayout.setAlpha(0);
                    topLogo.setAlpha(1F);
                    topLogo.setVisibility(View.VISIBLE);
                } else if (scrollY <= scrollThreshold) { //临界点内渐变
                    // Linear fade; with a threshold of 255 px and scrollY 51, the search bar gets
                    // alpha 0.2 and the logo 0.8, though the logo stays GONE throughout this band.
                    searchLayout.setAlpha(scrollY * 1.0f / scrollThreshold);
                    topLogo.setAlpha(1 - scrollY * 1.0f / scrollThreshold);
                    topLogo.setVisibility(View.GONE);
                } else {//临界点外
                    searchLayout.setAlpha(1);
                    topLogo.setVisibility(View.GONE);
                    topLogo.setAlpha(0F);
                }
            }
        });
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null entry is ignored; otherwise the article id is appended to the detail page
                // address and opened in the web view screen under url_key.
                ArticleInfo item = articleAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url_key", "https://h5.example/index.html#/view/NewsDetail?id=" + item.getId());
                ActivityNavigator.startActivity(getActivity(), MzwWebViewActivity.class, bundle);
            }
        });

    }

    private void initHeader() {
        // Inflated with a null parent, so layout attributes on the header's root element are not
        // applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_head_layout, null);
        bannerLayout = view.findViewById(R.id.banner_layout);
        banner = view.findViewById(R.id.banner_view);
        hotBoutiqueLayout = view.findViewById(R.id.boutiqueLayout);
        consultantLayout = view.findViewById(R.id.consultantLayout);
        articleAdapter.addHeaderView(view);
        view.findViewById(R.id.home_hot_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry does not open a screen; it posts a TabSwitchEvent(1, 0) on EventBus
                // for its subscribers to act on.
                EventBus.getDefault().post(new TabSwitchEvent(1, 0));
            }
        });
        view.findViewById(R.id.home_hot_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the fragment's context is its host Activity.
                ServiceNavigator.openService((Activity) getContext(), 3);
            }
        });
        view.findViewById(R.id.home_hot_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceNavigator.openService((Activity) getContext(), 4);
            }
        });
        hotBoutiqueLayout.setOnItemChildClick(new HotBoutiqueLayout.ItemChildClickListener() {
            @Override
            public void onItemClick(BrandsBean brands) {
                // The registration number is used as both id and no of the detail bean, with type
                // fixed to Brand.
                MallDetailBean mallDetailBean = new MallDetailBean();
                mallDetailBean.setId(brands.getReg_no());
                mallDetailBean.setNo(brands.getReg_no());
                mallDetailBean.setLogo(brands.getLogo_path());
                mallDetailBean.setType("Brand");
                mallDetailBean.setName(brands.getName());
                DetailPageOpener.openDetail(getActivity(), mallDetailBean);
                // Tracks the click with the brand's name, price and category as properties.
                trackEvent(brands, "mp_appsy_cksb");
            }

            @Override
            public void onQueryPriceClick(BrandsBean brands) {
                // Logged-in users submit a consult with their session phone; others are sent to
                // login and nothing is submitted.
                boolean isLogin = UserSession.getInstance().isLogin();
                String mobile = UserSession.getInstance().getPhone();
                if (isLogin) {
                    submitConsult(brands, mobile);
                } else {
                    login("1.00");
                }
            }

            @Override
            public void onCallClick(BrandsBean brands) {
                // Unlike onQueryPriceClick, a guest is not sent to login here but asked for a
                // phone number in a dialog, which is then submitted with the brand.
                boolean isLogin = UserSession.getInstance().isLogin();
                String mobile = UserSession.getInstance().getPhone();

                if (isLogin) {
                    submitConsult(brands, mobile);
                } else {
                    showConsultDialog(brands);
                }
            }
        });

        consultantLayout.setOnItemChildClick(new ConsultantLayout.OnCallClickListener() {
            @Override
            public void onCallClick() {
                // Opens the consult sheet, which can either take a phone number or call the
                // hotline.
                showDialog();
            }
        });
    }

    /**
     * Consult sheet with no brand attached: a submitted phone goes to submitConsult with null, so
     * its need field is empty, and the hotline path first asks for CALL_PHONE.
     */
    private void showDialog() {
        BottomSheetDialogFactory factory = new BottomSheetDialogFactory();
        factory.showConsultDialog(getActivity(), new BottomSheetDialogFactory.OnConsultListener() {
            @Override
            public void onPhoneSubmit(String phone) {
                // 提交手机号逻辑
                submitConsult(null, phone);
            }

            @Override
            public void onCallHotline(String phone) {
                XXPermissions.with(getActivity())
                        .permission(Permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // all is true only when every requested permission is granted;
                                // here only CALL_PHONE is requested.
                                if (all) {
                                    callPhone(phone);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // The same toast is shown whether the denial is one-time or
                                // permanent; the never flag is not checked.
                                ToastUtil.showToast("拨打电话权限被禁止，请去应用设置打开权限");
                            }
                        });
            }
        });
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, so the CALL_PHONE permission must
     * already be granted; the platform throws SecurityException otherwise.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    public HomePresenter newPresenter() {
        return new HomePresenter();
    }


    @Override
    public void getNetData() {
        // The version check runs once per network load here, while refreshes call loadData alone.
        checkVersion();
        loadData();
    }

    private void loadData() {
        bannerLayout.setFocusable(true);
        bannerLayout.setFocusableInTouchMode(true);
        // The three requests are independent and each result callback calls finishRefresh, so the
        // refresh spinner stops at the first response.
        requestBanners();
        requestIndexDetail();
        requestNews(true);
        // The Handler binds to the calling thread's Looper, so the unread-count request runs there
        // two seconds after the list requests are sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestUserInfo();
            }
        }, 2000);

    }

    /**
     * Sizes and configures the banner for the given list; a null list leaves it untouched.
     */
    private void setupBanner(List<BannerInfo> banners) {
        if (banners == null) {
            return;
        }
        banner.setIndicatorVisible(Boolean.TRUE);
        // getWidth reflects the last layout pass, so the height below depends on the banner having
        // been laid out.
        int banner_with = banner.getWidth();
        Logger.d("=====with===>:" + banner_with);
        // Height is 0.522 of the width, truncated: a width of 1080 px gives 563 px.
        LinearLayout.LayoutParams banner_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (banner_with * 0.522));
        // These params are changed in place further down; no setLayoutParams follows, so the
        // margin applies on the next layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((RelativeLayout) banner.getIndicatorContainer().getParent()).getLayoutParams();
        banner_layoutParams.setMargins(0, ScreenUtil.dp2px(ApplicationHelper.getApplicationContext(), 15), 0, 0);
        bannerLayout.setLayoutParams(banner_layoutParams);
        banner.setIndicatorRes(R.drawable.base_indicator_normal, R.drawable.base_indicator_selected);
        banner.setCanLoop(Boolean.TRUE);
        // Pages advance every 8000 ms while looping.
        banner.setDelayedTime(8000);
        params.setMargins(0, 0, 0, ScreenUtil.dp2px(ApplicationHelper.getApplicationContext(), 12));

        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Indexes the list passed to this call, which is the same list handed to setPages
                // below.
                BannerInfo bannerInfo = banners.get(position);
                BannerJumper.openBanner(getActivity(), bannerInfo);
            }
        });
        banner.setPages(banners, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // onPause and onResume pause and restart this autoplay.
        banner.start();
    }

    private void requestBanners() {
        Map<String, String> params = new ArrayMap<>();
        params.put("appCode", "1");
        ((HomePresenter) getPresent()).loadBanners(params);
    }

    private void requestIndexDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "indexDetail");
        ((HomePresenter) getPresent()).loadHomeBrand(params);
    }

    /**
     * A true flag means a first-page reload: page goes back to 1 and load-more is switched off
     * during it; false requests the current page for appending.
     */
    private void requestNews(boolean isLoadMore) {
        if (isLoadMore) {
            page = 1;
            articleAdapter.setEnableLoadMore(false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("Action", "newsList");
        // The 20 here must match the full-page test in showHotIndexDetail, or paging would stop
        // early or never end.
        params.put("page_size", "20");
        params.put("page", "" + page);
        ((HomePresenter) getPresent()).loadHotIndexDetail(params, isLoadMore);
    }

    @Override
    public void showHotIndexDetail(HotIndexDetail detail, boolean isLoadMore) {
        refreshLayout.finishRefresh();
        List<ArticleInfo> news = detail.getNews();
        // An empty or null page ends paging through loadMoreEnd, and hasMore stays false from the
        // load-more listener, so paging stays stopped.
        if (news == null || news.isEmpty()) {
            articleAdapter.loadMoreEnd();
            return;
        }
        // Fewer items than page_size means this was the last page.
        if (news.size() < 20) {
            hasMore = false;
            articleAdapter.loadMoreEnd();
        } else {
            articleAdapter.loadMoreComplete();
            hasMore = true;
        }
        // A reload replaces the list and scrolls back to the top; a next-page result is appended.
        if (isLoadMore) {
            articleAdapter.setNewData(news);
        } else {
            articleAdapter.addData(news);
        }
        // Raised only for non-empty pages, so an empty reply does not skip a page number.
        page++;

        if (isLoadMore) {
            RecyclerScroller.smoothScrollTo(mRecyclerView, 0);
        }
    }

    private void checkVersion() {
        // Skipped when the fragment is not attached, since the version parameters need the
        // Activity.
        if (getActivity() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appPort", "1");
        params.put("appCode", "1");
        params.put("copyrightNo", AppUtils.getCopyrightNo(getActivity()));
        ((HomePresenter) getPresent()).checkAppVersion(getActivity(), params);
    }

    @Override
    public void showAppVersion(AppVersion updateInfo) {
        // An update type of 0 shows nothing; any other value opens the update dialog.
        if (updateInfo.getUpdateType() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog(getActivity());
        // The dialog is shown before setVersion fills it with the update details.
        updateDialog.show();
        updateDialog.setVersion(updateInfo);
    }

    private void requestUserInfo() {
        // Without a stored member id nothing is requested; the id is sent under both userId and
        // memberId.
        String memberId = KvStore.getInstance().getString("member_id", "");
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", memberId);
        params.put("memberId", "" + memberId);
        ((HomePresenter) getPresent()).loadPrice(getActivity(), params);
    }

    @Override
    public void showBanners(List<BannerInfo> banners) {
        refreshLayout.finishRefresh();
        // Cached so the brand callback can rebuild the banner later.
        this.banners = banners;
        setupBanner(banners);
    }

    @Override
    public void showHomeBrand(HomeBrand homeBrand) {
        refreshLayout.finishRefresh();
        hotBoutiqueLayout.setData(toBrandItems(homeBrand.getHotBrands()));
        consultantLayout.setData();
        // Rebuilds the banner from the cached list; this does nothing if banners have not arrived
        // yet, since setupBanner returns on null.
        setupBanner(banners);
    }

    /**
     * Groups brands into rows of two: five brands give three rows, (0,1), (2,3) and (4) with no
     * right item; an empty list gives no rows.
     */
    private List<MallBrandItem> toBrandItems(List<BrandsBean> brandsBeans) {
        List<MallBrandItem> items = new ArrayList<>();
        int count = brandsBeans.size() % 2 == 0 ? brandsBeans.size() / 2 : brandsBeans.size() / 2 + 1;
        for (int i = 0; i < count; i++) {
            MallBrandItem item = new MallBrandItem();
            item.setLeft(brandsBeans.get(i * 2));
            if (i * 2 + 1 < brandsBeans.size()) {
                item.setRight(brandsBeans.get(i * 2 + 1));
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public void showMessage(String msg) {
        refreshLayout.finishRefresh();
        if (articleAdapter != null && articleAdapter.isLoading()) {
            hasMore = true;
            articleAdapter.loadMoreFail();
        }
    }

    @Override
    public void showScore(double score) {
        try {
            if (score <= 0) {
                messageNum.setVisibility(View.GONE);
            } else {
                String num = "";
                if (score > 99) {
                    num = "99+";
                } else {
                    num = (long) score + "";
                }
                messageNum.setText(num);
                messageNum.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // banner is assigned in initView, so the null check covers calls made before the view
        // exists.
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.start();
        }
    }

    private void login(String fromSource) {
        LoginManager.getInstance().login(getActivity(), fromSource);
    }

    @Subscribe
    public void loginLoginSuccess(LoginSuccessEvent event) {
        requestUserInfo();
        hotBoutiqueLayout.onRefresh();
        bottomLogin.setVisibility(View.GONE);
    }

    @Subscribe
    public void loginLoginOut(LogoutEvent event) {
        messageNum.setText("");
        messageNum.setVisibility(View.GONE);
        hotBoutiqueLayout.onRefresh();
        bottomLogin.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void receiveMsgEvent(MessageReceivedEvent event) {
        // Message pushes can arrive in bursts, so the unread-count request goes through the
        // throttle.
        refreshUserInfoThrottled();
    }

    private synchronized void refreshUserInfoThrottled() {
        long currentTime = System.currentTimeMillis();
        // Whole seconds are compared after integer division, so a gap of 3999 ms gives 3 and is
        // rejected; at least 4000 ms must pass.
        if ((currentTime - lastRefreshTime) / 1000 > 3) { // 3秒间隔
            lastRefreshTime = currentTime;
            requestUserInfo();
        }
    }

    @Subscribe
    public void readMsg(MessageReadEvent event) {
        // Clears the badge locally without asking the server for a new count.
        messageNum.setText("");
        messageNum.setVisibility(View.GONE);
    }

    /**
     * Sends a phone number as a consult lead; with a null brand the need text is empty, otherwise
     * it names the brand and its registration number.
     */
    private void submitConsult(BrandsBean brandsBean, String mobile) {
        String need = "";
        if (brandsBean != null) {
            need = "示例APP中查看了商标,商标名称:" + brandsBean.getName() + ",注册号:" + brandsBean.getReg_no();
        }
        Map<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", mobile);
        params.put("info_type", "1.00");
        params.put("need", need);
        ((HomePresenter) getPresent()).leavePhone(getActivity(), params);
        // The submitted mobile also becomes the analytics user id, even when it came from a
        // guest's dialog entry.
        GrowingAnalytics.getInstance().setUserId(mobile);
        GrowingAnalytics.getInstance().trackYearEvent("首页页面");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Status bar style switches as the tab is hidden or shown, and only while attached to an
        // Activity.
        if (getActivity() != null) {
            if (hidden) {
                BaseActivity.setStatusBarTransparent(getActivity());
            } else {
                BaseActivity.setStatusBarColorRed(getActivity());
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Guest path for a brand call: the phone typed into the seller dialog is submitted together
     * with that brand.
     */
    private void showConsultDialog(BrandsBean brandsBean) {
        BottomSheetDialogFactory factory = new BottomSheetDialogFactory();
        factory.showContactSellerDialog(getActivity(), new BottomSheetDialogFactory.OnPhoneSubmitListener() {
            @Override
            public void onSubmit(String phone) {
                submitConsult(brandsBean, phone);
            }
        });
    }


    /**
     * Static, so it holds no reference to the fragment; each holder inflates one page view and
     * keeps its ImageView for onBind.
     */
    public static class BannerViewHolder implements MZViewHolder<BannerInfo> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_layout_banner_home, null);
            bannerImage = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int i, BannerInfo data) {
            // The cast requires the banner's context to be an Activity.
            ImageLoaderHolder.getInstance().displayImage((Activity) context, data.getImgUrl(), bannerImage);
        }
    }

    /**
     * Jumps to the first item and starts a refresh 200 ms later, which runs the refresh listener
     * and so loadData.
     */
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh(200);
    }

    public void trackEvent(BrandsBean brandsBean, String eventKey) {
        // Without a brand only the event key is sent; with one, name, price and type go as
        // properties.
        if (brandsBean == null) {
            GrowingAnalytics.getInstance().trackEvent(eventKey);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("name", brandsBean.getName());
                json.put("price", brandsBean.getPrice());
                // type pads the category id to two digits: id 7 with name Books gives 07-Books. A
                // non-numeric id makes Integer.valueOf throw NumberFormatException, which this
                // catch does not handle.
                json.put("type", String.format("%02d", Integer.valueOf(brandsBean.getCategory_id())) + "-" + brandsBean.getCategory_name());
                GrowingAnalytics.getInstance().trackWithProps(eventKey, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in getLayoutId so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
