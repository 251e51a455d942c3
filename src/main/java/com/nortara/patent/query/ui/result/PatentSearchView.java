/*
 * Receives from the presenter either a search result with its reset flag or an error code and
 * message.
 */
package com.nortara.patent.query.ui.result;

import com.raldevan.base.app.mvp.MvpView;
import com.nortara.patent.query.data.PatentSearchResult;

public interface PatentSearchView extends MvpView {

    void showSearchResult(PatentSearchResult result, boolean reset);

    void showError(String code, String msg);

}
