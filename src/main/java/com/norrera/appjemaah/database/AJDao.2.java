package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.models.AJSoalSelidik;
import com.norrera.messaging.eTaibConstant;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.DynamicMsg;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.OperationTime;
import com.norrera.messaging.model.Receipt;
import com.norrera.messaging.model.Session;
import com.norrera.messaging.model.SubCategory;
import com.norrera.messaging.model.User;
import com.norrera.messaging.model.XMPPMessage;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the app's local SQLite tables. Every method uses mDatabase directly, so it must
 * be open before any call. Reads go through cursors and return empty lists, defaults or null when
 * nothing matches.
 */
public class AJDao {

    private SQLiteDatabase mDatabase;
    
    /**
     * Get all the unsent message.
     * @return list of Messages
     */
    public ArrayList<XMPPMessage> getUnsentMessage() {
        ArrayList<XMPPMessage> messages = new ArrayList<XMPPMessage>();
        // Status 0 marks an outgoing message not yet sent. When myJid is not stored, the ""
        // default matches only rows whose msgFrom is empty.
        String selectQuery = "SELECT * FROM tblMsg WHERE msgFrom=? AND status=0";
        Cursor c = mDatabase.rawQuery(selectQuery,
            new String[]{MainApplication.prefTaib.getString("myJid", "")});
        if (c.moveToFirst()) {
            do {
                XMPPMessage msg = new XMPPMessage();
                // Columns are read by position, so this depends on the tblMsg column order: 1 to,
                // 2 from, 3 stanza id, 4 text, 19 status, 20 session, 21 url, 22 download status.
                // Adding or reordering columns in the table shifts every index here.
                msg.setTo(c.getString(1));
                msg.setFrom(c.getString(2));
                Log.v("sendmsg", "from"+msg.getFrom());
                msg.setStanzaid(c.getString(3));
                Log.v("sendmsg", "stanzaid"+msg.getStanzaid());
                msg.setText(c.getString(4));
                Log.v("sendmsg", "text"+msg.getText());
                msg.setPriority(c.getString(5));
                Log.v("sendmsg", "priority"+msg.getPriority());
                msg.setMsgtype(c.getString(6));
                Log.v("sendmsg", "msgtype"+msg.getMsgtype());
                msg.setTimefrom(c.getString(7));
                Log.v("sendmsg", "timefrom"+msg.getTimefrom());
                msg.setFile(c.getString(8));
                Log.v("sendmsg", "file"+msg.getFile());
                msg.setUrl(c.getString(21));
                Log.v("sendmsg", "url"+msg.getUrl());
                msg.setDownloadStatus(c.getInt(22));
                Log.v("sendmsg", "downloadstatus"+msg.getDownloadStatus());

                msg.setLat(c.getString(9));
                Log.v("sendmsg", "lat"+msg.getLat());
                msg.setLog(c.getString(10));
                Log.v("sendmsg", "log"+msg.getLog());
                msg.setMsgtitle(c.getString(11));
                Log.v("sendmsg", "msgtitle"+msg.getMsgtitle());
                msg.setDetails(c.getString(12));
                Log.v("sendmsg", "details"+msg.getDetails());
                msg.setLokasi(c.getString(13));
                Log.v("sendmsg", "lokasi"+msg.getLokasi());
                msg.setMasa(c.getString(14));
                Log.v("sendmsg", "masa"+msg.getMasa());
                msg.setTarikh(c.getString(15));
                Log.v("sendmsg", "tarikh"+msg.getTarikh());
                msg.setfId(c.getString(16));
                Log.v("sendmsg", "fId"+msg.getfId());
                msg.setDevicetype(c.getString(17));
                Log.v("sendmsg", "devicetype"+msg.getDevicetype());
                msg.setStanzareplyid(c.getString(18));
                Log.v("sendmsg", "stanzareplyid"+msg.getStanzareplyid());
                msg.setStatus(c.getInt(19));
                Log.v("sendmsg", "status"+msg.getStatus());
                msg.setSessionid(c.getString(20));
                Log.v("sendmsg", "session"+msg.getSessionid());
                messages.add(msg);
            } while (c.moveToNext());
            c.close();
        }
        c.close();
        return messages;
    }

