/*
 * Empty presenter bound to PlaceholderView, adding nothing to the MvpPresenter base.
 */
package com.norrerex.app.presenter;

import com.norrerex.app.view2.PlaceholderView;
import com.raldevan.base.app.mvp.MvpPresenter;

public class AppPresenter extends MvpPresenter<PlaceholderView> {
}
