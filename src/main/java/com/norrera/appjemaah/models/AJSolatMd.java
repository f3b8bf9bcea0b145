/*
 * Serializable holder for one row of ten String fields, read and written through getters and
 * setters that do no parsing or checks.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * The serialVersionUID is computed from the class shape, so field changes break deserialization of
 * instances saved earlier.
 */
public class AJSolatMd implements Serializable {
    /**
     * Package-private and null until set, since only the implicit no-argument constructor exists.
     * Because id is text, "10".compareTo("9") is negative, so ids sorted as Strings put 10 before
     * 9.
     */
    String id,datemd,subuhmd,syurukmd,zohormd,asarmd,maghribmd,isyamd,status,lastupdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDatemd() {
        return datemd;
    }

    public void setDatemd(String datemd) {
        this.datemd = datemd;
    }

    public String getSubuhmd() {
        return subuhmd;
    }

    public void setSubuhmd(String subuhmd) {
        this.subuhmd = subuhmd;
    }

    public String getSyurukmd() {
        return syurukmd;
    }

    public void setSyurukmd(String syurukmd) {
        this.syurukmd = syurukmd;
    }

    public String getZohormd() {
        return zohormd;
    }

    public void setZohormd(String zohormd) {
        this.zohormd = zohormd;
    }

    public String getAsarmd() {
        return asarmd;
    }

    public void setAsarmd(String asarmd) {
        this.asarmd = asarmd;
    }

    public String getMaghribmd() {
        return maghribmd;
    }

    public void setMaghribmd(String maghribmd) {
        this.maghribmd = maghribmd;
    }

    public String getIsyamd() {
        return isyamd;
    }

    public void setIsyamd(String isyamd) {
        this.isyamd = isyamd;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stored as given; an unset status stays null, and callers must handle that before calling
     * methods on it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
