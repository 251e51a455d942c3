/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. It opens a
 * trademark or patent detail screen for a tapped message, based on its monitor type. getNetData
 * shows a progress dialog and loads page 1 directly, and pull-to-refresh calls the same
 * loadMessages(true). The presenter answers through showMessages or showEmptyMessages, and both
 * close the dialog. Every refresh response also sends a mark-all-read request. hideMessageLoading
 * posts a MessageReadEvent on EventBus.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MessageCenterAdapter;
import com.norrerex.app.bean.MessageBean;
import com.norrerex.app.bean.MessageResult;
import com.norrerex.app.presenter.MessagePresenter;
import com.norrerex.app.view2.MessageView;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.model.MessageReadEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.AppLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageCenterActivity extends MvpActivity implements MessageView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private MessageCenterAdapter messageAdapter;

    /**
     * Sent as "current". It resets to 1 on refresh and increases after each page whose list is not
     * null.
     */
    private int pageNum = 1;
    /**
     * Cleared before each load-more request, so repeated triggers during a load end the footer
     * instead of sending duplicate requests.
     */
    private boolean hasMore = true;

    @Override
    public MvpPresenter createPresent() {
        return createMessagePresenter();
    }

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setActivityPageName(this, "消息中心");
        return R.layout.activity_message_center_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        MaterialHeader header = (MaterialHeader) findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);

        mRecyclerView = findViewById(R.id.message_rv);
        initAdapter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initAdapter() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMessages(true);
            }
        });

        messageAdapter = new MessageCenterAdapter(this);
        messageAdapter.setLoadMoreView(new AppLoadMoreView());
        // Same guard as the refresh path: the flag is set false first, and showMessages or
        // showEmptyMessages sets it again.
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.d("=======onLoadMoreRequested==");
                if (hasMore) {
                    hasMore = false;
                    loadMessages(false);
                } else {
                    messageAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        // Load-more fires when 3 rows remain before the end of the list.
        messageAdapter.setPreLoadNumber(3);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(messageAdapter);
        // If the first page does not fill the screen, load-more is turned off.
        messageAdapter.disableLoadMoreIfNotFullPage();
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageBean bean = messageAdapter.getData().get(position);
                Bundle data = new Bundle();
                // Messages whose type is neither "trademark" nor "patent" open nothing. The two
                // detail screens expect the id under different extra keys.
                if (TextUtils.equals(bean.getMonitorType(), "trademark")) {
                    data.putString("key_id", bean.getMonitorPk());
                    ActivityNavigator.start(MessageCenterActivity.this, BrandDetailActivity.class, data);
                } else if (TextUtils.equals(bean.getMonitorType(), "patent")) {
                    data.putString("monitorPk", bean.getMonitorPk());
                    ActivityNavigator.start(MessageCenterActivity.this, PatentDetailActivity.class, data);
                }
            }
        });
    }

    @Override
    public void getNetData() {
        // The dialog opened here is closed in showMessages or showEmptyMessages.
        showDialog(this);
        loadMessages(true);
    }

    public void loadMessages(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // Load-more stays off during the page-1 reload and is turned back on when showMessages
            // runs.
            messageAdapter.setEnableLoadMore(false);
        }
        HashMap params = new HashMap<>();
        params.put("size", "20");
        params.put("current", pageNum + "");
        // The member id comes from KvStore and is "" when none is stored. The same value is sent
        // as userId and memberId.
        String userId = KvStore.getInstance().getString("member_id", "");
        params.put("userId", userId);
        params.put("memberId", userId + "");
        ((MessagePresenter) getPresent()).loadMessages(this, params, isRefresh);
    }

    private void markAllRead() {
        HashMap params = new HashMap<>();
        String userId = KvStore.getInstance().getString("member_id", "");
        params.put("userId", userId);
        params.put("memberId", userId + "");
        ((MessagePresenter) getPresent()).markMessagesRead(this, params);
    }

    public MessagePresenter createMessagePresenter() {
        return new MessagePresenter();
    }

    @Override
    public void showMessages(MessageResult result, boolean isRefresh) {
        dismissDialog();
        if (isRefresh) {
            // Runs for every refresh response before the result is checked, so a null or empty
            // page still marks all messages read.
            markAllRead();
        }
        refreshLayout.finishRefresh();
        messageAdapter.setEnableLoadMore(true);
        // A null result ends paging and keeps the rows already shown.
        if (result == null) {
            hasMore = false;
            messageAdapter.loadMoreEnd();
            setEmptyView();
            return;
        }
        List<MessageBean> list = result.getList();
        if (list == null) {
            messageAdapter.loadMoreEnd();
            hasMore = false;
            if (isRefresh) {
                messageAdapter.setNewData(new ArrayList<MessageBean>());
            }
            setEmptyView();
            return;
        }
        // The footer state is set before the rows are added. A page with fewer than 20 items, such
        // as 12, ends paging.
        if (list.size() < 20) {
            hasMore = false;
            messageAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            messageAdapter.loadMoreComplete();
        }
        if (isRefresh) {
            messageAdapter.setNewData(list);
        } else {
            messageAdapter.addData(list);
        }
        if (isRefresh) {
            // After a refresh the list smooth-scrolls back to the first row.
            RecyclerScroller.smoothScrollTo(mRecyclerView, 0);
        }
        setEmptyView();
        pageNum++;
    }

    @Override
    public void showEmptyMessages() {
        dismissDialog();
        refreshLayout.finishRefresh();
        // hasMore is set back to true and the footer shows a failed state, so a retry asks for the
        // same pageNum, which was not increased.
        hasMore = true;
        messageAdapter.loadMoreFail();
        ToastUtil.showToast("网络开小差了，请稍后再试");
        setEmptyView();
    }

    @Override
    public void hideMessageLoading() {
        // Posts a MessageReadEvent on EventBus so subscribers outside this screen can update.
        EventBus.getDefault().post(new MessageReadEvent());
    }

    /**
     * Sets a new empty-message view only when the adapter has no rows.
     */
    private void setEmptyView() {
        if (messageAdapter == null || messageAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_message_layout, null);
            messageAdapter.setEmptyView(emptyView);
        }
    }

}
