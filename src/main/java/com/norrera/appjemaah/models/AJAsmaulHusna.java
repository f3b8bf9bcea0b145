/*
 * Holds one name record with its Malay and Arabic forms and its meaning, as private fields behind
 * getter and setter pairs that do no checking. Under default Java serialization, any change to the
 * fields alters the computed stream version.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * One of the names in table asmaulhusna. Status "1" marks the active name.
 */
public class AJAsmaulHusna implements Serializable {

    /**
     * The id is a String, unlike the int ids of some sibling models, so compare it with equals and
     * not with ==.
     */
    private String id;
    private String malay;
    private String arabic;
    private String meaning;
    /**
     * Because status is text, the active check is a String comparison, and a status that was never
     * set is null rather than "0".
     */
    private String status;
    private String lastupdate;
    private String creationdate;
    /**
     * The only primitive field, so an unset sequence reads as 0.
     */
    private int sequence;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMalay() {
        return malay;
    }

    public void setMalay(String malay) {
        this.malay = malay;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
