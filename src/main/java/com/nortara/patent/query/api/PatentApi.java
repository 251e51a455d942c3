/*
 * Declares the Retrofit endpoints for patent lookup, resolved against whatever base URL the
 * creating Retrofit instance has. The detail calls take a patentId query parameter and return
 * Observables of the shared Response wrapper. The image and PDF calls take a key and return raw
 * ResponseBody Calls. The two searches POST a request body that the caller builds.
 */
package com.nortara.patent.query.api;

import com.raldevan.base.app.net.Response;
import com.nortara.patent.query.data.PatentBaseResp;
import com.nortara.patent.query.data.PatentCitingResp;
import com.nortara.patent.query.data.PatentClaimsResp;
import com.nortara.patent.query.data.PatentDescResp;
import com.nortara.patent.query.data.PatentLegalResp;
import com.nortara.patent.query.data.PatentLikeResp;
import com.nortara.patent.query.data.PatentSearchResult;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface PatentApi {

    @GET("mzkquery/patent/base")
    Observable<Response<PatentBaseResp>> getPatentBase(@Query("patentId") String id);

    @GET("mzkquery/patent/claims")
    Observable<Response<PatentClaimsResp>> getPatentClaims(@Query("patentId") String id);

    @GET("mzkquery/patent/desc")
    Observable<Response<PatentDescResp>> getPatentDesc(@Query("patentId") String id);

    @GET("mzkquery/patent/tx")
    Observable<Response<PatentLegalResp>> getPatentLegal(@Query("patentId") String id);

    /**
     * Streaming lets Retrofit return the image body without buffering it first, so the caller
     * reads the stream and must close it.
     */
    @GET("mzkquery/patent/img")
    @Streaming
    Call<ResponseBody> getPatentImage(@Query("key") String key);

    @GET("mzkquery/patent/like")
    Observable<Response<PatentLikeResp>> getPatentLike(@Query("patentId") String id);

    @GET("mzkquery/patent/citing")
    Observable<Response<PatentCitingResp>> getPatentCiting(@Query("patentId") String id);

    /**
     * This call has no Streaming, so Retrofit buffers the whole file before the callback sees it.
     */
    @GET("mzkquery/patent/pdf")
    Call<ResponseBody> getPatentPdf(@Query("key") String id);

    /**
     * The two searches differ only in path and share one result type.
     */
    @POST("mzkquery/patentNormal/getPatentList")
    Observable<Response<PatentSearchResult>> searchPatents(@Body RequestBody requestBody);

    @POST("mzkquery/patentJSS/getPatentList")
    Observable<Response<PatentSearchResult>> searchPatentsJss(@Body RequestBody requestBody);


}
