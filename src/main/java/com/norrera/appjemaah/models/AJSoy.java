/*
 * Holds one record as a flat, serializable set of text values, plus an integer id, a category
 * string and a boolean flag. Every value comes in through a constructor or a setter, or, for the
 * package-access fields, by direct assignment from the same package. It goes out through the
 * matching getter, with no conversion or checking in between. No method reads one field to compute
 * another, so there is no required call order: any getter may be called at any time, and it
 * returns null, 0 or false for anything not yet set.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * Instances can go through standard Java serialization because every field is a String, int or
 * boolean and none is transient. No serialVersionUID is declared, so the runtime derives one from
 * the class shape, and adding, removing or retyping a field makes earlier serialized copies
 * unreadable.
 */
public class AJSoy implements Serializable {

    /**
     * Leaves every String null, id at 0 and wantToReadFlag false, so a record built this way and
     * only partly filled by setters returns null from each getter it has not been given.
     */
    public AJSoy() {
    }

    /**
     * Unlike the record fields below, this flag is private, so even classes in the same package
     * must go through isWantToReadFlag and setWantToReadFlag to reach it.
     */
    private boolean wantToReadFlag;
    public boolean isWantToReadFlag() {
        return wantToReadFlag;
    }

    public void setWantToReadFlag(boolean wantToReadFlag) {
        this.wantToReadFlag = wantToReadFlag;
    }
    /**
     * Sets only category and id, and every other String stays null. For example, new AJSoy("x", 5)
     * gives getCategory() "x", getId() 5, isWantToReadFlag() false and getNo_kt() null.
     */
    public AJSoy(String category, int id){
        this.category = category;
        // Repeats the default value false, so the flag starts cleared on this path just as it does
        // on the no-argument one.
        wantToReadFlag = false;
        this.id = id;
    }


    /**
     * Returns whatever the two-argument constructor or setCategory last stored, including null;
     * nothing here trims or validates it.
     */
    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    /**
     * Any int is accepted, including 0 and negatives, and nothing checks it against other records,
     * so two records can hold the same id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * These fields have package access, so any class in com.norrera.appjemaah.models can read
     * and write them directly, bypassing the setters. Most come in _ta and _ts pairs. Each member
     * of a pair is set on its own, and nothing keeps a pair consistent or checks the text format.
     */
    String no_kt;
    String sektor;
    String tkhblpsf1_ta;
    String tkhblpsf1_ts;
    String jtiba_jd_dr_ta_ta;
    /**
     * The capital T makes this the only ta/ts pair whose two halves differ in case.
     * getJtiba_jd_dr_ta_Ts and setJtiba_jd_dr_ta_Ts keep that spelling, so code that maps fields
     * or accessors by name must match it exactly.
     */
    String jtiba_jd_dr_ta_Ts;
    String jtiba_mk_dr_jd_ta;
    String jtiba_mk_dr_jd_ts;
    String jbagasi_ke_md_ta;
    String jbagasi_ke_md_ts;
    String mtiba_md_dr_ta_ta;
    String mtiba_md_dr_ta_ts;
    /**
     * Like the jtkhlprdirif2md, mtkhlprdirif2jd, jmd_brlps_ke_mk and jmk_brlps_ke_md pairs, this
     * pair ends in ta/ts with no underscore before the suffix. A name built by appending "_ta" or
     * "_ts" to a shared stem would therefore not match these fields.
     */
    String mtolak_mk_dr_mdta;
    String mtolak_mk_dr_mdts;
    String mtiba_mk_dr_md_ta;
    String mtiba_mk_dr_md_ts;
    String mbagasi_ke_jd_ta;
    String mbagasi_ke_jd_ts;
    String tawaf_ta;
    String tawaf_ts;
    String naik_bas_ta;
    String naik_bas_ts;
    String jbtolak_ke_md_ta;
    String jbtolak_ke_md_ts;
    String jtiba_md_dr_mk_ta;
    String jtiba_md_dr_mk_ts;
    String jtkhlprdirif2mdta;
    String jtkhlprdirif2mdts;
    String mbtolak_ke_jd_ta;
    String mbtolak_ke_jd_ts;
    String mtkhlprdirif2jdta;
    String mtkhlprdirif2jdts;
    String tkhblepasf2_ta;
    String tkhblepasf2_ts;
    /**
     * Both status fields, like the rest, are free-form Strings; this class neither defines nor
     * checks which values they may hold.
     */
    String sts_proses1;
    String sts_proses2;
    String catatan;
    String jmd_brlps_ke_mkta;
    String jmd_brlps_ke_mkts;
    String jmk_brlps_ke_mdta;
    String jmk_brlps_ke_mdts;
    /**
     * These four hold plain text, and nothing in this class fills them when a record is built or
     * changed, so they stay null until a caller sets them.
     */
    String id_pengujud;
    String tkh_pengujud;
    String id_kemaskini;
    String tkh_kemaskini;
    String status_rekod;
    String category;
    /**
     * Defaults to 0 rather than null when not set, so by id alone a record from the no-argument
     * constructor cannot be told apart from one given 0 explicitly.
     */
    int id;

