/*
 * Adds a set of client headers to each outgoing OkHttp request and passes the rebuilt request on
 * down the chain. Server version, client type, app name and request source are constants. Token,
 * request id, client version and channel id are read again on each call, so a token newly saved to
 * KvStore applies to the next request. No v header is set.
 */
package com.raldevan.base.app.net.interceptor;

import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.RequestIdGenerator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptorNoVersion implements Interceptor {
    /**
     * header() replaces any value already set under that name, while addHeader appends, so a
     * request that already has Connection or Accept ends up with two values. With no token stored,
     * the token header is sent empty.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 获取原始 Request
        Request originalRequest = chain.request();

        // 构造新的 Request，添加自定义 header
        Request newRequest = originalRequest.newBuilder()
                .header("mzServerVersion", "3")
                .header("clientType", "ANDROID")
                .header("app-name", "mpsb_android")
                .header("requestId", RequestIdGenerator.generate())
                .header("request_src", "mp_app")
                .header("token", KvStore.getInstance().getString("token", ""))
                .header("clientVersion", AppUtils.getVersionName(ApplicationHelper.getApplicationContext()))
                .header("channel-id", CommonUtils.getChannelId())
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "*/*")
                .build();

        // 继续发起请求
        return chain.proceed(newRequest);
    }
}
