/*
 * Serializable carrier of one message with its routing, content and delivery data: sender and
 * recipient, stanza and reply stanza ids, text and priority, type, time, file and url, lat and log
 * strings, title and detail strings, lokasi, masa, tarikh, fId, device type, session id, and two
 * int statuses. Values enter either through the 22-argument constructor or through the no-arg
 * constructor followed by setters. Every field has a getter and a setter, with no checks or
 * derived values.
 */
package com.norrera.messaging.model;

import java.io.Serializable;

/**
 * No field is transient, so Java object serialization writes all twenty strings and both ints.
 */
public class XMPPMessage implements Serializable {
    private String from, to, stanzaid, text, priority, msgtype, timefrom, file, url, lat, log, msgtitle, details, lokasi, masa, tarikh, fId;
    private String devicetype, stanzareplyid, sessionid;
    /**
     * Both ints default to 0 when the no-arg constructor is used.
     */
    private int status;
    private int downloadStatus;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Argument order is not the field declaration order: to comes before from, so the first
     * argument is stored as to and the second as from. The two ints sit at position 10
     * (downloadStatus, between url and lat) and position 21 (status, just before sessionid). With
     * twenty string parameters, any two swapped strings still compile, so each call must be
     * matched to this order by position.
     */
    public XMPPMessage(String to, String from, String stanzaid, String text, String priority, String msgtype, String timefrom,
                       String file, String url, int downloadStatus, String lat, String log, String msgtitle, String details, String lokasi, String masa,
                       String tarikh, String fId, String devicetype, String stanzareplyid, int status, String sessionid) {

        this.to = to;
        this.from = from;
        this.stanzaid = stanzaid;
        this.text = text;
        this.priority = priority;
        this.msgtype = msgtype;
        this.timefrom = timefrom;
        this.file = file;
        this.url = url;
        this.downloadStatus = downloadStatus;
        this.lat = lat;
        this.log = log;
        this.msgtitle = msgtitle;
        this.details = details;
        this.lokasi = lokasi;
        this.masa = masa;
        this.tarikh = tarikh;
        this.fId = fId;
        this.devicetype = devicetype;
        this.stanzareplyid = stanzareplyid;
        this.status = status;
        this.sessionid = sessionid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStanzaid(String stanzaid) {
        this.stanzaid = stanzaid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setTimefrom(String timefrom) {
        this.timefrom = timefrom;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setMsgtitle(String msgtitle) {
        this.msgtitle = msgtitle;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setLokasi(String lokasi) {
        this.lokasi = lokasi;
    }

    public void setMasa(String masa) {
        this.masa = masa;
    }

    public void setTarikh(String tarikh) {
        this.tarikh = tarikh;
    }

    /**
     * The accessors are spelled setfId and getfId with a lower-case f, following the field name
     * rather than the usual setFId form; callers must use this spelling.
     */
    public void setfId(String fId) {
        this.fId = fId;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setStanzareplyid(String stanzareplyid) {
        this.stanzareplyid = stanzareplyid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getStanzaid() {
        return stanzaid;
    }

    public String getText() {
        return text;
    }

    public String getPriority() {
        return priority;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getTimefrom() {
        return timefrom;
    }

    public String getFile() {
        return file;
    }

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public String getDetails() {
        return details;
    }

    public String getLokasi() {
        return lokasi;
    }

    public String getMasa() {
        return masa;
    }

    public String getTarikh() {
        return tarikh;
    }

    public String getfId() {
        return fId;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getStanzareplyid() {
        return stanzareplyid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Leaves every string null and both ints at 0; fill the fields through the setters before
     * reading them.
     */
    public XMPPMessage() {

    }



}
