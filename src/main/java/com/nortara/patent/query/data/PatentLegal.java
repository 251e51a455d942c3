/*
 * Three read-only text fields; the date stays a string, and no order between events is kept here.
 */
package com.nortara.patent.query.data;

/**
 * A legal event of a patent.
 */
public class PatentLegal {
    private String date;
    private String type;
    private String content;

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
