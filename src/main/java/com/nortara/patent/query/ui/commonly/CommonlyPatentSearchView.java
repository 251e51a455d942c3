/*
 * View contract for the search screen, with no methods beyond its base.
 */
package com.nortara.patent.query.ui.commonly;

import com.raldevan.base.app.mvp.MvpView;

public interface CommonlyPatentSearchView extends MvpView {




}
