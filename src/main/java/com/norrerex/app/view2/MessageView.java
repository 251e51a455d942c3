/*
 * Receives message pages with an isMore flag, an empty-list signal and a request to hide message
 * loading.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.MessageResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MessageView extends MvpView {
    void showMessages(MessageResult messageResult, boolean isMore);
    void hideMessageLoading();
    void showEmptyMessages();
}
