/*
 * Stand-in for ChatKit's model interfaces (com.github.stfalcon:chatkit), which no registry serves.
 * Written for this project from the members that com.norrera.messaging.model declares.
 */
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
