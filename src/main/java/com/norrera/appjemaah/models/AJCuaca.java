/*
 * Serializable holder of six String fields with plain getters and setters; every value, id
 * included, is text and is stored as given.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

public class AJCuaca implements Serializable {
    /**
     * Null until set, since the class relies on Java's implicit no-argument constructor. Because
     * id is a String, sorting ids puts "10" before "9".
     */
    String id,lokasinegara,suhusemasa,cuacasemasa,lastupdate,status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLokasinegara() {
        return lokasinegara;
    }

    public void setLokasinegara(String lokasinegara) {
        this.lokasinegara = lokasinegara;
    }

    public String getSuhusemasa() {
        return suhusemasa;
    }

    public void setSuhusemasa(String suhusemasa) {
        this.suhusemasa = suhusemasa;
    }

    public String getCuacasemasa() {
        return cuacasemasa;
    }

    public void setCuacasemasa(String cuacasemasa) {
        this.cuacasemasa = cuacasemasa;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
