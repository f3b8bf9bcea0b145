/*
 * Holds one holy-land location category as seven String fields behind plain accessor pairs. It has
 * the same field names as AJBeritaKategori but is a distinct type with no shared supertype beyond
 * Object.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One holy-land location category of table lokasikategori. kategori is stored in the
 * category column.
 */
public class AJLokasiTanahSuci implements Serializable {

    private String id;
    /**
     * Exposed only as getKategori and setKategori, with no accessor named after the column.
     */
    private String kategori;
    /**
     * An icon reference kept as a String, which nothing here loads or checks.
     */
    private String icon;
    private String status;
    private String creationdate;
    /**
     * Keeps its capital U, so its getter is getLastUpdate.
     */
    private String lastUpdate;
    private String updateby;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getUpdateby() {
        return updateby;
    }

    public void setUpdateby(String updateby) {
        this.updateby = updateby;
    }
}
