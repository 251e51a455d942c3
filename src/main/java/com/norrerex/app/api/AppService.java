/*
 * Declares two Retrofit endpoints. One is a GET for the top banner list, whose map becomes URL
 * query parameters. The other is a POST for the update check, whose prebuilt RequestBody is sent
 * unchanged.
 */
package com.norrerex.app.api;

import com.norrerex.app.bean.AppVersion;
import com.norrerex.app.bean.BannerInfo;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * App-level API (version check, banners).
 */
public interface AppService {

    @GET("app/topBanner/list")
    Observable<Response<List<BannerInfo>>> getTopBanners(@QueryMap Map<String, String> params);

    @POST("app/update/config")
    Observable<Response<AppVersion>> checkAppUpdate(@Body RequestBody body);
}
