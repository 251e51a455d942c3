/*
 * Non-cancelable dialog that presents an AppVersion's update text and version name, with a dismiss
 * button and an update button that opens the app market for this package. onCreate builds the
 * views, which exist only after the dialog has been shown, so setVersion must be called after
 * show. For update type 1 the dismiss button is hidden, leaving no way to close the dialog from
 * its own controls.
 */
package com.norrerex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.AppVersion;
import com.norrerex.app.servicelinks.AppMarketLauncher;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.util.Logger;

public class UpdateDialog extends Dialog {

    private final Context context;
    private TextView updateDescText;
    private TextView versionNameText;
    private TextView leftButton;
    private AppVersion appVersion;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("====AppUpdateDialog=========");
        setContentView(R.layout.app_update_dialog_layout);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, with height wrapping the layout; the transparent window background lets the
        // layout supply its own background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateDescText = (TextView) findViewById(R.id.updateDesc);
        versionNameText = (TextView) findViewById(R.id.versionName);
        leftButton = (TextView) findViewById(R.id.left_tv);
        leftButton.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
        View viewById = findViewById(R.id.right_tv);
        viewById.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The update button does nothing until setVersion has stored a version.
                if (appVersion == null) {
                    return;
                }

                // Casts the context, so the dialog must be created with an Activity.
                AppMarketLauncher.openAppStore(
                        (Activity) context,
                        "com.norrerex.app",
                        "https://downloads.example/release/app_release");
            }
        });
    }

    public void setVersion(AppVersion appVersion) {
        if (appVersion == null) {
            return;
        }
        this.appVersion = appVersion;
        updateDescText.setText(appVersion.getUpdateText());
        if (appVersion.getUpdateType() == 1) {
            leftButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(leftButton, View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(leftButton, View.VISIBLE);
        }
        // Puts V before the version number, so 2.3.1 becomes V2.3.1.
        versionNameText.setText("V" + appVersion.getLatestVersionNumber());
    }
}
