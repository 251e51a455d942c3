package com.cyvarix.similarquery.api;

import com.raldevan.base.app.bean.Classification;
import com.raldevan.base.app.net.Response;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The module's own endpoint: similar groups of the chosen Nice classes. The other requests
 * (similar search, applicants, classes) use the app's TrademarkPatentService / MonitorService.
 */
public interface SimilarQueryApi {

    /** Similar groups, GET query/trademark/similarGroup?intClassList=9,35,42 */
    @GET("query/trademark/similarGroup")
    Observable<Response<List<Classification>>> fetchSimilarGroups(@QueryMap Map<String, String> params);
}
