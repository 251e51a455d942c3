/*
 * Shows a patent's claims images in one horizontal strip with left and right arrow icons and a "no
 * data" text. onFinishInflate must run before setData: it looks up the child views, sets a
 * horizontal layout manager and an ImageAdapter on the strip, and adds a scroll listener that
 * switches the arrows. setData shows the strip or the empty text from PatentDetail's claims image
 * list. Tapping an image opens the picture preview activity with every URL of the strip and the
 * tapped index.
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
 * 专利-权利要求书
 */
public class PowerRequirementsLayout extends LinearLayout {

    private RecyclerView powerImageList;

    private ImageAdapter powerAdapter;
    private ImageView powerLeftIv, powerRightIv;
    private TextView noPowerTv;
    private LinearLayout powerHasDataLayout;


    public PowerRequirementsLayout(Context context) {
        super(context);
    }

    public PowerRequirementsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerRequirementsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must exist among the inflated children; otherwise the fields stay null and the
        // calls below fail.
        powerImageList = findViewById(R.id.power_image_list);
        powerLeftIv = findViewById(R.id.power_left_iv);
        powerRightIv = findViewById(R.id.power_right_iv);
        noPowerTv = findViewById(R.id.no_power_tv);
        powerHasDataLayout = findViewById(R.id.power_has_data_layout);

        setupRecyclerView(powerImageList);
        // getContext() must be an Activity for this cast and for the preview launch to work.
        powerAdapter = new ImageAdapter((Activity) getContext());
        powerImageList.setAdapter(powerAdapter);

        // 权利要求书图片列表滚动监听
        powerImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling settles: if the list cannot move right it is at the end, so only
                // the left arrow shows; if it can move right but not left it is at the start, so
                // only the right arrow shows; in between both show.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!powerImageList.canScrollHorizontally(1)) {// 已到末尾

                        powerRightIv.setVisibility(INVISIBLE);
                        powerLeftIv.setVisibility(VISIBLE);

                    } else {
                        if (!powerImageList.canScrollHorizontally(-1)) {// 已到最前

                            powerLeftIv.setVisibility(INVISIBLE);
                            powerRightIv.setVisibility(VISIBLE);
                        } else {

                            powerLeftIv.setVisibility(VISIBLE);
                            powerRightIv.setVisibility(VISIBLE);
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
        // A new layout manager per RecyclerView, since one LayoutManager cannot serve two lists.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on the adapter data, so data changes skip
        // relaying out the list itself.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * 图片预览页
     */
    private void openImagePreview(List<PicInfo> images, int position) {
        // A null or empty list opens nothing. URLs keep the order of images, so position 0 opens
        // the first claims image with all URLs in the same order.
        if (images != null && !images.isEmpty()) {
            List<String> imageList = new ArrayList<>();
            for (PicInfo pic : images) {
                imageList.add(pic.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", position);
            // The cast holds because imageList is an ArrayList.
            bundle.putSerializable("url_list", (Serializable) imageList);
            ActivityNavigator.startActivity((Activity) getContext(), PicturePreviewActivityActivity.class, bundle);
        }
    }

    /**
     * data must not be null. Unlike the drawings layout, no count title is set here.
     */
    public void setData(PatentDetail data) {

        // Null and empty lists both take the else branch and show noPowerTv.
        List<PicInfo> powerRequirementsImg = data.getPowerRequirementsImg();
        if (powerRequirementsImg != null && !powerRequirementsImg.isEmpty()) {
            noPowerTv.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(noPowerTv, GONE);
            powerHasDataLayout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(powerHasDataLayout, VISIBLE);
            powerAdapter.setNewData(powerRequirementsImg);
        } else {
            noPowerTv.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(noPowerTv, VISIBLE);
            powerHasDataLayout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(powerHasDataLayout, GONE);
        }

        // The listener reads powerAdapter.getData() when tapped, so the preview gets whatever list
        // the adapter holds at that time; each setData call sets a new listener.
        powerAdapter.setOnItemClickListener((adapter, view, position) -> openImagePreview(powerAdapter.getData(), position));
    }
}
