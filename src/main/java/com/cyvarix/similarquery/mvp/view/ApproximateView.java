/*
 * Callbacks for the similar-search presenter: a result screen, an empty outcome, or an error
 * message.
 */
package com.cyvarix.similarquery.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface ApproximateView extends MvpView {
    /**
     * The query found trademarks: go on to the result screen.
     */
    void navigateToResult();

    /**
     * The query found nothing.
     */
    void onEmptyCallback();

    /**
     * Receives the failure message from the request.
     */
    void showMessage(String message);
}
