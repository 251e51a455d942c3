/*
 * Retrofit declarations for login: a generate/check pair under query, a second pair under
 * mzkquery, and a JSON-body call that trades a one-tap token for user data. The paths resolve
 * against the base URL of the Retrofit that creates this interface.
 */
package com.raldevan.base.app.login;

import com.raldevan.base.app.bean.OnLoginBean;
import com.raldevan.base.app.bean.SwipeCodeRsp;
import com.raldevan.base.app.net.Response;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * @Description:  登录验证api
 */
public interface LoginApi {
    /**
     * Map entries become URL query parameters.
     */
    @GET("query/gen")
    Call<SwipeCodeRsp> getSwipeCode(@QueryMap Map<String, Object> params);

    @GET("mzkquery/gen")
    Call<SwipeCodeRsp> getSwipeCodeMzk(@QueryMap Map<String, Object> params);

    /**
     * FormUrlEncoded with FieldMap sends the map as form fields.
     */
    @FormUrlEncoded
    @POST("mzkquery/check")
    Call<Response> checkSwipeCodeMzk(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("query/check")
    Call<Response> checkSwipeCode(@FieldMap Map<String, Object> params);

    //  极光账号登录
    @POST("query/clickLogin/getMIdByToken")
    Call<OnLoginBean> getMidByToken(@Body RequestBody body);
}
