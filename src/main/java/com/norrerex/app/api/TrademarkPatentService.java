package com.norrerex.app.api;

import com.norrerex.app.bean.BrandDetail;
import com.norrerex.app.bean.BrandRiskResult;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.norrerex.app.bean.CallResponse;
import com.norrerex.app.bean.MonitorApplicantResult;
import com.norrerex.app.bean.MonitorBrandResult;
import com.norrerex.app.bean.MonitorPatentResult;
import com.norrerex.app.bean.PatentDetail;
import com.norrerex.app.bean.PatentSearchResult;
import com.norrerex.app.bean.RegisterRiskAnalysis;
import com.raldevan.base.app.bean.DataResult;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 商标详情、查询分析、监测及专利查询服务。
 */
public interface TrademarkPatentService {

    /** 商标数据详情（V2 接口，带 v 请求头） */
    @GET("query/trademark/trademarkDetailV2")
    Observable<Response<BrandDetail>> getTrademarkDetail(@Header("v") String v, @QueryMap Map<String, String> params);

    // ---------- 查询分析 ----------

    /** 风险预测总分（注册风险），POST mzkquery/tmCircaSearch/getRiskScore */
    @POST("mzkquery/tmCircaSearch/getRiskScore")
    Observable<Response<RegisterRiskAnalysis>> getRiskScore(@Body RequestBody body);

    /** 近似检索，POST mzkquery/tmCircaSearch/similarSearch */
    @POST("mzkquery/tmCircaSearch/similarSearch")
    Observable<Response<BrandSimilarSearchResult>> similarSearch(@Body RequestBody body);

    // ---------- 监测模块 ----------

    /** 监测消息列表，GET mzkquery/monitor/listMonitorMsg */
    @GET("mzkquery/monitor/listMonitorMsg")
    Observable<Response<BrandRiskResult>> listMonitorMessages(@QueryMap Map<String, String> params);

    /** 移除监测，POST mzkquery/monitor/cancelMonitor */
    @POST("mzkquery/monitor/cancelMonitor")
    Observable<Response<Object>> cancelMonitor(@Body RequestBody body);

    /** 根据申请人监测列表，POST mzkquery/monitor/tmMonitorApplicationList */
    @POST("mzkquery/monitor/tmMonitorApplicationList")
    Observable<Response<MonitorApplicantResult>> getMonitorApplicantList(@Body RequestBody body);

    /** 商标监测列表，POST mzkquery/monitor/getMZKMonitorTrademarkResp */
    @POST("mzkquery/monitor/getMZKMonitorTrademarkResp")
    Observable<Response<MonitorBrandResult>> getMonitorTrademarkResp(@Body RequestBody body);

    /** 按 applyName 查询商标监测列表，POST mzkquery/monitor/getMZKMonitorTrademarkRespByApplyName */
    @POST("mzkquery/monitor/getMZKMonitorTrademarkRespByApplyName")
    Observable<Response<MonitorBrandResult>> getMonitorTrademarkByApplyName(@Body RequestBody body);

    /** 专利监测列表，POST mzkquery/monitor/getMZKMonitorPatentResp */
    @POST("mzkquery/monitor/getMZKMonitorPatentResp")
    Observable<Response<MonitorPatentResult>> getMonitorPatentResp(@Body RequestBody body);

    /** 添加监测，POST mzkquery/monitor/insert */
    @POST("mzkquery/monitor/insert")
    Observable<Response<Object>> insertMonitor(@Body RequestBody body);

    /** 申请人名称列表，POST mzkquery/trademark/searchAppNameCnList */
    @POST("mzkquery/trademark/searchAppNameCnList")
    Observable<Response<DataResult>> searchAppNameCnList(@Body RequestBody body);

    /** 添加商标监测（申请人），POST mzkquery/monitor/addMonitorApplicant */
    @FormUrlEncoded
    @POST("mzkquery/monitor/addMonitorApplicant")
    Observable<Response<MonitorBrandResult>> addMonitorApplicant(@FieldMap Map<String, Object> body);

    /** 根据 regNum 添加商标监测，POST mzkquery/monitor/addMonitorByRegNum */
    @POST("mzkquery/monitor/addMonitorByRegNum")
    Observable<Response<MonitorBrandResult>> addMonitorByRegNum(@Body RequestBody body);

    /**
     * 申请人名称列表。
     */
    @GET("mzkquery/trademark/getApplyNameList")
    Call<CallResponse> getApplyNameList(@QueryMap Map<String, Object> params);

    /**
     * 代理人名称列表。
     */
    @GET("mzkquery/trademark/getAgentNameList")
    Call<CallResponse> getAgentNameList(@QueryMap Map<String, Object> params);

    /** 相关专利列表，POST mzkquery/patentInfo/getRelevantPatentList */
    @POST("mzkquery/patentInfo/getRelevantPatentList")
    Observable<Response<PatentSearchResult>> getRelevantPatentList(@Body RequestBody body);

    /**
     * 专利详情：按注册号查询。
     */
    @GET("mzkquery/patentInfo/getPatentByRegNum")
    Observable<Response<PatentDetail>> getPatentByRegNum(@QueryMap Map<String, Object> params);

    /**
     * 专利详情：按监测主键查询。
     */
    @GET("mzkquery/patentInfo/getPatentByMonitorPk")
    Observable<Response<PatentDetail>> getPatentByMonitorPk(@QueryMap Map<String, Object> params);
}
