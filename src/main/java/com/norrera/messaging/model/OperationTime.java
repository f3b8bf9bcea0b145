/*
 * A mutable holder for one operating-hours row: each column has a getter and a setter, and none of
 * them checks or converts its value, so whatever text a caller sets is what a reader gets back.
 */
package com.norrera.messaging.model;

/**
 * One operating-hours session of table operationtime; status "1" marks the active one.
 */
public class OperationTime {

    private int id;
    private String session;
    /**
     * Start and end are kept as plain text and nothing here parses them, so any comparison of
     * times, or of status against "1", is a string comparison made by the code that reads the
     * object.
     */
    private String start;
    private String end;
    private String status;
    private String lastupdate;
    private String updateby;
    private String creationdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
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

    public String getUpdateby() {
        return updateby;
    }

    public void setUpdateby(String updateby) {
        this.updateby = updateby;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }
}
