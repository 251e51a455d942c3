/*
 * Callbacks through which PatentDetailPresent hands each section's result to the screen. There is
 * one method per response type, byte arrays for the image and PDF bodies, and a single failure
 * method shared by every request.
 */
package com.nortara.patent.query.ui.detail;

import com.raldevan.base.app.mvp.MvpView;
import com.nortara.patent.query.data.PatentBaseResp;
import com.nortara.patent.query.data.PatentCitingResp;
import com.nortara.patent.query.data.PatentClaimsResp;
import com.nortara.patent.query.data.PatentDescResp;
import com.nortara.patent.query.data.PatentLegalResp;
import com.nortara.patent.query.data.PatentLikeResp;

public interface PatentDetailView extends MvpView {

    void getPatentBaseSuccess(PatentBaseResp data);

    void getPatentCiting(PatentCitingResp data);

    void getPatentClaims(PatentClaimsResp data);

    void getPatentDesc(PatentDescResp data);

    /**
     * Receives the raw body bytes, which are at least 280 bytes long, posted on the main looper.
     */
    void getPatentImgSuccess(byte[] data);

    /**
     * index is whatever the caller gave the presenter. code is either taken from a parsed
     * BaseResponse or set to "500".
     */
    void getPatentInfoFailed(String code, String msg,int index);

    void getPatentLike(PatentLikeResp data);

    void getPatentPdfSuccess(byte[] data);

    /**
     * Receives the legal-status response that the presenter fetched with getPatentLegal.
     */
    void getPatentTx(PatentLegalResp resp);
}
