/*
 * Declares callbacks to show a collect title and note, report success and hide loading.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.mvp.MvpView;

public interface CollectActionView extends MvpView {
    void showCollectTitle(String title);

    void showCollectNote(String note);

    void showSuccess();

    void hideLoading();
}
