/*
 * Styles small label TextViews by comparing a value against fixed status strings. Each method sets
 * a background drawable and a text colour, and a final branch covers any unmatched value, null
 * included. Only setLawStatusStyle also sets the text; the other two style a view whose text is
 * set elsewhere.
 */
package com.norrerex.app.servicelinks;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.norrerex.app.R;
import com.raldevan.base.app.util.CommonUtils;

/**
 * "标签"样式工具集：法律状态、专利类型、有效期。
 */
public class TagStyler {

    /**
     * 展示法律状态相关标签样式
     */
    public static void setLawStatusStyle(TextView tvLawStatus, String lawStatus) {
        // The shown text goes through CommonUtils.trimOrDefault, but the comparisons below use the
        // raw lawStatus.
        tvLawStatus.setText(CommonUtils.trimOrDefault(lawStatus));

        // Matching is exact and case sensitive through TextUtils.equals, so a null status reaches
        // the final branch instead of throwing.
        if (TextUtils.equals(lawStatus, "已注册")) {
            tvLawStatus.setBackgroundResource(R.drawable.law_statue_1_bg);
            tvLawStatus.setTextColor(Color.parseColor("#7763F4"));
        } else if (TextUtils.equals(lawStatus, "已无效")) {
            tvLawStatus.setBackgroundResource(R.drawable.law_statue_2_bg);
            tvLawStatus.setTextColor(Color.parseColor("#999999"));
        } else if (TextUtils.equals(lawStatus, "已驳回")) {
            tvLawStatus.setBackgroundResource(R.drawable.law_statue_3_bg);
            tvLawStatus.setTextColor(Color.parseColor("#FF363B"));
        } else if (TextUtils.equals(lawStatus, "已初审")) {
            tvLawStatus.setBackgroundResource(R.drawable.law_statue_4_bg);
            tvLawStatus.setTextColor(Color.parseColor("#1155DA"));
        } else if (TextUtils.equals(lawStatus, "申请中")) {
            tvLawStatus.setBackgroundResource(R.drawable.law_statue_5_bg);
            tvLawStatus.setTextColor(Color.parseColor("#FF8C05"));
        } else {
            // Unmatched statuses share the drawable and grey colour of the second branch.
            tvLawStatus.setBackgroundResource(R.drawable.law_statue_2_bg);
            tvLawStatus.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 展示专利类型脚标（发明/实用/外观）。不同专利类型展示颜色区分
     */
    public static void setPatentTypeStyle(TextView tvPatyentType, String patentType) {
        // Only the three listed type strings are recognised, and each gets its own drawable and
        // matching text colour.
        if (TextUtils.equals(patentType, "发明")) {
            tvPatyentType.setBackgroundResource(R.drawable.home_rect_round_geen_bg);
            tvPatyentType.setTextColor(Color.parseColor("#00D396"));
        } else if (TextUtils.equals(patentType, "实用")) {
            tvPatyentType.setTextColor(Color.parseColor("#FFA337"));
            tvPatyentType.setBackgroundResource(R.drawable.home_rect_round_yellow_bg);
        } else if (TextUtils.equals(patentType, "外观")) {
            tvPatyentType.setTextColor(Color.parseColor("#419AFF"));
            tvPatyentType.setBackgroundResource(R.drawable.home_rect_round_blue_bg);
        } else {
            // An unknown or null patent type is styled the same as the first branch.
            tvPatyentType.setBackgroundResource(R.drawable.home_rect_round_geen_bg);
            tvPatyentType.setTextColor(Color.parseColor("#00D396"));
        }
    }

    /**
     * 展示有效期脚标（有效/无效/申请中）。 有效期状态不同需要展示不同的样式
     */
    public static void setValidityStyle(TextView tvValidity, String validity) {
        // Validity values follow the same pattern: exact match on one of three strings, each
        // paired with a drawable and colour.
        if (TextUtils.equals(validity, "有效")) {
            tvValidity.setBackgroundResource(R.drawable.home_rect_round_geen_bg);
            tvValidity.setTextColor(Color.parseColor("#00D396"));
        } else if (TextUtils.equals(validity, "无效")) {
            tvValidity.setTextColor(Color.parseColor("#606266"));
            tvValidity.setBackgroundResource(R.drawable.home_rect_round_gray_bg);
        } else if (TextUtils.equals(validity, "申请中")) {
            tvValidity.setTextColor(Color.parseColor("#419AFF"));
            tvValidity.setBackgroundResource(R.drawable.home_rect_round_blue_bg);
        } else {
            // An unknown or null validity gets the same grey style as the second branch.
            tvValidity.setTextColor(Color.parseColor("#606266"));
            tvValidity.setBackgroundResource(R.drawable.home_rect_round_gray_bg);
        }
    }
}
