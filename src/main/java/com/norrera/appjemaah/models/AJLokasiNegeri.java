/*
 * Holds one state row as seven String fields with plain accessors, where every field reads null
 * until set and none is checked.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One state of table lokasinegeri.
 */
public class AJLokasiNegeri implements Serializable {

    private String id;
    /**
     * The state name, which branch and hospital records in AJLokasi carry in their category field;
     * nothing here links the two types.
     */
    private String negeri;
    private String icon;
    private String status;
    private String creationdate;
    /**
     * Camel-cased as lastUpdate, as in AJBeritaKategori, so its accessors are getLastUpdate and
     * setLastUpdate.
     */
    private String lastUpdate;
    private String updateby;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNegeri() {
        return negeri;
    }

    public void setNegeri(String negeri) {
        this.negeri = negeri;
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
