/*
 * Declares one callback that receives an IntClassDetail to display.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.IntClassDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface IntClassDetailView extends MvpView {
    void showIntClassDetailAlt(IntClassDetail detail);
}
