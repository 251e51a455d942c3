/*
 * Attaches client headers, including v set to 4 and no client ip, to each outgoing OkHttp request
 * and forwards the rebuilt request down the chain. The channel id, token, request id and client
 * version are fetched again on every call, so a token saved to KvStore applies from the next
 * request on.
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

public class HeaderInterceptorV4 implements Interceptor {
    /**
     * header() replaces any same-named value from the caller, whereas addHeader appends, which can
     * leave two Connection or Accept values. When no token is stored, the token header goes out
     * empty.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 获取原始 Request
        Request originalRequest = chain.request();

        // 构造新的 Request，添加自定义 header
        Request newRequest = originalRequest.newBuilder()
                .header("mzServerVersion", "3")
                .header("v", "4")
                .header("clientType", "ANDROID")
                .header("channel-id", CommonUtils.getChannelId())
                .header("app-name", "mpsb_android")
                .header("token", KvStore.getInstance().getString("token", ""))
                .header("requestId", RequestIdGenerator.generate())
                .header("request_src", "mp_app")
                .header("clientVersion", AppUtils.getVersionName(ApplicationHelper.getApplicationContext()))
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "*/*")
                .build();

        // 继续发起请求
        return chain.proceed(newRequest);
    }
}
