/*
 * Callbacks LookOverAllPatentPresenter calls for search pages and for added monitors.
 */
package com.norrerex.app.mvp.view;

import com.norrerex.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * All patents of one applicant, inventor, agent or agency.
 */
public interface LookOverAllPatentView extends MvpView {

    void onSearchResult(ESPatentSearchResult result, boolean isRefresh);

    /**
     * Receives every failed search, whatever its cause, with no code or message.
     */
    void onNetworkError();

    void onAddMonitorSuccess(int position);
}
