/*
 * Shows a searchable, filterable list of trademarks for sale, with a drop-down filter bar,
 * removable chips for active filters, hot-word shortcuts and a collection counter. Every filter
 * change writes into the shared searchRequest, rebuilds the chips with refreshHistory and then
 * calls finishRefresh, which scrolls to the top and starts the refresh layout's auto refresh. The
 * refresh listener calls requestBrands(true), which sends the filters to BrandListPresenter.
 * Results come back through showBrandList or showLoadError, which update paging state and the
 * list. EventBus is registered in getLayoutId and unregistered in onDestroy, so the subscriber
 * methods receive login, logout and collection-count events in between.
 */
package com.norrerex.app.fragments;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.CollectionActivity;
import com.norrerex.app.adapters.HotWordsAdapter;
import com.norrerex.app.adapters.MallBrandAdapter;
import com.norrerex.app.adapters.MallHistoryAdapter;
import com.norrerex.app.adapters.MallMenuAdapter;
import com.norrerex.app.bean.BrandListResult;
import com.norrerex.app.bean.BrandsBean;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.bean.HistoryBean;
import com.norrerex.app.bean.MallBrandItem;
import com.norrerex.app.bean.MallBrandRequest;
import com.norrerex.app.bean.MallDetailBean;
import com.norrerex.app.component.MenuCategoryLayout;
import com.norrerex.app.component.MenuPriceLayout;
import com.norrerex.app.presenter.BrandListPresenter;
import com.norrerex.app.view2.BrandListView;
import com.norrerex.app.servicelinks.DetailPageOpener;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.event.CollectionNumChangeEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.event.PageVisibleEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.manager.TrackManager;
import com.raldevan.base.app.manager.UserManager;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.StatusBarUtil;
import com.raldevan.base.app.util.ActivityUtil;
import com.raldevan.base.app.util.JsonUtil;
import com.raldevan.base.app.util.LogUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.MallLoadMoreView;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that implements BrandListView, so the presenter calls showBrandList and showLoadError
 * on it with the results of brandList requests.
 */
public class MallBrandMPFragment extends MvpFragment implements BrandListView {

    private DropDownMenuX dropDownMenu;
    private MenuCategoryLayout categoryMenu;
    private MenuPriceLayout priceMenu;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Lists inside the type, word-count and sort drop-down panels, plus the chip row of active
     * filters.
     */
    private RecyclerView typeRv, typeLenRv, sortRv, historyRv;
    private RecyclerView hotWordsRv;
    private LinearLayout historyLayout;
    private TextView deleteHistoryView;
    private MallMenuAdapter typeMenuAdapter, typeLenMenuAdapter, sortMenuAdapter;
    private MallHistoryAdapter historyAdapter;
    private HotWordsAdapter hotWordsAdapter;
    /**
     * Tab titles of the drop-down menu; their order must match the order of the panels added to
     * menuViews in initDropMenu, because setupDropDownMenu pairs them by position.
     */
    private final String[] menuTitles = new String[]{"类别", "类型", "价格", "字数", "排序"};
    private TextView collectionNumView;
    /**
     * True only after a full page has arrived; the load-more listener clears it before asking for
     * the next page, so a second trigger during that request ends loading instead of requesting
     * the same page twice.
     */
    private boolean hasMore;
    /**
     * Number of the next page to request; reset to 1 on a refresh and incremented after each
     * successful response.
     */
    private int pageNo = 1;
    /**
     * Single source of truth for the current filters; the chips, the drop-down selections and the
     * request parameters are all derived from or written into this object.
     */
    private final MallBrandRequest searchRequest = new MallBrandRequest();
    private MallBrandAdapter brandAdapter;
    /**
     * Panel views in the same order as menuTitles.
     */
    private final List<View> menuViews = new ArrayList<>();

    private EditText searchEdit;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    public static MallBrandMPFragment newInstance() {
        return new MallBrandMPFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registers this fragment with EventBus as a side effect of layout lookup, which happens
        // before initView; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        TrackManager.getInstance().setFragmentPageName(this, "商标商城");
        TrackManager.getInstance().trackEvent("mp_sbsc_fw");
        return R.layout.fragment_mall_brand_mp_layout;
    }

