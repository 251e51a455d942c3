/*
 * Hosts an IntegratedServicesFragment in R.id.container and passes it the "isShow" flag set to
 * true through its arguments.
 */
package com.norrerex.app.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norrerex.app.R;
import com.norrerex.app.fragments.IntegratedServicesFragment;
import com.raldevan.base.app.base.BaseActivity;

public class MoreServiceActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_serivce_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle=new Bundle();
        bundle.putBoolean("isShow",true);
        // On recreation the fragment manager restores the fragment added earlier, so returning
        // here keeps a second copy from being stacked in the container.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        IntegratedServicesFragment fragment = IntegratedServicesFragment.newInstance();
        fragment.setArguments(bundle);
        transaction.add(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
