/*
 * Firestore-mapped record for one answered question, holding its title, the expected answer and
 * the user's answer. No comparison between the two answers is made here.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class QuizSummary {
    private String questionTitle;
    private String answer;
    private String userAnswer;

    /**
     * The arguments are three Strings in the order title, answer, userAnswer, so a swapped pair
     * compiles without error.
     */
    public QuizSummary(String questionTitle, String answer, String userAnswer) {
        this.questionTitle = questionTitle;
        this.answer = answer;
        this.userAnswer = userAnswer;
    }

    /**
     * Needed so Firestore can create the object and fill it through the setters.
     */
    public QuizSummary() {}

    public String getAnswer() {
        return answer;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