    /**
     * Each getter below returns its field as stored; a null result means the value was never set
     * or was set to null.
     */
    public String getNo_kt() {
        return no_kt;
    }

    /**
     * Each setter below overwrites its field unconditionally, accepts null and empty strings alike
     * and touches no other field, so writing one half of a ta/ts pair leaves the other half
     * unchanged.
     */
    public void setNo_kt(String no_kt) {
        this.no_kt = no_kt;
    }

    public String getSektor() {
        return sektor;
    }

    public void setSektor(String sektor) {
        this.sektor = sektor;
    }

    public String getTkhblpsf1_ta() {
        return tkhblpsf1_ta;
    }

    public void setTkhblpsf1_ta(String tkhblpsf1_ta) {
        this.tkhblpsf1_ta = tkhblpsf1_ta;
    }

    public String getTkhblpsf1_ts() {
        return tkhblpsf1_ts;
    }

    public void setTkhblpsf1_ts(String tkhblpsf1_ts) {
        this.tkhblpsf1_ts = tkhblpsf1_ts;
    }

    public String getJtiba_jd_dr_ta_ta() {
        return jtiba_jd_dr_ta_ta;
    }

    public void setJtiba_jd_dr_ta_ta(String jtiba_jd_dr_ta_ta) {
        this.jtiba_jd_dr_ta_ta = jtiba_jd_dr_ta_ta;
    }

    /**
     * Returns the capital-T field, and the getter name keeps that casing, so it is not spelled
     * getJtiba_jd_dr_ta_ts.
     */
    public String getJtiba_jd_dr_ta_Ts() {
        return jtiba_jd_dr_ta_Ts;
    }

    public void setJtiba_jd_dr_ta_Ts(String jtiba_jd_dr_ta_Ts) {
        this.jtiba_jd_dr_ta_Ts = jtiba_jd_dr_ta_Ts;
    }

    public String getJtiba_mk_dr_jd_ta() {
        return jtiba_mk_dr_jd_ta;
    }

    public void setJtiba_mk_dr_jd_ta(String jtiba_mk_dr_jd_ta) {
        this.jtiba_mk_dr_jd_ta = jtiba_mk_dr_jd_ta;
    }

    public String getJtiba_mk_dr_jd_ts() {
        return jtiba_mk_dr_jd_ts;
    }

    public void setJtiba_mk_dr_jd_ts(String jtiba_mk_dr_jd_ts) {
        this.jtiba_mk_dr_jd_ts = jtiba_mk_dr_jd_ts;
    }

    public String getJbagasi_ke_md_ta() {
        return jbagasi_ke_md_ta;
    }

    public void setJbagasi_ke_md_ta(String jbagasi_ke_md_ta) {
        this.jbagasi_ke_md_ta = jbagasi_ke_md_ta;
    }

    public String getJbagasi_ke_md_ts() {
        return jbagasi_ke_md_ts;
    }

    public void setJbagasi_ke_md_ts(String jbagasi_ke_md_ts) {
        this.jbagasi_ke_md_ts = jbagasi_ke_md_ts;
    }

    public String getMtiba_md_dr_ta_ta() {
        return mtiba_md_dr_ta_ta;
    }

    public void setMtiba_md_dr_ta_ta(String mtiba_md_dr_ta_ta) {
        this.mtiba_md_dr_ta_ta = mtiba_md_dr_ta_ta;
    }

    public String getMtiba_md_dr_ta_ts() {
        return mtiba_md_dr_ta_ts;
    }

    public void setMtiba_md_dr_ta_ts(String mtiba_md_dr_ta_ts) {
        this.mtiba_md_dr_ta_ts = mtiba_md_dr_ta_ts;
    }

