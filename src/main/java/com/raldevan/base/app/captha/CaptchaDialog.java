/*
 * Shows a slider-captcha puzzle in a bottom sheet and checks the user's answer with the server.
 * show builds the dialog and stores the captcha id and path. It then wires the CaptchaView swipe
 * callback to verify, the refresh icon to refresh and the close control to dismiss. verify and
 * refresh each build a Retrofit LoginApi against one of two base URLs, and pick the matching
 * endpoint pair, by comparing mPath with "/mz/query". refresh overwrites captchaId, which later
 * swipes read, so a refreshed puzzle is verified under its new id.
 */
package com.raldevan.base.app.captha;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.R;
import com.raldevan.base.app.bean.CaptchaRsp;
import com.raldevan.base.app.bean.CaptchaInfo;
import com.raldevan.base.app.bean.SwipeCodeRsp;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.login.LoginApi;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.FixBottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CaptchaDialog {
    /**
     * Id of the puzzle currently shown; set by show and replaced by each successful refresh.
     */
    private String captchaId;
    /**
     * Only its equality with "/mz/query" matters: that value selects the query endpoints, and any
     * other value, null included, selects the Mzk ones.
     */
    private String mPath;

    public BottomSheetDialog show(Activity activity, CaptchaInfo captcha, String id, String path, OnSureListener onSureListener) {
        BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View captchaView = LayoutInflater.from(activity).inflate(R.layout.dialog_captcha_layout, null, false);
        // Outside taps do not close the sheet, so the user must use the close control, swipe the
        // sheet down or pass the check.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(captchaView);
        CaptchaView view = captchaView.findViewById(R.id.CaptchaView);
        captchaId = id;
        mPath=path;
        view.setData(captcha, captchaId);
        view.setCallBack(new CaptchaView.OnSwipeEndListener() {
            @Override
            public void onSwiped(String captchaId, float percent) {
                // Reads the field rather than the callback's own id argument; refresh updates both
                // together, so they match.
                verify(view,CaptchaDialog.this.captchaId, percent, onSureListener,dialog);
            }
        });
        captchaView.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        captchaView.findViewById(R.id.captcha_refresh_iv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Always passes the id given to show, not the latest captchaId.
                refresh(view,id);
            }
        });

        // The bottom sheet container exists only once setContentView has run, so this lookup must
        // stay below it.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down closes the dialog, and the behavior is put back to
                // collapsed so its state is not left hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        dialog.show();
        // Reports the shown dialog to the VdsAgent tracking SDK, after show so the dialog is
        // actually visible.
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * synchronized guards only building the client and enqueueing; the response arrives later in a
     * callback that runs outside the lock.
     */
    private synchronized void verify(CaptchaView captchaView,String id, float percent, OnSureListener onSureListener,BottomSheetDialog dialog) {
        try {
            String BASE_URL="";
                if (TextUtils.equals("/mz/query",mPath)){
                    BASE_URL="https://query-api.example/mz/";
                }else {
                    BASE_URL= "https://main-api.example/mz/";
                }
            LoginApi loginApi = new Retrofit.Builder()
                    .client(RetrofitClient.getDefaultClient())
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(LoginApi.class);
            // Request body holds the captcha id and the released position as a fraction of the
            // puzzle width, for example 0.424.
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("percent", percent);
            Call<Response> call = null;
            if (TextUtils.equals("/mz/query",mPath)){
                call = loginApi.checkSwipeCode(map);
            }else {
                call = loginApi.checkSwipeCodeMzk(map);
            }

            call.enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                    // An HTTP error status or an empty body returns with no toast, leaving the
                    // slider where it was released.
                    if (response.body() == null || response.code() != 200) {
                        return;
                    }
                    // The server's own code field decides the result; anything but "200" puts the
                    // slider back to 0 and loads a new puzzle under the same id.
                    if (!TextUtils.equals(response.body().getCode(), "200")) {
                        ToastUtil.showToast("验证失败");
                        captchaView.reset();
                        refresh(captchaView,id);
                        return;
                    }
                    ToastUtil.showToast("验证成功");
                    // With no listener the dialog stays open after a successful check.
                    if (onSureListener != null) {
                        dialog.dismiss();
                        onSureListener.onSure();
                    }
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    // Network failures only show a toast; the slider is not reset.
                    ToastUtil.showToast("验证失败");
                }
            });
        } catch (Exception e) {
            // Any exception while building the client or enqueueing ends here instead of escaping
            // to the swipe callback.
            ToastUtil.showToast("验证失败");
            e.printStackTrace();
        }
    }

    /**
     * Fetches a new puzzle for the given id using the same path-based choice of base URL and
     * endpoint as verify.
     */
    private synchronized void refresh(CaptchaView captchaView,String id) {
        try {
            String BASE_URL="";
            if (TextUtils.equals("/mz/query",mPath)){
                BASE_URL="https://query-api.example/mz/";
            }else {
                BASE_URL= "https://main-api.example/mz/";
            }
            LoginApi loginApi = new Retrofit.Builder()
                    .client(RetrofitClient.getDefaultClient())
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(LoginApi.class);
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            Call<SwipeCodeRsp> call = null;
            if (TextUtils.equals("/mz/query",mPath)){
                call = loginApi.getSwipeCode(map);
            }else {
                 call = loginApi.getSwipeCodeMzk(map);
            }
            call.enqueue(new Callback<SwipeCodeRsp>() {
                @Override
                public void onResponse(Call<SwipeCodeRsp> call, retrofit2.Response<SwipeCodeRsp> response) {
                    // A missing body or missing data leaves the current puzzle on screen.
                    if (response.body() == null || response.code() != 200 || response.body().getData() == null) {
                        return;
                    }
                    // path is read but not used. Null data or captcha returns without changing
                    // the shown puzzle.
                    String path = response.body().getData().getPath();
                    CaptchaRsp captchaBase = response.body().getData().getCaptcha();
                    CaptchaInfo captchaInfo = captchaBase == null ? null : captchaBase.getCaptcha();
                    if (captchaInfo == null) {
                        return;
                    }
                    // The field is updated before setData so the next swipe is verified against
                    // the new puzzle.
                    captchaId = captchaBase.getId();
                    captchaView.setData(captchaInfo, captchaId);
                }

                @Override
                public void onFailure(Call<SwipeCodeRsp> call, Throwable t) {
                    ToastUtil.showToast("刷新失败");
                }
            });
        } catch (Exception e) {
            ToastUtil.showToast("刷新失败");
            e.printStackTrace();
        }
    }

    /**
     * Called once the server accepts a swipe, right after the dialog is dismissed.
     */
    public interface OnSureListener {
        void onSure();
    }

}
