/*
 * Shows the splash layout for one second, then chooses between the privacy consent dialogs and the
 * next screen. Consent is kept in KvStore. agreeUserPrivateTag is set when the user agrees, and
 * baseServiceTag when they decline both dialogs. Either flag skips the dialogs on later starts.
 * Declining the first dialog opens a second one, and both of its choices lead on. Analytics is
 * initialised only after agreement.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.view.PrivacyDialog;
import com.norrerex.app.view.PrivacyPolicyDialog;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ActivityNavigator;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash_x);

        Handler handler = new Handler();

        // After 1000 ms a stored decline or a stored agreement goes straight on; only when neither
        // is stored are the dialogs shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final boolean aBoolean = KvStore.getInstance().getBoolean(VersionTags.agreeUserPrivateTag, false);
                boolean cancel = KvStore.getInstance().getBoolean(VersionTags.baseServiceTag, false);
                if (cancel) {
                    goToMain();
                } else if (aBoolean) {
                    goToMain();
                } else {
                    showPrivacyDialog();

                }
            }
        }, 1000);


        Window window = this.getWindow();
        View decorView = window.getDecorView();

        // After the default handling, the top system inset is replaced with 0. This keeps the
        // layout from being pushed below the status bar, which is made transparent further down.
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // 消费insets
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                // 返回未消费的insets
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,  // 去除顶部padding
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom()
                );
            }
        });

        ViewCompat.requestApplyInsets(decorView);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));


    }

    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(SplashActivity.this);
        privacyDialog.showDialog();

        privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void cancel() {
                showExitDialog();
            }

            @Override
            public void onAgree() {
                // Consent is saved before navigating, so the next start skips the dialog.
                // Analytics is initialised only on this path and on confirm in the exit dialog.
                KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
                goToMain();

                GrowingAnalytics.getInstance().init();


            }
        });
    }

    private void showExitDialog() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(SplashActivity.this);
        dialog.showDialog();
        dialog.setListener(new PrivacyPolicyDialog.ChoiceListener() {
            @Override
            public void cancel() {
                // Declining again still continues to the next screen, but records baseServiceTag
                // and leaves analytics uninitialised.
                KvStore.getInstance().putBoolean(VersionTags.baseServiceTag, true);
                goToMain();

            }

            @Override
            public void onConfirm() {
                KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
                goToMain();

                GrowingAnalytics.getInstance().init();

            }
        });
    }

    private void goToMain() {

        // On a first start the guide comes first; its last page opens the main screen.
        boolean firstOpen = KvStore.getInstance().getBoolean("first_open", true);
        ActivityNavigator.startActivity(SplashActivity.this, firstOpen ? WelcomeGuideActivity.class : MainActivity.class);
        // The splash is finished so that going back from the next screen does not return here.
        finish();

    }


}
