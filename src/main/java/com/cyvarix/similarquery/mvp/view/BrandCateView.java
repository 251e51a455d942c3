/*
 * Callbacks for the class and similar-group screens. Every method has an empty default, so each
 * screen overrides only the ones it needs.
 */
package com.cyvarix.similarquery.mvp.view;

import com.raldevan.base.app.bean.Classification;
import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

/**
 * Shared by the class picker and the similar-group picker, which each implement their own pair of
 * callbacks; the other pair does nothing.
 */
public interface BrandCateView extends MvpView {

    /**
     * BrandCatePresenter.loadIntClasses calls this after loading classes, always with showLoading
     * true.
     */
    default void onCategoriesLoaded(IntClassResult result, boolean showLoading) {
    }

    default void onClassificationsLoaded(List<Classification> list) {
    }

    default void showIntClassResult(IntClassResult result, boolean isSuccess) {
    }

    /**
     * BrandCatePresenter.loadSimilarGroups calls this once with every class's groups, possibly an
     * empty list.
     */
    default void showGroups(List<Classification> classList) {
    }
}
