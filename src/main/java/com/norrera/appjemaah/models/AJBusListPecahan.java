/*
 * Serializable holder for one record of eleven String fields and two ints, set and read through
 * unchecked getters and setters.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, changing the field list alters the computed one and breaks
 * reading instances serialized before the change.
 */
public class AJBusListPecahan implements Serializable {

    /**
     * status is a String here, so comparisons must use equals rather than ==, and an unset status
     * is null, not 0.
     */
    String busIcId,listId,maktab,kump,bangunan,lastupdate,tmpId,reportby, time, status,timezone;
    /**
     * bil has no range check; 0 is both the default and a value that can be stored, and negatives
     * are accepted.
     */
    int bil,id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKump() {
        return kump;
    }

    public void setKump(String kump) {
        this.kump = kump;
    }

    public String getBangunan() {
        return bangunan;
    }

    public void setBangunan(String bangunan) {
        this.bangunan = bangunan;
    }

    public String getMaktab() {
        return maktab;
    }

    public void setMaktab(String maktab) {
        this.maktab = maktab;
    }

    public int getBil() {
        return bil;
    }

    public void setBil(int bil) {
        this.bil = bil;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getBusIcId() {
        return busIcId;
    }

    public void setBusIcId(String busIcId) {
        this.busIcId = busIcId;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getTmpId() {
        return tmpId;
    }

    public void setTmpId(String tmpId) {
        this.tmpId = tmpId;
    }

    public String getReportby() {
        return reportby;
    }

    public void setReportby(String reportby) {
        this.reportby = reportby;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Accepts null or any text, and no conversion to the int status of AJBusICList happens here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
