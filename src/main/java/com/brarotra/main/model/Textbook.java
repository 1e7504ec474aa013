/*
 * Data holder for one textbook entry, mapped to and from a Firestore document through the empty
 * constructor and the getter/setter pairs. Reads ignore unknown document fields, and @Keep
 * preserves the members through code shrinking.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class Textbook {
    private String bookId;
    private Date timestamp;
    private String board;
    private String medium;
    private String standard;
    private String semester;
    private String title;
    private String url;

    /**
     * Fills all eight fields in argument order, with timestamp second, between bookId and board.
     * The other seven are all strings, so swapped arguments still compile.
     */
    public Textbook(String bookId, Date timestamp, String board, String medium, String standard, String semester, String title, String url) {
        this.bookId = bookId;
        this.timestamp = timestamp;
        this.board = board;
        this.medium = medium;
        this.standard = standard;
        this.semester = semester;
        this.title = title;
        this.url = url;
    }

    /**
     * Firestore deserialization calls this constructor before it runs the setters.
     */
    public Textbook() {
    }

    public String getBoard() {
        return board;
    }

    public String getBookId() {
        return bookId;
    }

    public String getMedium() {
        return medium;
    }

    public String getSemester() {
        return semester;
    }

    public String getStandard() {
        return standard;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
