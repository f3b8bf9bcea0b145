/*
 * Mutable holder for one activity entry of fourteen String fields and two ints. Each field is read
 * and written by a plain getter and setter with no checks, parsing or conversion, so any format
 * rules for the date and time text belong to the callers.
 */
package com.norrera.appjemaah.models;

public class AJAktivityMadinah {

    /**
     * These fields are package-private, so any class in this package can assign them without going
     * through the setters; each one is null until set.
     */
    String datetime,madinah,makkah,category,kt,ziarah_dalam,ziarah_luar,ziarah_wada,naik_bas,sektor,zon,update_by,last_update,creation_date;
    /**
     * Both default to 0, so an unset id or status cannot be told apart from a stored value of 0.
     */
    int id,status;

    /**
     * This constructor must be written out because declaring the two-argument constructor removes
     * Java's implicit no-argument one; without it, code calling new AJAktivityMadinah() would stop
     * compiling.
     */
    public AJAktivityMadinah(){
    }

    /**
     * Fills only category and datetime; every other String stays null and both ints stay 0 until
     * their setters run.
     */
    public AJAktivityMadinah(String category, String datetime){
        this.category = category;
        this.datetime = datetime;
    }
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getMadinah() {
        return madinah;
    }

    public void setMadinah(String madinah) {
        this.madinah = madinah;
    }

    public String getMakkah() {
        return makkah;
    }

    public void setMakkah(String makkah) {
        this.makkah = makkah;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public String getZiarah_dalam() {
        return ziarah_dalam;
    }

    public void setZiarah_dalam(String ziarah_dalam) {
        this.ziarah_dalam = ziarah_dalam;
    }

    public String getZiarah_luar() {
        return ziarah_luar;
    }

    public void setZiarah_luar(String ziarah_luar) {
        this.ziarah_luar = ziarah_luar;
    }

    public String getZiarah_wada() {
        return ziarah_wada;
    }

    public void setZiarah_wada(String ziarah_wada) {
        this.ziarah_wada = ziarah_wada;
    }

    public String getNaik_bas() {
        return naik_bas;
    }

    public void setNaik_bas(String naik_bas) {
        this.naik_bas = naik_bas;
    }

    public String getSektor() {
        return sektor;
    }

    public void setSektor(String sektor) {
        this.sektor = sektor;
    }

    public String getZon() {
        return zon;
    }

    public void setZon(String zon) {
        this.zon = zon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }
}
