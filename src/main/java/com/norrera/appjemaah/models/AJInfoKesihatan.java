/*
 * Carries one health-info item's title, contents, image reference, source, status and dates, each
 * held unchanged behind its accessor pair. It has the same nine fields as AJPengurusanHajiModel,
 * but the two are unrelated types, so one cannot be passed where the other is expected. Under
 * default serialization, its stream version follows the field list.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One health info item of table infokesihatan. Every date is kept as the raw String.
 */
public class AJInfoKesihatan implements Serializable {

    /**
     * The id is a String, so it reads null until set.
     */
    private String id;
    private String title;
    private String contents;
    private String image;
    private String source;
    private String status;
    /**
     * A single String whose format is not checked, so parsing it is left to the reader.
     */
    private String infodates;
    private String creationdate;
    /**
     * An audit stamp kept as raw text and never compared with creationdate here.
     */
    private String lastupdate;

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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getInfodates() {
        return infodates;
    }

    public void setInfodates(String infodates) {
        this.infodates = infodates;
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
}
