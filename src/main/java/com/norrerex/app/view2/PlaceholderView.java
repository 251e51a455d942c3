/*
 * Adds nothing to MvpView; an implementer only needs MvpView's own members.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.mvp.MvpView;

public interface PlaceholderView extends MvpView {
}
