/*
 * Renders a related-patents block on a patent detail screen. setData hides the whole block when
 * the detail has no related hits; otherwise setRelevantPatent rebuilds one inflated row per hit.
 * Each row fills applicant, type, name, number and date, with placeholders when source or base
 * data is missing. It loads the first picture with rounded corners and, when tapped, opens
 * PatentDetailActivity with that hit's registration number. The container is cleared before every
 * rebuild, so repeated setData calls replace rows rather than stacking them. getContext() is cast
 * to Activity for image loading and navigation, so the view must live in an Activity.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.PatentDetailActivity;
import com.norrerex.app.bean.PatentDetail;
import com.norrerex.app.bean.PatentSearch;
import com.norrerex.app.bean.PatentSearchResult;
import com.norrerex.app.servicelinks.NameListFormatter;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.ActivityNavigator;

import java.util.List;

/**
 * 相关专利
 */
public class RelevantLayout extends LinearLayout {

    private View rootView;
    private LinearLayout contentLayout;
    private LinearLayout patentContainer;

    public RelevantLayout(Context context) {
        super(context);
    }

    public RelevantLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelevantLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // rootView is the outer block toggled by setData, contentLayout the inner list section
        // toggled by setRelevantPatent, and patentContainer holds the generated rows.
        rootView=findViewById(R.id.RelevantLayout);
        contentLayout=findViewById(R.id.recommend_content);
        patentContainer=findViewById(R.id.recommend_patent_layout);

    }

    /**
     * 设置数据
     */
    public void setData(PatentDetail data) {
        // The chain short-circuits: getHits() is read only when getRelevantPatent() is non-null,
        // and isEmpty is called only on a non-null list. data itself must not be null.
        if (data.getRelevantPatent() != null && data.getRelevantPatent().getHits()!=null && !data.getRelevantPatent().getHits().isEmpty()){
            rootView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(rootView, VISIBLE);
            setRelevantPatent(data.getRelevantPatent());
        }else{
            rootView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(rootView, GONE);
        }
    }

    /**
     * 设置专利
     */
    private void setRelevantPatent(PatentSearchResult hotWords) {
        // Clearing first means no rows from an earlier call survive, even when the early return
        // below hides the section.
        patentContainer.removeAllViews();
        // This repeats setData's guard, so when called from setData the hide branch is never
        // taken; it only matters for other callers.
        if (hotWords == null
                || hotWords.getHits() == null
                || hotWords.getHits().isEmpty()) {
            contentLayout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(contentLayout, GONE);
            return;
        }else{
            contentLayout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(contentLayout, VISIBLE);
        }
        List<PatentSearch> hits = hotWords.getHits();
        for (int i = 0; i < hits.size(); i++) {
            // Copies i into a final local so the click listener reads the index its row was built
            // for.
            final int position = i;
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_patent_search_layout, patentContainer, false);
            TextView sqrNameText = (TextView) itemView.findViewById(R.id.sqr_name);
            TextView typeText = (TextView) itemView.findViewById(R.id.type);
            TextView nameText = (TextView) itemView.findViewById(R.id.mingcheng);
            TextView appNoText = (TextView) itemView.findViewById(R.id.shenqinghao);
            TextView dateText = (TextView) itemView.findViewById(R.id.shenqingri);

            // A hit may have no source; applicants and base then stay null, and the branches below
            // show placeholders instead of dereferencing them.
            PatentSearch.SourceBean item = hits.get(i).getSource();
            List<String> applicants = null;
            PatentSearch.SourceBean.BaseBean base = null;
            if (item != null) {
                base = item.getBase();
                applicants = item.getApplicant();
            }
            if (applicants != null && !applicants.isEmpty()) {
                // Several applicants are joined into one label by NameListFormatter.format.
                sqrNameText.setText("申请人:" + NameListFormatter.format(applicants));
            } else {
                sqrNameText.setText("申请人:" + CommonUtils.trimOrDefault(""));
            }

            if (base != null) {
                typeText.setText(CommonUtils.trimOrDefault(base.getTypeStr()));
                nameText.setText(CommonUtils.trimOrDefault(base.getPtName()));
                appNoText.setText("专利号:" + CommonUtils.trimOrDefault(base.getRegNum()));
                base.getCaseStatusObj();
                dateText.setText("申请日期:" + CommonUtils.trimOrDefault(base.getRegDate()));
            } else {
                typeText.setText(CommonUtils.trimOrDefault(""));
                nameText.setText(CommonUtils.trimOrDefault(""));
                appNoText.setText("专利号:" + CommonUtils.trimOrDefault(""));
                dateText.setText("申请日期:" + CommonUtils.trimOrDefault(""));
            }

            ImageView logoView = (ImageView) itemView.findViewById(R.id.patent_logo);
            // With a null or empty picture list, an empty address is passed so the loader falls
            // back to the default patent drawable. The corner radius is 5dp converted to pixels in
            // both cases.
            if (item != null && item.getFirstPictures() != null && !item.getFirstPictures().isEmpty()) {
                ImageLoaderHolder.getInstance().displayRoundedImage(
                        (Activity) getContext(), item.getFirstPictures().get(0), R.drawable.img_default_patent,
                        logoView, AppUtils.dpToPx(5, getContext()));
            } else {
                ImageLoaderHolder.getInstance().displayRoundedImage(
                        (Activity) getContext(), "", R.drawable.img_default_patent, logoView,
                        AppUtils.dpToPx(5, getContext()));
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The click reads hits again at position and navigates only when source and
                    // base both exist, because the detail screen is keyed by the registration
                    // number passed under key_id.
                    if (hits.get(position) != null && hits.get(position).getSource() != null
                            && hits.get(position).getSource().getBase() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_id", hits.get(position).getSource().getBase().getRegNum());
                        ActivityNavigator.startActivity((Activity) getContext(), PatentDetailActivity.class, bundle);
                    }
                }
            });
            patentContainer.addView(itemView);
        }
    }
}
