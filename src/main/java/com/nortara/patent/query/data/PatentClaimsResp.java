/*
 * Wraps one PatentClaims object in the field patent, with a plain getter and setter.
 */
package com.nortara.patent.query.data;

public class PatentClaimsResp {
    private PatentClaims patent;

    public PatentClaims getPatent() {
        return patent;
    }

    public void setPatent(PatentClaims patent) {
        this.patent = patent;
    }
}
