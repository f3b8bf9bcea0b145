package com.norrera.messaging.model;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The author of a chat message as the chat list shows it: id "0" is the pilgrim, "1" the officer.
 */
public class User implements IUser {

    private String id;
    private String name;
    private String avatar;

    public User(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
