/*
 * Carries one announcement with its content, targeting, three dates, audit stamps and a local read
 * flag. Sixteen fields are Strings that read null until set. readstatus is the only primitive and
 * reads 0, the unread value, so a fresh object counts as unread. Being Serializable with no
 * declared version, its stream form changes whenever its fields change.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One announcement of table pengumuman. readstatus is 1 once read, 0 before.
 */
public class AJPengumuman implements Serializable {

    private String id;
    /**
     * Because priority is a String, ordering by it compares text, so "10" sorts before "2" under
     * String.compareTo.
     */
    private String priority;
    private String title;
    private String contents;
    private String type;
    private String location;
    private String image;
    /**
     * A free String, and nothing here limits which audiences it names.
     */
    private String target;
    private String source;
    private String status;
    /**
     * eventdate, publisheddate and expireddate are independent Strings, and nothing checks that
     * publication comes before expiry.
     */
    private String eventdate;
    private String publisheddate;
    private String expireddate;
    private String updateby;
    private String creationdate;
    private String lastupdate;
    /**
     * setReadstatus accepts any int, and nothing limits it to 0 or 1.
     */
    private int readstatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventdate() {
        return eventdate;
    }

    public void setEventdate(String eventdate) {
        this.eventdate = eventdate;
    }

    public String getPublisheddate() {
        return publisheddate;
    }

    public void setPublisheddate(String publisheddate) {
        this.publisheddate = publisheddate;
    }

    public String getExpireddate() {
        return expireddate;
    }

    public void setExpireddate(String expireddate) {
        this.expireddate = expireddate;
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

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(int readstatus) {
        this.readstatus = readstatus;
    }
}
