/*
 * Wraps one PatentDesc object in the field patent, with plain accessors.
 */
package com.nortara.patent.query.data;

public class PatentDescResp {
    private PatentDesc patent;

    public PatentDesc getPatent() {
        return patent;
    }

    public void setPatent(PatentDesc patent) {
        this.patent = patent;
    }
}
