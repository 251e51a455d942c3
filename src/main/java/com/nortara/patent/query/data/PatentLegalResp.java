/*
 * Holds a list of PatentLegal entries in transactions. The getter returns null until a list is
 * set.
 */
package com.nortara.patent.query.data;

import java.util.List;

public class PatentLegalResp {
    private List<PatentLegal> transactions;

    public List<PatentLegal> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<PatentLegal> transactions) {
        this.transactions = transactions;
    }
}
