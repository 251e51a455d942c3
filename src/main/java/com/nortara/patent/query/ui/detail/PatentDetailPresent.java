/*
 * Each method sends one request for a single section of a patent and reports the result to the
 * attached PatentDetailView. A success goes to that section's own callback; a failure goes to
 * getPatentInfoFailed, together with the caller's index. The six JSON requests share one Rx chain:
 * bind to the activity's destroy event, show loading, apply schedulers, unwrap the response, then
 * hand the Disposable to addSubscribe. Image and PDF use a plain Retrofit Call, read the body
 * bytes on TaskExecutor and post the outcome back to the main looper through a Handler. leavePhone
 * submits a form and only shows toasts.
 */
package com.nortara.patent.query.ui.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.net.dialog.LoadingDialog;
import com.raldevan.base.app.util.JsonUtils;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.TaskExecutor;
import com.raldevan.base.app.util.ToastUtil;
import com.nortara.patent.query.api.AppApi;
import com.nortara.patent.query.api.PatentApi;
import com.nortara.patent.query.data.BaseResponse;
import com.nortara.patent.query.data.PatentBaseResp;
import com.nortara.patent.query.data.PatentCitingResp;
import com.nortara.patent.query.data.PatentClaimsResp;
import com.nortara.patent.query.data.PatentDescResp;
import com.nortara.patent.query.data.PatentLegalResp;
import com.nortara.patent.query.data.PatentLikeResp;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PatentDetailPresent  extends MvpPresenter<PatentDetailView> {

    /**
     * 专利基础信息查询接口
     */
    public void patentBase(Activity activity, String patentId,int index){
        // getView() is called while the chain is being built, not when the response arrives, so a
        // view must already be attached when this method runs. The request is tied to
        // ActivityEvent.DESTROY of that view's lifecycle.
        RetrofitClient.getInstance()
                .createPatentService(PatentApi.class,"https://patent-api.example/")
                .getPatentBase(patentId)
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentBaseResp>() {
                    @Override
                    public void onSuccess(PatentBaseResp r) {
                        getView().getPatentBaseSuccess(r);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // index is passed through untouched. The presenter never interprets it; it
                        // only lets the view match the failure to the section that asked.
                        getView().getPatentInfoFailed(code ,msg,index);
                    }

                    @Override
                    public void subscribe(Disposable v) {
                        // Hands the subscription to addSubscribe on the presenter base class as
                        // soon as the Observer subscribes.
                        addSubscribe(v);
                    }
                });
    }

    /**
     * 专利权利要求信息查询接口
     */
    public void patentClaims(Activity activity, String patentId,int index){
        // Same chain as patentBase, except that the service comes from createFileService rather
        // than createPatentService. The claims, description and legal requests all use the file
        // service; base, similar and citing use the patent service.
        RetrofitClient.getInstance()
                .createFileService(PatentApi.class,"https://patent-api.example/")
                .getPatentClaims(patentId)
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentClaimsResp>() {
                    @Override
                    public void onSuccess(PatentClaimsResp r) {
                        getView().getPatentClaims(r);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getPatentInfoFailed(code ,msg,index);
                    }

                    @Override
                    public void subscribe(Disposable v) {
                        addSubscribe(v);
                    }
                });
    }

    /**
     * Requests the description section through the same chain and file service, delivering
     * PatentDescResp to getPatentDesc.
     */
    public void getPatentDesc(Activity activity,String patentId,int index){
        //专利描述
        RetrofitClient.getInstance()
                .createFileService(PatentApi.class,"https://patent-api.example/")
                .getPatentDesc(patentId)
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentDescResp>() {
                    @Override
                    public void onSuccess(PatentDescResp r) {
                        getView().getPatentDesc(r);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getPatentInfoFailed(code ,msg,index);
                    }

                    @Override
                    public void subscribe(Disposable v) {
                        addSubscribe(v);
                    }
                });
    }

    /**
     * Despite the name, this calls getPatentLegal and passes the resulting PatentLegalResp to the
     * view's getPatentTx.
     */
    public void getPatentTx(Activity activity,String patentId,int index){
        RetrofitClient.getInstance()
                .createFileService(PatentApi.class,"https://patent-api.example/")
                .getPatentLegal(patentId)
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentLegalResp>() {
                    @Override
                    public void onSuccess(PatentLegalResp r) {
                        getView().getPatentTx(r);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getPatentInfoFailed(code ,msg,index);
                    }

                    @Override
                    public void subscribe(Disposable v) {
                        addSubscribe(v);
                    }
                });
    }

    /**
     * Similar-patents request. It is built with createPatentService and delivers PatentLikeResp to
     * getPatentLike.
     */
    public void getPatentLike(Activity activity,String patentId,int index){
        //相似专利
        RetrofitClient.getInstance()
                .createPatentService(PatentApi.class,"https://patent-api.example/")
                .getPatentLike(patentId)
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentLikeResp>() {
                    @Override
                    public void onSuccess(PatentLikeResp r) {
                        getView().getPatentLike(r);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getPatentInfoFailed(code ,msg,index);
                    }

                    @Override
                    public void subscribe(Disposable v) {
                        addSubscribe(v);
                    }
                });
    }
    /**
     * Citation request on the patent service. Any failure reaches the view with the same index the
     * caller passed.
     */
    public void getPatentCiting(Activity activity,String patentId,int index){
        //被引注用
        RetrofitClient.getInstance()
                .createPatentService(PatentApi.class,"https://patent-api.example/")
                .getPatentCiting(patentId)
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentCitingResp>() {
                    @Override
                    public void onSuccess(PatentCitingResp r) {
                        getView().getPatentCiting(r);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getPatentInfoFailed(code ,msg,index);
                    }

                    @Override
                    public void subscribe(Disposable v) {
                        addSubscribe(v);
                    }
                });
    }


    /**
     * Builds a new Retrofit instance on every call, using RetrofitClient's file client and a Gson
     * converter, and asks for the raw body of code's image. The loading dialog is dismissed first
     * in both onResponse and onFailure, before any view callback runs.
     */
    public void getPatentImg(Activity activity, String code, int index){
        try {
            LoadingDialog dialogUtils = new LoadingDialog();
            dialogUtils.show(activity,"");
            PatentApi service = new Retrofit.Builder()
                    .client(RetrofitClient.getFileClient())
                    .baseUrl("https://patent-api.example/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(PatentApi.class);
            Call<ResponseBody> call = service.getPatentImage(code);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    dialogUtils.dismissDialog();
                    // Retrofit returns a null body for non-2xx responses. This case is reported
                    // with the fixed code "500" and the dialog already dismissed.
                    if (response.body() == null) {
                        getView().getPatentInfoFailed("500" ,"服务器内部错误",index);
                        return;
                    }
                    // On Android, Retrofit runs enqueue callbacks on the main thread. Reading the
                    // whole body is blocking I/O, so it is moved to a TaskExecutor worker.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            final byte[] bytes;
                            try {
                                // A Handler on the main looper makes every view callback from the
                                // worker run on the UI thread.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                bytes = response.body().bytes();
                                // short bodies are an error response in JSON rather than image data
                                if(bytes.length < 280) {
                                    // Worked example: a 150-byte body is decoded with the platform
                                    // default charset and parsed as BaseResponse, and its code and
                                    // message go to the failure callback. A body of exactly 280
                                    // bytes or more is passed on as image data.
                                    String str = new String(bytes);
                                    Logger.d("=====string======>:"+str);
                                    BaseResponse resp = JsonUtils.fromJson(str,BaseResponse.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().getPatentInfoFailed(resp.getCode() ,resp.getMsg(),index);
                                        }
                                    });
                                }else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().getPatentImgSuccess(bytes);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception thrown while reading the bytes or parsing the JSON
                                // lands here. A generic failure is then posted to the main thread
                                // under the same index.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().getPatentInfoFailed("500" ,"失败",index);
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialogUtils.dismissDialog();
                    getView().getPatentInfoFailed("500" ,"服务器内部错误",index);
                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown while showing the dialog, building the service or
            // enqueuing the call. Errors that happen asynchronously are reported from the
            // callbacks instead.
            getView().getPatentInfoFailed("500" ,"失败",index);
            e.printStackTrace();
        }
    }


    /**
     * Works like getPatentImg but asks for the PDF body, and success goes to getPatentPdfSuccess.
     * The dialog is dismissed in both callbacks.
     */
    public void getPatentPdf(Activity activity, String code, int index){
        try {
            LoadingDialog dialogUtils = new LoadingDialog();
            dialogUtils.show(activity,"");
            PatentApi service = new Retrofit.Builder()
                    .client(RetrofitClient.getFileClient())
                    .baseUrl("https://patent-api.example/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(PatentApi.class);
            Call<ResponseBody> call = service.getPatentPdf(code);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // This try covers dismissing the dialog and handing work to TaskExecutor.
                    // Because these steps already run on the callback thread, a failure here is
                    // reported to the view directly, without a Handler.
                    try {
                        dialogUtils.dismissDialog();
                        if (response.body() == null) {
                            getView().getPatentInfoFailed("500" ,"服务器内部错误",index);
                            return;
                        }
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                final byte[] bytes;
                                try {
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    bytes = response.body().bytes();
                                    // Logs the body length before the 280-byte check decides
                                    // between an error response and PDF data.
                                    Logger.d("=====length======>:"+bytes.length);
                                    // short bodies are an error response in JSON rather than PDF data
                                    if(bytes.length  < 280) {
                                        // The short body is parsed as BaseResponse so that the
                                        // error's own code and message reach the view.
                                        String str = new String(bytes);
                                        BaseResponse resp = JsonUtils.fromJson(str,BaseResponse.class);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().getPatentInfoFailed(resp.getCode() ,resp.getMsg(),index);
                                            }
                                        });
                                    }else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().getPatentPdfSuccess(bytes);
                                            }
                                        });
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().getPatentInfoFailed("500" ,"失败",index);
                                        }
                                    });
                                }
                            }
                        });
                    }catch (Exception e){
                        getView().getPatentInfoFailed("500" ,"失败",index);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialogUtils.dismissDialog();
                    // A transport failure is reported with code "500" and an empty message.
                    getView().getPatentInfoFailed("500" ,"",index);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 提交表单
     */
    public void leavePhone(Activity activity, HashMap<String, String> map){
        // Adds RetrofitClient's common parameters to map and posts the form through AppApi's
        // default service. The chain uses bindLifecycle and has no loading transformer, so no
        // dialog is shown.
        RetrofitClient.getInstance()
                .createService(AppApi.class)
                .postForm(RetrofitClient.addCommonParams(map))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Success and failure both give user feedback. A failed submit shows the
                        // message it returned.
                        ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The failure message is shown exactly as it came from the failure
                        // callback, with no extra wording.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable v) {
                        addSubscribe(v);
                    }
                });
    }
}
