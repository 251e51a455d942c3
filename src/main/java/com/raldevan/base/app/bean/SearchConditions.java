/*
 * Serializable bundle of search criteria: keyword and name strings, a search type that defaults to
 * the "1" option, and lists of statuses, conditions, classes, similar groups and applicants.
 */
package com.raldevan.base.app.bean;

import com.raldevan.base.app.config.ConfigBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchConditions implements Serializable {

    private String keyword;
    private String tmName;

    /**
     * The default search type is labelled 汉字 with code "1", and each new instance gets its own
     * ConfigBean.
     */
    private ConfigBean searchType = new ConfigBean("汉字","1");



    /**
     * Lists start empty rather than null, so callers can add to or iterate them without a null
     * check. Setters replace the whole list, and passing null removes that guarantee.
     */
    private List<ConfigBean> tmStatus = new ArrayList<>();
    private List<ConfigBean> circaCondition = new ArrayList<>();

    private List<IntClassBean> intClsList = new ArrayList<>();
    private List<ChildBean> similarGroups = new ArrayList<>();
    private List<ApplicantInfo> applicantInfos = new ArrayList<>();


    public ConfigBean getSearchType() {
        return searchType;
    }

    public void setSearchType(ConfigBean searchType) {
        this.searchType = searchType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Getters return the live list, so changes a caller makes to it show up in this object.
     */
    public List<ConfigBean> getTmStatus() {
        return tmStatus;
    }

    public void setTmStatus(List<ConfigBean> tmStatus) {
        this.tmStatus = tmStatus;
    }

    public List<ConfigBean> getCircaCondition() {
        return circaCondition;
    }

    public void setCircaCondition(List<ConfigBean> circaCondition) {
        this.circaCondition = circaCondition;
    }

    public List<IntClassBean> getIntClsList() {
        return intClsList;
    }

    public void setIntClsList(List<IntClassBean> intClsList) {
        this.intClsList = intClsList;
    }

    public List<ChildBean> getSimilarGroups() {
        return similarGroups;
    }

    public void setSimilarGroups(List<ChildBean> similarGroups) {
        this.similarGroups = similarGroups;
    }

    public List<ApplicantInfo> getApplicantInfos() {
        return applicantInfos;
    }

    public void setApplicantInfos(List<ApplicantInfo> applicantInfos) {
        this.applicantInfos = applicantInfos;
    }

    public String getTmName() {
        return tmName;
    }

    public void setTmName(String tmName) {
        this.tmName = tmName;
    }
}
