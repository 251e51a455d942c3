/*
 * Holds the citation data for one patent id: patents that cite it, patents it cites, and
 * references to non-patent documents kept as plain strings. The class has accessors only. Each
 * getter returns the stored list as it is, so a list that was never set comes back as null.
 */
package com.nortara.patent.query.data;

import java.util.List;

public class PatentCitingResp {
    private String id;
    /**
     * 非专利文献引用
     */
    private List<String> noPatentXref;
    /**
     * 被引用数据
     */
    private List<PatentSearchData> citedList;
    /**
     * 本专利引用数据
     */
    private List<PatentSearchData> patentXref;

    public List<String> getNoPatentXref() {
        return noPatentXref;
    }

    public void setNoPatentXref(List<String> noPatentXref) {
        this.noPatentXref = noPatentXref;
    }

    public List<PatentSearchData> getPatentXref() {
        return patentXref;
    }

    public void setPatentXref(List<PatentSearchData> patentXref) {
        this.patentXref = patentXref;
    }

    public List<PatentSearchData> getCitedList() {
        return citedList;
    }

    public void setCitedList(List<PatentSearchData> citedList) {
        this.citedList = citedList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
