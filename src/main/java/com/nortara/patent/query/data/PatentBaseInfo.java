/*
 * Carries the fields of one patent record. Every field except serviceList and commonService lacks
 * a setter, so those fields are only set reflectively. The two settable fields let a screen attach
 * services after the record is loaded. Because PatentService is also Serializable, attached
 * services travel with the object when it is serialized, provided the lists used are serializable
 * List implementations.
 */
package com.nortara.patent.query.data;

import java.io.Serializable;
import java.util.List;

/**
 * Base data of a patent (detail tab 0); serviceList and commonService are filled by the detail screen.
 */
public class PatentBaseInfo implements Serializable {
    private String id;
    private String title;
    private String type;
    private String legalStatus;
    /**
     * Defaults to false when it is never filled.
     */
    private boolean onSale;
    private String imagePath;
    private List<String> pdfList;
    /**
     * Has only a getter, so it keeps whatever was read in, while serviceList holds what callers
     * assign.
     */
    private List<PatentService> extraService;
    private List<PatentService> serviceList;
    /**
     * Null until setCommonService is called.
     */
    private PatentService commonService;
    private String applicationNumber;
    /**
     * Dates are kept as text; nothing here parses or checks them.
     */
    private String applicationDate;
    private String documentNumber;
    private String documentDate;
    private String applicant;
    private String inventor;
    private String firstApplicant;
    private String firstInventor;
    private String assignee;
    private String currentAssignee;
    private String mainIpc;
    private String loc;
    /**
     * Two separate fields; nothing here ties fullPriorityNumber to priorityNumber.
     */
    private String fullPriorityNumber;
    private String priorityNumber;
    private String country;
    private String agent;
    private String agency;
    private String summary;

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

    public String getImagePath() {
        return imagePath;
    }

    public List<String> getPdfList() {
        return pdfList;
    }

    public List<PatentService> getExtraService() {
        return extraService;
    }

    public List<PatentService> getServiceList() {
        return serviceList;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getServiceList.
     */
    public void setServiceList(List<PatentService> serviceList) {
        this.serviceList = serviceList;
    }

    public PatentService getCommonService() {
        return commonService;
    }

    /**
     * Passing null clears the attached service.
     */
    public void setCommonService(PatentService commonService) {
        this.commonService = commonService;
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

    public String getApplicant() {
        return applicant;
    }

    public String getInventor() {
        return inventor;
    }

    public String getFirstApplicant() {
        return firstApplicant;
    }

    public String getFirstInventor() {
        return firstInventor;
    }

    public String getAssignee() {
        return assignee;
    }

    public String getCurrentAssignee() {
        return currentAssignee;
    }

    public String getMainIpc() {
        return mainIpc;
    }

    public String getLoc() {
        return loc;
    }

    public String getFullPriorityNumber() {
        return fullPriorityNumber;
    }

    public String getPriorityNumber() {
        return priorityNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getAgent() {
        return agent;
    }

    public String getAgency() {
        return agency;
    }

    public String getSummary() {
        return summary;
    }
}
