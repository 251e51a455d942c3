/*
 * Declares one Retrofit endpoint that posts any string map as a URL-encoded form and returns an
 * untyped response wrapper.
 */
package com.nortara.patent.query.api;

import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppApi {

    @FormUrlEncoded
    @POST("app_api")
    Observable<Response<Object>> postForm(@FieldMap Map<String, String> map);
}
