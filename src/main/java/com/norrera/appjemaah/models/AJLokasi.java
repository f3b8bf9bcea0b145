/*
 * Holds one place record with a name, category, coordinates, contact details and audit stamps, as
 * fifteen String fields behind unchecked accessor pairs. updatetime and lastupdate are separate
 * fields, and nothing here keeps them equal. Because the class is Serializable with no declared
 * version, adding a field changes its stream form.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One place: a holy-land location (table lokasi), a TH branch (cawanganth) or a hospital or
 * clinic (hospitalklinik). For a branch or hospital, category holds the state. Latitude and
 * longitude stay Strings.
 */
public class AJLokasi implements Serializable {

    private String id;
    private String name;
    private String category;
    /**
     * Latitude and longitude are stored as text, so a caller must parse them, for example
     * Double.parseDouble("21.4225") gives 21.4225. The same call throws NumberFormatException on
     * empty or non-numeric text and NullPointerException on null.
     */
    private String latitude;
    private String longitude;
    private String description;
    private String status;
    /**
     * Two independent Strings, updatetime and lastupdate, where setting one does not touch the
     * other.
     */
    private String updatetime;
    private String updateby;
    private String creationdate;
    private String lastupdate;
    /**
     * A free-text address with no structure, so the contact fields below it are likewise unchecked
     * Strings.
     */
    private String fulladdress;
    private String notelephon;
    /**
     * Camel-cased with a capital F, so its accessors are getNoFax and setNoFax, unlike notelephon
     * just above.
     */
    private String noFax;
    /**
     * A catch-all String with no structure enforced here.
     */
    private String others;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdateby() {
        return updateby;
    }

    public void setUpdateby(String updateby) {
        this.updateby = updateby;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public String getNotelephon() {
        return notelephon;
    }

    public void setNotelephon(String notelephon) {
        this.notelephon = notelephon;
    }

    public String getNoFax() {
        return noFax;
    }

    public void setNoFax(String noFax) {
        this.noFax = noFax;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
