/*
 * Exposes the patent-query scaling tab title under this package; the constructor only passes the
 * context on.
 */
package com.norrerex.app.view;

import android.content.Context;

/**
 * Other name of com.nortara.patent.query.view.ScaleTransitionPagerTitleView.
 */
public class ScaleTransitionPagerTitleView extends com.nortara.patent.query.view.ScaleTransitionPagerTitleView {
    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }
}
