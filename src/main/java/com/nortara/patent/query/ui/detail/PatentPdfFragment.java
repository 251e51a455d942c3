/*
 * Shows a patent specification PDF from a byte array with a PDFView and a custom scroll handle
 * that is told the page count. initView looks up the views and builds one scroll handle, which
 * every load reuses. setPatentPdf loads the document with vertical scrolling, width fitting, no
 * spacing and the first page shown. A finished load or a page error hides the progress bar, while
 * a document-level error shows the empty view. onDestroy recycles the PDFView.
 */
package com.nortara.patent.query.ui.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.Logger;
import com.nortara.patent.query.R;
import com.nortara.patent.query.view.MyScrollHandle;

/**
 * pdf 专利说明书
 */

public class PatentPdfFragment extends BaseFragment {
    private LinearLayout empty_view;
    private ProgressBar progressBar;
    private PDFView pdfView;
    /**
     * Built once in initView and passed to every load. loadComplete gives it the total page count.
     */
    private MyScrollHandle scrollHandle;

    public static PatentPdfFragment newInstance() {
        return new PatentPdfFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_pdf_layout;
    }

    @Override
    protected void initView(View root) {
        empty_view = (LinearLayout) root.findViewById(R.id.empty_view);
        pdfView = (PDFView) root.findViewById(R.id.pdfView);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        // getDefaultScrollHandle uses getContext and getResources, so it can only be called while
        // the fragment is attached.
        scrollHandle = getDefaultScrollHandle();
    }

    public void setEmptyView() {
        empty_view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(empty_view, View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(progressBar, View.GONE);
    }

    /**
     * synchronized on the fragment instance, so two callers cannot set up a load at the same time.
     */
    public synchronized void setPatentPdf(byte[] data) {
        pdfView.removeAllViews();
        pdfView.fromBytes(data)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(scrollHandle) // 滚动条
                .enableAntialiasing(true)
                .spacing(0)
                .autoSpacing(false)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int i) {
                        progressBar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                        Logger.d("=====nbPages====>:" + i);
                        // i is the number of pages in the loaded document, as reported by the load
                        // listener.
                        scrollHandle.setTotalNum(i);
                    }
                })
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int i, Throwable throwable) {
                        // A single bad page only stops the progress bar. The empty view is not
                        // shown, and the other pages stay visible.
                        progressBar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // setEmptyView also hides the progress bar, so no spinner is left over the
                        // empty state.
                        setEmptyView();
                    }
                })
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(false)
                .pageSnap(false)
                .pageFling(false)
                .nightMode(false)
                .load();
    }

    private MyScrollHandle getDefaultScrollHandle() {
        MyScrollHandle myScrollHandle = new MyScrollHandle(getContext(), true);
        myScrollHandle.setTextColor(getResources().getColor(R.color.black));
        myScrollHandle.setTextSize(14);
        return myScrollHandle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pdfView is null if initView never ran, so recycle is skipped in that case.
        if (pdfView != null)
            pdfView.recycle();
    }
}
