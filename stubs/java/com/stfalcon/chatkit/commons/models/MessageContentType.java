/*
 * Stand-in for ChatKit's model interfaces (com.github.stfalcon:chatkit), which no registry serves.
 * Written for this project from the members that com.norrera.messaging.model.Message overrides:
 * one nested type for each kind of attachment.
 */
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }

    interface Map extends IMessage {
        String getMapUrl();

        String getLat();

        String getLng();
    }

    interface File extends IMessage {
        String getFileUrl();
    }

    interface Voice extends IMessage {
        String getAudioUrl();
    }
}
