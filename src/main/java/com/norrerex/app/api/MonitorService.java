package com.norrerex.app.api;

import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.CollectGroup;
import com.norrerex.app.bean.ESPatentSearchResult;
import com.norrerex.app.bean.IntClassDetail;
import com.norrerex.app.bean.MessageResult;
import com.norrerex.app.bean.MyNumBean;
import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 监测模块 + 公共查询服务（/monitor/* 与 /query/trademark/*）。
 */
public interface MonitorService {

    // ---------- 品牌公共查询（query） ----------

    /** 品牌搜索，POST /query/trademark */
    @POST("query/trademark")
    Observable<Response<BrandSearchResult>> searchTrademarks(@Body RequestBody body);

    /** 获取品类，GET /query/trademark/intClass */
    @GET("query/trademark/intClass")
    Observable<Response<IntClassResult>> fetchIntClasses(@QueryMap Map<String, String> params);

    /** 获取指定品类下细分，GET /query/trademark/intClass/:intClass */
    @GET("query/trademark/intClass/{intClass}")
    Observable<Response<IntClassDetail>> fetchIntClassDetail(@Path("intClass") int intClass);

    /** 获取品类细分，GET /query/trademark/intClass/ */
    @GET("query/trademark/intClass/")
    Observable<Response<IntClassDetail>> fetchIntClassDetails(@QueryMap Map<String, String> params);

    // ---------- 专利公共查询 ----------

    /** ES 专利搜索（按名称），POST /monitor/queryPtEsByName */
    @POST("monitor/queryPtEsByName")
    Observable<Response<ESPatentSearchResult>> searchPatentsByName(@Body RequestBody body);

    /** ES 专利搜索（按申请号），POST /monitor/queryPtEsByApplicationNo */
    @POST("monitor/queryPtEsByApplicationNo")
    Observable<Response<ESPatentSearchResult>> searchPatentsByApplicationNo(@Body RequestBody body);

    /** ES 专利搜索（按申请人），POST /monitor/queryPtEsByApplicant */
    @POST("monitor/queryPtEsByApplicant")
    Observable<Response<ESPatentSearchResult>> searchPatentsByApplicant(@Body RequestBody body);

    /** ES 专利搜索（按发明人），POST /monitor/queryPtEsByInventor */
    @POST("monitor/queryPtEsByInventor")
    Observable<Response<ESPatentSearchResult>> searchPatentsByInventor(@Body RequestBody body);

    // ---------- 监测模块：我的监测 ----------

    /** 我的首页（汇总），POST /monitor/myHomePage */
    @POST("monitor/myHomePage")
    Observable<Response<List<MyNumBean>>> getMyHomePage(@Body RequestBody body);

    /** 我的消息列表，POST /monitor/myMessage */
    @POST("monitor/myMessage")
    Observable<Response<MessageResult>> getMyMessages(@Body RequestBody body);

    /** 批量设置消息已读，POST /monitor/batchSetMsgRead */
    @POST("monitor/batchSetMsgRead")
    Observable<Response<Object>> markMessagesRead(@Body RequestBody body);

    /** 未读消息数，POST /monitor/unReadMsgCount */
    @POST("monitor/unReadMsgCount")
    Observable<Response<Double>> getUnreadMsgCount(@Body RequestBody body);

    /** 获取分组信息，POST /monitor/getCollectionForGroup */
    @POST("monitor/getCollectionForGroup")
    Observable<Response<List<CollectGroup>>> getCollectionGroups(@Body RequestBody body);

    /** 取消收藏，POST /monitor/cancelCollection */
    @POST("monitor/cancelCollection")
    Observable<Response<Object>> cancelCollection(@Body RequestBody body);

    /** 监测设置，POST /monitor/setting */
    @POST("monitor/setting")
    Observable<Response<Object>> saveMonitorSetting(@Body RequestBody body);
}
