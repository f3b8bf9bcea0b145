/*
 * Serializable carrier of one category-related message: recipient, text, type, command, original
 * message, stanza id, time, session, and both category and subcategory strings. It has only the
 * full constructor, so every instance starts with all eleven values supplied. strCategory,
 * stanzaid and timefrom have getters but no setters, so they keep their constructor values for the
 * object's whole life.
 */
package com.norrera.messaging.model;

import java.io.Serializable;

/**
 * None of the eleven string fields is transient, so Java object serialization writes all of them.
 */
public class XMPPCategory implements Serializable {
    private String to;
    private String text;
    private String msgtype;
    private String category;
    private String strCategory;
    private String session;
    private String msgcommand;
    private String msgoriginal;
    private String stanzaid, timefrom;
    private String subcategory;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public String getStanzaid() {
        return stanzaid;
    }

    public String getTimefrom() {
        return timefrom;
    }

    /**
     * Argument order differs from field order: strCategory comes before category, and subcategory
     * and session come last after timefrom. Since all eleven parameters are strings, a swapped
     * pair compiles and is visible only in the stored values.
     */
    public XMPPCategory(String to, String text, String msgtype, String strCategory, String category,
                        String msgcommand, String msgoriginal, String stanzaid, String timefrom,
                        String subcategory, String session) {
        this.to = to;
        this.text = text;
        this.msgtype = msgtype;
        this.strCategory = strCategory;
        this.category = category;
        this.subcategory = subcategory;
        this.msgcommand = msgcommand;
        this.msgoriginal = msgoriginal;
        this.stanzaid = stanzaid;
        this.session = session;
        this.timefrom = timefrom;

    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMsgcommand() {
        return msgcommand;
    }

    public void setMsgcommand(String msgcommand) {
        this.msgcommand = msgcommand;
    }

    public String getMsgoriginal() {
        return msgoriginal;
    }

    public void setMsgoriginal(String msgoriginal) {
        this.msgoriginal = msgoriginal;
    }
}
