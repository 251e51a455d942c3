/*
 * Read-only holder for one related-patent hit. The hit wraps a source, whose base carries type,
 * name, registration number, date and a case status, next to applicant and first-picture lists.
 * Nothing in these classes assigns a field, and every getter returns its field as is.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A related patent hit.
 */
public class PatentSearch {
    /**
     * Null until set from outside, so callers must check it before reaching base.
     */
    private SourceBean source;

    public SourceBean getSource() {
        return source;
    }

    public static class SourceBean {
        private BaseBean base;
        private List<String> applicant;
        private List<String> firstPictures;

        public BaseBean getBase() {
            return base;
        }

        public List<String> getApplicant() {
            return applicant;
        }

        public List<String> getFirstPictures() {
            return firstPictures;
        }

        public static class BaseBean {
            private String typeStr;
            private String ptName;
            private String regNum;
            private String regDate;
            /**
             * Reuses PatentDetail's case-status type, so any change to that nested class also
             * changes what this hit can hold.
             */
            private PatentDetail.BaseBean.CaseStatusObjBean caseStatusObj;

            public String getTypeStr() {
                return typeStr;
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

            public PatentDetail.BaseBean.CaseStatusObjBean getCaseStatusObj() {
                return caseStatusObj;
            }
        }
    }
}
