/*
 * Stand-in for ChatKit's model interfaces (com.github.stfalcon:chatkit), which no registry serves.
 * Written for this project from the members that com.norrera.messaging.model.Message overrides.
 */
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();

    String getMsgType();

    String getMsgCommand();

    String getSession();

    int getStatus();

    int getDownloadStatus();
}
