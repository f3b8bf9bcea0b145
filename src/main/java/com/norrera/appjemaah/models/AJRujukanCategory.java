/*
 * Plain serializable holder for one reference category. Callers fill it through the setters and
 * read it back through the getters, and no method checks or converts a value. Field names follow
 * the columns of tblRujukanCategory, except that groupid and parentid drop the underscores of
 * group_id and parent_id, and type has no matching column.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One node of the reference category tree (table tblRujukanCategory). A child's parentid is
 * its parent's groupid; top-level nodes have parentid "a".
 */
public class AJRujukanCategory implements Serializable {

    private int id;
    private String tajuk;
    /**
     * Kept as text to match the VARCHAR column, so a leading zero, as in "07", is preserved.
     */
    private String groupid;
    private String parentid;
    private String creationdate;
    private String lastupdate;
    private int status;
    /**
     * Stays null unless setType is called.
     */
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTajuk() {
        return tajuk;
    }

    public void setTajuk(String tajuk) {
        this.tajuk = tajuk;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
