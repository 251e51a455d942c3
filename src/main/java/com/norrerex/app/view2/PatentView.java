/*
 * Receives a patent search result or a single patent's detail, an empty-result signal, and
 * requests to show and hide a loading state.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.PatentDetail;
import com.norrerex.app.bean.PatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface PatentView extends MvpView {
    void showPatentSearch(PatentSearchResult patentSearchResult);

    void showPatentDetail(PatentDetail patentDetail);


    void showEmptyPatent();

    void showLoading();

    void hideLoading();

}
