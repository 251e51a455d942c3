/*
 * Shows a trademark registration risk card: after inflation it binds its child views, and setData
 * fills in the counts, the score and a colored advice sentence chosen by score band. A toggle icon
 * expands or collapses a detail section, using its own selected state as the open flag. Report and
 * consult taps are forwarded to a RiskCallback registered through setOnSureCallBack, and every
 * click and visibility change is also passed to VdsAgent. setData writes to fields that
 * onFinishInflate assigns, so it must only be called after inflation has finished.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.RegisterRiskAnalysis;
import com.raldevan.base.app.util.CommonUtils;

/**
 * 注册风险评分的布局
 */
public class RegistrationRiskLayout extends LinearLayout {

    /**
     * Receives the spanned advice sentence built at the end of setData.
     */
    private TextView tipsText;
    private TextView riskNameText;

    private TextView relevantCountText;
    private TextView sameNameCountText;
    private TextView similarCountText;
    private TextView categoryCountText;
    private TextView riskScoreText;

    /**
     * Null until setOnSureCallBack is called; the report click skips the callback while it is
     * null.
     */
    private RiskCallback listener;

    public RegistrationRiskLayout(Context context) {
        super(context);
    }

    public RegistrationRiskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegistrationRiskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups assume the inflated layout contains each id; all later writes in setData
        // go through the fields assigned here.
        tipsText = findViewById(R.id.tips_1);
        riskNameText = findViewById(R.id.riskName);

        relevantCountText = findViewById(R.id.relevantTrademarkCount);
        sameNameCountText = findViewById(R.id.sameNameTrademarkCount);
        similarCountText = findViewById(R.id.similarTrademarkCount);
        categoryCountText = findViewById(R.id.trademarkCategoriesCoveredCount);
        riskScoreText = findViewById(R.id.riskScore);

        RelativeLayout openLayout = findViewById(R.id.open_layout);
        ImageView openCloseIcon = findViewById(R.id.open_close_iv);
        // The icon's selected state is the expanded flag: selected means the section is shown.
        // Each tap flips visibility and selection together, so the two stay in step starting from
        // an unselected icon and a hidden section.
        openCloseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (openCloseIcon.isSelected()){
                    openLayout.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(openLayout, GONE);
                    openCloseIcon.setSelected(false);
                }else{
                    openLayout.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(openLayout, VISIBLE);
                    openCloseIcon.setSelected(true);
                }
            }
        });

        findViewById(R.id.report_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null){
                    listener.onReport();
                }
            }
        });

        findViewById(R.id.zx_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               VdsAgent.onClick(this, v);
               listener.onConsult();
            }
        });

    }

    /**
     * Each count passes through trimOrDefault, so a missing value shows that helper's default. The
     * score is appended to "" to make a string before stripTrailingZeros is applied.
     */
    public void setData(String riskName,RegisterRiskAnalysis analysis){
        riskNameText.setText(riskName +  "-注册风险评分");
        relevantCountText.setText(CommonUtils.trimOrDefault(analysis.getTotal()));
        sameNameCountText.setText(CommonUtils.trimOrDefault(analysis.getSameTotal()));
        similarCountText.setText(CommonUtils.trimOrDefault(analysis.getSimilarTotal()));
        categoryCountText.setText(CommonUtils.trimOrDefault(analysis.getClsNum()));
        riskScoreText.setText(CommonUtils.trimOrDefault(CommonUtils.stripTrailingZeros(analysis.getRiskScore()+"")));

        String riskScoreDes="";
        String riskScoreDes2="";
        // Bands: up to and including 30 is low risk with advice to register, above 30 up to 60 is
        // moderate risk with advice to refine the plan, and above 60 advises buying an existing
        // trademark. For example, a score of 45 fails this test, passes the next one and takes the
        // middle branch.
        if (analysis.getRiskScore() <= 30){
            riskScoreDes = CommonUtils.stripTrailingZeros(analysis.getRiskScore()+"")+"分，当前注册风险较低";
            // Every branch builds riskScoreDes2 as the same 15-character prefix followed by
            // riskScoreDes, which is what lets the span offsets below find the description.
            riskScoreDes2 = "您查询的商标当前注册风险评分为"+riskScoreDes+"，建议您咨询顾问申请注册该商标。";
        }else if(analysis.getRiskScore() <= 60){
            riskScoreDes = CommonUtils.stripTrailingZeros(analysis.getRiskScore()+"")+"分，有一定的注册风险";
            riskScoreDes2="您查询的商标当前注册风险评分为"+riskScoreDes+"，建议您咨询专业顾问优化商标注册方案。";
        }else{
            riskScoreDes = CommonUtils.stripTrailingZeros(analysis.getRiskScore()+"")+"分，注册风险较高";
            riskScoreDes2="您查询的商标当前注册风险评分为"+riskScoreDes+"，建议您购买现成商标。";
        }
        // 高亮评分描述，15 为固定前缀的长度
        SpannableString spannableString = new SpannableString(riskScoreDes2);
        // The span runs from index 15 to 15 plus the description length, so it colors exactly
        // riskScoreDes and not the advice that follows. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted later at either edge uncolored.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color_F0AC1F)),15,15+riskScoreDes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spannableString);
    }


    /**
     * Replaces any earlier callback; passing null turns off report forwarding.
     */
    public void setOnSureCallBack(RiskCallback callback) {
        listener = callback;
    }

    /**
     * onReport is fired by report_tv taps and onConsult by zx_tv taps.
     */
    public interface RiskCallback {
        void onReport();
        void onConsult();
    }

}
