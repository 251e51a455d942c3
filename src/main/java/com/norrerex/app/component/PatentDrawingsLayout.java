/*
 * Shows a patent's abstract drawings and specification drawings, each as a horizontal image strip
 * with left and right arrow icons, a count title and a "no data" text. onFinishInflate must run
 * before setData: it looks up the child views, gives each strip a horizontal layout manager and
 * its own ImageAdapter, and attaches scroll listeners that switch the arrows. setData then fills
 * both strips from one PatentDetail. Tapping an image opens the picture preview activity with
 * every URL of that strip and the tapped index.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.PicturePreviewActivityActivity;
import com.norrerex.app.adapters.ImageAdapter;
import com.norrerex.app.bean.PatentDetail;
import com.norrerex.app.bean.PicInfo;
import com.raldevan.base.app.util.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专利-附图 布局
 */
public class PatentDrawingsLayout extends LinearLayout {

    private RecyclerView abstractImageList;
    private RecyclerView explainImageList;

    private ImageAdapter abstractAdapter;// 摘要附图适配器
    private ImageAdapter explainAdapter;// 说明书附图适配器

    /**
     * Only the scroll listeners set these arrows, so until a strip first comes to rest after a
     * scroll they keep the visibility given in the layout XML.
     */
    private ImageView abstractLeftIv, abstractRightIv, explainLeftIv, explainRightIv;// 可左右滑动的图标
    private TextView noRemarkTv, noInstructionsTv;// 无数据的布局
    private TextView remarkNumTv, instructionsNumTv;// 有数量
    private LinearLayout remarkHasDataLayout, instructionsHasDataLayout;// 有数据的布局

    public PatentDrawingsLayout(Context context) {
        super(context);
    }

    public PatentDrawingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatentDrawingsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every view is found with findViewById on this layout's own children, so the layout must be
     * inflated from XML that holds all these ids; built in code with no children, the fields stay
     * null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 摘要附图
        abstractImageList = findViewById(R.id.abstract_image_list);
        noRemarkTv = findViewById(R.id.no_remark_tv);
        remarkNumTv = findViewById(R.id.remark_num_tv);
        abstractLeftIv = findViewById(R.id.abstract_left_iv);
        abstractRightIv = findViewById(R.id.abstract_right_iv);
        remarkHasDataLayout = findViewById(R.id.remark_has_data_layout);
        // Looked up in the abstract block, but this is the specification strip's container that
        // setData shows or hides.
        instructionsHasDataLayout = findViewById(R.id.Instructions_has_data_layout);

        // 说明书附图
        explainImageList = findViewById(R.id.explain_image_list);
        noInstructionsTv = findViewById(R.id.no_Instructions_tv);
        instructionsNumTv = findViewById(R.id.Instructions_num_tv);
        explainLeftIv = findViewById(R.id.explain_left_iv);
        explainRightIv = findViewById(R.id.explain_right_iv);

        setupRecyclerView(abstractImageList);
        // getContext() is cast to Activity, so this view must be inflated with an Activity context
        // or a ClassCastException is thrown here.
        abstractAdapter = new ImageAdapter((Activity) getContext());
        abstractImageList.setAdapter(abstractAdapter);

        setupRecyclerView(explainImageList);
        explainAdapter = new ImageAdapter((Activity) getContext());
        explainImageList.setAdapter(explainAdapter);

        // 摘要附图列表滚动监听
        abstractImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Runs only when scrolling settles. Can the list still move right? If not, it is at
            // the end: hide right, show left. If so and it cannot move left, it is at the start:
            // hide left, show right. Otherwise both show. A strip that fits without scrolling gets
            // the first branch.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!abstractImageList.canScrollHorizontally(1)) {// 已到末尾

