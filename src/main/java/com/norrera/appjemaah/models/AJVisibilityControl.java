/*
 * Plain serializable holder for one feature switch, filled and read through setters and getters,
 * with no checks. Its six fields follow the visibilitycontrol columns in order, from id at column
 * 0 through creationdate at column 5, all as Strings.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One feature switch of table visibilitycontrol. status is "1" to show the feature, "0" to hide it.
 */
public class AJVisibilityControl implements Serializable {

    private String id;
    private String features;
    private String category;
    /**
     * A String, so a switch test must compare text: "1".equals(status) is true for a shown
     * feature, while a null status matches neither value.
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

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
