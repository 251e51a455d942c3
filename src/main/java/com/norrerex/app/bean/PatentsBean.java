package com.norrerex.app.bean;

/**
 * A patent of PatentListResult (no reader in the app).
 */
public class PatentsBean {
}
