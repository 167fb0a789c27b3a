/*
 * Wraps the list of payment transactions found under the JSON key empayTransactions; the list
 * stays null when that key is absent, so callers check for null before iterating.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalBusinessEmpayTransactionsResponseEmbedded {

    @SerializedName("empayTransactions")
    private List<LocalBusinessEmpayTransactionResource> empayTransactions = null;

    public LocalBusinessEmpayTransactionsResponseEmbedded() {
    }

    public List<LocalBusinessEmpayTransactionResource> getEmpayTransactions() {
        return empayTransactions;
    }

    public void setEmpayTransactions(List<LocalBusinessEmpayTransactionResource> empayTransactions) {
        this.empayTransactions = empayTransactions;
    }
}
