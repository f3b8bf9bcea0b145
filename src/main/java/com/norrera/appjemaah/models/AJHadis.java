/*
 * Holds one hadith's title, text, reference and status as seven String fields behind plain
 * accessor pairs, where every field reads null until set and nothing is validated.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One hadith of table hadis. Status "1" marks the active one.
 */
public class AJHadis implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * A single free String that nothing here splits or checks.
     */
    private String reference;
    /**
     * Because status is text, compare it with equals, since == against "1" can fail for a String
     * built at run time.
     */
    private String status;
    private String lastupdate;
    private String creationdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }
}
