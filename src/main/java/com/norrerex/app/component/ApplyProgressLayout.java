/*
 * Draws a four-step progress tracker from an ApplyProgressBean's apply, instance, register and
 * over dates. Each step has a circle background, a date label and left and right connector lines.
 * A circle turns green when its own date is non-empty, and the connector lines are colored green
 * or gray from the dates on either side. The views are cached in onFinishInflate, and setData
 * ignores a null bean.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.ApplyProgressBean;

/**
 * 申请进度视图
 */
public class ApplyProgressLayout extends LinearLayout {

    private View oneLeftLine, oneRightLine, twoLeftLine, twoRightLine, threeLeftLine, threeRightLine, fourLeftLine, fourRightLine;
    private TextView oneTime, twoTime, threeTime, fourTime;
    private LinearLayout oneBgLayout, twoBgLayout, threeBgLayout, fourBgLayout;

    public ApplyProgressLayout(Context context) {
        super(context);
    }

    public ApplyProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        oneLeftLine = findViewById(R.id.one_left_line);
        oneRightLine = findViewById(R.id.one_right_line);
        twoLeftLine = findViewById(R.id.two_left_line);
        twoRightLine = findViewById(R.id.two_right_line);
        threeLeftLine = findViewById(R.id.three_left_line);
        threeRightLine = findViewById(R.id.three_right_line);
        fourLeftLine = findViewById(R.id.four_left_line);
        fourRightLine = findViewById(R.id.four_right_line);

        oneTime = findViewById(R.id.one_time);
        twoTime = findViewById(R.id.two_time);
        threeTime = findViewById(R.id.three_time);
        fourTime = findViewById(R.id.four_time);

        oneBgLayout = findViewById(R.id.one_bg_layout);
        twoBgLayout = findViewById(R.id.two_bg_layout);
        threeBgLayout = findViewById(R.id.three_bg_layout);
        fourBgLayout = findViewById(R.id.four_bg_layout);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing date makes its step gray.
     */
    public void setData(ApplyProgressBean apply) {
        if (apply == null) {
            return;
        }

        // The line before step one and the line after step four are hidden, because nothing comes
        // before the first step or after the last.
        oneLeftLine.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(oneLeftLine, View.INVISIBLE);
        fourRightLine.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(fourRightLine, View.INVISIBLE);

        // Step one's right line turns green only when both the apply and instance dates are set.
        // For example, with an apply date and no instance date, the circle is green and the line
        // is gray.
        if (TextUtils.isEmpty(apply.getApplyDate())) {
            oneBgLayout.setBackgroundResource(R.drawable.oval_gray_bg);
            oneRightLine.setBackgroundColor(getResources().getColor(R.color.app_color_F7F7F7));
        } else {
            oneBgLayout.setBackgroundResource(R.drawable.oval_green_bg);
            if (TextUtils.isEmpty(apply.getInstanceDate())) {
                oneRightLine.setBackgroundColor(getResources().getColor(R.color.app_color_F7F7F7));
            } else {
                oneRightLine.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
            }
        }
        // The date text is set whether or not it is empty, so a missing date leaves the label
        // blank.
        oneTime.setText(apply.getApplyDate());

        // Step two's left line follows only the instance date. For example, with no apply date but
        // an instance date, step one is gray while twoLeftLine is green.
        if (TextUtils.isEmpty(apply.getInstanceDate())) {
            twoBgLayout.setBackgroundResource(R.drawable.oval_gray_bg);
            twoLeftLine.setBackgroundColor(getResources().getColor(R.color.app_color_F7F7F7));
        } else {
            twoBgLayout.setBackgroundResource(R.drawable.oval_green_bg);
            twoLeftLine.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
            // twoRightLine is recolored only in this green branch; when the instance date is
            // empty, it keeps the color it had from the layout or an earlier setData call.
            if (TextUtils.isEmpty(apply.getRegisterDate())) {
                twoRightLine.setBackgroundColor(getResources().getColor(R.color.app_color_F7F7F7));
            } else {
                twoRightLine.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
            }
        }
        twoTime.setText(apply.getInstanceDate());

        if (TextUtils.isEmpty(apply.getRegisterDate())) {
            threeBgLayout.setBackgroundResource(R.drawable.oval_gray_bg);
            threeLeftLine.setBackgroundColor(getResources().getColor(R.color.app_color_F7F7F7));
        } else {
            threeBgLayout.setBackgroundResource(R.drawable.oval_green_bg);
            threeLeftLine.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));

            // threeRightLine is set only here, so when the register date is empty it keeps its
            // earlier color.
            if (TextUtils.isEmpty(apply.getOverDate())) {
                threeRightLine.setBackgroundColor(getResources().getColor(R.color.app_color_F7F7F7));
            } else {
                threeRightLine.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
            }
        }
        threeTime.setText(apply.getRegisterDate());

        // Step four has no right-line logic, because fourRightLine was hidden above.
        if (TextUtils.isEmpty(apply.getOverDate())) {
            fourBgLayout.setBackgroundResource(R.drawable.oval_gray_bg);
            fourLeftLine.setBackgroundColor(getResources().getColor(R.color.app_color_F7F7F7));
        } else {
            fourLeftLine.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
            fourBgLayout.setBackgroundResource(R.drawable.oval_green_bg);
        }
        fourTime.setText(apply.getOverDate());
    }
}