    public String getMtolak_mk_dr_mdta() {
        return mtolak_mk_dr_mdta;
    }

    public void setMtolak_mk_dr_mdta(String mtolak_mk_dr_mdta) {
        this.mtolak_mk_dr_mdta = mtolak_mk_dr_mdta;
    }

    public String getMtolak_mk_dr_mdts() {
        return mtolak_mk_dr_mdts;
    }

    public void setMtolak_mk_dr_mdts(String mtolak_mk_dr_mdts) {
        this.mtolak_mk_dr_mdts = mtolak_mk_dr_mdts;
    }

    public String getMtiba_mk_dr_md_ta() {
        return mtiba_mk_dr_md_ta;
    }

    public void setMtiba_mk_dr_md_ta(String mtiba_mk_dr_md_ta) {
        this.mtiba_mk_dr_md_ta = mtiba_mk_dr_md_ta;
    }

    public String getMtiba_mk_dr_md_ts() {
        return mtiba_mk_dr_md_ts;
    }

    public void setMtiba_mk_dr_md_ts(String mtiba_mk_dr_md_ts) {
        this.mtiba_mk_dr_md_ts = mtiba_mk_dr_md_ts;
    }

    public String getMbagasi_ke_jd_ta() {
        return mbagasi_ke_jd_ta;
    }

    public void setMbagasi_ke_jd_ta(String mbagasi_ke_jd_ta) {
        this.mbagasi_ke_jd_ta = mbagasi_ke_jd_ta;
    }

    public String getMbagasi_ke_jd_ts() {
        return mbagasi_ke_jd_ts;
    }

    public void setMbagasi_ke_jd_ts(String mbagasi_ke_jd_ts) {
        this.mbagasi_ke_jd_ts = mbagasi_ke_jd_ts;
    }

    public String getTawaf_ta() {
        return tawaf_ta;
    }

    public void setTawaf_ta(String tawaf_ta) {
        this.tawaf_ta = tawaf_ta;
    }

    public String getTawaf_ts() {
        return tawaf_ts;
    }

    public void setTawaf_ts(String tawaf_ts) {
        this.tawaf_ts = tawaf_ts;
    }

    public String getNaik_bas_ta() {
        return naik_bas_ta;
    }

    public void setNaik_bas_ta(String naik_bas_ta) {
        this.naik_bas_ta = naik_bas_ta;
    }

    public String getNaik_bas_ts() {
        return naik_bas_ts;
    }

    public void setNaik_bas_ts(String naik_bas_ts) {
        this.naik_bas_ts = naik_bas_ts;
    }

    public String getJbtolak_ke_md_ta() {
        return jbtolak_ke_md_ta;
    }

    public void setJbtolak_ke_md_ta(String jbtolak_ke_md_ta) {
        this.jbtolak_ke_md_ta = jbtolak_ke_md_ta;
    }

    public String getJbtolak_ke_md_ts() {
        return jbtolak_ke_md_ts;
    }

    public void setJbtolak_ke_md_ts(String jbtolak_ke_md_ts) {
        this.jbtolak_ke_md_ts = jbtolak_ke_md_ts;
    }

    public String getJtiba_md_dr_mk_ta() {
        return jtiba_md_dr_mk_ta;
    }

    public void setJtiba_md_dr_mk_ta(String jtiba_md_dr_mk_ta) {
        this.jtiba_md_dr_mk_ta = jtiba_md_dr_mk_ta;
    }

    public String getJtiba_md_dr_mk_ts() {
        return jtiba_md_dr_mk_ts;
    }

    public void setJtiba_md_dr_mk_ts(String jtiba_md_dr_mk_ts) {
        this.jtiba_md_dr_mk_ts = jtiba_md_dr_mk_ts;
    }

    public String getJtkhlprdirif2mdta() {
        return jtkhlprdirif2mdta;
    }

    public void setJtkhlprdirif2mdta(String jtkhlprdirif2mdta) {
        this.jtkhlprdirif2mdta = jtkhlprdirif2mdta;
    }

    public String getJtkhlprdirif2mdts() {
        return jtkhlprdirif2mdts;
    }

    public void setJtkhlprdirif2mdts(String jtkhlprdirif2mdts) {
        this.jtkhlprdirif2mdts = jtkhlprdirif2mdts;
    }

