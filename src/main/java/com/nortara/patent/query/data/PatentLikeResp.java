/*
 * Holds patentLikeList, a list of PatentSearchData items, the same item type that PatentCitingResp
 * uses for its patent lists.
 */
package com.nortara.patent.query.data;

import java.util.List;

public class PatentLikeResp {
    private List<PatentSearchData> patentLikeList;

    public List<PatentSearchData> getPatentLikeList() {
        return patentLikeList;
    }

    public void setPatentLikeList(List<PatentSearchData> patentLikeList) {
        this.patentLikeList = patentLikeList;
    }
}
