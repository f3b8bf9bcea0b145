/*
 * Plain serializable holder for one survey form, filled and read only through its setters and
 * getters, with no checks or conversions. Its fields follow the soalselidik columns one for one
 * and in the same order, from id at column 0 to contents at column 7, which keeps a positional
 * cursor mapping straightforward.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One survey form of table soalselidik.
 */
public class AJSoalSelidik implements Serializable {

    /**
     * An int, to match the INTEGER PRIMARY KEY column; an instance never set reports id 0.
     */
    private int id;
    private String link;
    private String title;
    private String imageurl;
    private int status;
    /**
     * Held as text, so comparing two of these orders them correctly only while both use the
     * 'yyyy-MM-dd HH:mm:ss' form.
     */
    private String lastupdate;
    private String creationdate;
    private String contents;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
