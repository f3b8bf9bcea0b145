package com.norrera.messaging.model;

/**
 * A chat officer, stored in table tblTaib under its username.
 */
public class Taib {

    private String username;
    private String nickname;
    private String image;
    private String gender;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getGender() {
        return gender;
    }
}
