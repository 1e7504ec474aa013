/*
 * Firestore-mapped quiz description: id, date, language, subject, name, question count, time
 * value, availability, premium flag and cost. It is read through the no-arg constructor and
 * setters. It is also Serializable, with no serialVersionUID, so the JVM derives one from the
 * field layout. The class stores values only and does no checking between them, for example
 * between premium and cost.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Date;

@IgnoreExtraProperties
@Keep
public class Quiz implements Serializable {
    private String quizId;
    private Date timestamp;
    private String language;
    private String subject;
    private String quizName;
    private int totalQuestions;
    private int quizTime;
    private boolean available;
    private boolean premium;
    private int cost;

    /**
     * Three adjacent int arguments (totalQuestions, quizTime and cost) and two booleans follow
     * each other, so swapping them compiles silently.
     */
    public Quiz(String quizId, Date timestamp, String language, String subject, String quizName,
                int totalQuestions, int quizTime, boolean available, boolean premium, int cost) {
        this.quizId = quizId;
        this.timestamp = timestamp;
        this.language = language;
        this.subject = subject;
        this.quizName = quizName;
        this.totalQuestions = totalQuestions;
        this.quizTime = quizTime;
        this.available = available;
        this.premium = premium;
        this.cost = cost;
    }

    /**
     * Required by Firestore's toObject.
     */
    public Quiz() {}

    public int getCost() {
        return cost;
    }

    public String getLanguage() {
        return language;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getQuizName() {
        return quizName;
    }

    public int getQuizTime() {
        return quizTime;
    }

    public String getSubject() {
        return subject;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    /**
     * isAvailable and isPremium map to the Firestore properties "available" and "premium".
     */
    public boolean isAvailable() {
        return available;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public void setQuizTime(int quizTime) {
        this.quizTime = quizTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }
}
