/*
 * Holds one countdown post's text, status and target time as Strings behind unchecked accessor
 * pairs, and does no parsing.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One countdown post of table countdown. countdowndate is 'yyyy-MM-dd HH:mm:ss' text.
 */
public class AJCountdown implements Serializable {

    /**
     * The id is a String, so it is null until set.
     */
    private String id;
    private String date;
    private String title;
    private String content;
    private String modified;
    private String status;
    /**
     * Kept as text, so a caller that needs the remaining time must parse it, for example with
     * SimpleDateFormat and the pattern "yyyy-MM-dd HH:mm:ss". A value in any other layout still
     * passes through setCountdowndate unchanged and only fails at parse time.
     */
    private String countdowndate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountdowndate() {
        return countdowndate;
    }

    public void setCountdowndate(String countdowndate) {
        this.countdowndate = countdowndate;
    }
}
