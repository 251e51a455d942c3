/*
 * Holds one description string with no setter, so it is null unless set reflectively.
 */
package com.nortara.patent.query.data;

/**
 * Description text of a patent.
 */
public class PatentDesc {
    private String description;

    public String getDescription() {
        return description;
    }
}
