/*
 * Reads and writes the local SQLite message store: chat messages in tblMsg, plus tblCategory,
 * tblSession and tblTaib. Every method shares the SQLiteDatabase and Context passed to the
 * constructor. The Context is used only to send broadcasts limited to this app, after a new
 * incoming message is stored or after an outgoing status change. Message rows are read by fixed
 * column positions that follow the order declared in DatabaseHelper.createTblMsg, so adding or
 * reordering columns there shifts every cursor index here. The local user's JID, read from
 * MainApplication.prefTaib under "myJid", tells incoming rows from outgoing ones.
 */
package com.norrera.messaging.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.messaging.eTaibConstant;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.Receipt;
import com.norrera.messaging.model.Session;
import com.norrera.messaging.model.Taib;
import com.norrera.messaging.model.User;
import com.norrera.messaging.model.XMPPMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Dao {
    /**
     * Dao never opens or closes this handle; it only runs queries on it.
     */
    private SQLiteDatabase database;
    private Context context;

    public Dao(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
    }

    /**
     * Inserts a message only when no row has the same stanzaid, so a stanza saved twice is stored
     * once. The "receiveMessage" broadcast follows only a fresh insert addressed to the local JID;
     * a duplicate or an outgoing message triggers nothing.
     */
    public void addTblMsg (final XMPPMessage xmppmsg){
        String sqlCheck
                = "SELECT * FROM tblMsg WHERE stanzaid=?";
        Cursor cursor = database.rawQuery(sqlCheck, new String[]{String.valueOf(xmppmsg.getStanzaid())});

        // moveToFirst returns false when the query matched no row, which is the only case that
        // leads to an insert.
        if (!cursor.moveToFirst()) {

            ContentValues values = new ContentValues();
            values.put("msgTo", xmppmsg.getTo());
            values.put("msgFrom", xmppmsg.getFrom());
            values.put("stanzaid", xmppmsg.getStanzaid());
            values.put("text", xmppmsg.getText());
            values.put("priority", xmppmsg.getPriority());
            values.put("msgtype", xmppmsg.getMsgtype());
            values.put("timefrom", xmppmsg.getTimefrom());
            values.put("file", xmppmsg.getFile());
            values.put("url", xmppmsg.getUrl());
            values.put("downloadStatus", xmppmsg.getDownloadStatus());
            values.put("lat", xmppmsg.getLat());
            values.put("log", xmppmsg.getLog());
            values.put("msgtitle", xmppmsg.getMsgtitle());
            values.put("details", xmppmsg.getDetails());
            values.put("lokasi", xmppmsg.getLokasi());
            values.put("masa", xmppmsg.getMasa());
            values.put("tarikh", xmppmsg.getTarikh());
            values.put("fId", xmppmsg.getfId());
            values.put("devicetype", xmppmsg.getDevicetype());
            values.put("stanzareplyid", xmppmsg.getStanzareplyid());
            values.put("status", xmppmsg.getStatus());
            // The Java field sessionid is stored in column session. The put order does not matter:
            // url and downloadStatus sit at positions 21 and 22 because of the schema order.
            values.put("session", xmppmsg.getSessionid());
            database.insert("tblMsg", null, values);

            // getTo() must not be null here, or this comparison throws after the row is already
            // inserted.
            if (xmppmsg.getTo().equals(MainApplication.prefTaib.getString("myJid", ""))) {
                Intent intent = new Intent("receiveMessage");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(context.getPackageName());
                intent.putExtra("xmppMessage", xmppmsg);
                context.sendBroadcast(intent);
            }
        }

        cursor.close();
    }

    /**
     * Stamps the category with SQLite's CURRENT_TIMESTAMP, which is in UTC. This moves the
     * category to the front of getAllCategory's list.
     */
    public void updateTblCategory(String category){
        String sqlCheck = "UPDATE tblCategory SET lastupdate=CURRENT_TIMESTAMP WHERE id=?";
        database.execSQL(sqlCheck, new Object[]{String.valueOf(category)});
    }

    /**
     * Upserts by id. An existing row gets the new name and status but keeps its lastupdate, so
     * editing a category does not reorder the list.
     */
    public void addTblCategory (final Category category){
        String sqlCheck
                = "SELECT * FROM tblCategory WHERE id=?";
        Cursor cursor = database.rawQuery(sqlCheck, new String[]{String.valueOf(category.getId())});

        if (cursor.moveToFirst()){
            // The status value is written into the SQL text, while the name and id are bound as
            // arguments.
            String sql = "UPDATE tblCategory SET category=?"+",status="+category.getStatus()+" "+"WHERE id=?";
            database.execSQL(sql, new Object[]{String.valueOf(category.getStrCategory()), String.valueOf(category.getId())});
        }else {
            ContentValues values = new ContentValues();
            values.put("id", category.getId());
            values.put("category", category.getStrCategory());
            values.put("status", category.getStatus());
            database.insert("tblCategory", null, values);
        }

        cursor.close();
    }

    /**
     * Returns categories with the newest lastupdate first, filling only id and name from columns 0
     * and 1. An empty table gives an empty list.
     */
    public List<Category> getAllCategory () {
        List<Category> categoryList = new ArrayList<Category>();
        Cursor cursor = database.rawQuery("SELECT * FROM tblCategory ORDER BY lastupdate DESC", null);
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.setId(cursor.getString(0));
                category.setStrCategory(cursor.getString(1));
                categoryList.add(category);
            }while (cursor.moveToNext());

            cursor.close();
        }

        cursor.close();
        return categoryList;
    }

    /**
     * Uses the same pattern that strToDate parses, so a formatted date can be parsed back. A new
     * formatter is built on each call because SimpleDateFormat instances are not thread-safe.
     */
    public String dateToStr (Date date) {
        SimpleDateFormat newFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return newFormat.format(date);

    }

    /**
     * Lists sessions with status above 1, newest first. The LEFT JOINs keep a session whose
     * category or taib has no matching row, and those fields then come back null. creationdate is
     * stored in UTC by its column default and converted to device local time by
     * datetime(...,'localtime').
     */
    public List<Session> getAllSession () {
        List<Session> sessionList = new ArrayList<Session>();
        Cursor cursor = database.rawQuery("SELECT a.session, b.category, c.nickname, a.status, datetime(a.creationdate,'localtime'), c.username FROM tblSession a LEFT JOIN tblCategory b ON a.category = b.id LEFT JOIN tblTaib c ON a.taib = c.username WHERE a.status > 1 ORDER BY a.creationdate DESC" , null);
        if (cursor.moveToFirst()) {
            do {
                Session session = new Session();
                session.setSession(cursor.getString(0));
                session.setCategory(cursor.getString(1));
                session.setTaibNickname(cursor.getString(2));
                session.setStatus(cursor.getInt(3));
                session.setTime(cursor.getString(4));
                session.setTaibUsername(cursor.getString(5));
                sessionList.add(session);
            }while (cursor.moveToNext());

            cursor.close();
        }

        cursor.close();
        return sessionList;
    }

    public void updateTblSessionStatus (String session, int status){
        // The status is written into the SQL text and the session is bound. Every row with that
        // session value is updated.
        String sqlCheck = "UPDATE tblSession SET status="+status+" "+"WHERE session=?";
        database.execSQL(sqlCheck, new Object[]{String.valueOf(session)});
    }

    public void updateTblSessionTaib (String session, String taib){
        String sqlCheck = "UPDATE tblSession SET taib=? "+"WHERE session=?";
        // Reassigns the taib username of every row with that session value. getAllSession and
        // getSessionActive then join the nickname from tblTaib.
        database.execSQL(sqlCheck, new Object[]{String.valueOf(taib), String.valueOf(session)});
    }

    /**
     * Upserts by username, because the table has no unique constraint on that column. An existing
     * row gets the new nickname and image.
     */
    public void addTblTaib (final Taib taib){
        String sqlCheck
                = "SELECT * FROM tblTaib WHERE username=?";
        Cursor cursor = database.rawQuery(sqlCheck, new String[]{String.valueOf(taib.getUsername())});
        if (cursor.moveToFirst()){
            String sql = "UPDATE tblTaib SET nickname=?"+",image=? "+"WHERE username=?";
            database.execSQL(sql, new Object[]{String.valueOf(taib.getNickname()), String.valueOf(taib.getImage()), String.valueOf(taib.getUsername())});
        }else {
            ContentValues values = new ContentValues();
            values.put("username", taib.getUsername());
            values.put("nickname", taib.getNickname());
            values.put("image", taib.getImage());
            database.insert("tblTaib", null, values);
        }
        cursor.close();
    }

    /**
     * Plain insert with no check for an existing row with the same session value, so repeated
     * calls add more rows. creationdate is filled by the column default.
     */
    public void addTblSession (final Session session){

        ContentValues values = new ContentValues();
        values.put("session", session.getSession());
        values.put("category", session.getCategory());
        values.put("taib", session.getTaibUsername());
        values.put("status", session.getStatus());
        database.insert("tblSession", null, values);
    }

    /**
     * Builds a static-map image URL with a fixed size, zoom and red marker. The marker position is
     * appended last, so lat "3.1" and log "101.6" end the URL with "3.1%2C+101.6&".
     */
    public String generateMapUrl (String lat, String log) {
        String base = "https://maps.googleapis.com/maps/api/staticmap?zoom=16" +
                "&scale=1" +
                "&size=450x200" +
                "&maptype=roadmap" +
                "&key=YOUR_MAPS_API_KEY" +
                        "&format=png" +
                        "&visual_refresh=true" +
                        "&markers=color%3Ared%7C";

        String center = lat+"%2C+"+log+"&";
        return base + center;
    }

    /**
     * Fills msg from a cursor positioned on a full tblMsg row. The sender comes from column 2, the
     * status from 19 and the time from 7. The msgtype in column 6 selects an attachment: "1"
     * image, "4" map, "9" file, "10" voice. Any other value leaves a text-only message.
     */
    public void setMsg(Cursor cursor, Message msg){
        msg.setId(cursor.getString(3));

        // Column 2 is msgFrom. A row sent by the local JID gets the first User and any other row
        // gets the second, with the avatar constant.
        if (cursor.getString(2).equals(MainApplication.prefTaib.getString("myJid", ""))) {
            msg.setUser(new User("0", "Jemaah", ""));
        } else {
            msg.setUser(new User("1", "Taib", eTaibConstant.avatar_taib));
        }

        msg.setText(cursor.getString(4));

        msg.setStatus(cursor.getInt(19));

        SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try{
            // If parsing fails, the date stays at the current time set just above.
            date = newformat.parse(cursor.getString(7));
        }catch (Exception e){
            e.printStackTrace();
        }
        msg.setCreatedAt(date);

        if (cursor.getString(6).equals("1")) {
            msg.setImage(new Message.Image(cursor.getString(8)));
            // downloadStatus (column 22) is set only for the media types that carry a file path in
            // column 8.
            msg.setDownloadStatus(cursor.getInt(22));
        }else if (cursor.getString(6).equals("4")) {
            // Columns 9 and 10 are lat and log. They are kept as raw strings and also turned into
            // the map URL.
            msg.setMap(new Message.Map(cursor.getString(9), cursor.getString(10),generateMapUrl(cursor.getString(9), cursor.getString(10))));
        }else if (cursor.getString(6).equals("9")) {
            msg.setFile(new Message.File(cursor.getString(8)));
            msg.setDownloadStatus(cursor.getInt(22));
        }else if (cursor.getString(6).equals("10")) {
            msg.setVoice(new Message.Voice(cursor.getString(8)));
            msg.setDownloadStatus(cursor.getInt(22));
        }

    }

    /**
     * Moves a message's status only upward, because of the status<new condition. A row at 1
     * becomes 2 on a call with 2, but a row at 3 stays 3. The broadcast depends only on operation,
     * not on whether the update changed a row.
     */
    public void updateMsgStatus (String stanzaid, int status, String operation){

        database.execSQL("UPDATE tblMsg SET status="
                + status + " WHERE stanzaid=?" + " AND status<" + status, new Object[]{String.valueOf(stanzaid)});

        if (operation.equals("send")){
            String action = "";
            // Status 1, 2 and 3 choose the receipt action name sent with the stanzaid.
            if (status == 1){
                action = "receiptSent";
            }else if (status == 2){
                action = "receiptDelivered";
            }else if (status == 3){
                action = "receiptRead";
            }

            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra("stanzaid", stanzaid);
            context.sendBroadcast(intent);
        }

    }

    /**
     * Sets the status without the upward-only guard of updateMsgStatus, so it can lower it.
     * getAllMessages hides rows whose status is -2.
     */
    public void updateMsgDelete (String stanzaid, int status){

        database.execSQL("UPDATE tblMsg SET status="
                + status + " WHERE stanzaid=?", new Object[]{String.valueOf(stanzaid)});

    }

    public void updateMsgFile (String stanzaid, String file){

        // Records a message's file value by stanzaid, which is read back from column 8.
        database.execSQL("UPDATE tblMsg SET file=?"
                + " WHERE stanzaid=?", new Object[]{String.valueOf(file), String.valueOf(stanzaid)});

    }

    public void updateMsgUrl (String stanzaid, String url){

        // Records the url, which getUnsentMessage reads from column 21.
        database.execSQL("UPDATE tblMsg SET url=?"
                + " WHERE stanzaid=?", new Object[]{String.valueOf(url), String.valueOf(stanzaid)});

    }

    public void updateMsgDownloadStatus (String stanzaid, int downloadStatus){

        // downloadStatus is written into the SQL text and shows up in setMsg and getAllMessages
        // for media rows.
        database.execSQL("UPDATE tblMsg SET downloadStatus="
                + downloadStatus + " WHERE stanzaid=?", new Object[]{String.valueOf(stanzaid)});

    }

    /**
     * Returns the first row with this stanzaid, built through setMsg, or null when none exists.
     */
    public Message getSingleMsg (String stanzaid){
        String sqlCheck
                = "SELECT * FROM tblMsg WHERE stanzaid=?";
        Cursor cursor = database.rawQuery(sqlCheck, new String[]{String.valueOf(stanzaid)});

        if (cursor.moveToFirst()) {
            Message message = new Message();

            setMsg(cursor, message);
            cursor.close();
            return message;
        }else {
            cursor.close();
            return null;
        }

    }

    /**
     * Falls back to the username itself when no tblTaib row matches, so callers always get
     * something to display.
     */
    public String getTaibNickname (String username){

        String sqlCheck
                = "SELECT nickname FROM tblTaib WHERE username=?";

        Cursor cursor = database.rawQuery(sqlCheck, new String[]{String.valueOf(username)});
        String nickname = "";
        if (cursor.moveToFirst()) {
            nickname = cursor.getString(0);
        }else {
            nickname = username;
        }

        cursor.close();
        return nickname;
    }

    /**
     * Returns the current time when parsing fails, including for a null string, instead of
     * propagating the error.
     */
    public Date strToDate (String strDate){
        SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try{
            date = newformat.parse(strDate);
        }catch (Exception e){
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Collects outgoing rows (msgFrom equals the local JID) whose status is 0. Each row is rebuilt
     * into a full XMPPMessage, including url and downloadStatus from columns 21 and 22, and each
     * field is logged under the tag "sendmsg".
     */
    public ArrayList<XMPPMessage> getUnsentMessage (){
        ArrayList<XMPPMessage> messageArrayList = new ArrayList<XMPPMessage>();


        String sqlCheck
                = "SELECT * FROM tblMsg WHERE msgFrom=?"+" AND status=0";

        Cursor cursor = database.rawQuery(sqlCheck, new String[]{MainApplication.prefTaib.getString("myJid", "")});
        if (cursor.moveToFirst()) {
            do {
                XMPPMessage xmppMessage = new XMPPMessage();
                xmppMessage.setTo(cursor.getString(1));
                xmppMessage.setFrom(cursor.getString(2));
                Log.v("sendmsg","from"+xmppMessage.getFrom());
                xmppMessage.setStanzaid(cursor.getString(3));
                Log.v("sendmsg","stanzaid"+xmppMessage.getStanzaid());
                xmppMessage.setText(cursor.getString(4));
                Log.v("sendmsg","text"+xmppMessage.getText());
                xmppMessage.setPriority(cursor.getString(5));
                Log.v("sendmsg","priority"+xmppMessage.getPriority());
                xmppMessage.setMsgtype(cursor.getString(6));
                Log.v("sendmsg","msgtype"+xmppMessage.getMsgtype());
                xmppMessage.setTimefrom(cursor.getString(7));
                Log.v("sendmsg","timefrom"+xmppMessage.getTimefrom());
                xmppMessage.setFile(cursor.getString(8));
                Log.v("sendmsg","file"+xmppMessage.getFile());
                xmppMessage.setUrl(cursor.getString(21));
                Log.v("sendmsg","url"+xmppMessage.getUrl());
                xmppMessage.setDownloadStatus(cursor.getInt(22));
                Log.v("sendmsg","downloadstatus"+xmppMessage.getDownloadStatus());
                xmppMessage.setLat(cursor.getString(9));
                Log.v("sendmsg","lat"+xmppMessage.getLat());
                xmppMessage.setLog(cursor.getString(10));
                Log.v("sendmsg","log"+xmppMessage.getLog());
                xmppMessage.setMsgtitle(cursor.getString(11));
                Log.v("sendmsg","msgtitle"+xmppMessage.getMsgtitle());
                xmppMessage.setDetails(cursor.getString(12));
                Log.v("sendmsg","details"+xmppMessage.getDetails());
                xmppMessage.setLokasi(cursor.getString(13));
                Log.v("sendmsg","lokasi"+xmppMessage.getLokasi());
                xmppMessage.setMasa(cursor.getString(14));
                Log.v("sendmsg","masa"+xmppMessage.getMasa());
                xmppMessage.setTarikh(cursor.getString(15));
                Log.v("sendmsg","tarikh"+xmppMessage.getTarikh());
                xmppMessage.setfId(cursor.getString(16));
                Log.v("sendmsg","fId"+xmppMessage.getfId());
                xmppMessage.setDevicetype(cursor.getString(17));
                Log.v("sendmsg","devicetype"+xmppMessage.getDevicetype());
                xmppMessage.setStanzareplyid(cursor.getString(18));
                Log.v("sendmsg","stanzareplyid"+xmppMessage.getStanzareplyid());
                xmppMessage.setStatus(cursor.getInt(19));
                Log.v("sendmsg","status"+xmppMessage.getStatus());
                xmppMessage.setSessionid(cursor.getString(20));
                Log.v("sendmsg","session"+xmppMessage.getSessionid());
                messageArrayList.add(xmppMessage);
            }while (cursor.moveToNext());

            cursor.close();
        }

        cursor.close();
        return messageArrayList;
    }

    //get scrolling message
    public ArrayList<Message> getAllMessages (String timefrom, int updateDbId, String session) {
        // Builds one page of chat messages for a session, with the newest id first and rows of
        // status -2 left out. It repeats setMsg's mapping inline and also records the row id.
        ArrayList<Message> messageArrayList = new ArrayList<>();

        String queryWithoutDbId = "SELECT * FROM tblMsg WHERE" +" session=? AND id < "+updateDbId+" AND timefrom <= ? AND status!=-2 ORDER BY id DESC, timefrom DESC LIMIT 20";
        String queryUpdate = "SELECT * FROM tblMsg WHERE" +" session=? AND timefrom <= ? AND status!=-2 ORDER BY id DESC, timefrom DESC LIMIT 50";
        String query;
        // With updateDbId -1 it takes the newest 50 rows up to timefrom. Any other value takes 20
        // rows with id below updateDbId. For example, 120 returns ids 119 down to 100 if all
        // match.
        if (updateDbId == -1){
            query = queryUpdate;
        }else {
            query = queryWithoutDbId;
        }

        // The bind order is session then timefrom, which matches the placeholder order in both
        // queries.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(session), String.valueOf(timefrom)});
        if (cursor.moveToFirst()) {
            do {
                Message message = new Message();
                message.setId(cursor.getString(3));
                if (cursor.getString(2).equals(MainApplication.prefTaib.getString("myJid", ""))) {
                    message.setUser(new User("0", "Jemaah", ""));
                } else {
                    message.setUser(new User("1", "Taib", eTaibConstant.avatar_taib));
                }

                message.setText(cursor.getString(4));
                message.setCreatedAt(strToDate(cursor.getString(7)));
                message.setStatus(cursor.getInt(19));
                // Column 0 is the AUTOINCREMENT id that queryWithoutDbId compares against
                // updateDbId.
                message.setDbid(cursor.getInt(0));

                if (cursor.getString(6).equals("1")) {
                    message.setImage(new Message.Image(cursor.getString(8)));
                    message.setDownloadStatus(cursor.getInt(22));
                }else if (cursor.getString(6).equals("4")) {
                    message.setMap(new Message.Map(cursor.getString(9), cursor.getString(10),generateMapUrl(cursor.getString(9), cursor.getString(10))));
                }else if (cursor.getString(6).equals("9")) {
                    message.setFile(new Message.File(cursor.getString(8)));
                    message.setDownloadStatus(cursor.getInt(22));
                }else if (cursor.getString(6).equals("10")) {
                    message.setVoice(new Message.Voice(cursor.getString(8)));
                    message.setDownloadStatus(cursor.getInt(22));
                }

                messageArrayList.add(message);
            }while (cursor.moveToNext());

            cursor.close();
        }

        cursor.close();
        return messageArrayList;
    }

    /**
     * Returns a Receipt for each incoming row in this session still at status 0, holding its
     * stanzaid and sender JID from columns 3 and 2.
     */
    public ArrayList<Receipt> getUnreadMessages (String session){
        ArrayList<Receipt> receipts = new ArrayList<Receipt>();

        String sqlCheck
                = "SELECT * FROM tblMsg WHERE msgTo = ?"+" AND status=0"+" AND "+"session=?";

        Cursor cursor = database.rawQuery(sqlCheck, new String[]{MainApplication.prefTaib.getString("myJid", ""), String.valueOf(session)});
        if (cursor.moveToFirst()) {
            do {
                Receipt receipt = new Receipt();
                receipt.setRecallstanza(cursor.getString(3));
                receipt.setToJid(cursor.getString(2));

                receipts.add(receipt);
            }while (cursor.moveToNext());

            cursor.close();
        }

        cursor.close();
        return receipts;
    }

    /**
     * Returns the first session with status 1 or lower. There is no ORDER BY, so SQLite decides
     * which row comes first when several match. The column order differs from getAllSession: the
     * taib username is column 2 and the nickname is column 4.
     */
    public Session getSessionActive(){

        String sqlCheck
                = "SELECT a.session, b.category, a.taib, a.status, c.nickname FROM tblSession a LEFT JOIN tblCategory b ON a.category=b.id LEFT JOIN tblTaib c ON a.taib=c.username WHERE a.status<=1";

        Cursor cursor = database.rawQuery(sqlCheck, null);
        // This Session built with ("","","",4,0) is returned unchanged when no session matches.
        Session session = new Session("","","", 4, 0);
        if (cursor.moveToFirst()) {
            session.setSession(cursor.getString(0));
            session.setCategory(cursor.getString(1));
            session.setTaibUsername(cursor.getString(2));
            session.setStatus(cursor.getInt(3));
            session.setTaibNickname(cursor.getString(4));

        }

        cursor.close();
        return session;
    }

}
