/*
 * Shows the signed-in member's favourite trademarks as a grouped, selectable list, with
 * recommended hot brands when the list is empty. getNetData starts two presenter requests, and the
 * CollectView callbacks feed the results back. Collection groups are flattened into collectItems
 * as header rows (type 0) followed by item rows (type 1), and the selection, delete and visibility
 * helpers all walk that flat list. The manage button's own text ("管理" or "取消") is the only record
 * of whether delete mode is on. Deletes go out by id, and showCollectTags then prunes the matching
 * rows and any headers left with no items.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.adapters.CollectionAdapter;
import com.norrerex.app.adapters.Recommend2Adapter;
import com.norrerex.app.adapters.RecommendAdapter;
import com.norrerex.app.bean.CollectGroup;
import com.norrerex.app.bean.CollectInfo;
import com.norrerex.app.bean.HotBrandAndPatent;
import com.norrerex.app.bean.HotIndexDetail;
import com.norrerex.app.bean.MallDetailBean;
import com.norrerex.app.presenter.CollectPresenter;
import com.norrerex.app.view2.CollectView;
import com.norrerex.app.servicelinks.DetailPageOpener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏界面
 */
public class CollectionActivity extends MvpActivity implements View.OnClickListener, CollectView {

    /**
     * Holds the favourites list; it must be found before initAdapter runs, because initAdapter
     * sets it up.
     */
    private RecyclerView brandRecyclerView;
    private RecyclerView recommendRecyclerView;
    /**
     * Holds the second recommendation list, shown inside the favourites area and filled with the
     * same rows as the first.
     */
    private RecyclerView recommendBrandRecyclerView;

    /**
     * Manage/cancel toggle; onClick and updateBottomBar compare its text with "管理" and "取消" to
     * tell which mode is active.
     */
    private TextView rightTextView;
    private LinearLayout myCollectLayout;
    private LinearLayout myRecommendLayout;
    private TextView consultTextView;
    private CollectionAdapter collectionAdapter;
    private RecommendAdapter recommendAdapter;
    private Recommend2Adapter recommend2Adapter;

