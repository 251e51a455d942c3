/*
 * Serves as one row of a multi-type list adapter. getItemType, which MultiItemEntity requires,
 * returns the itemType the list assigns to choose the row layout. Most fields are read-only and
 * filled reflectively. itemType, serviceList and commonService are the parts callers can write.
 */
package com.nortara.patent.query.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A patent row of the search, similar and citation lists; serviceList and commonService are filled by the list.
 */
public class PatentSearchData implements MultiItemEntity, Serializable {
    /**
     * Starts at 0, so every row uses the type-0 layout until setItemType assigns another.
     */
    private int itemType;
    private String id;
    private String title;
    private String type;
    private String legalStatus;
    private boolean onSale;
    private String applicationNumber;
    private String applicationDate;
    private String documentNumber;
    private String documentDate;
    /**
     * ipc and mainIpc are separate fields; nothing here makes one derive from the other.
     */
    private String ipc;
    private String mainIpc;
    private String loc;
    private String applicant;
    private String inventor;
    private String summary;
    /**
     * Has only a getter, unlike serviceList, which the list assigns through setServiceList.
     */
    private List<PatentService> extraService;
    private List<PatentService> serviceList;
    private PatentService commonService;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getLegalStatus() {
        return legalStatus;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public String getIpc() {
        return ipc;
    }

    public String getMainIpc() {
        return mainIpc;
    }

    public String getLoc() {
        return loc;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getInventor() {
        return inventor;
    }

    public String getSummary() {
        return summary;
    }

    public List<PatentService> getExtraService() {
        return extraService;
    }

    public List<PatentService> getServiceList() {
        return serviceList;
    }

    /**
     * Keeps the given list reference rather than a copy, so later edits to it are seen here.
     */
    public void setServiceList(List<PatentService> serviceList) {
        this.serviceList = serviceList;
    }

    public PatentService getCommonService() {
        return commonService;
    }

    /**
     * Null until set; passing null clears it.
     */
    public void setCommonService(PatentService commonService) {
        this.commonService = commonService;
    }
}
