/*
 * Fills a container with one inflated card per group returned by ConfigIndex.getConsultantInfos().
 * Each card shows two consultants side by side, each with a name, tips, two text values and an
 * image. Both call buttons on every card report to one OnCallClickListener, without saying which
 * consultant was tapped. Every group must hold at least two entries, since indexes 0 and 1 are
 * read.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.raldevan.base.app.bean.ConsultantInfo;
import com.raldevan.base.app.config.ConfigIndex;

import java.util.List;

public class ConsultantLayout extends LinearLayout {

    /**
     * All three constructors keep the context and create the inflater once, for reuse in setData.
     */
    private final Context context;
    private final LayoutInflater layoutInflater;
    private LinearLayout consultantContainer;

    public ConsultantLayout(Context context) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public ConsultantLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public ConsultantLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        consultantContainer = findViewById(R.id.consultant_layout);
    }

    public void setData() {
        // Clearing first makes a second setData call rebuild the cards instead of adding
        // duplicates.
        consultantContainer.removeAllViews();
        List<List<ConsultantInfo>> consultantInfos = ConfigIndex.getConsultantInfos();
        for (List<ConsultantInfo> data : consultantInfos) {
            // With a null parent, layout attributes on the card's root in item_consultant_layout
            // are not applied; the container's default layout params are used when the card is
            // added.
            View contentView = layoutInflater.inflate(R.layout.item_consultant_layout, null);

            TextView name = contentView.findViewById(R.id.title_tv);
            TextView time = contentView.findViewById(R.id.time_tv);
            ImageView res = contentView.findViewById(R.id.logo);
            TextView v1 = contentView.findViewById(R.id.v1);
            TextView v2 = contentView.findViewById(R.id.v2);
            // The left half of the card is filled from the group's first entry.
            name.setText(data.get(0).getName());
            time.setText(data.get(0).getTips());
            v1.setText(data.get(0).getV1());
            v2.setText(data.get(0).getV2());
            res.setImageResource(data.get(0).getRes());

            contentView.findViewById(R.id.call_2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener is read when the click happens, so a listener set after setData
                    // still receives clicks.
                    if (itemChildClickListener != null) {
                        itemChildClickListener.onCallClick();
                    }
                }
            });

            TextView name_2 = contentView.findViewById(R.id.title_tv_2);
            TextView time_2 = contentView.findViewById(R.id.time_tv_2);
            ImageView res_2 = contentView.findViewById(R.id.logo_2);
            TextView v1_2 = contentView.findViewById(R.id.v1_2);
            TextView v2_2 = contentView.findViewById(R.id.v2_2);
            // The right half uses the group's second entry; a group with fewer than two entries
            // throws IndexOutOfBoundsException here.
            name_2.setText(data.get(1).getName());
            time_2.setText(data.get(1).getTips());
            v1_2.setText(data.get(1).getV1());
            v2_2.setText(data.get(1).getV2());
            res_2.setImageResource(data.get(1).getRes());

            contentView.findViewById(R.id.call_2_2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemChildClickListener != null) {
                        itemChildClickListener.onCallClick();
                    }
                }
            });

            consultantContainer.addView(contentView);
        }
    }

    /**
     * Stays null until setOnItemChildClick is called, and call clicks are ignored while it is
     * null.
     */
    private OnCallClickListener itemChildClickListener;

    public void setOnItemChildClick(OnCallClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public interface OnCallClickListener {

        void onCallClick();
    }
}
