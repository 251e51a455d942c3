/*
 * Shows one patent's details as a header plus eight tab pages, loading each tab's data lazily
 * through the presenter. A tab click goes to onRequest, which either shows data already held in a
 * field or asks the presenter for it, passing the tab index as the request type. The presenter
 * then calls back one of the success methods, or getPatentInfoFailed with that type. Success
 * methods cache the result, hand it to the fragment at the same position in fragmentList and
 * switch the pager to that page. The header is filled first from the "data" extra passed in the
 * Intent, then overwritten once base info arrives. The buttons send leavePhone requests and
 * analytics events.
 */
package com.nortara.patent.query.ui.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.model.LoginEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.ToastUtil;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentBaseInfo;
import com.nortara.patent.query.data.PatentBaseResp;
import com.nortara.patent.query.data.PatentCitingResp;
import com.nortara.patent.query.data.PatentClaims;
import com.nortara.patent.query.data.PatentClaimsResp;
import com.nortara.patent.query.data.PatentDesc;
import com.nortara.patent.query.data.PatentDescResp;
import com.nortara.patent.query.data.PatentLegal;
import com.nortara.patent.query.data.PatentLegalResp;
import com.nortara.patent.query.data.PatentLikeResp;
import com.nortara.patent.query.data.PatentSearchData;
import com.nortara.patent.query.data.PatentService;
import com.nortara.patent.query.ui.MyPagerAdapter;
import com.nortara.patent.query.view.NoScrollViewPager;
import com.nortara.patent.query.view.PatentDialogs;
import com.nortara.patent.query.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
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
 * 专利详情
 */
public class PatentDetailActivity extends MvpActivity<PatentDetailPresent> implements View.OnClickListener, PatentDetailView {

    /**
     * Tab order is a fixed contract: fragmentList, the indices checked in onRequest, the type
     * numbers sent to the presenter and the hard-coded positions in every callback all assume this
     * order (0 base info through 7 PDF).
     */
    private final String[] tabTitles = {"基础信息", "权利要求", "说明书", "法律信息", "附图", "相似专利", "引证文献", "PDF全文"};
    private NoScrollViewPager mViewPager;
    /**
     * Filled once by initContentView; callbacks cast fixed positions of this list to concrete
     * fragment classes, so reordering or inserting entries breaks those casts.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Null until getPatentBaseSuccess runs; onRequest checks it to decide whether base info,
     * drawings and PDF can be shown, and onClick checks it to choose between the service flow and
     * the preloaded-data fallback.
     */
    private PatentBaseInfo baseInfo;
    private View empty_view;
    private TextView tips1_tv;
    private String patentId;
    private PatentClaims patentClaims;
    private PatentDesc patentDesc;
    private List<PatentLegal> patentLegal;
    private List<PatentSearchData> patentLikes;
    /**
     * Each cached result below stays null until its request succeeds, and a null value makes
     * onRequest issue the request again on the next tab click.
     */
    private PatentCitingResp patentCitingResp;

    // 附图和PDF全文首次进入时请求加载，之后使用内存中保存的数据
    private byte[] imageBytes;  // 内存中的的附图数据
    /**
     * Both byte caches are reset to null in getPatentInfoFailed, so a failed load is retried on
     * the next click of that tab.
     */
    private byte[] pdfBytes;  // 内存中的 PDF全文 数据

    private TextView id_2;
    private TextView title;
    private TextView type;
    private TextView legalStatus;
    private ImageView onSale_iv;
    private TextView buy_tv, consulting_tv;

    /**
     * Preloaded search-result item from the Intent; used only to fill the header early and as the
     * contact fallback in onClick while baseInfo is still null.
     */
    private PatentSearchData data;
    /**
     * Updated only by the pager's onPageSelected listener; read once in initContentView, where it
     * is still 0 for a new instance.
     */
    private int currentIndex;  // 让用户停留在当前页面


