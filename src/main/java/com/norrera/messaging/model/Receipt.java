/*
 * Holds a toJid target together with a recallstanza string, filled either through the two-argument
 * constructor or through setters after the no-arg one.
 */
package com.norrera.messaging.model;

public class Receipt {

    private String toJid;
    private String recallstanza;

    public Receipt() {
    }

    public Receipt(String toJid, String recallstanza) {
        this.toJid = toJid;
        this.recallstanza = recallstanza;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getRecallstanza() {
        return recallstanza;
    }

    public void setRecallstanza(String recallstanza) {
        this.recallstanza = recallstanza;
    }

}
