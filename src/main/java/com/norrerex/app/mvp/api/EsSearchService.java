package com.norrerex.app.mvp.api;

import com.norrerex.app.bean.ESBrandSearchResult;
import com.norrerex.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * ES searches of the older-version screens that MonitorService does not declare: trademarks by
 * name, registration number or applicant (to add monitors), and patents by agent or agency
 * (next to MonitorService's by-applicant and by-inventor searches). Each page is cursor-paged by
 * scrollId.
 */
public interface EsSearchService {

    /** POST monitor/queryTmEsByName */
    @POST("monitor/queryTmEsByName")
    Observable<Response<ESBrandSearchResult>> searchBrandsByName(@Body RequestBody body);

    /** POST monitor/queryTmEsByRegNum */
    @POST("monitor/queryTmEsByRegNum")
    Observable<Response<ESBrandSearchResult>> searchBrandsByRegNum(@Body RequestBody body);

    /** POST monitor/queryTmEsByApplicant */
    @POST("monitor/queryTmEsByApplicant")
    Observable<Response<ESBrandSearchResult>> searchBrandsByApplicant(@Body RequestBody body);

    /** POST monitor/queryPtEsByAgent */
    @POST("monitor/queryPtEsByAgent")
    Observable<Response<ESPatentSearchResult>> searchPatentsByAgent(@Body RequestBody body);

    /** POST monitor/queryPtEsByAgency */
    @POST("monitor/queryPtEsByAgency")
    Observable<Response<ESPatentSearchResult>> searchPatentsByAgency(@Body RequestBody body);
}
