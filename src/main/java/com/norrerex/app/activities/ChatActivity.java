/*
 * Hosts a ChatFragment in R.id.container and gives it the launching intent's extras as its
 * arguments. initView does nothing, and all setup happens in initData, which skips the fragment
 * transaction when the activity is restored from saved state.
 */
package com.norrerex.app.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.fragments.ChatFragment;
import com.raldevan.base.app.base.BaseActivity;

/**
 * 消息聊天Activity
 */
public class ChatActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        // Extras are forwarded as they are, so the fragment reads the same keys its launcher set.
        Bundle bundle = getIntent().getExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ChatFragment chatFragment = ChatFragment.newInstance();
        chatFragment.setArguments(bundle);
        FragmentTransaction addTransaction = transaction.add(R.id.container, chatFragment);
        // Reports the add to the GrowingIO agent with the same container and fragment before the
        // commit.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, chatFragment, addTransaction);
        // Only a fresh start adds a ChatFragment; after re-creation the restored one is kept.
        addTransaction.commit();
    }
}
