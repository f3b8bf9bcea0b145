/*
 * Session record linking a session id to a category, a taibUsername and taibNickname, a time
 * string, a status int, a waktuoperasi int and a gender string. All values are plain fields with
 * getters and setters, and there are no checks or derived values.
 */
package com.norrera.messaging.model;

public class Session {

    private String session;
    private String category;
    private String time;
    private String taibUsername;
    private String taibNickname;
    private int status;
    /**
     * waktuoperasi and gender are public as well as having accessors, so other code can change
     * them without going through the setters.
     */
    public int waktuoperasi;
    public String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getWaktuoperasi() {
        return waktuoperasi;
    }

    public void setWaktuoperasi(int waktuoperasi) {
        this.waktuoperasi = waktuoperasi;
    }

    public String getTaibNickname() {
        return taibNickname;
    }

    public void setTaibNickname(String taibNickname) {
        this.taibNickname = taibNickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Session() {
    }

    /**
     * Leaves time, taibNickname and gender null; those are set only through their setters or, for
     * gender, the public field.
     */
    public Session(String session, String category, String taibUsername, int status, int waktuoperasi) {
        this.session = session;
        this.category = category;
        this.taibUsername = taibUsername;
        this.status = status;
        this.waktuoperasi = waktuoperasi;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getTaibUsername() {
        return taibUsername;
    }

    public void setTaibUsername(String taibUsername) {
        this.taibUsername = taibUsername;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
