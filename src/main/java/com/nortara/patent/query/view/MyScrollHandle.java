/*
 * Extends the PDF viewer's default handle with one extra state, the page count. setTotalNum must
 * be called before pages change, or the label keeps the parent's text.
 */
package com.nortara.patent.query.view;

import android.content.Context;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

/**
 * PDF scroll handle whose label reads "page/total" once setTotalNum has given the page count.
 */
public class MyScrollHandle extends DefaultScrollHandle {
    private int totalNum;

    public MyScrollHandle(Context context, boolean inverted) {
        super(context, inverted);
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public void setPageNum(int pageNum) {
        super.setPageNum(pageNum);
        // With totalNum 0, which is its value if never set, the parent's label stays; with 12 set
        // and page 3 it reads "3/12".
        if (totalNum > 0) {
            textView.setText(pageNum + "/" + totalNum);
        }
    }
}
