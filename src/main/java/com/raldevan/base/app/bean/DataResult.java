/*
 * One page of an applicant-name search: a scroll id plus two lists of ApplicantInfo under separate
 * keys, and either list may be null when unset.
 */
package com.raldevan.base.app.bean;

import java.util.List;

public class DataResult {
    private String scrollId;
    private List<ApplicantInfo> searchAppNameCnDetailRespList;

    /**
     * Holds the same element type as the list above, so code reading results must choose which
     * list to use; nothing here merges the two.
     */
    private List<ApplicantInfo> mzkSearchAppNameCnDetailRespList;

    public String getScrollId() {
        return scrollId;
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }

    public List<ApplicantInfo> getSearchAppNameCnDetailRespList() {
        return searchAppNameCnDetailRespList;
    }

    public void setSearchAppNameCnDetailRespList(List<ApplicantInfo> searchAppNameCnDetailRespList) {
        this.searchAppNameCnDetailRespList = searchAppNameCnDetailRespList;
    }

    public List<ApplicantInfo> getMzkSearchAppNameCnDetailRespList() {
        return mzkSearchAppNameCnDetailRespList;
    }

    public void setMzkSearchAppNameCnDetailRespList(List<ApplicantInfo> mzkSearchAppNameCnDetailRespList) {
        this.mzkSearchAppNameCnDetailRespList = mzkSearchAppNameCnDetailRespList;
    }
}
