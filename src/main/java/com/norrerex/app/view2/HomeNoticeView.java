/*
 * Declares one callback signalling that a result came back empty.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.mvp.MvpView;

public interface HomeNoticeView extends MvpView {
    void onEmptyResult();
}
