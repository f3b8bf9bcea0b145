/*
 * Serializable holder of ten String fields for one row, with getters and setters that keep each
 * value exactly as given.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * Relies on a computed serialVersionUID, so renaming or adding a field makes older serialized
 * objects unreadable.
 */
public class AJSolatKl implements Serializable {

    /**
     * All values are text and none is checked against another. Comparing two of them as Strings
     * goes character by character, so "9:05" sorts after "10:00".
     */
    String id,datekl,subuhkl,syurukkl,zohorkl,asarkl,maghribkl,isyakl,status,lastupdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDatekl() {
        return datekl;
    }

    public void setDatekl(String datekl) {
        this.datekl = datekl;
    }

    public String getSubuhkl() {
        return subuhkl;
    }

    public void setSubuhkl(String subuhkl) {
        this.subuhkl = subuhkl;
    }

    public String getSyurukkl() {
        return syurukkl;
    }

    public void setSyurukkl(String syurukkl) {
        this.syurukkl = syurukkl;
    }

    public String getZohorkl() {
        return zohorkl;
    }

    public void setZohorkl(String zohorkl) {
        this.zohorkl = zohorkl;
    }

    public String getAsarkl() {
        return asarkl;
    }

    public void setAsarkl(String asarkl) {
        this.asarkl = asarkl;
    }

    public String getMaghribkl() {
        return maghribkl;
    }

    public void setMaghribkl(String maghribkl) {
        this.maghribkl = maghribkl;
    }

    public String getIsyakl() {
        return isyakl;
    }

    public void setIsyakl(String isyakl) {
        this.isyakl = isyakl;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is a String here, unlike the int status in AJBusICList and AJICBus, so compare it
     * with equals.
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
