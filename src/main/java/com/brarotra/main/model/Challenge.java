/*
 * Firestore-mapped record of a two-player challenge. It holds a shared question list and, for each
 * player, an id, name, image, score, played flag and answer list, plus an active flag, a type and
 * a server-set timestamp. Firestore builds it through the no-arg constructor and setters and
 * writes it from the getters. Boolean getters named isX map to property X, such as
 * challengeActive, player1Played and player2Played. The class only holds values and keeps no link
 * between scores, played flags and the active flag.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@IgnoreExtraProperties
@Keep
public class Challenge implements Serializable {
    private String challengeId;
    /**
     * On write, a null timestamp is replaced with the server's time and a non-null value is
     * written as is. On read it holds the stored value.
     */
    @ServerTimestamp
    private Date timestamp;
    private boolean challengeActive;
    private List<Question> questionList;
    private String player1Id;
    private String player1Name;
    private String player1Image;
    private int player1Score;
    private boolean player1Played;
    private List<QuizSummary> player1Answers;
    private String player2Id;
    private String player2Name;
    private String player2Image;
    private int player2Score;
    private boolean player2Played;
    private List<QuizSummary> player2Answers;
    private String type;

    /**
     * Arguments are positional and many neighbours share a type (Strings, ints, booleans), so a
     * swapped player1/player2 value compiles without error. The lists are stored by reference, not
     * copied.
     */
    public Challenge(String challengeId, Date timestamp, boolean challengeActive,
                     List<Question> questionList, String player1Id, String player1Name,
                     String player1Image, int player1Score, boolean player1Played,
                     List<QuizSummary> player1Answers, String player2Id, String player2Name,
                     String player2Image, int player2Score, boolean player2Played,
                     List<QuizSummary> player2Answers, String type) {
        this.challengeId = challengeId;
        this.timestamp = timestamp;
        this.challengeActive = challengeActive;
        this.questionList = questionList;
        this.player1Id = player1Id;
        this.player1Name = player1Name;
        this.player1Image = player1Image;
        this.player1Score = player1Score;
        this.player1Played = player1Played;
        this.player1Answers = player1Answers;
        this.player2Id = player2Id;
        this.player2Name = player2Name;
        this.player2Image = player2Image;
        this.player2Score = player2Score;
        this.player2Played = player2Played;
        this.player2Answers = player2Answers;
        this.type = type;
    }

    /**
     * Needed by Firestore's toObject, which creates the instance with no arguments and then fills
     * it through the setters.
     */
    public Challenge() {}

    public String getChallengeId() {
        return challengeId;
    }

    public List<QuizSummary> getPlayer1Answers() {
        return player1Answers;
    }

    public String getPlayer1Id() {
        return player1Id;
    }

    public String getPlayer1Image() {
        return player1Image;
    }

    public String getPlayer1Name() {
        return player1Name;
    }

    public int getPlayer1Score() {
        return player1Score;
    }

    public List<QuizSummary> getPlayer2Answers() {
        return player2Answers;
    }

    public String getPlayer2Id() {
        return player2Id;
    }

    public String getPlayer2Image() {
        return player2Image;
    }

    public String getPlayer2Name() {
        return player2Name;
    }

    public int getPlayer2Score() {
        return player2Score;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    /**
     * Maps to the Firestore property "challengeActive", because the "is" prefix is dropped for
     * boolean getters.
     */
    public boolean isChallengeActive() {
        return challengeActive;
    }

    public boolean isPlayer1Played() {
        return player1Played;
    }

    public boolean isPlayer2Played() {
        return player2Played;
    }

    public void setChallengeActive(boolean challengeActive) {
        this.challengeActive = challengeActive;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setPlayer1Answers(List<QuizSummary> player1Answers) {
        this.player1Answers = player1Answers;
    }

    public void setPlayer1Id(String player1Id) {
        this.player1Id = player1Id;
    }

    public void setPlayer1Image(String player1Image) {
        this.player1Image = player1Image;
    }

    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }

    public void setPlayer1Played(boolean player1Played) {
        this.player1Played = player1Played;
    }

    public void setPlayer1Score(int player1Score) {
        this.player1Score = player1Score;
    }

    public void setPlayer2Answers(List<QuizSummary> player2Answers) {
        this.player2Answers = player2Answers;
    }

    public void setPlayer2Id(String player2Id) {
        this.player2Id = player2Id;
    }

    public void setPlayer2Image(String player2Image) {
        this.player2Image = player2Image;
    }

    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }

    public void setPlayer2Played(boolean player2Played) {
        this.player2Played = player2Played;
    }

    public void setPlayer2Score(int player2Score) {
        this.player2Score = player2Score;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