    public String getMbtolak_ke_jd_ta() {
        return mbtolak_ke_jd_ta;
    }

    public void setMbtolak_ke_jd_ta(String mbtolak_ke_jd_ta) {
        this.mbtolak_ke_jd_ta = mbtolak_ke_jd_ta;
    }

    public String getMbtolak_ke_jd_ts() {
        return mbtolak_ke_jd_ts;
    }

    public void setMbtolak_ke_jd_ts(String mbtolak_ke_jd_ts) {
        this.mbtolak_ke_jd_ts = mbtolak_ke_jd_ts;
    }

    public String getMtkhlprdirif2jdta() {
        return mtkhlprdirif2jdta;
    }

    public void setMtkhlprdirif2jdta(String mtkhlprdirif2jdta) {
        this.mtkhlprdirif2jdta = mtkhlprdirif2jdta;
    }

    public String getMtkhlprdirif2jdts() {
        return mtkhlprdirif2jdts;
    }

    public void setMtkhlprdirif2jdts(String mtkhlprdirif2jdts) {
        this.mtkhlprdirif2jdts = mtkhlprdirif2jdts;
    }

    public String getTkhblepasf2_ta() {
        return tkhblepasf2_ta;
    }

    public void setTkhblepasf2_ta(String tkhblepasf2_ta) {
        this.tkhblepasf2_ta = tkhblepasf2_ta;
    }

    public String getTkhblepasf2_ts() {
        return tkhblepasf2_ts;
    }

    public void setTkhblepasf2_ts(String tkhblepasf2_ts) {
        this.tkhblepasf2_ts = tkhblepasf2_ts;
    }

    public String getSts_proses1() {
        return sts_proses1;
    }

    public void setSts_proses1(String sts_proses1) {
        this.sts_proses1 = sts_proses1;
    }

    public String getSts_proses2() {
        return sts_proses2;
    }

    public void setSts_proses2(String sts_proses2) {
        this.sts_proses2 = sts_proses2;
    }

    public String getCatatan() {
        return catatan;
    }

    public void setCatatan(String catatan) {
        this.catatan = catatan;
    }

    public String getJmd_brlps_ke_mkta() {
        return jmd_brlps_ke_mkta;
    }

    public void setJmd_brlps_ke_mkta(String jmd_brlps_ke_mkta) {
        this.jmd_brlps_ke_mkta = jmd_brlps_ke_mkta;
    }

    public String getJmd_brlps_ke_mkts() {
        return jmd_brlps_ke_mkts;
    }

    public void setJmd_brlps_ke_mkts(String jmd_brlps_ke_mkts) {
        this.jmd_brlps_ke_mkts = jmd_brlps_ke_mkts;
    }

    public String getJmk_brlps_ke_mdta() {
        return jmk_brlps_ke_mdta;
    }

    public void setJmk_brlps_ke_mdta(String jmk_brlps_ke_mdta) {
        this.jmk_brlps_ke_mdta = jmk_brlps_ke_mdta;
    }

    public String getJmk_brlps_ke_mdts() {
        return jmk_brlps_ke_mdts;
    }

    public void setJmk_brlps_ke_mdts(String jmk_brlps_ke_mdts) {
        this.jmk_brlps_ke_mdts = jmk_brlps_ke_mdts;
    }

    public String getId_pengujud() {
        return id_pengujud;
    }

    public void setId_pengujud(String id_pengujud) {
        this.id_pengujud = id_pengujud;
    }

    public String getTkh_pengujud() {
        return tkh_pengujud;
    }

    public void setTkh_pengujud(String tkh_pengujud) {
        this.tkh_pengujud = tkh_pengujud;
    }

    public String getId_kemaskini() {
        return id_kemaskini;
    }

    public void setId_kemaskini(String id_kemaskini) {
        this.id_kemaskini = id_kemaskini;
    }

    public String getTkh_kemaskini() {
        return tkh_kemaskini;
    }

    public void setTkh_kemaskini(String tkh_kemaskini) {
        this.tkh_kemaskini = tkh_kemaskini;
    }

    /**
     * Returns the last status_rekod stored. No method here reads it, so it has no effect on what
     * the other getters return.
     */
    public String getStatus_rekod() {
        return status_rekod;
    }

    public void setStatus_rekod(String status_rekod) {
        this.status_rekod = status_rekod;
    }
}
