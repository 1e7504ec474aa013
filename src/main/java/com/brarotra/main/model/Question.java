/*
 * Bean that Firestore fills from a quizQuestions document and that is written back out through its
 * getters. @IgnoreExtraProperties drops unmatched fields, and @Keep keeps the member names the
 * mapping relies on. Because the class is Serializable, every field it holds must be serializable
 * too, or serializing a Challenge that contains it would fail.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

/**
 * One multiple-choice question from quizQuestions. correctAns is 1 to 4 for option A to D.
 * Serializable because Challenge, which holds a list of these, is passed around whole; the
 * getters also name the fields written back into challenges.questionList.
 */
@IgnoreExtraProperties
@Keep
public class Question implements Serializable {
    private String questionId;
    private String questionText;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * An int, so it defaults to 0 when the document lacks the field, which is outside the 1-to-4
     * range. For example, 3 marks optionC as the correct answer.
     */
    private int correctAns;

    public Question() {}

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }
}
