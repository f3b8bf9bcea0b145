/*
 * Serializable holder for one record of twenty-four String fields and three ints, each exposed
 * through a getter and setter that store and return values unchanged. No field is derived from
 * another. The ...Berlepas and ...Tiba report fields, the rnr fields, timezone and catatan are all
 * independent values, so keeping them consistent is left to whoever sets them.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and earlier serialized instances then fail to deserialize with
 * InvalidClassException.
 */
public class AJBusICList implements Serializable {

    /**
     * Package-private and null until set; with no constructor declared, Java's implicit
     * no-argument one creates an instance with all of them null.
     */
    String busIcId,berlepas,tiba,lastupdate,tmpId,reportby, time,
            driver,nofondriver,jemaah,nofonjemaah,reportbyBerlepas,
            reporttimeBerlepas,reportbyTiba,reporttimeTiba,timezone,
            rnrberlepas,rnrreportby,rnrreporttime,catatan,jenisjh, jenispakej, syarikat, nobassykt;
    /**
     * All three start at 0. status is an int here but a String in AJBusListPecahan, so moving a
     * status between the two needs explicit conversion; for example, Integer.parseInt("2") gives
     * 2.
     */
    int status,id, nobasth;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNobasth() {
        return nobasth;
    }

    /**
     * Accepts any int, negatives and 0 included, and 0 is also the unset default.
     */
    public void setNobasth(int nobasth) {
        this.nobasth = nobasth;
    }

    public String getNobassykt() {
        return nobassykt;
    }

    /**
     * Held as text next to the int nobasth; the two are separate fields and neither setter touches
     * the other.
     */
    public void setNobassykt(String nobassykt) {
        this.nobassykt = nobassykt;
    }

    public String getSyarikat() {
        return syarikat;
    }

    public void setSyarikat(String syarikat) {
        this.syarikat = syarikat;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getNofondriver() {
        return nofondriver;
    }

    public void setNofondriver(String nofondriver) {
        this.nofondriver = nofondriver;
    }

    public String getJemaah() {
        return jemaah;
    }

    public void setJemaah(String jemaah) {
        this.jemaah = jemaah;
    }

    public String getNofonjemaah() {
        return nofonjemaah;
    }

    public void setNofonjemaah(String nofonjemaah) {
        this.nofonjemaah = nofonjemaah;
    }

    public String getBerlepas() {
        return berlepas;
    }

    public void setBerlepas(String berlepas) {
        this.berlepas = berlepas;
    }

    public String getTiba() {
        return tiba;
    }

    public void setTiba(String tiba) {
        this.tiba = tiba;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReportbyBerlepas() {
        return reportbyBerlepas;
    }

    /**
     * Sets only the reporter. The matching reporttimeBerlepas needs its own call, so if only one
     * of them is updated the pair can hold values from different reports.
     */
    public void setReportbyBerlepas(String reportbyBerlepas) {
        this.reportbyBerlepas = reportbyBerlepas;
    }

    public String getReporttimeBerlepas() {
        return reporttimeBerlepas;
    }

    public void setReporttimeBerlepas(String reporttimeBerlepas) {
        this.reporttimeBerlepas = reporttimeBerlepas;
    }

    public String getReportbyTiba() {
        return reportbyTiba;
    }

    public void setReportbyTiba(String reportbyTiba) {
        this.reportbyTiba = reportbyTiba;
    }

    public String getReporttimeTiba() {
        return reporttimeTiba;
    }

    public void setReporttimeTiba(String reporttimeTiba) {
        this.reporttimeTiba = reporttimeTiba;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Plain text with no effect on the time strings; nothing in this class converts between zones.
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRnrberlepas() {
        return rnrberlepas;
    }

    public void setRnrberlepas(String rnrberlepas) {
        this.rnrberlepas = rnrberlepas;
    }

    public String getRnrreportby() {
        return rnrreportby;
    }

    public void setRnrreportby(String rnrreportby) {
        this.rnrreportby = rnrreportby;
    }

    public String getRnrreporttime() {
        return rnrreporttime;
    }

    public void setRnrreporttime(String rnrreporttime) {
        this.rnrreporttime = rnrreporttime;
    }

    public String getCatatan() {
        return catatan;
    }

    public void setCatatan(String catatan) {
        this.catatan = catatan;
    }

    public String getJenisjh() {
        return jenisjh;
    }

    public void setJenisjh(String jenisjh) {
        this.jenisjh = jenisjh;
    }

    public String getJenispakej() {
        return jenispakej;
    }

    public void setJenispakej(String jenispakej) {
        this.jenispakej = jenispakej;
    }
}
