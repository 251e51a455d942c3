/*
 * Makes two text entries open AgreementActivity: tips1_tv for the user agreement and tips2_tv for
 * the privacy policy. Each handler passes a Bundle with a title and a page address, plus the
 * number 999, to ActivityNavigator. The handlers are bound in onFinishInflate, so the entries only
 * work when this layout is inflated from XML.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norrerex.app.R;
import com.norrerex.app.activities.AgreementActivity;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.util.ActivityNavigator;

/**
 * 用户协议与隐私政策入口
 */
public class UserPrivatePolicyLayout extends LinearLayout {

    public UserPrivatePolicyLayout(Context context) {
        super(context);
    }

    public UserPrivatePolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPrivatePolicyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

       // The context is cast to Activity, so this layout must be inflated inside an Activity.
       findViewById(R.id.tips1_tv).setOnClickListener(new MultiClickListener() {
           @Override
           public void onMultiClick(View v) {
               Bundle bundle = new Bundle();
               // title_key carries the screen title and url_key the page address that
               // AgreementActivity receives.
               bundle.putString("title_key", "用户协议");
               bundle.putString("url_key", "https://policy.example/index.html#/view/userPolicy2");
               ActivityNavigator.startActivity((Activity) UserPrivatePolicyLayout.this.getContext(), AgreementActivity.class, bundle, 999);
           }
       });

       findViewById(R.id.tips2_tv).setOnClickListener(new MultiClickListener() {
           @Override
           public void onMultiClick(View v) {
               Bundle bundle = new Bundle();
               // Same pattern as the agreement entry, with the privacy policy title and address.
               bundle.putString("title_key", "隐私政策");
               bundle.putString("url_key", "https://policy.example/index.html#/view/privacyPolicy2");
               ActivityNavigator.startActivity((Activity) UserPrivatePolicyLayout.this.getContext(), AgreementActivity.class, bundle, 999);
           }
       });

    }
}
