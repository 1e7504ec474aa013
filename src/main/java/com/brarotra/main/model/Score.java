/*
 * Plain data holder for one finished quiz attempt, mapped to and from Cloud Firestore through the
 * no-argument constructor and the getter/setter pairs. The full constructor builds a record in
 * code in one call. Firestore instead creates an empty instance and then calls the setters.
 * @IgnoreExtraProperties makes reads skip document fields that have no matching property. @Keep
 * stops code shrinking from renaming or removing the members that this mapping looks up by name.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;
import java.util.List;

@IgnoreExtraProperties
@Keep
public class Score {
    private String scoreId;
    private Date timestamp;
    private String school;
    private String medium;
    private String standard;
    private String quizSubject;
    private String quizSetName;
    private String userName;
    private String userId;
    /**
     * Both counts are long, matching Firestore's 64-bit integers. A ratio such as 7 of 10 is 0 in
     * long arithmetic, so convert to double first to get 0.7.
     */
    private long score;
    private long totalQuestions;
    private double totalTime;
    private double timeSpent;
    /**
     * Per-question records are kept in two separate lists, one of QuizSummary and one of
     * TrueFalse. Either list stays null when the document lacks that field.
     */
    private List<QuizSummary> questionHistory;
    private List<TrueFalse> tfQuestionHistory;

    /**
     * Stores each argument as given, including both list references. The Score then shares those
     * lists with the caller, so later changes to them show through.
     */
    public Score(String scoreId, Date timestamp, String school, String medium, String standard, String quizSubject, String quizSetName, String userName, String userId, long score, long totalQuestions, double totalTime, double timeSpent, List<QuizSummary> questionHistory, List<TrueFalse> tfQuestionHistory) {
        this.scoreId = scoreId;
        this.timestamp = timestamp;
        this.school = school;
        this.medium = medium;
        this.standard = standard;
        this.quizSubject = quizSubject;
        this.quizSetName = quizSetName;
        this.userName = userName;
        this.userId = userId;
        this.score = score;
        this.totalQuestions = totalQuestions;
        this.totalTime = totalTime;
        this.timeSpent = timeSpent;
        this.questionHistory = questionHistory;
        this.tfQuestionHistory = tfQuestionHistory;
    }

    /**
     * Firestore's toObject needs this constructor: it creates the instance here and then fills it
     * through the setters.
     */
    public Score() {
    }

    public String getMedium() {
        return medium;
    }

    public List<QuizSummary> getQuestionHistory() {
        return questionHistory;
    }

    public String getQuizSetName() {
        return quizSetName;
    }

    public String getQuizSubject() {
        return quizSubject;
    }

    public String getSchool() {
        return school;
    }

    public long getScore() {
        return score;
    }

    public String getScoreId() {
        return scoreId;
    }

    public String getStandard() {
        return standard;
    }

    public List<TrueFalse> getTfQuestionHistory() {
        return tfQuestionHistory;
    }

    public double getTimeSpent() {
        return timeSpent;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public long getTotalQuestions() {
        return totalQuestions;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setQuestionHistory(List<QuizSummary> questionHistory) {
        this.questionHistory = questionHistory;
    }

    public void setQuizSetName(String quizSetName) {
        this.quizSetName = quizSetName;
    }

    public void setQuizSubject(String quizSubject) {
        this.quizSubject = quizSubject;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setTfQuestionHistory(List<TrueFalse> tfQuestionHistory) {
        this.tfQuestionHistory = tfQuestionHistory;
    }

    public void setTimeSpent(double timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalQuestions(long totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