    @Override
    protected int getLayoutId() {
        // Registering here must be matched by the unregister in onDestroy; EventBus throws if the
        // same subscriber is registered twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        return R.layout.p_patent_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.content_container);
        // Swiping is turned off through this custom pager, so pages change only through
        // setCurrentItem calls made by this class.
        mViewPager.setNoScroll(true);
        mViewPager.setScrollAnim(false);
        // 内容
        initContentView();

        id_2 = findViewById(R.id.id);
        title = findViewById(R.id.title);
        type = findViewById(R.id.type);
        legalStatus = findViewById(R.id.legalStatus);
        buy_tv = findViewById(R.id.buy_tv);
        buy_tv.setOnClickListener(this);
        consulting_tv = findViewById(R.id.consulting_tv);
        consulting_tv.setOnClickListener(this);
        empty_view = findViewById(R.id.empty_view);
        tips1_tv = findViewById(R.id.tips1_tv);
        onSale_iv = findViewById(R.id.onSale_iv);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Either extra may be absent; patentId then stays null and is still passed to every
        // presenter request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patentId = bundle.getString("patentId");
            data = (PatentSearchData)bundle.getSerializable("data");
        }
        // 看看有没有传递的预加载的数据
        setSimpleData();
    }

    /**
     * 设置预加载的数据
     */
    private void setSimpleData() {
        // Without a preloaded item the header stays empty until getPatentBaseSuccess fills it.
        if (data == null) {
            return;
        }
        id_2.setText(CommonUtils.trimOrDefault(data.getId()));
        title.setText(CommonUtils.trimOrDefault(data.getTitle()));
        type.setText(CommonUtils.trimOrDefault(data.getType()));
        legalStatus.setText(CommonUtils.trimOrDefault(data.getLegalStatus()));
        if (data.isOnSale()) {
            onSale_iv.setVisibility(View.VISIBLE);
        } else {
            onSale_iv.setVisibility(View.GONE);
        }
        // This only ever hides the buy button; showing it again is left to getPatentBaseSuccess
        // once the real service list is known.
        boolean isShow = data.getServiceList() == null || data.getServiceList().isEmpty();  // 默认没有服务，隐藏"立即预约处理"，咨询按钮换用整块背景
        if (isShow) {
            buy_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(buy_tv, View.GONE);
            consulting_tv.setBackgroundResource(R.drawable.p_yellow_btn_normal);
        }
    }

    private void initContentView() {
        // Clearing first keeps exactly eight entries if this runs again, so the positions still
        // match tabTitles.
        fragmentList.clear();
        fragmentList.add(new PatentBaseFragment());  // 基础信息
        fragmentList.add(new PatentClaimsFragment()); // 权利要求
        fragmentList.add(new PatentInstructionsFragment()); // 说明书
        fragmentList.add(new PatentLegalInfoFragment()); // 法律信息
        fragmentList.add(new PatentDrawingsFragment()); // 附图
        fragmentList.add(new PatentSimilarFragment()); // 相似专利
        fragmentList.add(new PatentSourceItemFragment()); // 引证文献
        fragmentList.add(new PatentPdfFragment()); // PDF全文

        // The navigator builds one title view per entry of tabTitles, and getTitleView binds each
        // view to its own index.
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#333333"));//未选择时颜色
                titleView.setSelectedColor(Color.BLACK);//选择时颜色
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // A tab click does not select the page directly; onRequest switches the
                        // page either at once from cached data or later from the matching success
                        // or failure callback.
                        onRequest(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30dp width set below, not the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(getResources().getColor(R.color.app_color_FFBB00));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The same titles array is passed to the adapter, so pager pages and indicator tabs line
        // up by position.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // A limit of 8 equals the page count, so every page within range of the current one is
        // kept, and setData calls on pages that are not on screen reach retained fragments.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        // Binding makes the indicator follow the pager's page changes; the click path still goes
        // through onRequest.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // For a fresh instance currentIndex is 0, so the base-info page is selected first.
        mViewPager.setCurrentItem(currentIndex, true);
        // 记录当前选中的页面
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This also fires for pages selected from setEmptyView, so currentIndex tracks a
                // failed tab too.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据下标，请求对应位置的数据
     */
    private void onRequest(int index) {
        // Each branch follows the same pattern: cached data shows the pager and selects the page,
        // otherwise a request is sent and the callback selects the page later.
        if (index == 0) {
            if (baseInfo != null) {
                mViewPager.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                mViewPager.setCurrentItem(index);
            } else {
                getPatentBase();
            }
        } else if (index == 1) {
            // 权利要求
            if (patentClaims != null) {

                // A claims object is cached even when its text is empty, so an empty result shows
                // the "no data" view instead of being fetched again.
                if (TextUtils.isEmpty(patentClaims.getClaims())) {
                    setEmptyView(index, "暂无数据");
                } else {
                    mViewPager.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                }
                // For the empty case setEmptyView has already selected this page, so selecting it
                // again has no further effect.
                mViewPager.setCurrentItem(index);

            } else {
                getPatentClaims();
            }

        } else if (index == 2) {
            // 说明书
            if (patentDesc != null) {
                if (TextUtils.isEmpty(patentDesc.getDescription())) {
                    setEmptyView(index, "暂无数据");
                } else {
                    mViewPager.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                }
                mViewPager.setCurrentItem(index);

            } else {
                getPatentDesc();
            }

        } else if (index == 3) {
            if (patentLegal != null) {
                mViewPager.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                mViewPager.setCurrentItem(index);
            } else {
                getPatentTx();
            }
        } else if (index == 4) {

            // 本地没有附图数据，预先添加空视图，不请求网络
            if (baseInfo == null || TextUtils.isEmpty(baseInfo.getImagePath())) {
                ((PatentDrawingsFragment)fragmentList.get(4)).setEmptyView();
                // 附图
                mViewPager.setCurrentItem(index);
                // Drawings need an image path from base info, so without base info or a path the
                // fragment shows its own empty view and no request is made.
                return;
            }

            // imageBytes is set only by getPatentImgSuccess; on later clicks the fragment already
            // holds the bytes.
            if (imageBytes != null) {
                mViewPager.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                // 附图
                mViewPager.setCurrentItem(index);
            } else {
                // Type 4 is passed back in getPatentInfoFailed so a failure can clear imageBytes.
                getPresent().getPatentImg(this, baseInfo.getImagePath(), index);
            }
        } else if (index == 5) {
            if (patentLikes != null) {
                mViewPager.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                // 相似专利
                mViewPager.setCurrentItem(index);
            } else {
                getPatentLike();
            }
        } else if (index == 6) {
            if (patentCitingResp != null) {
                mViewPager.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                // 引证文献
                mViewPager.setCurrentItem(index);
            } else {
                getPatentCiting();
            }
        } else if (index == 7) {

            // 本地没有 pdf全文 ，预先添加，不请求网络 , 因为 pdf数据的列表在 baseInfo 中
            if (baseInfo == null || baseInfo.getPdfList() == null || baseInfo.getPdfList().isEmpty()) {
                ((PatentPdfFragment)fragmentList.get(7)).setEmptyView();
                // pdf全文
                mViewPager.setCurrentItem(index);
                // The PDF list lives in base info, so this tab cannot be loaded before
                // getPatentBaseSuccess has stored a non-empty list.
                return;
            }
            if (pdfBytes != null) {
                mViewPager.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_view, View.GONE);
                // pdf全文
                mViewPager.setCurrentItem(index);
            } else {
                // Only the first PDF entry is requested; any other entries in the list are not
                // used here.
                getPresent().getPatentPdf(this, baseInfo.getPdfList().get(0), index);
            }

        }
    }

    @Override
    public void getNetData() {
        // 先请求基础信息
        getPatentBase();
    }

    /**
     * 基础信息
     */
    private void getPatentBase() {
        // The trailing 0 is the tab type echoed back on failure; each getter below passes its own
        // tab index the same way.
        getPresent().patentBase(this, patentId, 0);
    }

    /**
     * 权利要求
     */
    private void getPatentClaims() {
        getPresent().patentClaims(this, patentId, 1);
    }

    /**
     * 说明书
     */
    private void getPatentDesc() {
        getPresent().getPatentDesc(this, patentId, 2);
    }


    /**
     * 法律信息
     */
    private void getPatentTx() {
        getPresent().getPatentTx(this, patentId, 3);
    }

    /**
     * 相似专利
     */
    private void getPatentLike() {
        getPresent().getPatentLike(this, patentId, 5);
    }

    /**
     * 引证文献
     */
    private void getPatentCiting() {
        getPresent().getPatentCiting(this, patentId, 6);
    }

    @Override
    public PatentDetailPresent createPresent() {
        return new PatentDetailPresent();
    }

    /**
     * 基础信息
     */
    @Override
    public void getPatentBaseSuccess(PatentBaseResp resp) {
        // A null patent leaves the current header, cache and pager state untouched, so baseInfo
        // stays null and the next click on tab 0 retries.
        if (resp.getPatent() == null) {
            return;
        }
        // Every success callback hides the empty view and shows the pager before switching the
        // page, which undoes any earlier setEmptyView.
        empty_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);

        // Stored before the header is filled, so drawings, PDF and the buy button can use it from
        // here on.
        baseInfo = resp.getPatent();

        id_2.setText(CommonUtils.trimOrDefault(resp.getPatent().getId()));
        title.setText(CommonUtils.trimOrDefault(resp.getPatent().getTitle()));
        type.setText(CommonUtils.trimOrDefault(resp.getPatent().getType()));
        legalStatus.setText(CommonUtils.trimOrDefault(resp.getPatent().getLegalStatus()));
        if (baseInfo.isOnSale()) {
            onSale_iv.setVisibility(View.VISIBLE);
        } else {
            onSale_iv.setVisibility(View.GONE);
        }

        ((PatentBaseFragment)fragmentList.get(0)).setData(resp.getPatent());
        mViewPager.setCurrentItem(0);

        // getServiceList removes the "申请同类专利" entry into the patent's common service, so the
        // stored list holds only the remaining services.
        baseInfo.setServiceList(getServiceList(baseInfo, baseInfo.getExtraService()));

        // getServiceList never returns null, so only the empty case applies here; the buy button
        // and background are set both ways because setSimpleData may have hidden the button.
        if (baseInfo.getServiceList() == null || baseInfo.getServiceList().isEmpty()) {
            buy_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(buy_tv, View.GONE);
            consulting_tv.setBackgroundResource(R.drawable.p_yellow_btn_normal);
        } else {
            buy_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(buy_tv, View.VISIBLE);
            consulting_tv.setBackgroundResource(R.drawable.p_left_yellow_round_bg);
        }
        // With one service its title becomes the button text and the item becomes the tag read by
        // onClick; for example a list [A] gives text A's title, while [A, B] or an empty list
        // gives "更多服务".
        if (baseInfo.getServiceList().size() == 1) {
            buy_tv.setText(baseInfo.getServiceList().get(0).getTitle());
            buy_tv.setTag(baseInfo.getServiceList().get(0));
        } else {
            buy_tv.setText("更多服务");
        }

    }

    /**
     * 权利要求
     */
    @Override
    public void getPatentClaims(PatentClaimsResp resp) {
        // Claims are cached only after this check, so a null patent leaves patentClaims null and
        // the tab is fetched again next time.
        if (resp.getPatent() == null) {
            return;
        }

        // An empty claims string still gets cached and passed to the fragment; only the visible
        // view changes.
        if (TextUtils.isEmpty(resp.getPatent().getClaims())) {
            setEmptyView(1, "暂无数据");
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
            empty_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        }
        // 权利要求
        mViewPager.setCurrentItem(1);

        // Saved after the page switch; onRequest reads this value to skip the network on later
        // clicks.
        patentClaims = resp.getPatent();
        ((PatentClaimsFragment)fragmentList.get(1)).setData(resp.getPatent());
    }

    /**
     * 说明书
     */
    @Override
    public void getPatentDesc(PatentDescResp resp) {
        if (resp.getPatent() == null) {
            return;
        }

        if (TextUtils.isEmpty(resp.getPatent().getDescription())) {
            setEmptyView(2, "暂无数据");
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
            empty_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        }
        // 说明书
        mViewPager.setCurrentItem(2);

        patentDesc = resp.getPatent();

        ((PatentInstructionsFragment)fragmentList.get(2)).setData(resp.getPatent());
    }

    /**
     * 法律信息
     */
    @Override
    public void getPatentTx(PatentLegalResp resp) {
        // A null transaction list is ignored, while an empty list is cached and shown as an
        // ordinary page.
        if (resp.getTransactions() == null) {
            return;
        }
        empty_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
        // 法律信息
        mViewPager.setCurrentItem(3);

        patentLegal = resp.getTransactions();
        ((PatentLegalInfoFragment)fragmentList.get(3)).setData(resp.getTransactions());
    }

    /**
     * 相似专利
     */
    @Override
    public void getPatentLike(PatentLikeResp resp) {
        // As with legal info, only a null list is ignored; an empty list counts as loaded.
        if (resp.getPatentLikeList() == null) {
            return;
        }
        empty_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
        // 相似专利
        mViewPager.setCurrentItem(5);

        patentLikes = resp.getPatentLikeList();
        ((PatentSimilarFragment)fragmentList.get(5)).setData(resp.getPatentLikeList());
    }

    /**
     * 引证文献
     */
    @Override
    public void getPatentCiting(PatentCitingResp patentCitingResp) {
        // An empty id in the response is treated as no result; nothing is cached, so the next
        // click requests again.
        if (TextUtils.isEmpty(patentCitingResp.getId())) {
            return;
        }
        empty_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
        // 引证文献
        mViewPager.setCurrentItem(6);

        // The whole response is cached, and onRequest checks it for null before showing page 6
        // without a request.
        this.patentCitingResp = patentCitingResp;
        ((PatentSourceItemFragment)fragmentList.get(6)).setData(patentCitingResp);
    }

    /**
     * 获取附图DrawingsFragment
     */
    @Override
    public void getPatentImgSuccess(byte[] bytes) {
        empty_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
        // Caching the bytes lets onRequest reuse them for tab 4 without a new download.
        imageBytes = bytes;
        ((PatentDrawingsFragment)fragmentList.get(4)).setPatentImg(imageBytes);
        // 附图
        mViewPager.setCurrentItem(4);
    }

    /**
     * 获取全文PDF
     */
    @Override
    public void getPatentPdfSuccess(byte[] bytes) {
        empty_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_view, View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
        // Cached like the image bytes; onRequest checks for null before requesting the first PDF
        // again.
        pdfBytes = bytes;
        ((PatentPdfFragment)fragmentList.get(7)).setPatentPdf(pdfBytes);
        // pdf全文
        mViewPager.setCurrentItem(7);
    }

    @Override
    public void getPatentInfoFailed(String code, String msg, int type) {
        String tips = "";
        // Both codes show the dialog with the server message and set a tip for the empty view; any
        // other code only shows the message as a toast and leaves the tip as an empty string.
        if (TextUtils.equals(code, "100138")) {
            tips = "当日免费查询次数已使用完！";
            showPatentDialog(msg);
        } else if (TextUtils.equals(code, "100139")) {
            tips = "当日免费查询次数已使用完";
            showPatentDialog(msg);
        } else {
            ToastUtil.showToast(msg);
        }
        // Only the two byte-backed tabs clear their cache here; the other tabs were never cached
        // on failure.
        if (type == 7) {

            pdfBytes = null;
            // 文件不存在
            if (TextUtils.equals("444", code)) {
                ((PatentPdfFragment)fragmentList.get(type)).setEmptyView();
                mViewPager.setCurrentItem(type);
            }
        } else if (type == 4) {
            // 图片 的情况
            imageBytes = null;

            // The fragment's own empty view is set and its page selected, but setEmptyView below
            // still runs afterwards and hides the pager.
            if (TextUtils.equals("444", code)) {
                //  添加空视图
                ((PatentDrawingsFragment)fragmentList.get(4)).setEmptyView();
                // 附图
                mViewPager.setCurrentItem(4);
            }
        }
        // Runs for every failure type, so the failed tab is selected and the shared empty view
        // shows the tip, which is empty text for codes other than the two above.
        setEmptyView(type, tips);
    }

    /**
     * 将显示内容切换为空视图
     *
     * @param index Fragment 的下标
     * @param msg   空视图显示的提示
     */
    private void setEmptyView(int index, String msg) {
        // The page is selected before the pager is hidden, so currentIndex and the indicator point
        // at the tab that has no content.
        mViewPager.setCurrentItem(index);
        empty_view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(empty_view, View.VISIBLE);
        tips1_tv.setText(msg);
        // INVISIBLE rather than GONE keeps the pager's layout space, and every success path sets
        // it back to VISIBLE.
        mViewPager.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mViewPager, View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both buttons send a leavePhone request with the current session phone and a need text;
        // only the buy button also sends a GrowingIO event.
        if (v.getId() == R.id.consulting_tv) {
            leavePhone(UserSession.getInstance().getPhone(), "示例APP客户，用户咨询专利申请业务！", "4.00");
        } else if (v.getId() == R.id.buy_tv) {

            if (baseInfo != null) {
                // The choice depends on the button text set in getPatentBaseSuccess: "更多服务" opens
                // the service dialog, and any other text means exactly one service is stored in
                // the tag.
                if (TextUtils.equals(buy_tv.getText().toString(), "更多服务")) {
                    showMore(baseInfo.getServiceList());
                } else {
                    // The tag is set only when the list has exactly one item, so it can be null
                    // before that and the click is then ignored.
                    PatentService patentService = (PatentService)buy_tv.getTag();
                    if (patentService == null) {
                        return;
                    }
                    String content = patentService.getTitle() + "-" + baseInfo.getType() + "-" + baseInfo.getTitle();
                    leavePhone(UserSession.getInstance().getPhone(), content, patentService.getInfoType());
                    setGrowingIOEvent(baseInfo.getTitle(), baseInfo.getType(), patentService.getTitle(), "mpapp_zlsjxqy_djldan");
                }
            } else {

                // Before base info loads, the preloaded item supplies the need text as
                // "type-title" and the fixed service type "4.00"; with neither present the click
                // does nothing.
                if (data != null) {
                    String need = data.getType() + "-" + data.getTitle();
                    leavePhone(UserSession.getInstance().getPhone(), need, "4.00");
                }
            }
        }
    }

    /**
     * 弹窗显示更多服务
     */
    private void showMore(List<PatentService> list) {
        // The selected item is combined with baseInfo into a "serviceTitle-type-title" text, the
        // same format used for the single-service case in onClick.
        new PatentDialogs().showOtherServicesDialog(this, list, new PatentDialogs.ServiceSelectListener() {
            @Override
            public void onSure(PatentService item) {
                String content = item.getTitle() + "-" + baseInfo.getType() + "-" + baseInfo.getTitle();
                leavePhone(UserSession.getInstance().getPhone(), content, item.getInfoType());
                setGrowingIOEvent(baseInfo.getTitle(), baseInfo.getType(), item.getTitle(), "mpapp_zlsjxqy_djldan");
            }
        });
    }

    /**
     * 展示查询次数不够的dialog
     */
    private void showPatentDialog(String msg) {
        // Any dialog already shown is dismissed first, so only one is held in bottomSheetDialog at
        // a time.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // The reference is kept so onDestroy can dismiss a dialog that is still open.
        bottomSheetDialog = new PatentDialogs().showUseTipDialog(this, msg, new PatentDialogs.UseConfirmListener() {
            @Override
            public void onSure() {
                leavePhone(UserSession.getInstance().getPhone(), "示例APP客户，用户需要查询专利。", "4.00");
                // 埋点事件
                GrowingAnalytics.getInstance().trackEvent("mpapp_cxcsywtc_djrgcx");
            }
        });
    }

    /**
     * 发起 电话请求
     */
    private void leavePhone(String info_type, String need, String serviceType) {
        // The request map uses fixed Action and visit_type values; the first parameter is sent as
        // "mobile" and the third as "info_type".
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", info_type);
        map.put("info_type", serviceType);
        map.put("need", need);
        getPresent().leavePhone(this, map);
        // The same first parameter, which callers pass as the session phone, is also set as the
        // analytics user id before the year event is tracked.
        GrowingAnalytics.getInstance().setUserId(info_type);
        GrowingAnalytics.getInstance().trackYearEvent("专利详情");
    }

    /**
     * growingio 埋点
     */
    public void setGrowingIOEvent(String patentTitle, String patentType, String serviceName, String name) {
        // ptName is always written, while ptType and button are added only when non-empty; a
        // JSONException skips the event and only prints the trace.
        try {
            JSONObject json = new JSONObject();
            json.put("ptName", patentTitle);
            if (!TextUtils.isEmpty(patentType)) {
                json.put("ptType", patentType);
            }
            if (!TextUtils.isEmpty(serviceName)) {
                json.put("button", serviceName);
            }
            GrowingAnalytics.getInstance().trackWithProps(name, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 给专利详情中，立即预约处理服务使用
     * 当服务类型为申请同类专利时，则设置到专利对象中，把其他服务返回
     *
     * @param extraService 服务列表
     */
    public List<PatentService> getServiceList(PatentBaseInfo patentBaseDetail, List<PatentService> extraService) {
        // A new list is returned each time, empty when extraService is null, so callers can read
        // size() without a null check.
        List<PatentService> list = new ArrayList<>();
        if (extraService == null) {
            return list;
        }
        for (PatentService item : extraService) {
            // Matching is by exact title text; every matching item is passed to setCommonService
            // in turn, so with several matches the last one is the one kept.
            if (TextUtils.equals(item.getTitle(), "申请同类专利")) {
                patentBaseDetail.setCommonService(item);
            } else {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * After a login event base info is fetched again, which refreshes the header and service
     * buttons.
     */
    @Subscribe
    public void loginSuccess(LoginEvent event) {
        getPatentBase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the activity's window.
        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();
        // Balances the register call in getLayoutId so no further LoginEvents reach this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
