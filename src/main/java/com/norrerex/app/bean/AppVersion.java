/*
 * Carries the result of an app update check: whether an update is needed, the text to show, an
 * integer update type and the latest version number as a string. It has plain accessors only, and
 * the boolean getter uses the is-prefix.
 */
package com.norrerex.app.bean;

public class AppVersion {
        private boolean needUpdate;
        private String updateText;
        private int updateType;
        private String latestVersionNumber;

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public void setNeedUpdate(boolean needUpdate) {
            this.needUpdate = needUpdate;
        }

        public String getUpdateText() {
            return updateText;
        }

        public void setUpdateText(String updateText) {
            this.updateText = updateText;
        }

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public String getLatestVersionNumber() {
            return latestVersionNumber;
        }

        public void setLatestVersionNumber(String latestVersionNumber) {
            this.latestVersionNumber = latestVersionNumber;
        }
    }
