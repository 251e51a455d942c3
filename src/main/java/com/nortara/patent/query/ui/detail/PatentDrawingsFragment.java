/*
 * Shows a patent drawing decoded from a byte array and opens a full-screen viewer when it is
 * tapped. setPatentImg keeps the bytes and loads them into the ImageView with Glide. If the load
 * fails, the empty view is shown instead. A tap hands the same stored bytes to
 * ViewLargeImageActivity by posting a sticky BinaryPayload on the default EventBus just before
 * starting that activity. initView must run before setPatentImg or setEmptyView, because both use
 * the views it looks up.
 */
package com.nortara.patent.query.ui.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.model.BinaryPayload;
import com.nortara.patent.query.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 专利附图
 */

public class PatentDrawingsFragment extends BaseFragment {

    private LinearLayout empty_view;
    private ImageView imageView;
    /**
     * The last array passed to setPatentImg. It stays null until then, and taps are ignored while
     * it is null or empty.
     */
    private byte[] bytes;

    public static PatentDrawingsFragment newInstance() {
        return new PatentDrawingsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_drawings_layout;
    }

    @Override
    protected void initView(View root) {
        empty_view = (LinearLayout) root.findViewById(R.id.empty_view);
        imageView = (ImageView) root.findViewById(R.id.imageView);
        // 查看大图
        imageView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getActivity() != null && bytes != null && bytes.length != 0) {
                    // The event is posted as sticky and before startActivity, so it is still held
                    // by EventBus when the new activity registers later.
                    EventBus.getDefault().postSticky(new BinaryPayload(bytes));
                    startActivity(new Intent(getActivity(), ViewLargeImageActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    public void setEmptyView() {
        empty_view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(empty_view, View.VISIBLE);
    }

    /**
     * 专利附图
     */
    public void setPatentImg(byte[] bytes) {
        // When detached, the call does nothing, and any earlier bytes and image stay as they were.
        if (getActivity() == null) {
            return;
        }
        this.bytes = bytes;
        Glide.with(getActivity())
                .load(bytes)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        setEmptyView();
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own error handling to the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the decoded drawable into imageView as
                        // usual.
                        return false;
                    }
                })
                .into(imageView);
    }
}
