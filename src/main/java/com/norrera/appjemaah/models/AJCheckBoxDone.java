package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * A ticked checklist item, stored in table checkboxdone for the current user. checkState is
 * never set, so it stays 0.
 */
public class AJCheckBoxDone implements Serializable {

    private String postId;
    private String date;
    private int checkState;
    private String title;
    private String category;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
