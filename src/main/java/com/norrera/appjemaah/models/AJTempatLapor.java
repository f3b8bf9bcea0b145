/*
 * Carries one serializable record of two ints and four strings, each reached only through its own
 * getter and setter, with no logic between them.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

public class AJTempatLapor implements Serializable {


    /**
     * Both ints default to 0 and accept any value; nothing here limits status to a fixed set.
     */
    private int id;

    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKodnegeri() {
        return kodnegeri;
    }

    public void setKodnegeri(String kodnegeri) {
        this.kodnegeri = kodnegeri;
    }

    public String getNamatempat() {
        return namatempat;
    }

    public void setNamatempat(String namatempat) {
        this.namatempat = namatempat;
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

    /**
     * These are private like id and status and start null; lastupdate and creationdate are kept as
     * text with no parsing.
     */
    private String kodnegeri;
    private String namatempat;
    private String lastupdate;
    private String creationdate;


}
