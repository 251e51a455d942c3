/*
 * An entry activity with no content of its own: during data setup it launches SplashActivity and
 * finishes at once, so only the splash screen remains in the back stack. initView does nothing.
 */
package com.norrerex.app.activities;

import android.os.Bundle;

import com.norrerex.app.R;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.util.ActivityNavigator;

public class IntentParseActivity extends BaseActivity {



    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityNavigator.start(this, SplashActivity.class);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extend_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
