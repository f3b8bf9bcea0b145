/*
 * Carries one learning module: its text, publication metadata, file reference and a local download
 * flag, each set and read through an unchecked accessor pair. The int filetype separates PDF from
 * video, while category and type are separate free-text fields. Three fields are int and read 0
 * until set: menuOrder, downloadComplete and filetype. The class is Serializable without an
 * explicit serialVersionUID, so its stream form is tied to the field list.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One module (PDF or video) of table modul. filetype holds Global.FILE_PDF or Global.FILE_VIDEO.
 */
public class AJBimbingan implements Serializable {

    private String id;
    private String date;
    private String title;
    private String content;
    private String modified;
    private String status;
    private String featureImage;
    /**
     * An unset menuOrder is 0, the same value as a module given order 0 on purpose, so the two
     * cannot be told apart.
     */
    private int menuOrder;
    private String accessType;
    /**
     * The module's file reference as a String, which nothing here checks for null or form.
     */
    private String file;
    /**
     * Held as an int rather than a boolean, so any value is accepted and nothing here limits it to
     * 0 or 1.
     */
    private int downloadComplete;
    private String year;
    private String version;
    private String kursus;
    /**
     * Defaults to 0 when never set, and setFiletype stores any int without checking it against the
     * Global constants.
     */
    private int filetype;
    private String category;
    /**
     * A free String kept apart from the int filetype, with both stored independently and nothing
     * keeping them consistent.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(String featureImage) {
        this.featureImage = featureImage;
    }

    public int getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(int menuOrder) {
        this.menuOrder = menuOrder;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getDownloadComplete() {
        return downloadComplete;
    }

    public void setDownloadComplete(int downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKursus() {
        return kursus;
    }

    public void setKursus(String kursus) {
        this.kursus = kursus;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
