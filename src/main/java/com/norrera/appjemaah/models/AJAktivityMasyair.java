/*
 * Mutable holder for one activity entry of twelve String fields and two ints, with matching
 * getters and setters that store and return values unchanged and without validation.
 */
package com.norrera.appjemaah.models;

public class AJAktivityMasyair {

    String datetime,category;
    /**
     * Unlike the other fields this one is public, so any class can overwrite the id directly and
     * setId is not the only write path; it is 0 when never set.
     */
    public int id;
    /**
     * Package-private and 0 by default, so a missing status reads the same as a stored 0.
     */
    int status;
    String maktab,bas_ke_AR,wukuf,bas_ke_MZ,bas_ke_MN,bas_ke_MK_nafarawal,bas_ke_MK_nafarthani,update_by,last_update,creation_date;


    /**
     * Kept because the two-argument constructor removes Java's implicit no-argument one; it leaves
     * all Strings null and both ints 0.
     */
    public AJAktivityMasyair(){
    }

    /**
     * Parameters arrive as category then datetime, while the assignments run in the opposite
     * order; this makes no difference because they touch separate fields. Every other field keeps
     * its default.
     */
    public AJAktivityMasyair(String category, String datetime){
        this.datetime = datetime;
        this.category = category;
    }
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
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

    /**
     * Writes the same public field that callers may also assign directly.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getMaktab() {
        return maktab;
    }

    public void setMaktab(String maktab) {
        this.maktab = maktab;
    }

    public String getBas_ke_AR() {
        return bas_ke_AR;
    }

    public void setBas_ke_AR(String bas_ke_AR) {
        this.bas_ke_AR = bas_ke_AR;
    }

    public String getWukuf() {
        return wukuf;
    }

    public void setWukuf(String wukuf) {
        this.wukuf = wukuf;
    }

    public String getBas_ke_MZ() {
        return bas_ke_MZ;
    }

    public void setBas_ke_MZ(String bas_ke_MZ) {
        this.bas_ke_MZ = bas_ke_MZ;
    }

    public String getBas_ke_MN() {
        return bas_ke_MN;
    }

    public void setBas_ke_MN(String bas_ke_MN) {
        this.bas_ke_MN = bas_ke_MN;
    }

    public String getBas_ke_MK_nafarawal() {
        return bas_ke_MK_nafarawal;
    }

    public void setBas_ke_MK_nafarawal(String bas_ke_MK_nafarawal) {
        this.bas_ke_MK_nafarawal = bas_ke_MK_nafarawal;
    }

    public String getBas_ke_MK_nafarthani() {
        return bas_ke_MK_nafarthani;
    }

    public void setBas_ke_MK_nafarthani(String bas_ke_MK_nafarthani) {
        this.bas_ke_MK_nafarthani = bas_ke_MK_nafarthani;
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
