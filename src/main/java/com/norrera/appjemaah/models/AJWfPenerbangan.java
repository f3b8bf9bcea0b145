/*
 * Holds one serializable record of text fields plus three ints, filled and read field by field
 * through setters and getters or, within the package, by direct access. No method derives one
 * field from another, so each value is exactly what was last stored.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String null and every
 * int 0.
 */
public class AJWfPenerbangan implements Serializable {




    String wfpenerbangan_sts;
    String wfpenerbangan_fasa;
    String wfpenerbangan_no_kt;
    String wfpenerbangan_sts_mq;
    String wfpenerbangan_jns_pnrbgn;
    String wfpenerbangan_airlines;
    String wfpenerbangan_no_pnrbgn;
    String wfpenerbangan_butiran;
    String wfpenerbangan_tarikh;
    /**
     * The capital F sets this field apart from its siblings. Its accessors are
     * getwFpenerbangan_masa and setwFpenerbangan_masa, with a lowercase w, so name-based mapping
     * must use those exact spellings.
     */
    String wFpenerbangan_masa;
    /**
     * jam and minit are ints stored independently of the wFpenerbangan_masa text, and setting one
     * does not update the others. For example, setWfpenerbangan_jam(14) leaves masa and minit as
     * they were.
     */
    int wfpenerbangan_jam;
    int wfpenerbangan_minit;
    /**
     * count is a plain int with no increment method; it starts at 0 and changes only through
     * setCount or direct package access.
     */
    int count;

    public String getWfpenerbangan_no_kt() {
        return wfpenerbangan_no_kt;
    }

    public void setWfpenerbangan_no_kt(String wfpenerbangan_no_kt) {
        this.wfpenerbangan_no_kt = wfpenerbangan_no_kt;
    }

    public String getWfpenerbangan_fasa() {
        return wfpenerbangan_fasa;
    }

    public void setWfpenerbangan_fasa(String wfpenerbangan_fasa) {
        this.wfpenerbangan_fasa = wfpenerbangan_fasa;
    }

    public String getWfpenerbangan_sts_mq() {
        return wfpenerbangan_sts_mq;
    }

    public void setWfpenerbangan_sts_mq(String wfpenerbangan_sts_mq) {
        this.wfpenerbangan_sts_mq = wfpenerbangan_sts_mq;
    }

    public String getWfpenerbangan_jns_pnrbgn() {
        return wfpenerbangan_jns_pnrbgn;
    }

    public void setWfpenerbangan_jns_pnrbgn(String wfpenerbangan_jns_pnrbgn) {
        this.wfpenerbangan_jns_pnrbgn = wfpenerbangan_jns_pnrbgn;
    }

    public String getWfpenerbangan_airlines() {
        return wfpenerbangan_airlines;
    }

    public void setWfpenerbangan_airlines(String wfpenerbangan_airlines) {
        this.wfpenerbangan_airlines = wfpenerbangan_airlines;
    }

    public String getWfpenerbangan_no_pnrbgn() {
        return wfpenerbangan_no_pnrbgn;
    }

    public void setWfpenerbangan_no_pnrbgn(String wfpenerbangan_no_pnrbgn) {
        this.wfpenerbangan_no_pnrbgn = wfpenerbangan_no_pnrbgn;
    }

    public String getWfpenerbangan_butiran() {
        return wfpenerbangan_butiran;
    }

    public void setWfpenerbangan_butiran(String wfpenerbangan_butiran) {
        this.wfpenerbangan_butiran = wfpenerbangan_butiran;
    }

    public String getWfpenerbangan_tarikh() {
        return wfpenerbangan_tarikh;
    }

    public void setWfpenerbangan_tarikh(String wfpenerbangan_tarikh) {
        this.wfpenerbangan_tarikh = wfpenerbangan_tarikh;
    }

    public String getwFpenerbangan_masa() {
        return wFpenerbangan_masa;
    }

    public void setwFpenerbangan_masa(String wFpenerbangan_masa) {
        this.wFpenerbangan_masa = wFpenerbangan_masa;
    }

    public int getWfpenerbangan_jam() {
        return wfpenerbangan_jam;
    }

    public void setWfpenerbangan_jam(int wfpenerbangan_jam) {
        this.wfpenerbangan_jam = wfpenerbangan_jam;
    }

    public int getWfpenerbangan_minit() {
        return wfpenerbangan_minit;
    }

    public void setWfpenerbangan_minit(int wfpenerbangan_minit) {
        this.wfpenerbangan_minit = wfpenerbangan_minit;
    }

    public String getWfpenerbangan_sts() {
        return wfpenerbangan_sts;
    }

    public void setWfpenerbangan_sts(String wfpenerbangan_sts) {
        this.wfpenerbangan_sts = wfpenerbangan_sts;
    }




    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