    /**
     * Gets the stored messages of the given session, newest first.
     * @return A list of messages stored in database.
     */
    public ArrayList<Message> getAllMessages(String msgFrom, int recLimit, String sessionapp) {
        ArrayList<Message> messages = new ArrayList<Message>();
        // Rows with status -2 are never returned. Rows are ordered newest id first, and timefrom
        // only orders rows that share an id.
        String selectQuery = "SELECT * FROM tblMsg WHERE sessionapp=? AND status!=-2 ORDER BY id DESC, timefrom DESC";
        // String.valueOf on a null String gives the text "null", so a null sessionapp matches rows
        // storing the literal "null", not SQL NULL.
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(sessionapp)});
        if (c.moveToFirst()) {
            do {
                Message msg = new Message();
                msg.setId(c.getString(3));
                // msgFrom must be non-null in these rows because equals is called on it. A row
                // sent from our own jid is shown as user "0" (Jemaah), and any other sender as
                // user "1" (Taib).
                if (c.getString(2).equals(MainApplication.prefTaib.getString("myJid", ""))) {
                    msg.setUser(new User("0", "Jemaah", ""));
                }
                else {
                    msg.setUser(new User("1", "Taib", eTaibConstant.avatar_taib));
                }
                msg.setText(c.getString(4));
                msg.setCreatedAt(strToDate(c.getString(7)));
                msg.setStatus(c.getInt(19));
                msg.setDbid(c.getInt(0));
                
                // msgtype is stored as text and must be non-null. "1" is an image, "4" a location,
                // "9" a file and "10" a voice note. Any other type carries only text. Download
                // status is copied only for the types that hold a file reference in column 8.
                if (c.getString(6).equals("1")) { // image
                	Log.v("loadImage", c.getString(8));
                    msg.setImage(new Message.Image(c.getString(8)));
                    msg.setDownloadStatus(c.getInt(22));
                }
                else if (c.getString(6).equals("4")) { // location
                    String lat = c.getString(9);
                    String log = c.getString(10);
                    msg.setMap(new Message.Map(lat, log, generateMapUrl(lat, log)));
                }
                else if (c.getString(6).equals("9")) {
                    msg.setFile(new Message.File(c.getString(8)));
                    msg.setDownloadStatus(c.getInt(22));
                }
                else if (c.getString(6).equals("10")) {
                    msg.setVoice(new Message.Voice(c.getString(8)));
                    msg.setDownloadStatus(c.getInt(22));

                }
                messages.add(msg);
            } while (c.moveToNext());
            c.close();
        }
        c.close();
        return messages;
    }
    
    public ArrayList<Receipt> getUnreadMessages(String sessionApp) {
        ArrayList<Receipt> messages = new ArrayList<Receipt>();
        // These are incoming rows (msgTo is our jid) still at status 0. Each receipt carries the
        // stanza id from column 3 and is addressed to the sender from column 2.
        String selectQuery = "SELECT * FROM tblMsg WHERE msgTo = ? AND status=0 AND sessionapp=?";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{
            MainApplication.prefTaib.getString("myJid", ""), String.valueOf(sessionApp)});
        if (c.moveToFirst()) {
            do {
                Receipt msg = new Receipt();
                msg.setRecallstanza(c.getString(3));
                msg.setToJid(c.getString(2));
                messages.add(msg);
            } while (c.moveToNext());
            c.close();
        }
        c.close();
        return messages;
    }
    
    public ArrayList<Receipt> getUnreadMessagesHistory(String sessionApp) {
        ArrayList<Receipt> messages = new ArrayList<Receipt>();
        // Same selection as getUnreadMessages, but it keys on openmsg = 0 instead of status. A
        // message can therefore be delivered yet still unopened.
        String selectQuery = "SELECT * FROM tblMsg WHERE msgTo = ? AND openmsg=0 AND sessionapp=?";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{
            MainApplication.prefTaib.getString("myJid", ""), String.valueOf(sessionApp)});
        if (c.moveToFirst()) {
            do {
                Receipt msg = new Receipt();
                msg.setRecallstanza(c.getString(3));
                msg.setToJid(c.getString(2));
                messages.add(msg);
            } while (c.moveToNext());
            c.close();
        }
        c.close();
        return messages;
    }

    public ArrayList<Receipt> getUnreadMessagesHistory2(String sessionApp) {
        ArrayList<Receipt> messages = new ArrayList<>();
        // AND binds tighter than OR in SQL, so a row with waktuoperasi = 1 matches whatever its
        // sessionapp is. The session filter only restricts the status part.
        String selectQuery = "SELECT * FROM tblSession WHERE sessionapp =? and (status>1 AND status<7 OR status=8) OR waktuoperasi = 1";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(sessionApp)});
        if(c.moveToFirst()){
            String selectQuery1= "SELECT * FROM tblMsg WHERE msgTo = ? AND openmsg=0 GROUP BY sessionapp";
            Cursor c1 = mDatabase.rawQuery(selectQuery1,
                new String[]{MainApplication.prefTaib.getString("myJid", "")});
            if(c1.moveToFirst()) {
                do {
                    Receipt msg = new Receipt();
                    msg.setRecallstanza(c.getString(3));
                    msg.setToJid(c.getString(2));
                    messages.add(msg);
                } while (c.moveToNext());
            }
            c.close();
        }
        c.close();
        return messages;
    }

    public int getUnreadMessagesAll() {
        ArrayList<Receipt> messages = new ArrayList<>();
        int result = 0;
        // GROUP BY sessionapp gives one row per session that has unopened incoming messages, so
        // the result counts sessions, not messages. For example, three unopened messages spread
        // over two eligible sessions give 2.
        String selectQuery = "SELECT * FROM tblMsg WHERE msgTo = ? AND openmsg=0 GROUP BY sessionapp";
        Cursor c = mDatabase.rawQuery(selectQuery,
            new String[]{MainApplication.prefTaib.getString("myJid", "")});
        if (c.moveToFirst()) {
            do {
                // Only sessions with status 2 to 6, or exactly 8, are counted. Statuses 0, 1, 7
                // and anything above 8 are left out.
                String selectQuery1 = "SELECT * FROM tblSession WHERE sessionapp =? AND (status>1 AND status<7 OR status=8)";
                // Column 20 of tblMsg holds the session key (getUnsentMessage reads it as the
                // session id), so each grouped row is checked against its own session's status.
                Cursor c1 = mDatabase.rawQuery(selectQuery1, new String[]{String.valueOf(c.getString(20))});
                if(c1.getCount() > 0) {
                    Receipt msg = new Receipt();
                    msg.setRecallstanza(c.getString(3));
                    msg.setToJid(c.getString(2));
                    messages.add(msg);
                }
            } while (c.moveToNext());
            result = messages.size();
        }
        c.close();
        return result;
    }

    public Session getSessionActive() {
        // This default is returned unchanged when no session has status 1 or below. When several
        // match, only the first row is read.
        Session session = new Session("","","", 4, 0);
        // The LEFT JOINs keep the session row even when its category or taib has no match, leaving
        // those fields null.
        String selectQuery = "SELECT a.sessionapp, b.category, a.taib, a.status, c.nickname,c.gender FROM tblSession a LEFT JOIN tblCategory b ON a.category=b.id LEFT JOIN tblTaib c ON a.taib=c.taib WHERE a.status<=1";
        Cursor c = mDatabase.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            session.setSession(c.getString(0));
            session.setCategory(c.getString(1));
            session.setTaibUsername(c.getString(2));
            session.setStatus(c.getInt(3));
            session.setTaibNickname(c.getString(4));
            session.setGender(c.getString(5));
        }
        c.close();
        return session;
    }

    // Getting all operationtime
    public List<OperationTime> getAllOperationTime() {
        List<OperationTime> operationtimelist = new ArrayList<OperationTime>();
        // Select All Query
        String selectQuery = "SELECT sessions,start,endO FROM operationtime where status='1'";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                OperationTime operationtime= new OperationTime();
                operationtime.setId(cursor.getInt(0));
                operationtime.setSession(cursor.getString(1));
                operationtime.setStart(cursor.getString(2));
                operationtime.setEnd(cursor.getString(3));
                operationtime.setStatus(cursor.getString(4));
                operationtime.setLastupdate(cursor.getString(5));
                operationtime.setUpdateby(cursor.getString(6));
                operationtime.setCreationdate(cursor.getString(7));
                // Adding operationtime to list
                operationtimelist.add(operationtime);
            } while (cursor.moveToNext());
        }
        // return operationtime list
        closeCursor(cursor);
        return operationtimelist;
    }

    // Getting sesi1operation
    public OperationTime getSesiOperation(String session) {
        // Returns null when the session has no active row. If several match, only the first is
        // used.
        String selectQuery = "SELECT start,endO FROM operationtime where sessions=? and status = '1'";
        OperationTime operationtime = null;
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(session)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            operationtime= new OperationTime();
            operationtime.setStart(cursor.getString(0));
            operationtime.setEnd(cursor.getString(1));
            Log.v("getSesi1Operation", "getSesi1Operation null");
        }
        closeCursor(cursor);
        return operationtime;
    }

    // Updating single operationtime
    public int updateoperationtime(OperationTime operationtime) {
        ContentValues values = new ContentValues();
        // The row is matched on id, so the object's id must already exist for this to change
        // anything.
        values.put("id", operationtime.getId());
        values.put("sessions", operationtime.getSession());
        values.put("start", operationtime.getStart());
        values.put("endO", operationtime.getEnd());
        values.put("status", operationtime.getStatus());
        values.put("lastupdate", operationtime.getLastupdate());
        values.put("updateby", operationtime.getUpdateby());
        values.put("creationdate", operationtime.getCreationdate());

        // updating row
        return mDatabase.update("operationtime", values, "id='" + operationtime.getId() + "'", null);
    }

    // Adding new operationtime
    public void addoperationtime(OperationTime operationtime) {
        ContentValues values = new ContentValues();
        // Inserts with the caller's id rather than letting SQLite assign one. The count method is
        // the way to tell whether that id is already present.
        values.put("id", operationtime.getId());
        values.put("sessions", operationtime.getSession());
        values.put("start", operationtime.getStart());
        values.put("endO", operationtime.getEnd());
        values.put("status", operationtime.getStatus());
        values.put("lastupdate", operationtime.getLastupdate());
        values.put("updateby", operationtime.getUpdateby());
        values.put("creationdate", operationtime.getCreationdate());

        // Inserting Row
        mDatabase.insert("operationtime", null, values);
    }

    // get operationtime
    public int getoperationcount(OperationTime operationtime) {

        // The result is the number of rows with this id, 0 when none. The if does not change the
        // result, since a count of 0 already leaves count at 0.
        String countQuery = "SELECT * FROM operationtime where id ="+operationtime.getId();
        int count = 0;

        // start
        Cursor cursor = mDatabase.rawQuery(countQuery, null);

        // compare
        if(cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        closeCursor(cursor);
        return count;
    }

    // Updating single sub cat
    public int updateSubCat(SubCategory subcat) {
        ContentValues values = new ContentValues();
        values.put("id", subcat.getId());
        values.put("popularity", subcat.getPopularity());
        values.put("category", subcat.getCategory());
        values.put("subcategory", subcat.getSubcategory());
        values.put("lastupdate", subcat.getLastupdate());
        values.put("status", subcat.getStatus());

        // updating row
        return mDatabase.update("tblSubCategory", values, "id='" + subcat.getId() + "'", null);
    }

    // Adding new Sub CAt
    public void addSubCat(SubCategory subcat) {
        ContentValues values = new ContentValues();
        values.put("id", subcat.getId());
        values.put("popularity", subcat.getPopularity());
        values.put("category", subcat.getCategory());
        values.put("subcategory", subcat.getSubcategory());
        values.put("lastupdate", subcat.getLastupdate());
        values.put("status", subcat.getStatus());

        // Inserting Row
        mDatabase.insert("tblSubCategory", null, values);
    }

    // get Sub Category
    public int getSubCatCount(SubCategory subcat) {

        // The result is the number of rows with this subcategory id, 0 when none.
        String countQuery = "SELECT * FROM tblSubCategory where id ="+subcat.getId();
        int count = 0;

        // start
        Cursor cursor = mDatabase.rawQuery(countQuery, null);

        // compare
        if(cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        closeCursor(cursor);
        return count;
    }

    // Get Sub Topik
    public List<Category> getSubTopik(String topik) {
        // Only active (status 1) subcategories of the given category are returned. The category id
        // is kept with each entry.
        String selectQuery = "SELECT id,subcategory,category FROM tblSubCategory where category=? and status = 1";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(topik)});
        List<Category> senaraiSubTopik = new ArrayList<Category>();
        if (cursor.moveToFirst()) {
            do {
                Category temp = new Category();
                temp.setId(cursor.getString(0));
                temp.setStrCategory(cursor.getString(1));
                temp.setCategoryId(cursor.getString(2));
                senaraiSubTopik.add(temp);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return senaraiSubTopik;
    }

    // Updating single DynamicMsg
    public int updateDynamicMsg(DynamicMsg msg) {
        ContentValues values = new ContentValues();
        values.put("id", msg.getId());
        values.put("message", msg.getMessage());
        values.put("situasi", msg.getSituasi());
        values.put("creationdate", msg.getCreationdate());
        values.put("lastupdate", msg.getLastupdate());
        values.put("status", msg.getStatus());

        // updating row
        return mDatabase.update("tblMsgDynamic", values, "id='" + msg.getId() + "'", null);
    }
    // Adding new DynamicMsg
    public void addDynamicMsg(DynamicMsg msg) {
        ContentValues values = new ContentValues();
        values.put("id", msg.getId());
        values.put("message", msg.getMessage());
        values.put("situasi", msg.getSituasi());
        values.put("creationdate", msg.getCreationdate());
        values.put("lastupdate", msg.getLastupdate());
        values.put("status", msg.getStatus());

        // Inserting Row
        mDatabase.insert("tblMsgDynamic", null, values);
    }

    // get DynamicMsg count
    public int getDynamicMsgCount(DynamicMsg msg) {

        // The result is the number of rows with this id, 0 when none.
        String countQuery = "SELECT * FROM tblMsgDynamic where id ="+msg.getId();
        int count = 0;

        // start
        Cursor cursor = mDatabase.rawQuery(countQuery, null);

        // compare
        if(cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        closeCursor(cursor);
        return count;
    }

    // get message
    public String getMsgDynamic(int id) {

        // Only an active (status 1) row counts. An inactive or missing row leaves message empty,
        // so the built-in text below is used.
        String selectQuery = "SELECT message FROM tblMsgDynamic where id="+id+" and status = 1";
        String message = "";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            message = cursor.getString(0);
        }

        // Built-in texts exist only for ids 1, 2, 3, 4, 5, 11 and 12. Any other id with no stored
        // text returns "". A stored empty string is also replaced by the built-in text.
        if (message.equals("") && id == 1) {
            message = "Assalamualaikum.  Sila pilih topik dibawah.";
        } else if (message.equals("") && id == 2) {
            message = "Sila tunggu sebentar. \n \n Petugas akan menghubungi anda. \n \n Kesabaran anda amat kami hargai.";
        } else if (message.equals("") && id == 3) {
            message = "Maaf, mesej anda diluar waktu operasi.\n<br><br>Waktu Operasi e-TAIB, adalah seperti berikut:<br>Sesi 1: 7am - 12pm<br>Sesi 2: 4pm - 10pm<br><br>Kesabaran anda amat kami hargai.\n\nTerima kasih.";
        } else if (message.equals("") && id == 4) {
            message = "Persoalan anda kini telah selesai.";
        } else if (message.equals("") && id == 5) {
            message = "Adakah anda mempunyai soalan yang lain?";
        } else if (message.equals("") && id == 11) {
            message = "Petugas agak sibuk. Adakah anda masih ingin menunggu?";
        } else if (message.equals("") && id == 12) {
            message = "Adakah anda ingin meneruskan dengan Pertanyaan? Jika Ya, soalan anda hanya akan dijawab semasa waktu operasi";
        }

        closeCursor(cursor);
        return message;
    }


    // Getting Soal Selidik
    public List<AJSoalSelidik> getAllSoalSelidik() {
        List<AJSoalSelidik> soalselidiklist = new ArrayList<AJSoalSelidik>();
        // Select All Query
        String selectQuery = "SELECT * FROM soalselidik where status='1'";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AJSoalSelidik soalselidik= new AJSoalSelidik();
                soalselidik.setId(cursor.getInt(0));
                soalselidik.setLink(cursor.getString(1));
                soalselidik.setTitle(cursor.getString(2));
                soalselidik.setImageurl(cursor.getString(3));
                soalselidik.setStatus(cursor.getInt(4));
                soalselidik.setLastupdate(cursor.getString(5));
                soalselidik.setCreationdate(cursor.getString(6));
                soalselidik.setContents(cursor.getString(7));
                // Adding soal selidik to list
                soalselidiklist.add(soalselidik);
            } while (cursor.moveToNext());
        }
        // return soal selidik list
        closeCursor(cursor);
        return soalselidiklist;
    }

    // Get Soal Selidik
    public AJSoalSelidik getSoalSelidik() {
        Log.v("getSoalSelidik", "getSoalSelidik");
        AJSoalSelidik soalselidik = null;
        // Only the first active row is read, and null is returned when there is none.
        String selectQuery = "SELECT * FROM soalselidik where status='1'";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            soalselidik= new AJSoalSelidik();
            soalselidik.setId(cursor.getInt(0));
            soalselidik.setLink(cursor.getString(1));
            soalselidik.setTitle(cursor.getString(2));
            soalselidik.setImageurl(cursor.getString(3));
            soalselidik.setStatus(cursor.getInt(4));
            soalselidik.setLastupdate(cursor.getString(5));
            soalselidik.setCreationdate(cursor.getString(6));
            soalselidik.setContents(cursor.getString(7));
        }
        else{
            Log.v("getSoalSelidik", "getSoalSelidik null");
        }
        closeCursor(cursor);
        return soalselidik;
    }

    // Updating single Soal Selidik
    public int updateSoalSelidik(AJSoalSelidik selidik) {
        Log.v("logUtamaNew", "updateSoalSelidik");
        ContentValues values = new ContentValues();
        values.put("id", selidik.getId());
        values.put("link", selidik.getLink());
        values.put("title", selidik.getTitle());
        values.put("imageurl", selidik.getImageurl());
        values.put("status", selidik.getStatus());
        values.put("lastupdate", selidik.getLastupdate());
        values.put("creationdate", selidik.getCreationdate());
        values.put("contents", selidik.getContents());

        // updating row
        return mDatabase.update("soalselidik", values, "id='" + selidik.getId() + "'", null);
    }

    // Adding new Soal Selidik
    public void addSoalSelidik(AJSoalSelidik selidik) {
        Log.v("logUtamaNew", "addSoalSelidik");
        ContentValues values = new ContentValues();
        values.put("id", selidik.getId());
        values.put("link", selidik.getLink());
        values.put("title", selidik.getTitle());
        values.put("imageurl", selidik.getImageurl());
        values.put("status", selidik.getStatus());
        values.put("lastupdate", selidik.getLastupdate());
        values.put("creationdate", selidik.getCreationdate());
        values.put("contents", selidik.getContents());

        // Inserting Row
        mDatabase.insert("soalselidik", null, values);
    }

    // Count Soal Selidik records with the same id
    public int getSoalSelidikRecordsCount(AJSoalSelidik selidik) {

        // The result is the number of rows sharing this id, 0 when none.
        String countQuery = "SELECT * FROM soalselidik where id ="+selidik.getId();
        int count = 0;

        // start
        Cursor cursor = mDatabase.rawQuery(countQuery, null);

        // compare
        if(cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        closeCursor(cursor);
        return count;
    }


    // --------------------------SOY


    /*
     * Get soy LastModified
     */
    public String getSoyLastModified() {
        String lastModifiedQuery = "SELECT tkh_kemaskini FROM hjpgrknjh";
        String modified = "";
        Log.v("loadingbugInfo", "getSoyLastModified");
        Cursor cursor = mDatabase.rawQuery(lastModifiedQuery, null);
        // Every row overwrites modified, so the last row wins. Without ORDER BY the row order is
        // SQLite's choice, so with several rows which one wins is not fixed. Returns "" when the
        // table is empty.
        if (cursor.moveToFirst()) {
            do {
                modified = cursor.getString(0);
            } while(cursor.moveToNext());
        }
        closeCursor(cursor);

        Log.v("loadingbugInfo", "modified = "+modified);
        return modified;
    }

    /*
     * Delete all soy records
     */
    public void deleteSoy() {
        // Removes every row, so getSoyLastModified returns "" afterwards.
        mDatabase.execSQL("DELETE FROM hjpgrknjh");
    }


    /*
     * Delete soy records by KT record
     */
    public void deleteSoyByKt(String val) {
        // A null val becomes the text "null" here, so it deletes only rows whose no_kt is
        // literally "null", never rows with NULL.
        mDatabase.execSQL("DELETE FROM hjpgrknjh WHERE no_kt=?", new Object[]{String.valueOf(val)});
    }

    /*
     * Get soys record
     */
    public int getSoyRecordsCount(String val) {
        String countQuery = "SELECT * FROM hjpgrknjh WHERE no_kt=?";
        int count = 0;
        // getCount gives every matching row, 0 when none.
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(val)});
        count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    /*
     * Get all soys record
     */
    public List<String> getAllSoy() {
        // One entry per row, so duplicate no_kt values appear more than once.
        String selectQuery = "SELECT no_kt FROM hjpgrknjh";
        List<String> list = new ArrayList<String>();
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while(cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }
    
}
