/*
 * Subclasses supply a layout id and an initView step. onCreateView inflates the layout, calls
 * initView on the root, then returns the root to the framework.
 */
package com.raldevan.base.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * Base fragment: inflates getLayoutId() and hands the root to initView.
 */
public abstract class BaseFragment extends RxFragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container;
        // attaching here would add it twice.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Runs before the view is returned, so getView() is still null inside initView; use the
        // view passed in.
        initView(root);
        return root;
    }
}
