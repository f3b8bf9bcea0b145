/*
 * Plain data holder for one other-activity record, with every field private and reached only
 * through accessors that store and return values unchanged, without checks or derived values. It
 * implements Serializable but declares no serialVersionUID, so the JVM computes the stream version
 * from the class shape. Adding, removing or retyping a field therefore makes previously serialized
 * instances unreadable.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One row of table aktivitylain. The stay (penginapan) is set with setPenginapan and read back
 * with getMaktab, which the DAO writes to the penginapan column.
 */
public class AJAktivityLain implements Serializable {

    /**
     * A primitive int, so an id that was never set reads as 0, and a caller cannot tell it from a
     * real id of 0.
     */
    private int id;
    /**
     * Written only by setPenginapan and read only by getMaktab, so renaming either accessor breaks
     * that pairing.
     */
    private String penginapan;
    private String kategori;
    private String tajuk;
    private String maklumat;
    private String masa;
    private String tempat;
    /**
     * An int status that defaults to 0 when it is never set.
     */
    private int status;
    /**
     * The three audit fields keep their underscore spellings, so their accessors are named
     * getLast_update, setUpdate_by and so on.
     */
    private String last_update;
    private String update_by;
    private String creation_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPenginapan(String penginapan) {
        this.penginapan = penginapan;
    }

    public String getMaktab() {
        return penginapan;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getTajuk() {
        return tajuk;
    }

    public void setTajuk(String tajuk) {
        this.tajuk = tajuk;
    }

    public String getMaklumat() {
        return maklumat;
    }

    public void setMaklumat(String maklumat) {
        this.maklumat = maklumat;
    }

    public String getMasa() {
        return masa;
    }

    public void setMasa(String masa) {
        this.masa = masa;
    }

    public String getTempat() {
        return tempat;
    }

    public void setTempat(String tempat) {
        this.tempat = tempat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }
}
