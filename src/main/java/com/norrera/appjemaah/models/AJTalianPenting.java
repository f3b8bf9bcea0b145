/*
 * Plain serializable holder for one important phone-number entry, filled and read only through
 * setters and getters, with no checks. Its eight fields mirror the talianpenting columns in order,
 * from id at column 0 to location at column 7. Every field is a String, including id and status,
 * because those columns are VARCHAR or DATETIME read as text.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One important phone number of table talianpenting.
 */
public class AJTalianPenting implements Serializable {

    private String id;
    private String name;
    /**
     * Kept as text so that a leading '+' or '0' survives, which an integer would drop.
     */
    private String number;
    private String code;
    private String status;
    private String lastupdate;
    private String creationdate;
    private String location;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