    @Override
    protected void initView(View contentView) {
        View statusBarView = contentView.findViewById(R.id.statusBar_view);
        // Sizes the spacer view to the status bar height so the content starts below it.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        // Taps on the status bar spacer, top areas and the search box close an open drop-down menu
        // so it does not stay over the content.
        statusBarView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                hideMenu();
            }
        });
        contentView.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideMenu();
            }
        });
        contentView.findViewById(R.id.top_bar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideMenu();
            }
        });

        collectionNumView = (TextView) contentView.findViewById(R.id.collection_num);
        contentView.findViewById(R.id.collection_layout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The collection page needs a logged-in user; otherwise the login flow is started
                // instead.
                if (UserManager.getInstance().isLogin()) {
                    ActivityUtil.start(getActivity(), CollectionActivity.class);
                } else {
                    LoginManager.getInstance().login(getActivity(), "1.00");
                }
            }
        });
        // Sets the badge once at start; later changes arrive through CollectionNumChangeEvent.
        updateCollectionNum();

        hotWordsRv = (RecyclerView) contentView.findViewById(R.id.hostWordsRv);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.brand_list);
        MaterialHeader mRefreshHeader = (MaterialHeader) contentView.findViewById(R.id.refresh_head);
        mRefreshHeader.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefreshHeader.setColorSchemeResources(R.color.app_color_44D484);
        dropDownMenu = (DropDownMenuX) contentView.findViewById(R.id.dropdown_menu);
        searchEdit = (EditText) contentView.findViewById(R.id.et_keyword);

        historyLayout = (LinearLayout) contentView.findViewById(R.id.history_ll);
        deleteHistoryView = (TextView) contentView.findViewById(R.id.delete_iv);
        historyRv = (RecyclerView) contentView.findViewById(R.id.history_rv);
        // initAdapter needs refreshLayout and mRecyclerView assigned above; initDropMenu creates
        // categoryMenu, priceMenu and the menu adapters that initHistory's first refreshHistory
        // and later chip removal rely on.
        initAdapter();
        initHotWords();
        initDropMenu();
        initHistory();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search, but returning true consumes
                // every editor action, so no other default action runs either.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchEdit.getText().toString().trim();
                    // search hides the keyboard, stores the trimmed text as the keyword and
                    // reloads the list from page 1.
                    search(key);
                    dropDownMenu.closeMenu();
                }
                return true;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideMenu();
            }
        });
    }

    private void initAdapter() {
        // A pull-to-refresh, and any autoRefresh started by finishRefresh, reloads page 1 with the
        // current filters.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestBrands(true);
            }
        });
        brandAdapter = new MallBrandAdapter(getActivity());
        brandAdapter.setLoadMoreView(new MallLoadMoreView());
        // When the list nears its end the adapter asks for more; with no further pages it shows
        // the end footer instead of requesting.
        brandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    hasMore = false;
                    requestBrands(false);
                } else {
                    brandAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(brandAdapter);
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        brandAdapter.disableLoadMoreIfNotFullPage();
        // Load more is requested once the user is within 5 rows of the end.
        brandAdapter.setPreLoadNumber(5);
        // Click callbacks for a brand row; every branch except the banner also sends a tracking
        // event named after the action.
        brandAdapter.setBrandClickListener(new MallBrandAdapter.OnBrandClickListener() {
            @Override
            public void onItemClick(BrandsBean data) {
                MallDetailBean detailBean = new MallDetailBean();
                // The registration number serves as both id and number of the detail page.
                detailBean.setId(data.getReg_no());
                detailBean.setNo(data.getReg_no());
                detailBean.setLogo(data.getLogo_path());
                detailBean.setType("Brand");
                detailBean.setName(data.getName());
                DetailPageOpener.openDetail(getActivity(), detailBean);
                trackBrandClick(data, "mp_sbsc_cksb");
            }

            @Override
            public void onQueryPriceClick(BrandsBean data) {
                boolean login = UserManager.getInstance().isLogin();
                String phone = UserManager.getInstance().getPhone();
                if (login) {
                    submitLeavePhone(data, phone);
                } else {
                    login();
                }
                trackBrandClick(data, "mp_sbsc_ljkj");
            }

            @Override
            public void onCallClick(BrandsBean data) {
                boolean login = UserManager.getInstance().isLogin();
                String phone = UserManager.getInstance().getPhone();
                if (login) {
                    submitLeavePhone(data, phone);
                } else {
                    showPhoneDialog(data);
                }
                trackBrandClick(data, "mp_sbsc_lxmj");
            }

            @Override
            public void onAdvClick() {
                boolean login = UserManager.getInstance().isLogin();
                String phone = UserManager.getInstance().getPhone();
                if (login) {
                    submitLeavePhone(null, phone);
                } else {
                    login();
                }
            }
        });
    }

    /**
     * Stores the keyword and reloads; an empty key clears the keyword and drops its chip.
     */
    private void search(String key) {
        hideKeyboard();
        searchRequest.setKeyword(key);
        refreshHistory();
        finishRefresh();
    }

    /**
     * Horizontal row of hot words supplied by the server in showBrandList.
     */
    private void initHotWords() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotWordsRv.setLayoutManager(manager);
        hotWordsRv.setHasFixedSize(true);
        hotWordsAdapter = new HotWordsAdapter(getActivity());
        hotWordsRv.setAdapter(hotWordsAdapter);
        hotWordsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a hot word puts it into the search box and searches it like a typed
                // keyword, keeping the other filters.
                String key = hotWordsAdapter.getData().get(position);
                searchEdit.setText(key);
                searchRequest.setKeyword(key);
                refreshHistory();
                dropDownMenu.closeMenu();
                finishRefresh();
            }
        });
    }

    /**
     * Chip row of active filters; tapping a chip removes that filter and reloads, the delete
     * button asks before clearing all of them.
     */
    private void initHistory() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRv.setLayoutManager(manager);
        historyRv.setHasFixedSize(true);
        historyAdapter = new MallHistoryAdapter();
        historyRv.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                removeHistory(position);
                finishRefresh();
            }
        });
        deleteHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showDialog();
            }
        });
        // Builds the initial chips from the default request, which hides the row when no filter is
        // set.
        refreshHistory();
    }

    // Rebuilds the chips of the active filters from the current request
    private void refreshHistory() {
        // Chip types: 1 category, 2 keyword, 3 type, 4 price, 5 word count, 6 sort order;
        // removeHistory switches on these numbers, so they must stay in sync.
        List<HistoryBean> historyBeans = new ArrayList<>();
        List<CategoryInfo> categoryInfoList = searchRequest.getCategoryInfoList();
        if (!categoryInfoList.isEmpty()) {
            for (CategoryInfo info : categoryInfoList) {
                HistoryBean bean = new HistoryBean();
                bean.setType(1);
                bean.setName(info.getShort_name());
                // The integer category code is stored as text and parsed back in removeHistory.
                bean.setCode("" + info.getCode());
                historyBeans.add(bean);
            }
        }
        if (!TextUtils.isEmpty(searchRequest.getKeyword())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(2);
            bean.setName(searchRequest.getKeyword());
            historyBeans.add(bean);
        }
        // A ConfigBean with an empty code counts as no filter, which is how a new ConfigBean from
        // the reset paths removes a chip.
        if (!TextUtils.isEmpty(searchRequest.getType().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(3);
            bean.setName(searchRequest.getType().getName());
            bean.setCode(searchRequest.getType().getCode());
            historyBeans.add(bean);
        }

        if (!TextUtils.isEmpty(searchRequest.getPrice().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(4);
            bean.setName(searchRequest.getPrice().getName());
            bean.setCode(searchRequest.getPrice().getCode());
            historyBeans.add(bean);
        }
        if (!TextUtils.isEmpty(searchRequest.getType_len().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(5);
            bean.setName(searchRequest.getType_len().getName());
            bean.setCode(searchRequest.getType_len().getCode());
            historyBeans.add(bean);
        }
        if (!TextUtils.isEmpty(searchRequest.getOrder_by().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(6);
            bean.setName(searchRequest.getOrder_by().getName());
            bean.setCode(searchRequest.getOrder_by().getCode());
            historyBeans.add(bean);
        }

        // Hides the whole row when no filter is active.
        historyAdapter.setNewData(historyBeans);
        if (historyAdapter.getData().isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(historyLayout, View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(historyLayout, View.VISIBLE);
        }
    }

    /**
     * Clears the filter behind the tapped chip in searchRequest and resets the matching menu, then
     * removes only that chip instead of rebuilding the list; the caller reloads afterwards.
     */
    private void removeHistory(int position) {
        HistoryBean bean = historyAdapter.getData().get(position);
        if (bean.getType() == 1) {
            List<CategoryInfo> categoryInfoList = searchRequest.getCategoryInfoList();
            // Walks backwards so removing an entry does not shift the entries still to be checked;
            // every category with the chip's code is removed, e.g. code "35" removes all entries
            // whose code is 35.
            for (int i = categoryInfoList.size() - 1; i >= 0; i--) {
                if (categoryInfoList.get(i).getCode() == Integer.parseInt(bean.getCode())) {
                    categoryInfoList.remove(i);
                }
            }
            // The category panel drops its own selection state so it matches the shortened list.
            categoryMenu.resetSelection();
        } else if (bean.getType() == 2) {
            searchEdit.setText("");
            searchRequest.setKeyword("");
        } else if (bean.getType() == 3) {
            searchRequest.setType(new ConfigBean());
            resetMenuSelection(typeMenuAdapter);
        } else if (bean.getType() == 4) {
            searchRequest.setPrice(new ConfigBean());
            priceMenu.reset();
        } else if (bean.getType() == 5) {
            searchRequest.setType_len(new ConfigBean());
            resetMenuSelection(typeLenMenuAdapter);
        } else if (bean.getType() == 6) {
            searchRequest.setOrder_by(new ConfigBean());
            resetMenuSelection(sortMenuAdapter);
        }

        historyAdapter.getData().remove(position);
        historyAdapter.notifyDataSetChanged();

        if (historyAdapter.getData().isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(historyLayout, View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(historyLayout, View.VISIBLE);
        }
    }

    // Selects the first entry of the menu again
    private void resetMenuSelection(MallMenuAdapter menuAdapter) {
        // Flags only index 0 as selected, e.g. a list of four entries becomes true, false, false,
        // false; an empty list is left unchanged.
        List<ConfigBean> data = menuAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(i == 0);
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Puts every filter and its menu back to the initial state without reloading or touching the
     * chip list; callers handle both.
     */
    private void resetFilters() {
        searchRequest.setCategoryInfoList(new ArrayList<>());
        categoryMenu.resetSelection();
        searchRequest.setKeyword("");
        searchEdit.setText("");
        searchRequest.setType(new ConfigBean());
        resetMenuSelection(typeMenuAdapter);
        searchRequest.setPrice(new ConfigBean());
        priceMenu.reset();
        searchRequest.setType_len(new ConfigBean());
        resetMenuSelection(typeLenMenuAdapter);
        searchRequest.setOrder_by(new ConfigBean());
        resetMenuSelection(sortMenuAdapter);
    }

    private void clearHistoryList() {
        // The chips are cleared together with the filters they stand for, so the row is hidden
        // afterwards.
        historyAdapter.getData().clear();
        resetFilters();
        historyAdapter.notifyDataSetChanged();

        if (historyAdapter.getData().isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(historyLayout, View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(historyLayout, View.VISIBLE);
        }
    }

    /**
     * Inflates the five panels; the type, word-count and sort panels share one layout, and each
     * instance gets its own list and adapter in the init methods below.
     */
    private void initDropMenu() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View cateGoryView = inflater.inflate(R.layout.mall_menu_content_category_layout, null);
        categoryMenu = (MenuCategoryLayout) cateGoryView.findViewById(R.id.item_layout);
        View typeView = inflater.inflate(R.layout.mall_menu_type_layout, null);
        View priceView = inflater.inflate(R.layout.mall_menu_price_layout, null);
        priceMenu = (MenuPriceLayout) priceView.findViewById(R.id.item_layout);
        View typeLenView = inflater.inflate(R.layout.mall_menu_type_layout, null);
        View sortView = inflater.inflate(R.layout.mall_menu_type_layout, null);
        initTypeMenu(typeView);
        initTypeLenMenu(typeLenView);
        initSortMenu(sortView);
        menuViews.add(cateGoryView);
        menuViews.add(typeView);
        menuViews.add(priceView);
        menuViews.add(typeLenView);
        menuViews.add(sortView);
        // Titles and panels are matched by position, so both lists must stay in the same order.
        dropDownMenu.setupDropDownMenu(Arrays.asList(menuTitles), menuViews);
        dropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int index) {
                // While a panel is open its lists stop nested scrolling; on hide only the three
                // list panels switch it back on.
                categoryMenu.setNestedScrolling(false);
                priceMenu.setNestedScrolling(false);
                typeRv.setNestedScrollingEnabled(false);
                typeLenRv.setNestedScrollingEnabled(false);
                sortRv.setNestedScrollingEnabled(false);
            }

            @Override
            public void onMenuHide() {
                typeRv.setNestedScrollingEnabled(true);
                typeLenRv.setNestedScrollingEnabled(true);
                sortRv.setNestedScrollingEnabled(true);
            }
        });

        categoryMenu.setOnCallBack(new MenuCategoryLayout.CategoryCallback() {
            @Override
            public void onSingleSure(List<CategoryInfo> data, String keyWord, String similar) {
                searchEdit.setText(keyWord);
                searchRequest.setCategoryInfoList(data);
                searchRequest.setKeyword(keyWord);
                searchRequest.setSimilar(similar);
                refreshHistory();
                dropDownMenu.closeMenu();
                finishRefresh();
            }

            @Override
            public void onMulSure(List<CategoryInfo> data) {
                searchRequest.setCategoryInfoList(data);
                refreshHistory();
                dropDownMenu.closeMenu();
                finishRefresh();
            }
        });
        priceMenu.setCallBack(new MenuPriceLayout.PriceCallback() {
            @Override
            public void onPriceSelected(ConfigBean data) {
                // The chosen price option is stored as is; its code becomes the price request
                // parameter.
                searchRequest.setPrice(data);
                refreshHistory();
                dropDownMenu.closeMenu();
                finishRefresh();
            }
        });
    }

    /**
     * Sort options come from ConfigIndex; selection is single-choice and the chosen object is
     * stored in searchRequest.order_by.
     */
    private void initSortMenu(View sortView) {
        sortRv = (RecyclerView) sortView.findViewById(R.id.rv);
        sortRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        sortRv.hasFixedSize();
        sortMenuAdapter = new MallMenuAdapter();
        sortMenuAdapter.setNewData(ConfigIndex.getBrandDescList());
        sortRv.setAdapter(sortMenuAdapter);
        sortMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> datas = sortMenuAdapter.getData();
                // Clears every flag before selecting the tapped entry, so exactly one entry is
                // marked.
                for (ConfigBean bean : datas) {
                    bean.setSelect(false);
                }
                datas.get(position).setSelect(true);
                sortMenuAdapter.notifyDataSetChanged();

                searchRequest.setOrder_by(datas.get(position));
                refreshHistory();
                dropDownMenu.closeMenu();
                finishRefresh();

            }
        });
    }

    /**
     * Word-count options from ConfigIndex, with the same single-choice handling as the sort menu,
     * feeding type_len.
     */
    private void initTypeLenMenu(View typeLenView) {
        typeLenRv = (RecyclerView) typeLenView.findViewById(R.id.rv);
        typeLenRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        typeLenRv.hasFixedSize();
        typeLenMenuAdapter = new MallMenuAdapter();
        typeLenMenuAdapter.setNewData(ConfigIndex.getBrandTypeLenList());
        typeLenRv.setAdapter(typeLenMenuAdapter);
        typeLenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> datas = typeLenMenuAdapter.getData();
                for (ConfigBean bean : datas) {
                    bean.setSelect(false);
                }
                datas.get(position).setSelect(true);
                typeLenMenuAdapter.notifyDataSetChanged();

                searchRequest.setType_len(datas.get(position));
                refreshHistory();
                dropDownMenu.closeMenu();
                finishRefresh();

            }
        });
    }

    /**
     * Type options from ConfigIndex, with the same single-choice handling, feeding
     * searchRequest.type.
     */
    private void initTypeMenu(View typeView) {
        typeRv = (RecyclerView) typeView.findViewById(R.id.rv);
        typeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        typeRv.hasFixedSize();
        typeMenuAdapter = new MallMenuAdapter();
        typeMenuAdapter.setNewData(ConfigIndex.getBrandTypeList());
        typeRv.setAdapter(typeMenuAdapter);
        typeMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> datas = typeMenuAdapter.getData();
                for (ConfigBean bean : datas) {
                    bean.setSelect(false);
                }
                datas.get(position).setSelect(true);
                typeMenuAdapter.notifyDataSetChanged();

                searchRequest.setType(datas.get(position));
                refreshHistory();
                dropDownMenu.closeMenu();
                finishRefresh();

            }
        });
    }

    public BrandListPresenter newPresenter() {
        return new BrandListPresenter();
    }

    /**
     * Starts the first load 1500 ms after this call via finishRefresh; the Handler runs on the
     * looper of the calling thread.
     */
    @Override
    public void getNetData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 1500);
    }

    /**
     * Despite the name this starts a load: it jumps the list to the top and triggers the refresh
     * layout's auto refresh, whose listener calls requestBrands(true).
     */
    public void finishRefresh() {
        if (mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        refreshLayout.autoRefresh();
    }

    /**
     * A refresh resets pageNo to 1 and disables load more until the response arrives, so a footer
     * load cannot overlap the first page.
     */
    private void requestBrands(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            brandAdapter.setEnableLoadMore(false);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "brandList");
        map.put("keyword", searchRequest.getKeyword());
        // Categories are sent as a comma-separated id list built by getCategory.
        map.put("category", getCategory());
        map.put("similar", searchRequest.getSimilar());
        map.put("type", searchRequest.getType().getCode());
        map.put("price", searchRequest.getPrice().getCode());
        map.put("type_len", searchRequest.getType_len().getCode());
        map.put("order_by", searchRequest.getOrder_by().getCode());
        // Page size 20 is the threshold showBrandList uses to decide whether another page exists.
        map.put("page_size", "20");
        map.put("page", "" + pageNo);
        LogUtil.d("=====json======>:" + JsonUtil.toJson(map));
        ((BrandListPresenter) getPresent()).loadBrandList(map, isRefresh);
    }

    /**
     * Joins the selected category ids with commas without a trailing one, e.g. ids 3 and 25 give
     * "3,25"; no categories give "".
     */
    private String getCategory() {
        StringBuilder category = new StringBuilder();
        List<CategoryInfo> categoryInfoList = searchRequest.getCategoryInfoList();
        if (!categoryInfoList.isEmpty()) {
            for (int i = 0; i < categoryInfoList.size(); i++) {
                category.append(categoryInfoList.get(i).getId());
                if (i != categoryInfoList.size() - 1) {
                    category.append(",");
                }
            }
        }
        return category.toString();
    }

    @Override
    public void showBrandList(BrandListResult result, boolean isRefresh) {
        // Stops the refresh animation and re-enables load more, which requestBrands turned off for
        // a refresh.
        refreshLayout.finishRefresh();
        brandAdapter.setEnableLoadMore(true);
        // A null result counts as a failed load and ends paging.
        if (result == null) {
            brandAdapter.loadMoreFail();
            hasMore = false;
            setEmptyView();
            return;
        }
        // Each response also carries the category tree for the category panel.
        categoryMenu.setCategoryData(result.getCategory());
        // Hot words are replaced only when the response carries them, so older words stay
        // otherwise.
        if (result.getDefault_host_words() != null) {
            hotWordsAdapter.setNewData(result.getDefault_host_words());
        }
        List<BrandsBean> list = result.getBrands();
        if (list == null) {
            brandAdapter.loadMoreEnd();
            hasMore = false;
            setEmptyView();
            return;
        }
        LogUtil.d("====list.size() <===>" + list.size());
        // Fewer than 20 brands means this was the last page, e.g. 13 shows the end footer while 20
        // allows one more request.
        if (list.size() < 20) {
            hasMore = false;
            brandAdapter.loadMoreEnd();
        } else {
            brandAdapter.loadMoreComplete();
            hasMore = true;
        }
        // A refresh replaces the rows, a later page appends them; both are paired into rows of two
        // first.
        if (isRefresh) {
            brandAdapter.setNewData(buildBrandRows(list));
        } else {
            brandAdapter.addData(buildBrandRows(list));
        }
        // Points to the following page for the next load-more request.
        pageNo++;
        if (isRefresh) {
            RecyclerScroller.smoothScrollTo(mRecyclerView, 0);
        }
        setEmptyView();
    }

    // Pairs the brands into rows of two
    private List<MallBrandItem> buildBrandRows(List<BrandsBean> brands) {
        List<MallBrandItem> items = new ArrayList<>();
        int rowCount = brands.size() % 2 == 0 ? brands.size() / 2 : (brands.size() / 2) + 1;
        for (int i = 0; i < rowCount; i++) {
            MallBrandItem rowItem = new MallBrandItem();
            rowItem.setLeft(brands.get(i * 2));
            if ((i * 2) + 1 < brands.size()) {
                rowItem.setRight(brands.get((i * 2) + 1));
            }
            items.add(rowItem);
        }
        return items;
    }

    @Override
    public void showLoadError(String msg) {
        // Stops the refresh animation and re-enables the footer, as in showBrandList.
        refreshLayout.finishRefresh();
        brandAdapter.setEnableLoadMore(true);
        // A failed later page can be retried from the footer; a failed refresh cannot.
        hasMore = pageNo > 1;
        brandAdapter.loadMoreFail();
        ToastUtil.showToast(msg);
        setEmptyView();
    }


    /**
     * Sends the phone number with a description naming the brand and its registration number, or
     * an empty description when no brand is given, and links the tracking user id to that phone.
     */
    private void submitLeavePhone(BrandsBean brandsBean, String phone) {
        String desc = "";
        if (brandsBean != null) {
            desc = "示例应用APP中查看了商标,商标名称:" + brandsBean.getName() + "注册号:" + brandsBean.getReg_no();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", "1.00");
        map.put("need", desc);
        ((BrandListPresenter) getPresent()).leavePhone(getActivity(), map);
        TrackManager.getInstance().setUserId(phone);
        TrackManager.getInstance().trackYearEvent("商标商城页面");
    }


    /**
     * The number entered in the bottom sheet is submitted with the brand that opened it.
     */
    private void showPhoneDialog(BrandsBean brand) {
        new BottomSheetDialogFactory().showContactSellerDialog(getActivity(), new BottomSheetDialogFactory.OnPhoneSubmitListener() {
            @Override
            public void onSubmit(String phone) {
                submitLeavePhone(brand, phone);
            }
        });
    }

    /**
     * Rebinds all brand rows after a login so they are drawn again under the new state.
     */
    @Subscribe
    public void loginLoginSuccess(LoginSuccessEvent e) {
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds all brand rows after a logout for the same reason.
     */
    @Subscribe
    public void loginLoginOut(LogoutEvent e) {
        brandAdapter.notifyDataSetChanged();
    }


    /**
     * Public entry point that closes any open menu, drops every filter and chip, and reloads page
     * 1.
     */
    public void reset() {
        hideMenu();
        clearHistoryList();
        finishRefresh();
    }

    public void hideMenu() {
        // The null check covers calls made before initView has run.
        if (dropDownMenu != null && dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        }
    }

    /**
     * Replaces all filters with the given categories; the keyword argument goes into similar, not
     * into the search box, and an empty keyword sets similar to "".
     */
    public void applyCategory(List<CategoryInfo> data, String keyword) {
        resetFilters();
        searchRequest.setCategoryInfoList(data);
        searchRequest.setKeyword("");
        searchEdit.setText("");
        if (TextUtils.isEmpty(keyword)) {
            searchRequest.setSimilar("");
        } else {
            searchRequest.setSimilar(keyword);
        }
        refreshHistory();

        finishRefresh();
    }

    /**
     * Replaces all filters with a single keyword shown in the search box, then reloads.
     */
    public void applyKeyword(String keyword) {
        resetFilters();
        searchEdit.setText(keyword);
        searchRequest.setKeyword(keyword);
        refreshHistory();
        finishRefresh();
    }

    private void login() {
        LoginManager.getInstance().login(getActivity(), "1.00");
    }

    /**
     * Sets the empty-result layout when the adapter holds no rows; a new view is inflated on each
     * such call.
     */
    private void setEmptyView() {
        if (brandAdapter == null || brandAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search_brand_layout, null);
            brandAdapter.setEmptyView(emptyView);
        }
    }

    private void showDialog() {
        // Clears the chips and filters only after the user confirms in the bottom sheet.
        new BottomSheetDialogFactory().showCancelDialog(getActivity(), "确定清空历史记录？", () -> clearHistoryAndRefresh());
    }

    private void clearHistoryAndRefresh() {
        clearHistoryList();
        finishRefresh();
    }

    public void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts PageVisibleEvent when the fragment becomes visible in a pager, just as onResume
        // does.
        if (isVisibleToUser) {
            EventBus.getDefault().post(new PageVisibleEvent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new PageVisibleEvent());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.d("=========mall =onHiddenChanged======" + hidden);
        // Closes the drop-down when the fragment is hidden so it is not left open on return; any
        // exception from closing is caught and printed.
        if (hidden) {
            try {
                hideMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Subscribe
    public void monitorNumChange(CollectionNumChangeEvent e) {
        updateCollectionNum();
    }

    /**
     * Shows the collection badge only for a logged-in user with a non-zero count; above 99 the
     * text is capped, e.g. 150 shows "99+" and 7 shows "7", while hidden cases set empty text.
     */
    private void updateCollectionNum() {
        boolean login = UserManager.getInstance().isLogin();
        String num = "";
        int collect_num = UserManager.getInstance().getCollectionNum();
        if (login) {
            if (collect_num != 0) {
                collectionNumView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(collectionNumView, View.VISIBLE);
                if (collect_num > 99) {
                    num = "99+";
                } else {
                    num = collect_num + "";
                }
            } else {
                collectionNumView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(collectionNumView, View.GONE);
            }
        } else {
            collectionNumView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(collectionNumView, View.GONE);
        }
        collectionNumView.setText(num);
    }

    /**
     * Jumps to the first row without animation and starts an auto refresh after 200 ms, reloading
     * page 1.
     */
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh(200);
    }


    /**
     * Sends a tracking event with the brand's name, price and a type built from a two-digit
     * category id and the category name, e.g. id "9" with name "Food" gives "09-Food"; a
     * JSONException is printed and the event skipped.
     */
    public void trackBrandClick(BrandsBean brandsBean, String key) {
        try {
            JSONObject object = new JSONObject();
            object.put("name", brandsBean.getName());
            object.put("price", brandsBean.getPrice());
            object.put("type", String.format("%02d", Integer.valueOf(brandsBean.getCategory_id())) + "-" + brandsBean.getCategory_name());
            TrackManager.getInstance().trackWithProps(key, object);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in getLayoutId so no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
