package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One row of the search results. type is 0 for a category, 1 for a PDF, 2 for a video and 3 for a
 * section header; the adapter reads it directly.
 */
public class Model implements Serializable {

    public int type;
    private String id;
    private String title;
    private String desc;
    private String groupID;
    private String parentid;

    public void setType(int type) {
        this.type = type;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
