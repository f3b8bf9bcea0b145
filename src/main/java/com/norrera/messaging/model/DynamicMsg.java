package com.norrera.messaging.model;

/**
 * One canned chat message of table tblMsgDynamic. The sync fills the public fields directly; the
 * DAO reads them through the getters.
 */
public class DynamicMsg {

    public int id;
    public String message;
    public String situasi;
    public String creationdate;
    public String lastupdate;
    public int status;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSituasi() {
        return situasi;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public int getStatus() {
        return status;
    }
}
