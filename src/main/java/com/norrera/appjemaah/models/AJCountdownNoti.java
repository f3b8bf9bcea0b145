/*
 * Pairs an int id with a title for one notification; the id reads 0 and the title null until set,
 * and neither is checked.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * A local countdown notification of table tblCountdown.
 */
public class AJCountdownNoti implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
