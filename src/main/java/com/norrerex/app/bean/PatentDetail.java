/*
 * Holds a patent's detail: a base section, status, people, law status, image lists, annual fees
 * and related patents. Only viewType and relevantPatent have setters. Calling either on a copy
 * made by clone changes that copy's own field and leaves the original's untouched.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.bean.CaptchaRsp;

import java.util.List;

/**
 * Detail of one patent. The detail screen clones it once per section and sets viewType 0..7;
 * a clone shares every list and bean with the original.
 */
public class PatentDetail implements Cloneable {
    private BaseBean base;
    private CaptchaRsp captcha;
    private String path;
    /**
     * An int, read as 0 when absent.
     */
    private int monitorStatus;
    /**
     * Primitive, so a value set on one clone never leaks to the original or to other clones.
     */
    private int viewType;
    private List<String> extraService;
    private String firstPicture;
    private List<InventorBean> inventor;
    private List<ApplicantBean> applicant;
    private String pubNum;
    private String pubDate;
    private String remark;
    private List<LawStatusBeansX> lawStatus;
    /**
     * instructionsImgNum and remarkImgNum are separate counts; nothing here checks them against
     * the sizes of the image lists.
     */
    private int instructionsImgNum;
    private int remarkImgNum;
    private List<PicInfo> instructionsImg;
    private List<PicInfo> remarkImg;
    private List<PicInfo> powerRequirementsImg;
    private List<AnnualFee> annualFeeList;
    /**
     * The only object field with a setter. Replacing it on a clone leaves the original's reference
     * alone, but a change to the shared result object itself is seen by every copy.
     */
    private PatentSearchResult relevantPatent;

    /**
     * Overrides Object.clone with a public, covariant return type. CloneNotSupportedException
     * cannot occur while the class implements Cloneable, but callers must still catch it because
     * the method declares it.
     */
    @Override
    public PatentDetail clone() throws CloneNotSupportedException {
        return (PatentDetail) super.clone();
    }

    public BaseBean getBase() {
        return base;
    }

    public CaptchaRsp getCaptcha() {
        return captcha;
    }

    public String getPath() {
        return path;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<String> getExtraService() {
        return extraService;
    }

    public String getFirstPicture() {
        return firstPicture;
    }

    public List<InventorBean> getInventor() {
        return inventor;
    }

    public List<ApplicantBean> getApplicant() {
        return applicant;
    }

    public String getPubNum() {
        return pubNum;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Raw list: its readers name the element LawStatusBeansX or LawStatusBean; the elements are
     * LawStatusBeansX, which is also a LawStatusBean.
     */
    public List getLawStatus() {
        // No copy is made, so a caller that adds to this list changes this object and every clone
        // of it.
        return lawStatus;
    }

    public int getInstructionsImgNum() {
        return instructionsImgNum;
    }

    public int getRemarkImgNum() {
        return remarkImgNum;
    }

    public List<PicInfo> getInstructionsImg() {
        return instructionsImg;
    }

    public List<PicInfo> getRemarkImg() {
        return remarkImg;
    }

    public List<PicInfo> getPowerRequirementsImg() {
        return powerRequirementsImg;
    }

    public List<AnnualFee> getAnnualFeeList() {
        return annualFeeList;
    }

    public PatentSearchResult getRelevantPatent() {
        return relevantPatent;
    }

    public void setRelevantPatent(PatentSearchResult relevantPatent) {
        this.relevantPatent = relevantPatent;
    }

    /**
     * Static nested base section: id, name, numbers, date, type, agent and agency, plus two small
     * nested holders for status and class, all read-only.
     */
    public static class BaseBean {
        private String id;
        private String ptName;
        private String regNum;
        private String regDate;
        private String typeStr;
        private String agent;
        private String agency;
        /**
         * Null unless filled, so reading its mainStatus needs a null check on the holder first.
         */
        private CaseStatusObjBean caseStatusObj;
        private MainIntClassObjBean mainIntClassObj;

        public String getId() {
            return id;
        }

        public String getPtName() {
            return ptName;
        }

        public String getRegNum() {
            return regNum;
        }

        public String getRegDate() {
            return regDate;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public String getAgent() {
            return agent;
        }

        public String getAgency() {
            return agency;
        }

        public CaseStatusObjBean getCaseStatusObj() {
            return caseStatusObj;
        }

        public MainIntClassObjBean getMainIntClassObj() {
            return mainIntClassObj;
        }

        /**
         * Two status strings side by side; nothing here says which one takes precedence.
         */
        public static class CaseStatusObjBean {
            private String mainStatus;
            private String caseStatus;

            public String getMainStatus() {
                return mainStatus;
            }

            public String getCaseStatus() {
                return caseStatus;
            }
        }

        public static class MainIntClassObjBean {
            private String main;

            public String getMain() {
                return main;
            }
        }
    }

    /**
     * InventorBean and ApplicantBean each wrap only a name, so the inventor and applicant lists
     * hold objects rather than plain strings.
     */
    public static class InventorBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class ApplicantBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Base type of the law status rows; both names that readers use resolve to these three fields.
     */
    public static class LawStatusBean {
        private String pubDate;
        private String mainStatus;
        private String content;

        public String getPubDate() {
            return pubDate;
        }

        public String getMainStatus() {
            return mainStatus;
        }

        public String getContent() {
            return content;
        }
    }

    /** The name one reader gives the law status element. */
    public static class LawStatusBeansX extends LawStatusBean {
    }

    /**
     * Every fee field is a string, so year, amount and deadline stay unparsed and nothing here
     * sorts by year.
     */
    public static class AnnualFee {
        private String year;
        private String amount;
        private String deadline;
        private String status;

        public String getYear() {
            return year;
        }

        public String getAmount() {
            return amount;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getStatus() {
            return status;
        }
    }
}
