/*
 * A toolbar that inflates its own layout with a back area, a title and a right text, fills both
 * texts from XML attributes, and routes taps to an optional ToolbarClickListener. The listener and
 * the handle flag are read at click time, so both can be set after construction. With no listener,
 * a back tap finishes the host Activity with a slide animation and a right tap does nothing.
 */
package com.raldevan.base.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.R;
import com.raldevan.base.app.listener.MultiClickListener;

public class MyToolbar extends Toolbar {

    public TextView titleView;
    ImageView backImage;
    public LinearLayout backLayout;
    private String titleText;
    public TextView rightView;
    private String rightText;
    /**
     * False by default, so a back tap finishes the Activity even when a listener is set.
     */
    private boolean handle;

    public MyToolbar(Context context) {
        super(context);
        init(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attributeSet) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        //加载布局
        View v = mInflater.inflate(R.layout.base_toolbar_layout, this, true);
        backImage = v.findViewById(R.id.back_image);
        titleView = v.findViewById(R.id.toolbar_title);
        backLayout = v.findViewById(R.id.back_layout);
        rightView = v.findViewById(R.id.right_text);
        // Clears the Toolbar's default start and end content insets so the inflated layout can
        // span the full width.
        setContentInsetsRelative(0, 0);

        // With the one-argument constructor attributeSet is null, so both strings come back null,
        // the views show no text and the getters return empty strings; the array is recycled once
        // both values are read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.MyToolbar, 0, 0);
        titleText = typedArray.getString(R.styleable.MyToolbar_titleText);
        titleView.setText(titleText);
        rightText = typedArray.getString(R.styleable.MyToolbar_rightText);
        rightView.setText(rightText);
        typedArray.recycle();

        // findViewById returns null when the inflated layout lacks an id, so listeners are only
        // attached to views that exist.
        if (backLayout != null) {
            backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener == null) {
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                            ((Activity) getContext()).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    } else {
                        // With a listener and handle false, the activity, when the context is an
                        // Activity, is finished first and onBackClick still runs afterwards;
                        // setting handle to true leaves closing to the listener.
                        if (!handle && getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                            ((Activity) getContext()).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        clickListener.onBackClick();
                    }
                }
            });
        }

        if (rightView != null) {
            rightView.setOnClickListener(new MultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRightClick();
                    }
                }
            });
        }
    }

    /**
     * Changes only the shown text; titleText keeps the XML value or the one from setTitleText, so
     * getTitleText may differ from what is displayed.
     */
    public void setTitle(String s) {
        if (titleView != null) {
            titleView.setText(s);
        }
    }

    public void setTitleByResourceId(int resid) {
        if (titleView != null) {
            titleView.setText(resid);
        }
    }

    public String getTitleText() {
        if (titleText == null) {
            return "";
        }
        return titleText;
    }

    /**
     * Stores the value returned by getTitleText without touching titleView; call setTitle to
     * change the display.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getRightText() {
        if (rightText == null) {
            return "";
        }
        return rightText;
    }

    /**
     * As with setTitleText, only the field changes and rightView keeps its current text.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * Set true to leave finishing the Activity to onBackClick when a listener is present; it has
     * no effect when there is none.
     */
    public void setHandle(boolean handle) {
        this.handle = handle;
    }


    ToolbarClickListener clickListener;

    public interface ToolbarClickListener {

        void onBackClick();

        void onRightClick();
    }

    public void setToolBarOnClick(ToolbarClickListener listener) {
        this.clickListener = listener;
    }
}
