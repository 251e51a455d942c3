/*
 * Receives WeChat's reply to a sign-in request and turns an accepted authorization code into
 * WeChat tokens. onCreate and onNewIntent both pass the incoming intent to the WeChat API object,
 * which calls back onResp on this activity, and then close the screen at once. The token request
 * runs on OkHttp's threads after that. A reply that carries a unionid becomes an AuthInfo, posted
 * on the default EventBus from the main thread.
 */
package com.norrerex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldevan.base.app.model.AuthInfo;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's callback screen. An accepted sign-in's code is exchanged for the WeChat tokens, which
 * are posted as an AuthInfo for the login screens; an exchange that fails says so in a toast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and used again by onNewIntent, so onNewIntent relies on onCreate having
     * already run on this instance.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        // Finishing right away means the screen never stays visible; the token request enqueued
        // from onResp keeps running and still delivers its result after the activity is gone.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent() returns this one rather than the one
        // that first launched the screen.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a sign-in response with ERR_OK goes on to the exchange; cancelled or denied
        // sign-ins and other response types end here without any toast.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            requestToken(((SendAuth.Resp) baseResp).code);
        }
    }

    private void requestToken(String code) {
        HttpUrl url = HttpUrl.parse("https://api.weixin.qq.com/sns/oauth2/access_token").newBuilder()
                .addQueryParameter("appid", "YOUR_WX_APP_ID")
                .addQueryParameter("secret", "YOUR_WX_APP_SECRET")
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        // enqueue returns at once; onFailure and onResponse run later on an OkHttp worker thread,
        // not on the main thread.
        RetrofitClient.getDefaultClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast("微信登录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as one JSON object, whatever the HTTP status.
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // A reply without unionid counts as a failed login even if it holds an
                // access_token, so error replies from the exchange end here.
                if (!json.has("unionid")) {
                    ToastUtil.showToast("微信登录失败");
                    return;
                }
                final AuthInfo authInfo = new AuthInfo(json.get("access_token").getAsString(),
                        json.get("openid").getAsString(), json.get("refresh_token").getAsString());
                authInfo.setUnionId(json.get("unionid").getAsString());
                // Posting through a main-looper Handler makes EventBus deliver the AuthInfo on the
                // main thread, where the login screens can update their views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(authInfo);
                    }
                });
            }
        });
    }
}