                        abstractRightIv.setVisibility(INVISIBLE);
                        abstractLeftIv.setVisibility(VISIBLE);

                    } else {
                        if (!abstractImageList.canScrollHorizontally(-1)) {// 已到最前

                            abstractLeftIv.setVisibility(INVISIBLE);
                            abstractRightIv.setVisibility(VISIBLE);
                        } else {

                            abstractLeftIv.setVisibility(VISIBLE);
                            abstractRightIv.setVisibility(VISIBLE);
                        }
                    }
                }
            }

            // Nothing changes while scrolling is under way; the arrows are updated only in
            // onScrollStateChanged.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 说明书附图列表滚动监听
        explainImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Same rule as the abstract strip: end of list shows only the left arrow, start
                // shows only the right one, and the middle shows both.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!explainImageList.canScrollHorizontally(1)) {// 已到末尾

                        explainRightIv.setVisibility(INVISIBLE);
                        explainLeftIv.setVisibility(VISIBLE);

                    } else {
                        if (!explainImageList.canScrollHorizontally(-1)) {// 已到最前

                            explainLeftIv.setVisibility(INVISIBLE);
                            explainRightIv.setVisibility(VISIBLE);
                        } else {

                            explainLeftIv.setVisibility(VISIBLE);
                            explainRightIv.setVisibility(VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 初始化 横向滚动 列表
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        // One fresh layout manager per call, since a LayoutManager cannot be shared by two
        // RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so new data does not
        // force it to lay itself out again.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * 图片预览页
     */
    private void openImagePreview(List<PicInfo> images, int position) {
        // Null or empty lists open nothing. The URLs keep the order of images, so position points
        // at the same picture in the preview, e.g. tapping the third of five drawings sends index
        // 2 with five URLs.
        if (images != null && !images.isEmpty()) {
            List<String> imageList = new ArrayList<>();
            for (PicInfo pic : images) {
                imageList.add(pic.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", position);
            // The cast succeeds because imageList is an ArrayList, which is Serializable.
            bundle.putSerializable("url_list", (Serializable) imageList);
            ActivityNavigator.startActivity((Activity) getContext(), PicturePreviewActivityActivity.class, bundle);
        }
    }

    /**
     * data must not be null. The two sections are handled on their own, so one can show pictures
     * while the other shows its "no data" text.
     */
    public void setData(PatentDetail data) {

        List<PicInfo> remarkImg = data.getRemarkImg();
        if (remarkImg != null && !remarkImg.isEmpty()) {
            noRemarkTv.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(noRemarkTv, GONE);
            remarkHasDataLayout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(remarkHasDataLayout, VISIBLE);
            // Replaces the adapter's list with remarkImg; the count title below is built from the
            // same list, so a list of 3 gives a title with 3.
            abstractAdapter.setNewData(remarkImg);

            remarkNumTv.setText("摘要附图（" + remarkImg.size() + ")");
        } else {
            noRemarkTv.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(noRemarkTv, VISIBLE);
            remarkHasDataLayout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(remarkHasDataLayout, GONE);

            remarkNumTv.setText("摘要附图（0）");
        }
        // The click reads abstractAdapter.getData() at tap time, so it uses the list the adapter
        // holds then. Each setData call sets a new listener in place of the old one.
        abstractAdapter.setOnItemClickListener((adapter, view, position) -> openImagePreview(abstractAdapter.getData(), position));

        List<PicInfo> instructionsImg = data.getInstructionsImg();
        if (instructionsImg != null && !instructionsImg.isEmpty()) {
            noInstructionsTv.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(noInstructionsTv, GONE);
            instructionsHasDataLayout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(instructionsHasDataLayout, VISIBLE);
            explainAdapter.setNewData(instructionsImg);

            instructionsNumTv.setText("说明书附图（" + instructionsImg.size() + ")");
        } else {
            noInstructionsTv.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(noInstructionsTv, VISIBLE);
            instructionsHasDataLayout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(instructionsHasDataLayout, GONE);

            instructionsNumTv.setText("说明书附图（0）");
        }
        // Same click rule for the specification strip: its preview gets that strip's URLs only,
        // not the abstract drawings.
        explainAdapter.setOnItemClickListener((adapter, view, position) -> openImagePreview(explainAdapter.getData(), position));
    }
}
