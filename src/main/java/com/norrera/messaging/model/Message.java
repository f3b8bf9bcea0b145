/*
 * Chat message model that satisfies the ChatKit message interface and the image, map, file and
 * voice content-type interfaces, so one object can carry text plus any of those attachments. Each
 * attachment sits in its own nested holder. The outer getters read that holder's url or
 * coordinates and return null while the holder is unset, which is how a message reports that it
 * has no attachment of a kind. Text, sender, timestamp, session, type, command and the two status
 * ints are plain fields set through constructors or setters.
 */
package com.norrera.messaging.model;

import android.util.Log;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

public class Message implements IMessage, MessageContentType.Image, MessageContentType.Map, MessageContentType.File, MessageContentType.Voice, MessageContentType {

    public String msgType;
    public String msgCommand;
    private int dbid;
    private String id;
    private String text;
    private Date createdAt;
    private User user;
    private Message.Image image;
    private Message.Voice voice;
    private Message.Map map;
    private Message.File file;
    private String session;
    /**
     * Both ints default to 0 until their setters run, and are returned unchanged through the
     * interface getters.
     */
    private int status, downloadStatus;

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    /**
     * Stamps createdAt with the current time at construction, so a message built this way records
     * when the object was made, not when it was sent or received.
     */
    public Message(String id, User user, String text) {
        this(id, user, text, new Date());
    }

    /**
     * Leaves every field null or 0; the attachment getters return null until the matching setter
     * runs.
     */
    public Message() {
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgCommand(String msgCommand) {
        this.msgCommand = msgCommand;
    }

    public Message(String id, User user, String text, Date createdAt) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getMsgType() {
        return msgType;
    }

    @Override
    public String getMsgCommand() {
        return msgCommand;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public User getUser() {
        return user;
    }

    /**
     * Returns null both when no image is attached and when an image was attached with a null url.
     */
    @Override
    public String getImageUrl() {
        return image == null ? null : image.url;
    }

    public Voice getVoice() {
        return voice;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public void setVoice(Message.Voice voice) {
        this.voice = voice;
    }

    /**
     * All three map getters return null together when no map is set; a map that is set can still
     * report a null lat or lng on its own.
     */
    @Override
    public String getMapUrl() {
        return this.map == null ? null : this.map.mapUrl;
    }

    @Override
    public String getLat() {
        return this.map == null ? null : this.map.lat;
    }

    @Override
    public String getLng() {
        return this.map == null ? null : this.map.lng;
    }

    @Override
    public String getFileUrl() {
        return file == null ? null : file.url;
    }

    @Override
    public String getAudioUrl() {
        return voice == null ? null : voice.url;
    }

    public static class Voice {

        private String url;
        private int duration;

        public Voice(String url) {
            this.url = url;
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }


    /**
     * Its url has no getter of its own; getImageUrl in the outer class reads the private field
     * directly, which Java allows between a class and its nested classes.
     */
    public static class Image {

        private String url;

        public Image(String url) {

            // Logs each url at verbose level under the tag loadImage as the holder is built.
            Log.v("loadImage", "imageUrl = " + url);
            this.url = url;

        }
    }

    /**
     * Unlike Image and File, this holder also exposes its values through its own getters.
     */
    public static class Map {

        private String lat, lng, mapUrl;

        /**
         * Argument order is lat, lng, then url; because all three are strings, swapping lat and
         * lng still compiles and shows only in the stored values.
         */
        public Map(String lat, String lng, String url) {

            this.lat = lat;
            this.lng = lng;
            this.mapUrl = url;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getMapUrl() {
            return mapUrl;
        }
    }

    public static class File {

        private String url;

        public File(String url) {

            this.url = url;
        }
    }
}
