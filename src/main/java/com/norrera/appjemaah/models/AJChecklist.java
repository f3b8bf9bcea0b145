/*
 * Holds one checklist item with its category, two orderings and two status Strings, each behind a
 * plain accessor pair that does no checking. The two int fields read 0 until set, and the String
 * fields read null. As a Serializable class with no declared version, its stream form follows its
 * fields.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One item of table checklist. sequesncecat keeps the spelling its callers use.
 */
public class AJChecklist implements Serializable {

    private String id;
    private String checklist;
    private String category;
    /**
     * The item's position, held as an int, so an unset sequence reads as 0.
     */
    private int sequence;
    private String status;
    private String lastupdate;
    private String creationdate;
    private String location;
    /**
     * A second status String kept apart from status, and this class never compares or syncs the
     * two.
     */
    private String statusb;
    /**
     * An int separate from sequence with its own accessors, so setting one leaves the other
     * unchanged.
     */
    private int sequesncecat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChecklist() {
        return checklist;
    }

    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatusb() {
        return statusb;
    }

    public void setStatusb(String statusb) {
        this.statusb = statusb;
    }

    public int getSequesncecat() {
        return sequesncecat;
    }

    public void setSequesncecat(int sequesncecat) {
        this.sequesncecat = sequesncecat;
    }
}
