/*
 * Adds no methods to MvpView, so implementers supply only what MvpView requires.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.mvp.MvpView;

public interface BlankView extends MvpView {
}
