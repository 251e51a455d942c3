/*
 * Shows the About screen with the installed version name, three links that each open
 * AgreementActivity with a title, a hidden bottom bar and a page address, and a button that asks
 * VersionPresenter for the latest version. The presenter made in createPresent is cast back to
 * VersionPresenter in checkUpdate, and its reply comes back through showAppVersion from
 * AppVersionView, which either toasts that the app is current or opens UpdateDialog.
 */
package com.norrerex.app.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.AppVersion;
import com.norrerex.app.presenter.VersionPresenter;
import com.norrerex.app.view2.AppVersionView;
import com.norrerex.app.view.UpdateDialog;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

/**
 * 关于
 */
public class AboutActivity extends MvpActivity implements View.OnClickListener, AppVersionView {

    @Override
    public MvpPresenter createPresent() {
        // checkUpdate casts the result of getPresent() to VersionPresenter, so this return type
        // and that cast must stay in step.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setActivityPageName(this, "关于");

        return R.layout.activity_about_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView versionName = findViewById(R.id.versionName);
        // The label is the prefix 版本号: followed by the version name, e.g. 版本号:1.2.0 for version
        // name 1.2.0.
        String  versionString = "版本号:" + AppUtils.getVersionName(this);
        versionName.setText(versionString);

        findViewById(R.id.tips_user).setOnClickListener(this);
        findViewById(R.id.tips_private).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.about_filing).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // One Bundle is built per click; the check-update branch does not use it, while each link
        // branch fills the same three keys, title_key, hideBottom and url_key, before opening
        // AgreementActivity.
        Bundle bundle = new Bundle();
        if(v.getId() == R.id.check_update){
            checkUpdate();
        }else if(v.getId() == R.id.tips_private){
            bundle.putString("title_key","隐私政策");
            bundle.putBoolean("hideBottom", true);
            bundle.putString("url_key", "https://h5.app.example/index.html#/view/privacyPolicy2");
            ActivityNavigator.navigateForResult(this, AgreementActivity.class, bundle, 999);
        }else if (v.getId() == R.id.tips_user) {
            bundle.putString("title_key", "用户协议");
            bundle.putBoolean("hideBottom", true);
            bundle.putString("url_key", "https://h5.app.example/index.html#/view/userPolicy2");
            ActivityNavigator.navigateForResult(this, AgreementActivity.class, bundle, 999);
        } else if (v.getId() == R.id.about_filing) {
            bundle.putString("title_key", "APP备案编号");
            bundle.putBoolean("hideBottom", true);
            bundle.putString("url_key", "https://h5.app.example/index.html#/view/filing");
            ActivityNavigator.navigateForResult(this, AgreementActivity.class, bundle, 999);
        }
    }

    @Override
    public void getNetData() {

    }

    /**
     * 检查版本
     */
    private void checkUpdate(){

        HashMap<String, Object> params = new HashMap<>();
        params.put("appPort", "1");
        params.put("appCode", "1");
        params.put("copyrightNo", AppUtils.getVersionName(this));
        ((VersionPresenter) getPresent()).loadVersion(this,params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public VersionPresenter newPresenter(){
        return new VersionPresenter();
    }

    @Override
    public void showAppVersion(AppVersion appVersion) {
        // An updateType of 0 is treated as already up to date and only shows a toast; any other
        // value, e.g. 1, opens UpdateDialog.
        if (appVersion.getUpdateType() == 0) {
            ToastUtil.showToast("已是最新版本");
        } else {
            UpdateDialog updateDialog = new UpdateDialog(this);
            // The dialog is shown and reported to VdsAgent first, and only then filled with the
            // AppVersion through setVersion.
            updateDialog.show();
            VdsAgent.showDialog((Dialog) updateDialog);
            updateDialog.setVersion(appVersion);
        }
    }

}
