/*
 * Declares the Retrofit endpoints for the app_api and hz_api paths. Each returns an RxJava
 * Observable of the shared Response wrapper, with the server data parsed into the bean type named
 * in the generic. Every method except uploadAvatar sends its map as URL-encoded form fields.
 * uploadAvatar instead sends a multipart body built from the given RequestBody parts.
 */
package com.norrerex.app.api;

import com.norrerex.app.bean.BrandListResult;
import com.norrerex.app.bean.HomeBrand;
import com.norrerex.app.bean.HotIndexDetail;
import com.norrerex.app.bean.MemberInfo;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * All methods up to uploadAvatar post to the same app_api path with the same encoding. The request
 * they send therefore differs only by the map, so the caller's map must carry whatever tells the
 * server which operation is meant.
 */
public interface ApiService {

    /**
     * Each map entry becomes one form field of the POST body. The request is made when the
     * returned Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<UserInfo>> loginUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<UserInfo>> registerUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<UserInfo>> refreshUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<Object>> submitFeedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<Object>> submitReport(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<MemberInfo>> getMemberInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<UserInfo>> getUserProfile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<UserInfo>> updateUserProfile(@FieldMap Map<String, String> params);

    /**
     * Uses the raw Response type, so the data payload is not bound to a bean and callers must cast
     * or inspect it themselves.
     */
    @FormUrlEncoded
    @POST("app_api")
    Observable<Response> sendRawUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<HomeBrand>> getHomeBrand(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<HotIndexDetail>> getHotIndex(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<HotIndexDetail>> getHotIndexSummary(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<Object>> submitAction(@FieldMap Map<String, String> params);

    /** 返回未指定数据类型的原始响应。 */
    @FormUrlEncoded
    @POST("app_api")
    Observable<Response> sendRawRequest(@FieldMap Map<String, String> params);

    /** 返回未指定数据类型的原始响应。 */
    @FormUrlEncoded
    @POST("app_api")
    Observable<Response> sendRawCommand(@FieldMap Map<String, String> params);

    /** 上传头像（multipart）。 */
    @Multipart
    @POST("app_api")
    Observable<Response<MemberInfo>> uploadAvatar(@PartMap Map<String, RequestBody> params);

    /**
     * 品牌列表，POST hz_api。
     */
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<BrandListResult>> getBrandList(@FieldMap Map<String, String> body);

}
