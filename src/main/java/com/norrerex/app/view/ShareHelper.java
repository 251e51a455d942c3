/*
 * Shows a bottom sheet with two share targets and sends the current ShareInfoBean to WeChat as a
 * web page message, either to a chat session or to the timeline. getInstance builds a fresh helper
 * and dialog on every call and stores both in static fields, which a lifecycle callback clears
 * when the owning activity is destroyed. share stores the content and shows the sheet. A button
 * click dismisses it, shareTo loads a thumbnail, and sendShare builds and sends the request once
 * the bitmap is ready.
 */
package com.norrerex.app.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.raldevan.base.app.bean.ShareInfoBean;
import com.raldevan.base.app.util.BitmapUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareHelper implements View.OnClickListener {

    private final Activity activity;
    private ShareInfoBean shareInfo;
    private RadioButton weChatButton;
    private RadioButton momentsButton;
    /**
     * Static handles to the newest helper and its sheet; each getInstance call replaces them, and
     * they are set to null when the owning activity is destroyed.
     */
    public static ShareHelper instance;
    public static BottomSheetDialog bottomSheetDialog;
    private IWXAPI wxApi;

    /**
     * Order matters: initDialog must run before setupBottomSheetCallback and releaseOnDestroy,
     * since both read the static bottomSheetDialog it assigns.
     */
    private ShareHelper(Activity activity) {
        this.activity = activity;
        initDialog(activity);
        registerWeChat();
        setupBottomSheetCallback();
        releaseOnDestroy();
    }

    private void releaseOnDestroy() {
        // Captures this helper's dialog so that, on destroy, the statics are cleared only if they
        // still point at this helper's objects and not at those of a later getInstance call.
        final BottomSheetDialog dialog = bottomSheetDialog;
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed != activity) {
                    return;
                }
                // Unregisters itself first, so the callback fires once and the application stops
                // referring to this helper.
                app.unregisterActivityLifecycleCallbacks(this);
                synchronized (ShareHelper.class) {
                    if (instance == ShareHelper.this) {
                        instance = null;
                    }
                    if (bottomSheetDialog == dialog) {
                        bottomSheetDialog = null;
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) { }

            @Override
            public void onActivityStarted(Activity a) { }

            @Override
            public void onActivityResumed(Activity a) { }

            @Override
            public void onActivityPaused(Activity a) { }

            @Override
            public void onActivityStopped(Activity a) { }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    /**
     * Not a cached singleton: each call constructs a new helper, a new sheet and a new API
     * registration.
     */
    public synchronized static ShareHelper getInstance(Activity activity) {
        instance = new ShareHelper(activity);
        return instance;
    }

    private void initDialog(Context context) {
        bottomSheetDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_bottom_share, null, false);
        bottomSheetDialog.setContentView(view);
        ViewGroup parent = (ViewGroup) view.getParent();
        // Clears the background of the container the dialog wraps around the layout, so only the
        // inflated layout's own background shows.
        parent.setBackgroundResource(android.R.color.transparent);
        weChatButton = (RadioButton) view.findViewById(R.id.rb_vx);
        momentsButton = (RadioButton) view.findViewById(R.id.rb_friend);
        momentsButton.setOnClickListener(this);
        weChatButton.setOnClickListener(this);
        setupBottomSheetCallback();
    }

    /**
     * Nothing is sent until the user taps a target; the stored content is read then, so a later
     * share call replaces it.
     */
    public void share(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
            VdsAgent.showDialog(bottomSheetDialog);
        }
    }

    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void setupBottomSheetCallback() {
        // Finds the sheet view inside the dialog by the Material library's design_bottom_sheet id,
        // which exists only after setContentView has run.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    // Putting the behaviour back to collapsed after a swipe-away dismissal keeps
                    // the sheet from still being hidden the next time this dialog is shown.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Dismisses first, so the sheet is gone before any thumbnail loading starts; ids other
        // than the two targets do nothing more.
        if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
        int id = view.getId();
        if (id == R.id.rb_vx) {
            shareTo(activity, id);
        } else if (id == R.id.rb_friend) {
            shareTo(activity, id);
        }
    }

    private void shareTo(final Activity activity, final int targetId) {
        if (shareInfo == null) {
            return;
        }
        // Without a thumb address, the app logo resource is loaded through Glide's async target.
        // Otherwise the remote thumb is fetched at 150 by 150 on an AsyncTask, because
        // submit().get() blocks and must not run on the main thread.
        if (TextUtils.isEmpty(shareInfo.getThumb())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Glide.with(activity).asBitmap().load(R.mipmap.app_logo).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    sendShare(resource, targetId);
                }
            });
        } else {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Glide.with(activity).asBitmap().load(shareInfo.getThumb()).submit(150, 150).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    sendShare(bitmap, targetId);
                }
            }.execute();
        }
    }

    /**
     * Builds a web page object from the bean's URL and wraps it with the title, the description
     * and the thumbnail bytes from BitmapUtil.compress. The scene comes from the tapped button:
     * rb_vx sends to a chat session and rb_friend to the timeline, while any other id leaves scene
     * at its initial value.
     */
    private void sendShare(Bitmap bitmap, int targetId) {
        if (shareInfo == null || bitmap == null) {
            ToastUtil.showToast("分享的内容为空");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getWebPageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getDescription();
        msg.thumbData = BitmapUtil.compress(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (targetId == R.id.rb_vx) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (targetId == R.id.rb_friend) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    /**
     * Puts the type before the current millisecond count, giving "webpage" followed by digits; a
     * null type gives the bare count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
