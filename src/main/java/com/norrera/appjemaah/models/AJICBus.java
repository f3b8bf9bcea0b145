/*
 * Serializable holder for one record of three ints and sixteen String fields, each reachable
 * through a getter and setter that store and return the value without checks. The lprnampergi and
 * lprnamtiba groups each hold three separate fields that are set one call at a time.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the fields and methods; any change
 * to them invalidates previously serialized copies.
 */
public class AJICBus implements Serializable {

    /**
     * bcid and id are separate ints and no link between them is enforced; all three default to 0
     * under the implicit no-argument constructor.
     */
    int bcid,id,status;
    /**
     * Package-private and null until set; a caller reading an unset field gets null, not an empty
     * string.
     */
    String kt,penerbangan,jenis,sector,lprnampergi,lprnampergiNama,lprnampergiJwtn,
            lprnamtiba,lprnamtibaNama,lprnamtibaJwtn,lastupdate,tmpId,reportby, time,timezone;

    public int getBcid() {
        return bcid;
    }

    public void setBcid(int bcid) {
        this.bcid = bcid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKt() {
        return kt;
    }

    public void setKt(String kt) {
        this.kt = kt;
    }

    public String getPenerbangan() {
        return penerbangan;
    }

    public void setPenerbangan(String penerbangan) {
        this.penerbangan = penerbangan;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getLprnampergi() {
        return lprnampergi;
    }

    public void setLprnampergi(String lprnampergi) {
        this.lprnampergi = lprnampergi;
    }

    public String getLprnampergiNama() {
        return lprnampergiNama;
    }

    /**
     * Written independently of lprnampergi and lprnampergiJwtn, so updating this field leaves the
     * other two as they were.
     */
    public void setLprnampergiNama(String lprnampergiNama) {
        this.lprnampergiNama = lprnampergiNama;
    }

    public String getLprnampergiJwtn() {
        return lprnampergiJwtn;
    }

    public void setLprnampergiJwtn(String lprnampergiJwtn) {
        this.lprnampergiJwtn = lprnampergiJwtn;
    }

    public String getLprnamtiba() {
        return lprnamtiba;
    }

    public void setLprnamtiba(String lprnamtiba) {
        this.lprnamtiba = lprnamtiba;
    }

    public String getLprnamtibaNama() {
        return lprnamtibaNama;
    }

    /**
     * As in the pergi group, lprnamtiba, lprnamtibaNama and lprnamtibaJwtn each change only
     * through their own setter or direct package access.
     */
    public void setLprnamtibaNama(String lprnamtibaNama) {
        this.lprnamtibaNama = lprnamtibaNama;
    }

    public String getLprnamtibaJwtn() {
        return lprnamtibaJwtn;
    }

    public void setLprnamtibaJwtn(String lprnamtibaJwtn) {
        this.lprnamtibaJwtn = lprnamtibaJwtn;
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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
