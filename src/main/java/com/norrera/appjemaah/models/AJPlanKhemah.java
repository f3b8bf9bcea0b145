/*
 * Holds one tent plan's category, title, file URL and maktab, along with its status and audit
 * stamps, behind plain accessor pairs that do no checking.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One tent plan (image or PDF) of table plankhemah.
 */
public class AJPlanKhemah implements Serializable {

    /**
     * An int id, so an unset plan reads 0, unlike the String ids of most sibling models.
     */
    private int id;
    private String category;
    private String title;
    /**
     * One String field serves both image and PDF plans, and the class has no separate type flag,
     * so only this text and category can tell the two apart.
     */
    private String imageUrl;
    /**
     * Set here through setMaktab, whereas AJAktivityLain returns its penginapan through a getter
     * of the same name.
     */
    private String maktab;
    private String lastupdate;
    private String status;
    private String creationdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMaktab() {
        return maktab;
    }

    public void setMaktab(String maktab) {
        this.maktab = maktab;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }
}
