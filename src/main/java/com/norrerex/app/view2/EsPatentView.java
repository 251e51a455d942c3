/*
 * Receives ES patent search pages with an isMore flag, a result count, and errors carrying a code
 * and message.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface EsPatentView extends MvpView {
    void showEsPatents(ESPatentSearchResult searchResult, boolean isMore);

    void showEsCount(int count);

    void showEsError(String code, String msg);
}
