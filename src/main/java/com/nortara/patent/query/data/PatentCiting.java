/*
 * A class with no members, so it carries no data.
 */
package com.nortara.patent.query.data;

public class PatentCiting {
}
