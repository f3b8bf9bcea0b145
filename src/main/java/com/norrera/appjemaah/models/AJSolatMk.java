/*
 * Serializable holder for one row of ten String fields, mirrored by getters and setters that store
 * and return each value unchanged.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so Java derives one. Altering the fields changes it,
 * and older serialized copies then fail with InvalidClassException.
 */
public class AJSolatMk implements Serializable {

    /**
     * All null until set. Since every value is a String, ordering two of them with compareTo goes
     * character by character, so "9:05" ranks after "10:00".
     */
    String id,datemk,subuhmk,syurukmk,zohormk,asarmk,maghribmk,isyamk,status,lastupdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDatemk() {
        return datemk;
    }

    /**
     * No format check: any text or null is kept, so callers that parse datemk must handle both.
     */
    public void setDatemk(String datemk) {
        this.datemk = datemk;
    }

    public String getSubuhmk() {
        return subuhmk;
    }

    public void setSubuhmk(String subuhmk) {
        this.subuhmk = subuhmk;
    }

    public String getSyurukmk() {
        return syurukmk;
    }

    public void setSyurukmk(String syurukmk) {
        this.syurukmk = syurukmk;
    }

    public String getZohormk() {
        return zohormk;
    }

    public void setZohormk(String zohormk) {
        this.zohormk = zohormk;
    }

    public String getAsarmk() {
        return asarmk;
    }

    public void setAsarmk(String asarmk) {
        this.asarmk = asarmk;
    }

    public String getMaghribmk() {
        return maghribmk;
    }

    public void setMaghribmk(String maghribmk) {
        this.maghribmk = maghribmk;
    }

    public String getIsyamk() {
        return isyamk;
    }

    public void setIsyamk(String isyamk) {
        this.isyamk = isyamk;
    }

    public String getStatus() {
        return status;
    }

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