    /**
     * Delete bar holding the select-all box, the selected count and the delete button;
     * updateBottomBar shows it only in cancel mode.
     */
    private LinearLayout bottomDeleteLayout;
    private TextView deleteTextView;
    private ImageView allCheckImageView;
    private TextView checkNumTextView;
    /**
     * Flat list of header and item rows handed to CollectionAdapter; flattenGroups clears and
     * refills it on each load.
     */
    private final List<CollectInfo> collectItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Besides returning the layout resource, registers the analytics page name for this
        // screen.
        GrowingAnalytics.getInstance().setActivityPageName(this, "收藏");
        return R.layout.activity_collection_layout;
    }

    @Override
    public MvpPresenter createPresent() {
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        allCheckImageView = findViewById(R.id.all_check_iv);
        checkNumTextView = findViewById(R.id.check_num_tv);
        allCheckImageView.setOnClickListener(this);

        deleteTextView = findViewById(R.id.delete_tv);
        deleteTextView.setOnClickListener(this);
        bottomDeleteLayout = findViewById(R.id.bottom_delete_layout);

        rightTextView = findViewById(R.id.right_text);
        rightTextView.setOnClickListener(this);
        consultTextView = findViewById(R.id.zixun_tv);
        consultTextView.setOnClickListener(this);

        myCollectLayout = findViewById(R.id.my_collect_layout);
        myRecommendLayout = findViewById(R.id.my_recommend_layout);
        findViewById(R.id.all_layout).setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        brandRecyclerView = findViewById(R.id.collection_brand_rv);
        recommendBrandRecyclerView = findViewById(R.id.collection_brand_rv_1);

        // initAdapter needs both favourites RecyclerViews, so it must stay after the two lookups
        // above.
        initAdapter();
        recommendRecyclerView = findViewById(R.id.recommend_brand_rv);
        // initRecommendList uses recommendRecyclerView, so it runs only after that view is
        // assigned.
        initRecommendList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    private void initRecommendList() {
        recommendAdapter = new RecommendAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Header of the recommendation list; its go-to-mall link opens MainActivity with "index"
        // set to 1.
        View headView = LayoutInflater.from(this).inflate(R.layout.collect_head_layout, null);
        headView.findViewById(R.id.go_mall_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                ActivityNavigator.start(CollectionActivity.this, MainActivity.class, bundle);
            }
        });
        recommendAdapter.setHeaderView(headView);
        // Tapping a recommended brand opens its detail page, and the call action sends a
        // leave-phone request naming the brand.
        recommendAdapter.setListener(new RecommendAdapter.RecommendClickListener() {
            @Override
            public void onItemClick(HotBrandAndPatent hotIndex) {
                MallDetailBean itemBean = new MallDetailBean();
                // The registration number serves as both the id and the number of the detail bean,
                // and the type is always "Brand".
                itemBean.setId(hotIndex.getReg_no());
                itemBean.setNo(hotIndex.getReg_no());
                itemBean.setLogo(hotIndex.getLogo_path());
                itemBean.setType("Brand");
                itemBean.setName(hotIndex.getName());
                DetailPageOpener.openDetail(CollectionActivity.this, itemBean);
            }

            @Override
            public void onCallClick(HotBrandAndPatent bean) {
                // Uses the stored member mobile, or an empty string when none is stored.
                String phone = KvStore.getInstance().getString("member_mobile", "");
                String content = "示例APP中查看了商标,商标名称:";
                content += bean.getName();
                content += ",注册号:" + bean.getReg_no();
                submitLeavePhone(phone, content);
            }
        });
    }

    private void initAdapter() {
        collectionAdapter = new CollectionAdapter(this, collectItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        brandRecyclerView.setLayoutManager(layoutManager);
        brandRecyclerView.setHasFixedSize(true);
        brandRecyclerView.setAdapter(collectionAdapter);

        // One handler serves every clickable child of a row and branches on the view id.
        collectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                CollectInfo collectInfo = collectionAdapter.getItem(position);
                // Positions with no item are ignored, so a stale click cannot act on a missing
                // row.
                if (collectInfo == null) {
                    return;
                }

                if (view.getId() == R.id.re_main) {
                    CollectInfo collectInfo1 = collectionAdapter.getData().get(position);
                    MallDetailBean mallDetailBean = new MallDetailBean();
                    mallDetailBean.setId(collectInfo1.getRegNo());
                    mallDetailBean.setNo(collectInfo1.getRegNo());
                    mallDetailBean.setLogo(collectInfo1.getImage());
                    mallDetailBean.setType("Brand");
                    mallDetailBean.setName(collectInfo1.getName());
                    DetailPageOpener.openDetail(CollectionActivity.this, mallDetailBean);
                } else if (view.getId() == R.id.call) {
                    String phone = KvStore.getInstance().getString("member_mobile", "");
                    String content = "示例APP中查看了商标,商标名称:";
                    content += collectInfo.getName();
                    content += ",注册号:" + collectInfo.getRegNo();
                    submitLeavePhone(phone, content);
                } else if (view.getId() == R.id.tv_delete) {
                    List<String> list = new ArrayList<String>();
                    list.add(collectInfo.getId());
                    deleteCollects(list);
                } else if (view.getId() == R.id.check_iv) {
                    collectInfo.setSelected(!collectInfo.isSelected());
                    updateGroupCheck(collectInfo.getGroupName());
                    collectionAdapter.notifyDataSetChanged();
                    updateCheckState(collectionAdapter.getData());
                } else if (view.getId() == R.id.group_check_iv) {
                    if (collectInfo.isSelected()) {
                        collectInfo.setSelected(false);
                        setGroupSelected(false, collectInfo.getName());
                    } else {
                        collectInfo.setSelected(true);
                        setGroupSelected(true, collectInfo.getName());
                    }
                    updateCheckState(collectionAdapter.getData());
                }
            }
        });


        // Second recommendation list, wired like the first but without a header view.
        recommend2Adapter = new Recommend2Adapter(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recommendBrandRecyclerView.setLayoutManager(layoutManager1);
        recommendBrandRecyclerView.setHasFixedSize(true);
        recommendBrandRecyclerView.setAdapter(recommend2Adapter);
        recommend2Adapter.setListener(new Recommend2Adapter.Recommend2ClickListener() {
            @Override
            public void onItemClick(HotBrandAndPatent hotIndex) {
                MallDetailBean itemBean = new MallDetailBean();
                itemBean.setId(hotIndex.getReg_no());
                itemBean.setNo(hotIndex.getReg_no());
                itemBean.setLogo(hotIndex.getLogo_path());
                itemBean.setType("Brand");
                itemBean.setName(hotIndex.getName());
                DetailPageOpener.openDetail(CollectionActivity.this, itemBean);
            }

            @Override
            public void onCallClick(HotBrandAndPatent bean) {
                String phone = KvStore.getInstance().getString("member_mobile", "");
                String content = "示例APP中查看了商标,商标名称:";
                content += bean.getName();
                content += ",注册号:" + bean.getReg_no();
                submitLeavePhone(phone, content);
            }
        });

    }

    @Override
    public void getNetData() {
        // Starts both requests together: favourites for the list, hot brands for the
        // recommendations.
        requestCollectList();
        requestHotIndex();
    }

    public void requestCollectList() {
        HashMap<String, Object> params = new HashMap<>();
        // Both userId and memberId carry the same stored member id, or an empty string when none
        // is stored.
        String userId = KvStore.getInstance().getString("member_id", "");
        params.put("userId", userId);
        params.put("memberId", "" + userId);
        ((CollectPresenter) getPresent()).loadCollectGroups(this, params, true);
        // The favourites come in a single request, so load-more paging is turned off.
        collectionAdapter.setEnableLoadMore(false);
    }


    private void requestHotIndex() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "indexDetail");
        ((CollectPresenter) getPresent()).loadHotIndexDetail(params);
    }

    /**
     * A null result ends loading and resets visibility but keeps the current rows.
     */
    @Override
    public void showCollectGroups(List<CollectGroup> groups, boolean isRefresh) {
        if (groups == null) {
            collectionAdapter.loadMoreEnd();
            updateListVisibility();
            return;
        }
        // Rebuilds collectItems and then notifies the adapter; the new rows appear only if the
        // adapter reads that same list.
        flattenGroups(groups);
        collectionAdapter.notifyDataSetChanged();
        updateListVisibility();
    }

    @Override
    public void showCollectEmpty() {
        updateListVisibility();
    }

    /**
     * An empty list hides manage, consult and the favourites area and shows the recommendations
     * instead; a non-empty list does the reverse. Each visibility change is also reported to the
     * GrowingIO SDK with the same value.
     */
    private void updateListVisibility() {
        if (collectionAdapter.getData().isEmpty()) {
            rightTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rightTextView, View.GONE);
            consultTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(consultTextView, View.GONE);
            myCollectLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myCollectLayout, View.GONE);
            myRecommendLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myRecommendLayout, View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightTextView, View.VISIBLE);
            consultTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(consultTextView, View.VISIBLE);
            myCollectLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myCollectLayout, View.VISIBLE);
            myRecommendLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myRecommendLayout, View.GONE);
            // With rows present, the bottom area must match the current mode, so the consult
            // button or the delete bar is restored.
            updateBottomBar();
        }
    }

    // Builds a flat list: a group header (type 0) followed by its items (type 1)
    private void flattenGroups(List<CollectGroup> groups) {
        // Rows from an earlier load are cleared first so a reload does not duplicate them.
        collectItems.clear();
        for (CollectGroup group : groups) {
            // Groups with a null or empty list are skipped, so no header ever appears without
            // items.
            if (group.getList() == null || group.getList().isEmpty()) {
                continue;
            }
            CollectInfo groupInfo = new CollectInfo();
            groupInfo.setName(group.getName());
            // The synthetic header carries only the group name; hasSelectedChild and
            // setGroupSelected match items to it by that name.
            groupInfo.setItemType(0);
            collectItems.add(groupInfo);
            for (CollectInfo collectInfo : group.getList()) {
                collectInfo.setItemType(1);
                collectItems.add(collectInfo);
            }
        }
    }

    public CollectPresenter createPresenter() {
        return new CollectPresenter();
    }


    /**
     * Sends a leave-phone request with fixed visit and info types and the given text. It then sets
     * the analytics user id to the phone and records an event for this page.
     */
    private void submitLeavePhone(String phone, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type", "1.00");
        params.put("need", content);
        ((CollectPresenter) getPresent()).leavePhone(this, params);
        GrowingAnalytics.getInstance().setUserId(phone);
        GrowingAnalytics.getInstance().trackYearEvent("收藏页面");
    }

    @Override
    public void showCollectDetail(HotIndexDetail bean) {
        // Both recommendation adapters get the same row list.
        List<List<HotBrandAndPatent>> itemBeans = buildHotRows(bean);
        recommendAdapter.setNewData(itemBeans);
        recommend2Adapter.setNewData(itemBeans);
    }

    // Splits the hot brands into rows of two
    private List<List<HotBrandAndPatent>> buildHotRows(HotIndexDetail bean) {
        List<List<HotBrandAndPatent>> itemBeans = new ArrayList<>();
        // A missing result or missing brand list yields an empty row list.
        if (bean == null || bean.getHotBrands() == null) {
            return itemBeans;
        }
        List<HotBrandAndPatent> hotBrands = bean.getHotBrands();
        // Rounds up, so 5 brands give 3 rows: [0,1], [2,3], [4]; 4 brands give 2 rows; 0 brands
        // give none.
        int rowCount = hotBrands.size() % 2 == 0 ? hotBrands.size() / 2 : hotBrands.size() / 2 + 1;
        itemBeans = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            List<HotBrandAndPatent> tempItemBeans = new ArrayList<>();
            tempItemBeans.add(hotBrands.get(i * 2));
            // Only the last row can hold a single brand, and only when the count is odd.
            if (i * 2 + 1 < hotBrands.size()) {
                tempItemBeans.add(hotBrands.get(i * 2 + 1));
            }
            itemBeans.add(tempItemBeans);
        }
        return itemBeans;
    }

    @Override
    public void showCollectError(String errorMsg) {
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.right_text) {
            // Switching to cancel turns on delete mode. Switching back turns it off and clears
            // every selection so nothing stays checked. The text must change before
            // updateBottomBar, which reads it.
            if (TextUtils.equals(rightTextView.getText().toString(), "管理")) {
                rightTextView.setText("取消");
                setDeleteMode(true);
            } else {
                rightTextView.setText("管理");
                setDeleteMode(false);
                selectAll(false);
            }
            updateBottomBar();
            updateCheckState(collectionAdapter.getData());
        } else if (v.getId() == R.id.back_layout) {
            finishActivity(CollectionActivity.this);
        } else if (v.getId() == R.id.zixun_tv) {
            String phone = KvStore.getInstance().getString("member_mobile", "");
            // The consult button sends a leave-phone request with empty text.
            submitLeavePhone(phone, "");
        } else if (v.getId() == R.id.delete_tv) {
            // Gathers ids of selected item rows only, so header rows never reach the delete
            // request.
            List<String> list = new ArrayList<>();
            for (CollectInfo info : collectionAdapter.getData()) {
                if (info.getItemType() != 1) {
                    continue;
                }
                if (info.isSelected()) {
                    list.add(info.getId());
                }
            }
            deleteCollects(list);
        } else if (v.getId() == R.id.all_layout || v.getId() == R.id.all_check_iv) {
            // Flips the select-all box and applies the new state to every row, headers included,
            // then recounts.
            if (allCheckImageView.isSelected()) {
                allCheckImageView.setSelected(false);
                selectAll(false);
            } else {
                allCheckImageView.setSelected(true);
                selectAll(true);
            }
            updateCheckState(collectionAdapter.getData());
        }
    }

    /**
     * Text that matches neither "管理" nor "取消" leaves both views as they are.
     */
    private void updateBottomBar() {
        if (TextUtils.equals(rightTextView.getText().toString(), "管理")) {
            consultTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(consultTextView, View.VISIBLE);
            bottomDeleteLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomDeleteLayout, View.GONE);
        } else if (TextUtils.equals(rightTextView.getText().toString(), "取消")) {
            consultTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(consultTextView, View.GONE);
            bottomDeleteLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomDeleteLayout, View.VISIBLE);
        }
    }

    /**
     * The box shows checked only when the list is non-empty and every item row is selected; the
     * label counts selected item rows. Example: three items with two selected leaves the box
     * unchecked and shows "全部(2)". A null list only sets the label to "全部(0)".
     */
    private void updateCheckState(List<CollectInfo> collectInfos) {
        if (collectInfos == null) {
            checkNumTextView.setText("全部(0)");
            return;
        }
        boolean select = !collectInfos.isEmpty();
        int selectItems = 0;
        for (CollectInfo info : collectInfos) {
            if (info.getItemType() != 1) {
                continue;
            }
            if (info.isSelected()) {
                selectItems++;
            } else {
                select = false;
            }
        }
        allCheckImageView.setSelected(select);
        checkNumTextView.setText("全部(" + selectItems + ")");
    }

    /**
     * Sets every row, headers included, so group checkboxes follow the select-all state.
     */
    public void selectAll(boolean allSelect) {
        for (CollectInfo info : collectionAdapter.getData()) {
            info.setSelected(allSelect);
        }
        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * Marks every row with the delete flag and redraws the list.
     */
    private void setDeleteMode(boolean isDelete) {
        for (CollectInfo info : collectionAdapter.getData()) {
            info.setDelete(isDelete);
        }
        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * An empty or null id list shows a toast asking the user to pick trademarks, and no request is
     * sent.
     */
    private void deleteCollects(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            ToastUtil.showToast("请选择要取消收藏的商标");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The member id is sent as both memberId and userId; the ids are passed to the presenter
        // too, beside the params.
        params.put("idList", ids);
        params.put("memberId", KvStore.getInstance().getString("member_id", ""));
        params.put("userId", KvStore.getInstance().getString("member_id", ""));
        Logger.d("=====idList=======>:" + ids);
        ((CollectPresenter) getPresent()).cancelCollect(this, params, ids);
    }


    @Override
    public void showCollectTags(List<String> removeId) {
        // Edits the adapter's own data list in place.
        List<CollectInfo> collectInfos = collectionAdapter.getData();
        for (String deleteTag : removeId) {
            // Walks backwards so removing a row does not shift the rows not yet checked.
            for (int i = collectInfos.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(deleteTag, collectInfos.get(i).getId())) {
                    collectInfos.remove(i);
                }
            }
        }
        // A header keeps hasData only while some remaining item row carries its group name.
        for (CollectInfo collectInfo : collectInfos) {
            if (collectInfo.getItemType() != 0) {
                continue;
            }
            collectInfo.setHasData(hasSelectedChild(collectInfos, collectInfo));
        }
        // Drops emptied headers, again walking backwards, so a group whose last item was deleted
        // disappears.
        for (int i = collectInfos.size() - 1; i >= 0; i--) {
            if (collectInfos.get(i).getItemType() == 0 && !collectInfos.get(i).isHasData()) {
                collectInfos.remove(i);
            }
        }
        collectionAdapter.notifyDataSetChanged();
        updateListVisibility();
    }

    /**
     * Despite its name, this ignores selection and returns true if any item row has a groupName
     * equal to the header's name.
     */
    private boolean hasSelectedChild(List<CollectInfo> collectInfos, CollectInfo groupInfo) {
        for (CollectInfo collectInfo : collectInfos) {
            if (collectInfo.getItemType() != 1) {
                continue;
            }
            if (TextUtils.equals(groupInfo.getName(), collectInfo.getGroupName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes item rows only; the caller sets the header row itself.
     */
    private void setGroupSelected(boolean selected, String groupName) {
        for (CollectInfo info : collectionAdapter.getData()) {
            if (info.getItemType() != 1) {
                continue;
            }
            if (TextUtils.equals(info.getGroupName(), groupName)) {
                info.setSelected(selected);
            }
        }
        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * A header counts as selected only if no item of its group is unselected; an early break stops
     * at the first unselected one. Example: items A selected and B unselected in group G leaves
     * G's header unchecked. The caller must redraw the list afterwards, because this does not
     * notify the adapter.
     */
    private void updateGroupCheck(String groupName) {
        List<CollectInfo> list = collectionAdapter.getData();
        boolean allSelected = true;
        for (CollectInfo info : list) {
            if (info.getItemType() != 1) {
                continue;
            }
            if (TextUtils.equals(info.getGroupName(), groupName) && !info.isSelected()) {
                allSelected = false;
                break;
            }
        }
        for (CollectInfo info : list) {
            if (info.getItemType() != 0) {
                continue;
            }
            if (TextUtils.equals(info.getName(), groupName)) {
                info.setSelected(allSelected);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
