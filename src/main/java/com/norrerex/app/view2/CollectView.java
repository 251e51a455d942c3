/*
 * Receives collect groups with an isMore flag, an empty signal, a HotIndexDetail for one entry, a
 * tag list and an error message.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.CollectGroup;
import com.norrerex.app.bean.HotIndexDetail;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface CollectView extends MvpView {
    void showCollectGroups(List<CollectGroup> data, boolean isMore);

    void showCollectEmpty();

    void showCollectDetail(HotIndexDetail hotIndexDetail);

    void showCollectTags(List<String> data);

    void showCollectError(String s);
}
