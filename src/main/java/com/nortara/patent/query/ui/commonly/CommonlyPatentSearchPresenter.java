/*
 * Presenter for the search screen; it adds nothing to its base.
 */
package com.nortara.patent.query.ui.commonly;

import com.raldevan.base.app.mvp.MvpPresenter;

public class CommonlyPatentSearchPresenter extends MvpPresenter<CommonlyPatentSearchView> {


}
