/*
 * Firestore bean for one coin entry, built through the no-arg constructor and setters, with
 * unmatched document fields ignored. amount is a plain long and transactionType a free string, so
 * the class itself checks neither the amount's sign nor that the type is credit or debit.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

/**
 * One entry of users/{uid}/transactions: a "credit" or "debit" of coins with its description.
 * transactionId is the document id, set by the list after mapping.
 */
@IgnoreExtraProperties
@Keep
public class Transaction {
    private String transactionId;
    private Date timestamp;
    private String transactionType;
    private String description;
    /**
     * A long matches Firestore's 64-bit integer type, so stored whole numbers map without
     * narrowing.
     */
    private long amount;

    /**
     * No-arg constructor for mapping. All fields start null or 0.
     */
    public Transaction() {}

    public String getTransactionId() {
        return transactionId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getDescription() {
        return description;
    }

    public long getAmount() {
        return amount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
