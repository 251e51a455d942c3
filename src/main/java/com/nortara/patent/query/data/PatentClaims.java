/*
 * Holds one claims string with no setter, so it is null unless set reflectively.
 */
package com.nortara.patent.query.data;

/**
 * Claims text of a patent.
 */
public class PatentClaims {
    private String claims;

    public String getClaims() {
        return claims;
    }
}
