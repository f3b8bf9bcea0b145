/*
 * Holds one serializable record of twenty String fields, read and written one at a time through
 * getters and setters. The fields come in groups that share a suffix, such as the f1 and f2
 * tkh/masa pairs and the lapor pairs. Every setter writes only its own field, so keeping a group
 * consistent is up to the caller.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one starts all twenty fields as null;
 * unlike the other record classes, this one has no int fields.
 */
public class AjHjPenerbangan implements Serializable {

    /**
     * id is a String here, so it may be null or empty, and nothing in this class compares or
     * parses it. Its type differs from the int id in AJSoy, so a value cannot move between the two
     * without conversion.
     */
    String id;
    String noKt;
    /**
     * Neither the declaration order of these fields nor the order of their accessors follows the
     * f1/f2 sequence, and this has no effect on behaviour, since each accessor touches only its
     * own field.
     */
    String tkhtibaf2_ta;
    String masatibaf2_ta;
    String tkhpergif1_ta;
    String masapergif1_ta;
    String tkhtibaf1_ta;
    String masatibaf1_ta;
    String tkhpergif2_ta;
    String masapergif2_ta;
    String noPenerbanganPergi;
    String noPenerbanganBalik;
    String kodLapanganTerbangPergiF1;
    String kodLapanganTerbangTibaF1;
    String kodLapanganTerbangBalikF2;
    String kodLapanganTerbangTibaF2;
    /**
     * tarikhlapor and maslapor form the unsuffixed pair, and the two fields below repeat it with
     * fasa2. Nothing falls back from one pair to the other when a value is null.
     */
    String tarikhlapor;
    String maslapor;
    String tarikhlaporfasa2;
    String maslaporfasa2;



    /**
     * Returns only the fasa2 value and does not consult tarikhlapor when this one is null.
     */
    public String getTarikhlaporfasa2() {
        return tarikhlaporfasa2;
    }

    public void setTarikhlaporfasa2(String tarikhlaporfasa2) {
        this.tarikhlaporfasa2 = tarikhlaporfasa2;
    }

    public String getMaslaporfasa2() {
        return maslaporfasa2;
    }

    public void setMaslaporfasa2(String maslaporfasa2) {
        this.maslaporfasa2 = maslaporfasa2;
    }



    public String getTarikhlapor() {
        return tarikhlapor;
    }

    public void setTarikhlapor(String tarikhlapor) {
        this.tarikhlapor = tarikhlapor;
    }

    public String getMaslapor() {
        return maslapor;
    }

    public void setMaslapor(String maslapor) {
        this.maslapor = maslapor;
    }

    /**
     * Returns id unchanged as text; null here means it was never set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoKt() {
        return noKt;
    }

    public void setNoKt(String noKt) {
        this.noKt = noKt;
    }

    public String getTkhtibaf2_ta() {
        return tkhtibaf2_ta;
    }

    public void setTkhtibaf2_ta(String tkhtibaf2_ta) {
        this.tkhtibaf2_ta = tkhtibaf2_ta;
    }

    public String getMasatibaf2_ta() {
        return masatibaf2_ta;
    }

    public void setMasatibaf2_ta(String masatibaf2_ta) {
        this.masatibaf2_ta = masatibaf2_ta;
    }

    public String getTkhpergif1_ta() {
        return tkhpergif1_ta;
    }

    public void setTkhpergif1_ta(String tkhpergif1_ta) {
        this.tkhpergif1_ta = tkhpergif1_ta;
    }

    public String getMasapergif1_ta() {
        return masapergif1_ta;
    }

    public void setMasapergif1_ta(String masapergif1_ta) {
        this.masapergif1_ta = masapergif1_ta;
    }

    public String getTkhtibaf1_ta() {
        return tkhtibaf1_ta;
    }

    public void setTkhtibaf1_ta(String tkhtibaf1_ta) {
        this.tkhtibaf1_ta = tkhtibaf1_ta;
    }

    public String getMasatibaf1_ta() {
        return masatibaf1_ta;
    }

    public void setMasatibaf1_ta(String masatibaf1_ta) {
        this.masatibaf1_ta = masatibaf1_ta;
    }

    public String getNoPenerbanganPergi() {
        return noPenerbanganPergi;
    }

    public void setNoPenerbanganPergi(String noPenerbanganPergi) {
        this.noPenerbanganPergi = noPenerbanganPergi;
    }

    public String getNoPenerbanganBalik() {
        return noPenerbanganBalik;
    }

    public void setNoPenerbanganBalik(String noPenerbanganBalik) {
        this.noPenerbanganBalik = noPenerbanganBalik;
    }

    public String getKodLapanganTerbangPergiF1() {
        return kodLapanganTerbangPergiF1;
    }

    public void setKodLapanganTerbangPergiF1(String kodLapanganTerbangPergiF1) {
        this.kodLapanganTerbangPergiF1 = kodLapanganTerbangPergiF1;
    }

    public String getKodLapanganTerbangTibaF1() {
        return kodLapanganTerbangTibaF1;
    }

    public void setKodLapanganTerbangTibaF1(String kodLapanganTerbangTibaF1) {
        this.kodLapanganTerbangTibaF1 = kodLapanganTerbangTibaF1;
    }

    public String getKodLapanganTerbangBalikF2() {
        return kodLapanganTerbangBalikF2;
    }

    public void setKodLapanganTerbangBalikF2(String kodLapanganTerbangBalikF2) {
        this.kodLapanganTerbangBalikF2 = kodLapanganTerbangBalikF2;
    }

    public String getKodLapanganTerbangTibaF2() {
        return kodLapanganTerbangTibaF2;
    }

    public void setKodLapanganTerbangTibaF2(String kodLapanganTerbangTibaF2) {
        this.kodLapanganTerbangTibaF2 = kodLapanganTerbangTibaF2;
    }

    public String getTkhpergif2_ta() {
        return tkhpergif2_ta;
    }

    public void setTkhpergif2_ta(String tkhpergif2_ta) {
        this.tkhpergif2_ta = tkhpergif2_ta;
    }

    public String getMasapergif2_ta() {
        return masapergif2_ta;
    }

    public void setMasapergif2_ta(String masapergif2_ta) {
        this.masapergif2_ta = masapergif2_ta;
    }
}
