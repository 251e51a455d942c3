/*
 * Base screen for activities. onCreate applies the status bar style, records the activity,
 * inflates the subclass layout, then calls initView before initData, so views exist when data
 * loads. Static helpers restyle any given activity's status bar, and one lazily built loading
 * dialog is reused for showing and dismissing.
 */
package com.raldevan.base.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.R;
import com.raldevan.base.app.net.dialog.LoadingDialogFactory;
import com.raldevan.base.app.activity.ActivityRecorder;
import com.raldevan.base.app.util.CommonUtils;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Created on the first showDialog call and kept for this activity's lifetime, so later calls
     * reuse the same dialog.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styling runs before setContentView, so every subclass starts with this bar color unless
        // its own initView changes it.
        setStatusBarColorRed(this);
        ActivityRecorder.register(this);

        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Each status bar helper combines layout-fullscreen, which lets content draw behind the bar,
     * with light-status-bar, which asks for dark bar icons; only the bar color differs between
     * them.
     */
    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }

    public static void setStatusBarColorRed(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(Color.parseColor("#FF171D"));
    }


    public static void setStatusBarTransparent(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

    }

    /**
     * Dark bar icons need API 23 (M). Below that level only the fullscreen layout flag is set, and
     * the app_color_a_black resource replaces white, since icons there stay light.
     */
    public static void setStatusBarColorWhite(Activity activity) {
        View view = activity.getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.parseColor("#FFFFFFFF"));

        } else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            int color = ContextCompat.getColor(activity, R.color.app_color_a_black);
            activity.getWindow().setStatusBarColor(color);

        }

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * mContext is used only when the dialog is first built. A call while the dialog is showing
     * does nothing, and each newly shown dialog is also reported to VdsAgent.
     */
    public void showDialog(Context mContext) {
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialogFactory.create(mContext, "");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            VdsAgent.showDialog(mProgressDialog);
        }
    }

    /**
     * Does nothing if showDialog was never called or the dialog is already hidden.
     */
    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Finishes the given activity and sets the push_right pair as its exit animation;
     * overridePendingTransition takes effect when called right after finish.
     */
    protected void finishActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }


    private void initGrayScreen() {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


    @Override
    protected void onDestroy() {
        CommonUtils.init(this);
        super.onDestroy();
    }
}
