/*
 * Declares one callback receiving an IntClassResult page and an isMore flag.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpView;

public interface IntClassListView extends MvpView {
    void showIntClassList(IntClassResult intClassResult, boolean isMore);
}
