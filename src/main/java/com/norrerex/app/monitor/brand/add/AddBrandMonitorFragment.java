/*
 * Builds the screen for adding a trademark monitor. The user picks a search type from a bottom
 * sheet and enters a keyword, and the chosen type decides the next step: open the trademark search
 * result screen, list matching applicants page by page, or add a monitor directly by registration
 * number. Applicant searches and monitor additions go through BrandMonitorPresenter, which calls
 * back showResult with each applicant page. The page state lives in pageNum and hasMore and is
 * shared between loadApplicants, the load-more listener and showResult.
 */
package com.norrerex.app.monitor.brand.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.adapters.BrandApplicantAdapter;
import com.norrerex.app.search.brand.BrandSearchResultActivity;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.bean.ApplicantInfo;
import com.raldevan.base.app.bean.DataResult;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KeyboardUtil;
import com.raldevan.base.app.util.RecyclerScroller;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class AddBrandMonitorFragment extends MvpFragment implements BrandMonitorView {

    private RecyclerView mRecyclerView;
    private LinearLayout searchLayout;
    private LinearLayout resultLayout;
    private BrandApplicantAdapter adapter;
    private EditText keywordEdit;
    /**
     * Next applicant page to request; reset to 1 on refresh and incremented in showResult after
     * each non-empty page.
     */
    private int pageNum = 1;
    /**
     * Guards load-more: cleared before a load-more request so repeated scroll triggers don't fire
     * duplicate requests, and set again only when a full page arrives.
     */
    private boolean hasMore = true;
    /**
     * Stays null until the user picks a type in the bottom sheet; getSelectedConfig supplies a
     * fallback meanwhile.
     */
    private ConfigBean selectedConfig;
    /**
     * Options offered in the search-type bottom sheet, fetched once when the fragment is created.
     */
    private final List<ConfigBean> brandMonitorList = ConfigIndex.getBrandMonitorList();
    private TextView searchTypeText;
    private View spaceView;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }


    public static AddBrandMonitorFragment newInstance() {
        return new AddBrandMonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        // The analytics page name is registered here, at layout lookup, before any view exists.
        GrowingAnalytics.getInstance().setFragmentPageName(this, "添加商标监测");
        return R.layout.fragment_add_brand_layout;
    }

    /**
     * Nothing loads on open; requests start only from a user search.
     */
    @Override
    public void getNetData() {
    }

    @Override
    protected void initView(View view) {
        searchLayout = view.findViewById(R.id.search_layout);
        resultLayout = view.findViewById(R.id.rv_layout);
        mRecyclerView = view.findViewById(R.id.rv);
        spaceView = view.findViewById(R.id.space_view);
        searchTypeText = view.findViewById(R.id.search_type_tv);
        keywordEdit = view.findViewById(R.id.et_keyword);

        // Must run after mRecyclerView is looked up above, because it attaches the adapter to it.
        initRecyclerView();
        //监听软键盘搜索按钮
        keywordEdit.setOnEditorActionListener(this::onEditorAction);
        view.findViewById(R.id.search_type_layout).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new BottomSheetDialogFactory().showBrandSearchDialog(getActivity(), brandMonitorList,
                        config -> {
                            // Changing the type discards the old keyword and hides the applicant
                            // list, so results from one type never show under another.
                            selectedConfig = config;
                            searchTypeText.setText(selectedConfig.getName());
                            keywordEdit.setText("");
                            keywordEdit.requestFocus();
                            spaceView.setVisibility(View.VISIBLE);
                            resultLayout.setVisibility(View.GONE);
                            searchLayout.setBackgroundResource(R.drawable.white_8_line_1_bg);
                        });

            }
        });

        view.findViewById(R.id.add_tv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // No empty check here; startSearch checks per type and shows a type-specific
                // prompt.
                String keywords = keywordEdit.getText().toString().trim();
                //添加监测
                startSearch(keywords);

            }
        });
    }

    //监听软键盘搜索框,返回true表示消耗了这个事件
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search IME action is handled; an empty keyword is stopped with a generic prompt
        // before startSearch applies its own type-specific checks.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keywords = keywordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(keywords)) {
                ToastUtil.showToast("请输入关键词");
                return true;
            }
            startSearch(keywords);
            return true;
        }
        return false;
    }


    public BrandMonitorPresenter newPresenter() {
        return new BrandMonitorPresenter();
    }

    //初始化recyclerview
    private void initRecyclerView() {
        adapter = new BrandApplicantAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, the full list reloads on refresh don't animate.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // Load-more fires when three items remain below the visible area.
        adapter.setPreLoadNumber(3);

        //item点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the fragment's adapter field, because the callback parameter shadows it,
                // and indexes its data by the clicked position.
                ApplicantInfo info = AddBrandMonitorFragment.this.adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("searchText", info.getAppNameCn());
                //查询申请人
                bundle.putInt("selectIndex", 2);
                //申请人页面添加监测申请标识
                bundle.putBoolean("isAddMonitorByApplicant", true);
                ActivityNavigator.startActivity(getActivity(), BrandSearchResultActivity.class, bundle);

            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a 20-item page hasMore is true, so the first trigger clears it
                // and requests the next page, and later triggers end loading until showResult
                // responds.
                if (hasMore) {
                    hasMore = false;
                    //加载更多
                    loadApplicants(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        // Keeps load-more from firing when the first page doesn't fill the screen.
        adapter.disableLoadMoreIfNotFullPage();

    }

    //开始查询
    private void startSearch(String keywords) {
        // Branches on the config's res value: 0 opens the trademark result screen, 1 searches
        // applicants in place, 2 adds a monitor by registration number, and any other value does
        // nothing.
        int type = getSelectedConfig().getRes();
        //查商标
        if (type == 0) {
            if (TextUtils.isEmpty(keywords)) {
                ToastUtil.showToast("请输入商标名称");
                return;
            }
            KeyboardUtil.hideKeyboard(keywordEdit, getActivity());
            //跳转
            Bundle bundle = new Bundle();
            bundle.putString("searchText", keywords);
            bundle.putInt("selectIndex", 1);
            ActivityNavigator.startActivity(getActivity(), BrandSearchResultActivity.class, bundle);
        } else if (type == 1) {
            if (TextUtils.isEmpty(keywords)) {
                ToastUtil.showToast("请输入商标申请人名称");
                return;
            }
            // Old results are cleared before a refresh so stale rows don't stay visible while the
            // new first page loads.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadApplicants(true);
        } else if (type == 2) {
            if (TextUtils.isEmpty(keywords)) {
                ToastUtil.showToast("请输入商标申请/注册号");
                return;
            }
            addMonitorByRegNum(keywords);
        }


    }

    /**
     * Sends the request for adding a monitor straight from a registration number; the outcome is
     * reported by the presenter's toasts.
     */
    private void addMonitorByRegNum(String keyword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "trademark");
        String memberId = UserSession.getInstance().getMemberId();
        params.put("userId", memberId);
        // The same member id is sent under both userId and memberId.
        params.put("memberId", memberId);
        params.put("appFrom", "1");
        params.put("regNum", keyword);
        //提醒手机号
        String phone = UserSession.getInstance().getPhone();
        // The reminder phone is sent only when the session has one.
        if (!TextUtils.isEmpty(phone)) {
            params.put("receiveMobile", phone);
        }
        ((BrandMonitorPresenter) getPresent()).addMonitor(getActivity(), params);
    }

    /**
     * Rereads the keyword from the field instead of taking it as a parameter, so a load-more
     * request uses whatever text is in the field at that moment.
     */
    private void loadApplicants(boolean refresh) {
        String keywords = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        //刷新
        if (refresh) {
            // On refresh the page resets and load-more is disabled until showResult re-enables it,
            // which keeps an old-page load-more from overlapping the new query.
            RecyclerScroller.scrollToTop(mRecyclerView);
            pageNum = 1;
            adapter.setEnableLoadMore(false);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("appNameCn", keywords);
        params.put("pageNum", pageNum);
        // Page size 20 must match the full-page check in showResult.
        params.put("pageSize", 20);
        ((BrandMonitorPresenter) getPresent()).searchApplicants(getActivity(), params, refresh);
        //隐藏软键盘
        KeyboardUtil.hideKeyboard(getActivity(), keywordEdit);

    }

    @Override
    public void showResult(DataResult result, boolean isRefresh) {
        // Re-enables load-more, which was disabled at the start of a refresh.
        adapter.setEnableLoadMore(true);
        List<ApplicantInfo> list = result.getMzkSearchAppNameCnDetailRespList();
        // An empty or null page ends paging; the no-data toast shows only for a first-page search.
        if (list == null || list.isEmpty()) {
            if (isRefresh) {
                ToastUtil.showToast("暂无数据");
            }
            adapter.loadMoreEnd();
            hasMore = false;
            return;
        }

        // On the first page the result area replaces the spacer and the list is replaced; later
        // pages are appended.
        if (isRefresh) {
            resultLayout.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
            searchLayout.setBackgroundResource(R.drawable.moll_bottom);
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // Fewer than 20 items marks the last page. Example: 20 items leaves paging open, while 7
        // items ends it.
        if (list.size() < 20) {
            hasMore = false;
            adapter.loadMoreEnd();
        } else {
            hasMore = true;
            adapter.loadMoreComplete();
        }
        //刷新滚动到顶部
        if (isRefresh && mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        // Example: after a refresh pageNum is 1, a non-empty first page moves it to 2, and the
        // next load-more requests page 2.
        pageNum++;


    }

    /**
     * Builds a new fallback config on each call while the user hasn't chosen a type.
     */
    private ConfigBean getSelectedConfig() {
        if (selectedConfig != null) {
            return selectedConfig;
        }
        return new ConfigBean("专利名称", "0", 0);
    }

    @Override
    public void onDestroy() {
        //销毁前隐藏软键盘
        if (getActivity() != null) {
            KeyboardUtil.hideKeyboard(keywordEdit, getActivity());
        }
        super.onDestroy();
    }
}
