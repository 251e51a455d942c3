/*
 * Declares one callback that receives a list of MyNumBean items.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.MyNumBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface MyNumView extends MvpView {
    void showMyNums(List<MyNumBean> data);
}
