/*
 * Shows a patent document in a PDFView. initView finds the view and initData starts the download
 * through PatentApi. The response callback then either logs the body as a JSON response or renders
 * the bytes as a PDF. The Retrofit instance is built here with the base library's file client, not
 * shared, and one fixed document key is requested.
 */
package com.nortara.patent.query.ui;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.gson.Gson;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.util.JsonUtils;
import com.raldevan.base.app.util.Logger;
import com.nortara.patent.query.R;
import com.nortara.patent.query.api.PatentApi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PdfViewActivity extends BaseActivity {

    /**
     * The download callback uses this field, so initView has to assign it before the response
     * arrives.
     */
    private PDFView pdfView;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pdfView = findViewById(R.id.pdfView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPdf();
    }


    /**
     * 下载PDF；返回内容能解析为JSON响应时只打印日志，否则按PDF显示
     */
    private void loadPdf() {
        try {
            // The client comes from getFileClient and Gson is registered as the converter, but the
            // PDF call returns a raw ResponseBody, which Retrofit passes through unconverted.
            Retrofit retrofit = new Retrofit
                    .Builder()
                    .client(com.raldevan.base.app.net.RetrofitClient.getFileClient())
                    .baseUrl("https://www.host.example/mz/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
            PatentApi patentApi = retrofit.create(PatentApi.class);
            Call<ResponseBody> call = patentApi.getPatentPdf("/CN/api/2014/07/146/1/CN103922221A.pdf");
            // enqueue runs asynchronously; on Android, Retrofit delivers the callbacks on the main
            // thread, so the view can be touched directly inside them.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // An empty body ends the callback without logging or showing anything.
                        if (response.body() == null) {
                            return;
                        }
                        // bytes() reads the whole body into memory and closes it, so the same
                        // array feeds both the JSON attempt and the PDF renderer.
                        byte[] bytes = response.body().bytes();
                        Logger.d("=====length======>:" + bytes.length);
                        try {
                            // The server can answer with a JSON Response instead of a file. A
                            // successful parse and cast only logs the code and leaves the view
                            // empty.
                            Object o = JsonUtils.fromJson(new String(bytes), com.raldevan.base.app.net.Response.class);
                            Logger.d("=====code======>:" + (((com.raldevan.base.app.net.Response) o).getCode()));
                            Logger.d("=====length======>:" + bytes.length);
                        } catch (Exception e) {
                            // Any exception from the parse or the cast is treated as meaning the
                            // bytes are a PDF, and they are rendered from memory starting at page
                            // 0.
                            pdfView.fromBytes(bytes)
                                    .enableSwipe(true)
                                    .swipeHorizontal(false)
                                    .enableDoubletap(true)
                                    .defaultPage(0)
                                    .enableAnnotationRendering(false)
                                    .password(null)
                                    .scrollHandle((ScrollHandle) null)
                                    .enableAntialiasing(true)
                                    .spacing(0)
                                    .autoSpacing(false)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int nbPages) {

                                        }
                                    })
                                    .onPageError(new OnPageErrorListener() {
                                        @Override
                                        public void onPageError(int page, Throwable t) {

                                        }
                                    })
                                    .onError(new OnErrorListener() {
                                          @Override
                                          public void onError(Throwable t) {

                                          }
                                    })//错误回调
                                    .pageFitPolicy(FitPolicy.WIDTH)//适配页宽
                                    .fitEachPage(false)
                                    .pageSnap(false)
                                    .pageFling(false)
                                    .nightMode(false)
                                    .load();
                        }

                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        } catch (Exception e) {
        }

    }
}
