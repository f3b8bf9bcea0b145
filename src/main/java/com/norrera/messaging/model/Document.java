package com.norrera.messaging.model;

import java.io.Serializable;

/**
 * A file picked to send in the chat.
 */
public class Document implements Serializable {

    private String name;
    private String path;

    public Document(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
