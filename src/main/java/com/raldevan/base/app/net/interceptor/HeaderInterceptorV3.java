/*
 * Rebuilds each outgoing OkHttp request with client headers, including v set to 3 and mz-client-ip
 * from AppUtils.getClientIp(), then proceeds with it down the chain. The token, request id,
 * channel id, client ip and client version are computed on each call, so a changed token or
 * address shows up on the very next request.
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

public class HeaderInterceptorV3 implements Interceptor {
    /**
     * header() overwrites any value the caller already set for that name, while addHeader appends,
     * so Connection and Accept can end up duplicated. With no stored token, the token header is
     * sent as an empty string.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 获取原始 Request
        Request originalRequest = chain.request();

        // 构造新的 Request，添加自定义 header
        Request newRequest = originalRequest.newBuilder()
                .header("mzServerVersion", "3")
                .header("v", "3")
                .header("clientType", "ANDROID")
                .header("app-name", "mpsb_android")
                .header("channel-id", CommonUtils.getChannelId())
                .header("token", KvStore.getInstance().getString("token", ""))
                .header("requestId", RequestIdGenerator.generate())
                .header("request_src", "mp_app")
                .header("mz-client-ip", AppUtils.getClientIp())
                .header("clientVersion", AppUtils.getVersionName(ApplicationHelper.getApplicationContext()))
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "*/*")
                .build();

        // 继续发起请求
        return chain.proceed(newRequest);
    }
}
