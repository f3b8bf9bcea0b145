/*
 * Maps app model objects to rows of the local database and back, with one group of methods per
 * table. Most groups offer a count or lookup by id, an add method and an update method, so a
 * caller can insert a record when the count is 0 and update it otherwise. Many groups also have a
 * lastModified reader that returns the newest stored stamp as text. Chat rows in tblMsg are keyed
 * by stanzaid, and sessions in tblSession carry a status that the listing and unread queries
 * filter on. Chat changes are announced by broadcasts limited to the app's own package.
 */
package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.models.AJAktivityMadinah;
import com.norrera.appjemaah.models.AJAktivityMasyair;
import com.norrera.appjemaah.models.AJAsmaulHusna;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.models.AJBeritaKategori;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJBusICList;
import com.norrera.appjemaah.models.AJBusListPecahan;
import com.norrera.appjemaah.models.AJCheckBoxDone;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.models.AJCountdown;
import com.norrera.appjemaah.models.AJCountdownNoti;
import com.norrera.appjemaah.models.AJHadis;
import com.norrera.appjemaah.models.AJICBus;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.models.AJPengurusanHajiModel;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.models.AJSoalSelidik;
import com.norrera.appjemaah.models.AJSolatKl;
import com.norrera.appjemaah.models.AJSolatMd;
import com.norrera.appjemaah.models.AJSolatMk;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.appjemaah.models.AJTalianPenting;
import com.norrera.appjemaah.models.AJTempatLapor;
import com.norrera.appjemaah.models.AJVisibilityControl;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import com.norrera.appjemaah.models.AjHjPenerbangan;
import com.norrera.messaging.eTaibConstant;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.DynamicMsg;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.OperationTime;
import com.norrera.messaging.model.Receipt;
import com.norrera.messaging.model.Session;
import com.norrera.messaging.model.SubCategory;
import com.norrera.messaging.model.Taib;
import com.norrera.messaging.model.User;
import com.norrera.messaging.model.XMPPMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Data access for the app's local SQLite tables: chat, soy and flight records, bus IC lists and
 * their pecahan rows, activities, countdowns, announcements, locations, news, prayer times, health
 * info, Haji management, referral categories and modules. Chat writes also read "myJid" from
 * MainApplication.prefTaib to decide whether to broadcast.
 * <p>
 * Every method uses mDatabase directly on the calling thread, so it must be open before any call,
 * and none of them opens or closes it. Reads go through cursors and return empty lists, defaults
 * or null when nothing matches. Every read maps columns by position from SELECT *, so each table's
 * column order must match the getString/getInt indexes used here. Adding or reordering a column
 * shifts every index after it. The lokasi, cawanganth and hospitalklinik search methods return
 * only rows with status '1', and their delete methods clear all the others.
 */
public class AJDao {

	/**
	 * Locale.US keeps the digits ASCII, so stored timestamps sort as text in time order.
	 * SimpleDateFormat keeps state, so this shared instance must not be used from several threads
	 * at once. countdown_date must be stored in the same zero-padded pattern.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Read from the application context's private "AppJemaahPref" file; the constructor takes only
	 * the username from it.
	 */
	private SharedPreferences pref;
	/**
	 * Supplied by the caller and used as is. No method here opens or closes it, and the isOpen
	 * checks in a few readers only log.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Gives the package name that limits each broadcast to this app and sends the broadcasts
	 * themselves, so the chat write methods need a live context.
	 */
	private Context mContext;

	/**
	 * Scopes the doneread and checkboxdone rows to the current user.
	 */
	private String username;

	/**
	 * Keeps the database and context and reads the username once. A change to the stored username
	 * after construction does not reach the doneread and checkboxdone filters of this instance, so
	 * a new AJDao is needed to pick it up.
	 */
	public AJDao(SQLiteDatabase database , Context context) {

		pref = context.getApplicationContext().getSharedPreferences("AppJemaahPref", Context.MODE_PRIVATE);

		mDatabase = database;
		mContext  = context;

		// Falls back to "0" when no username is stored, so checkbox rows written before a username
		// exists are filed under that value.
		username = pref.getString("username", "0");
	}

	/**
	 * Runs the delete in its own transaction and commits it.
	 */
	public void removePlanKhemah(){
		mDatabase.beginTransaction();
		mDatabase.execSQL("DELETE FROM plankhemah");
		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}



	/**
	 * Same transaction rule as removePlanKhemah: all of these deletes are committed together.
	 */
	public void removeAllTable(){
		mDatabase.beginTransaction();
		mDatabase.execSQL("DELETE FROM soalselidik");
		mDatabase.execSQL("DELETE FROM visibilitycontrol");


		mDatabase.execSQL("DELETE FROM tempatlapor");
		mDatabase.execSQL("DELETE FROM modul");
		mDatabase.execSQL("DELETE FROM pengumuman");
		mDatabase.execSQL("DELETE FROM pengurusanhaji");
		mDatabase.execSQL("DELETE FROM berita");
		mDatabase.execSQL("DELETE FROM infokesihatan");
		mDatabase.execSQL("DELETE FROM lokasi");
		mDatabase.execSQL("DELETE FROM cawanganth");

		mDatabase.execSQL("DELETE FROM hospitalklinik");
		mDatabase.execSQL("DELETE FROM plankhemah");
		mDatabase.execSQL("DELETE FROM tblRujukanCategory");
		mDatabase.execSQL("DELETE FROM soalselidik");
		mDatabase.execSQL("DELETE FROM lokasikategori");
		mDatabase.execSQL("DELETE FROM lokasinegeri");
		mDatabase.execSQL("DELETE FROM hjpenerbangan");
		mDatabase.execSQL("DELETE FROM aktivitymadinah");
		mDatabase.execSQL("DELETE FROM aktivitylain");
		mDatabase.execSQL("DELETE FROM aktivitymasyair");
		mDatabase.execSQL("DELETE FROM penerbangan");
		mDatabase.execSQL("DELETE FROM penerbangankod");
		mDatabase.execSQL("DELETE FROM beritakategori");
		mDatabase.execSQL("DELETE FROM cuaca");
		mDatabase.execSQL("DELETE FROM solatkl");
		mDatabase.execSQL("DELETE FROM solatmk");
		mDatabase.execSQL("DELETE FROM solatmd");
		mDatabase.execSQL("DELETE FROM checkboxdone");
		mDatabase.execSQL("DELETE FROM hadis");
		mDatabase.execSQL("DELETE FROM asmaulhusna");
		mDatabase.execSQL("DELETE FROM checklist");
		mDatabase.execSQL("DELETE FROM talianpenting");
		mDatabase.execSQL("DELETE FROM hjpgrknjh");
		mDatabase.execSQL("DELETE FROM wfpenerbangan");

		mDatabase.execSQL("DELETE FROM tblBusIC");
		mDatabase.execSQL("DELETE FROM tblBusICList");
		mDatabase.execSQL("DELETE FROM tblBusListPecahan");
		mDatabase.execSQL("DELETE FROM tblCountdown");
		mDatabase.execSQL("DELETE FROM countdown");

		mDatabase.execSQL("DELETE FROM tblTaib");
		mDatabase.execSQL("DELETE FROM tblSession");
		mDatabase.execSQL("DELETE FROM tblCategory");
		mDatabase.execSQL("DELETE FROM tblMsg");

		mDatabase.execSQL("DELETE FROM operationtime");
		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}

	/**
	 * A null cursor is ignored, so readers may call this unconditionally after a query.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}



	// For XMPP

	public void addTblMsgSync(XMPPMessage xmppMsg){
		// Inserts a message only when no row has the same stanzaid, so delivering one stanza twice
		// stores it once. The sender's own timefrom is kept as given. After an insert it
		// broadcasts "receiveMessage" with the whole message as an extra, when the recipient
		// matches myJid. An existing stanzaid causes neither a write nor a broadcast.
		boolean flag = true;
		String selectQuery = "SELECT * FROM tblMsg WHERE stanzaid=?";
		// String.valueOf turns a null stanzaid into the text "null", and the lookup then runs with
		// that text.
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(xmppMsg.getStanzaid())});
		if(cursor.moveToFirst()){
			flag = false;
		}
		if(flag){
			Log.v("addtblMsg", "stanzaid = " + xmppMsg.getStanzaid());
			ContentValues cv = new ContentValues();

			cv.put("msgTo", xmppMsg.getTo());
			cv.put("msgFrom", xmppMsg.getFrom());
			cv.put("stanzaid", xmppMsg.getStanzaid());
			cv.put("text", xmppMsg.getText());
			cv.put("priority", xmppMsg.getPriority());
			cv.put("msgtype", xmppMsg.getMsgtype());
			cv.put("timefrom", xmppMsg.getTimefrom());
			cv.put("file", xmppMsg.getFile());
			cv.put("url", xmppMsg.getUrl());
			cv.put("downloadStatus", xmppMsg.getDownloadStatus());
			cv.put("lat", xmppMsg.getLat());
			cv.put("log", xmppMsg.getLog());
			cv.put("msgtitle", xmppMsg.getMsgtitle());
			cv.put("details", xmppMsg.getDetails());
			cv.put("lokasi", xmppMsg.getLokasi());
			cv.put("masa", xmppMsg.getMasa());
			cv.put("tarikh", xmppMsg.getTarikh());
			cv.put("fId", xmppMsg.getfId());
			cv.put("devicetype", xmppMsg.getDevicetype());
			cv.put("stanzareplyid", xmppMsg.getStanzareplyid());
			cv.put("status", xmppMsg.getStatus());
			cv.put("sessionapp", xmppMsg.getSessionid());
			mDatabase.insert("tblMsg", null, cv);

			// getTo() must be non-null. Only the recipient is lowercased, so the comparison
			// matches only when myJid is stored in lowercase; a mixed-case myJid never equals the
			// lowercased recipient and no broadcast is sent.
			if(xmppMsg.getTo().toLowerCase().equals(MainApplication.prefTaib.getString("myJid", ""))){
				Intent intent = new Intent("receiveMessage");
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("xmppMessage", xmppMsg);
				mContext.sendBroadcast(intent);
			}
		}
		cursor.close();
	}

	/**
	 * Same duplicate check and broadcast as addTblMsgSync, except that timefrom is replaced by the
	 * device's current time in timeFormat. Ordering by timefrom therefore reflects when this
	 * device stored the message, not any time the message carried.
	 */
	public void addTblMsg(XMPPMessage xmppMsg){
		boolean flag = true;
		String selectQuery = "SELECT * FROM tblMsg WHERE stanzaid=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(xmppMsg.getStanzaid())});
		if(cursor.moveToFirst()){
			flag = false;
		}
		if(flag){
			Log.v("addtblMsg", "stanzaid = " + xmppMsg.getStanzaid());
			ContentValues cv = new ContentValues();
			// The shared timeFormat is used here so the stored text sorts correctly against other
			// values written through it, which timouttaibxrespon relies on when it orders by
			// timefrom.
			String timestamp = timeFormat.format(new Date());

			cv.put("msgTo", xmppMsg.getTo());
			cv.put("msgFrom", xmppMsg.getFrom());
			cv.put("stanzaid", xmppMsg.getStanzaid());
			cv.put("text", xmppMsg.getText());
			cv.put("priority", xmppMsg.getPriority());
			cv.put("msgtype", xmppMsg.getMsgtype());
			cv.put("timefrom", timestamp);
			cv.put("file", xmppMsg.getFile());
			cv.put("url", xmppMsg.getUrl());
			cv.put("downloadStatus", xmppMsg.getDownloadStatus());
			cv.put("lat", xmppMsg.getLat());
			cv.put("log", xmppMsg.getLog());
			cv.put("msgtitle", xmppMsg.getMsgtitle());
			cv.put("details", xmppMsg.getDetails());
			cv.put("lokasi", xmppMsg.getLokasi());
			cv.put("masa", xmppMsg.getMasa());
			cv.put("tarikh", xmppMsg.getTarikh());
			cv.put("fId", xmppMsg.getfId());
			cv.put("devicetype", xmppMsg.getDevicetype());
			cv.put("stanzareplyid", xmppMsg.getStanzareplyid());
			cv.put("status", xmppMsg.getStatus());
			cv.put("sessionapp", xmppMsg.getSessionid());
			mDatabase.insert("tblMsg", null, cv);

			if(xmppMsg.getTo().toLowerCase().equals(MainApplication.prefTaib.getString("myJid", ""))){
				Intent intent = new Intent("receiveMessage");

				intent.setPackage(mContext.getPackageName());
				intent.putExtra("xmppMessage", xmppMsg);
				mContext.sendBroadcast(intent);
			}
		}
		cursor.close();
	}

	/**
	 * Returns the timefrom of the newest message that the given sender wrote in the given session,
	 * or "" when there is none. ORDER BY compares text, which follows time order only for
	 * zero-padded values. For example, "09:05:00" sorts before "10:00:00", but an unpadded
	 * "9:05:00" would sort after it.
	 */
	public String timouttaibxrespon(String session, String taibXrespon){
		String  time = "";		
		String selectQuery = "SELECT timefrom FROM tblMsg WHERE sessionapp=? AND msgFrom = ? ORDER BY timefrom DESC LIMIT 1";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(session), String.valueOf(taibXrespon)});
		if(cursor.moveToFirst()){
			time = cursor.getString(0);
		}
		cursor.close();
		return time;
	}	

	/**
	 * Stores a message without broadcasting. A new stanzaid is inserted with all fields. An
	 * existing one has only msgTo and text replaced, so its status, timefrom, file and other
	 * columns keep their stored values.
	 */
	public void addTblMsgLuarOperasi(XMPPMessage xmppMsg){
		boolean flag = true;
		String selectQuery = "SELECT * FROM tblMsg WHERE stanzaid=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(xmppMsg.getStanzaid())});
		if(cursor.moveToFirst()){
			flag = false;
		}
		if(flag){
			ContentValues cv = new ContentValues();

			cv.put("msgTo", xmppMsg.getTo());
			cv.put("msgFrom", xmppMsg.getFrom());
			cv.put("stanzaid", xmppMsg.getStanzaid());
			cv.put("text", xmppMsg.getText());
			cv.put("priority", xmppMsg.getPriority());
			cv.put("msgtype", xmppMsg.getMsgtype());
			cv.put("timefrom", xmppMsg.getTimefrom());
			cv.put("file", xmppMsg.getFile());
			cv.put("url", xmppMsg.getUrl());
			cv.put("downloadStatus", xmppMsg.getDownloadStatus());
			cv.put("lat", xmppMsg.getLat());
			cv.put("log", xmppMsg.getLog());
			cv.put("msgtitle", xmppMsg.getMsgtitle());
			cv.put("details", xmppMsg.getDetails());
			cv.put("lokasi", xmppMsg.getLokasi());
			cv.put("masa", xmppMsg.getMasa());
			cv.put("tarikh", xmppMsg.getTarikh());
			cv.put("fId", xmppMsg.getfId());
			cv.put("devicetype", xmppMsg.getDevicetype());
			cv.put("stanzareplyid", xmppMsg.getStanzareplyid());
			cv.put("status", xmppMsg.getStatus());
			cv.put("sessionapp", xmppMsg.getSessionid());
			mDatabase.insert("tblMsg", null, cv);

		}
		else{
			String text = "UPDATE tblMsg SET msgTo= ?, text = ? WHERE stanzaid=?";
			mDatabase.execSQL(text, new Object[]{xmppMsg.getTo(), xmppMsg.getText(), xmppMsg.getStanzaid()});
		}
		cursor.close();
	}



	// For Message

	public void updateTblCategory(String id){
		// Stamps lastupdate with SQLite's CURRENT_TIMESTAMP, which is UTC text in YYYY-MM-DD
		// HH:MM:SS form. This differs from the device-local times that timeFormat produces
		// elsewhere in this class.
		mDatabase.execSQL("UPDATE tblCategory SET lastupdate=CURRENT_TIMESTAMP WHERE id=?", new Object[]{id});
	}

	/**
	 * Upserts by id. A new id gets id, name, status and popularity inserted; a known id has name,
	 * status and popularity rewritten. Neither branch sets lastupdate; updateTblCategory does
	 * that.
	 */
	public void addTblCategory(Category category){
		boolean flag = true;
		String selectQuery = "SELECT * FROM tblCategory WHERE id=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(category.getId())});
		if(cursor.moveToFirst()){
			flag = false;
		}
		if(flag){
			ContentValues cv = new ContentValues();

			cv.put("id", category.getId());
			cv.put("category", category.getStrCategory());
			cv.put("status", category.getStatus());
			cv.put("popularity", category.getPopularity());

			mDatabase.insert("tblCategory", null, cv);
		}
		else{
			// status and popularity are written into the SQL text itself, while the category name
			// and id go in as bound arguments.
			mDatabase.execSQL("UPDATE tblCategory SET category=?,status=" + category.getStatus() + ", popularity=" + category.getPopularity() + " WHERE id=?", new Object[]{category.getStrCategory(), category.getId()});
		}
		cursor.close();
	}

	/**
	 * With "popular" it returns at most 10 rows, smallest popularity first; any other value
	 * returns every row sorted by name. parameter must be non-null, since equals is called on it.
	 * Columns 0 to 2 are read by position as id, name and popularity.
	 */
	public List<Category> getAllCategory(String parameter){
		List<Category> list = new ArrayList<Category>();

		String selectQuery;
		if(parameter.equals("popular")){
			selectQuery = "SELECT * FROM tblCategory ORDER BY popularity ASC LIMIT 10 ";
		}
		else{
			selectQuery = "SELECT * FROM tblCategory ORDER BY category ASC";
		}
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		if(cursor.moveToFirst()){
			do{
				Category category = new Category();
				category.setId(cursor.getString(0));
				category.setStrCategory(cursor.getString(1));
				category.setPopularity(cursor.getInt(2));
				list.add(category);
			}while(cursor.moveToNext());
			cursor.close();
		}
		cursor.close();
		return list;
	}

	/**
	 * Substring match on the category name: SQLite LIKE ignores ASCII case, so "umr" also finds
	 * "Umrah". A % or _ in the search text acts as a wildcard. Only id and name are filled in.
	 */
	public List<Category> getSearchCategory(String parameter){
		List<Category> list = new ArrayList<Category>();

		String selectQuery;
		selectQuery = "SELECT * FROM tblCategory WHERE category like ? ORDER BY category ASC";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{"%" + parameter + "%"});
		if(cursor.moveToFirst()){
			do{
				Category category = new Category();
				category.setId(cursor.getString(0));
				category.setStrCategory(cursor.getString(1));
				list.add(category);
			}while(cursor.moveToNext());
			cursor.close();
		}
		cursor.close();
		return list;
	}

	/**
	 * Uses its own SimpleDateFormat with the pattern of timeFormat but the device-default locale,
	 * so it does not share state with timeFormat.
	 */
	public String dateToStr (Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	// Query is using left join
	public List<Session> getAllSession(){
		// Lists sessions with status 2 to 6 or 8, plus any session with waktuoperasi = 1 whatever
		// its status, newest creationdate first. AND binds tighter than OR, so the first group
		// reads (status>1 AND status<7) OR status=8. The LEFT JOIN keeps sessions without a
		// tblTaib row, whose nickname then comes back null. category is the raw stored value, not
		// a name from tblCategory.
		List<Session> list = new ArrayList<Session>();

		//Note : List retrived from this query is based on the latest create date
		String selectQuery = "SELECT a.sessionapp, a.category, c.nickname, a.status, a.creationdate, c.taib, a.waktuoperasi FROM tblSession a LEFT JOIN tblTaib c ON a.taib=c.taib WHERE (a.status>1 AND a.status<7 OR a.status=8) OR waktuoperasi = 1 ORDER BY a.creationdate DESC" ;
		Cursor cursor = mDatabase.rawQuery(selectQuery,  null);
		if(cursor.moveToFirst()){
			do{
				Session session = new Session();
				session.setSession(cursor.getString(0));
				session.setCategory(cursor.getString(1));
				session.setTaibNickname(cursor.getString(2));
				session.setStatus(cursor.getInt(3));
				session.setTime(cursor.getString(4));
				session.setTaibUsername(cursor.getString(5));
				session.setWaktuoperasi(cursor.getInt(6));
				list.add(session);
			}while(cursor.moveToNext());
			cursor.close();
		}
		cursor.close();
		return list;
	}

	/**
	 * Finds a session by id and taib only when it has waktuoperasi = 1 and status 10, and returns
	 * null otherwise. Only nickname and status of the first matching row are copied into the
	 * result.
	 */
	public Session getSingleSession(String sessionID, String taib){
		Session session = null;
		String selectQuery = "SELECT a.sessionapp, b.category, c.nickname, a.status, creationdate, c.taib, a.waktuoperasi FROM tblSession a LEFT JOIN tblCategory b ON a.category=b.id LEFT JOIN tblTaib c ON a.taib=c.taib WHERE a.waktuoperasi = 1 AND a.status=10 AND a.sessionapp = ? AND a.taib = ? ORDER BY a.creationdate DESC" ;
		Cursor cursor = mDatabase.rawQuery(selectQuery,  new String[]{String.valueOf(sessionID), String.valueOf(taib)});
		if(cursor.moveToFirst()){
			session = new Session();
			session.setTaibNickname(cursor.getString(2));
			session.setStatus(cursor.getInt(3));
		}
		cursor.close();
		return session;		
	}

	/**
	 * Returns the tblCategory name of the session when its status is above 1, or "" when no row
	 * matches. With several matching rows the last one read wins. A category id with no
	 * tblCategory row yields null through the LEFT JOIN.
	 */
	public String SessionCategory(String sessionID){
		String category = "";
		String selectQuery = "SELECT b.category FROM tblSession a LEFT JOIN tblCategory b ON a.category=b.id WHERE a.sessionapp = ? and a.status>1" ;
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(sessionID)});
		if(cursor.moveToFirst()){
			do{
				category = cursor.getString(0);
			}while(cursor.moveToNext());
			cursor.close();
		}
		cursor.close();
		return category;
	}

	/**
	 * status is written into the SQL text as an int and the session id is bound. Every row with
	 * this sessionapp changes.
	 */
	public void updateTblSessionStatus(String session, int status){
		mDatabase.execSQL("UPDATE tblSession SET status=" + status + " WHERE sessionapp=?", new Object[]{session});
	}

	/**
	 * Reassigns the session to another taib. An unknown session id changes nothing and raises no
	 * error.
	 */
	public void updateTblSessionTaib(String session, String taib){
		mDatabase.execSQL("UPDATE tblSession SET taib=? WHERE sessionapp=?", new Object[]{taib, session});
	}	

	/**
	 * Sets waktuoperasi = 1. getAllSession then lists the session whatever its status, and
	 * getSingleSession requires this flag.
	 */
	public void updateTblSessionwaktuoperasi(String session){
		mDatabase.execSQL("UPDATE tblSession SET waktuoperasi = 1  WHERE sessionapp=?", new Object[]{session});
	}	

	/**
	 * Resets creationdate to the current device time, in the same zero-padded Locale.US pattern as
	 * timeFormat. This moves the session to the top of getAllSession's newest-first order.
	 */
	public void updateTblSessionTaibDate(String session){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String currentDateandTime = sdf.format(new Date());
		mDatabase.execSQL("UPDATE tblSession SET creationdate=? WHERE sessionapp=?", new Object[]{currentDateandTime, session});
	}

	/**
	 * Upsert keyed on the taib username: new usernames are inserted, and known ones get nickname,
	 * image and gender rewritten. getTaibNickname and getTaibGender read these rows back, and the
	 * session queries join on them.
	 */
	public void addTblTaib(Taib taib){
		boolean flag = true;
		String selectQuery = "SELECT * FROM tblTaib WHERE taib=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(taib.getUsername())});
		if(cursor.moveToFirst()){
			flag = false;
		}
		if(flag){
			ContentValues cv = new ContentValues();

			cv.put("taib", taib.getUsername());
			cv.put("nickname", taib.getNickname());
			cv.put("image", taib.getImage());
			cv.put("gender", taib.getGender());

			mDatabase.insert("tblTaib", null, cv);
		}
		else{
			mDatabase.execSQL("UPDATE tblTaib SET nickname=? ,image=?, gender=? WHERE taib=?", new Object[]{taib.getNickname(), taib.getImage(), taib.getGender(), taib.getUsername()});
		}
		cursor.close();
	}

	/**
	 * Inserts the session when its id is new. For a known id only the category is compared and
	 * rewritten; the stored taib, status, creationdate and waktuoperasi are kept.
	 * session.getCategory() must be non-null when the row already exists, because equals is called
	 * on it.
	 */
	public void addTblSession2(Session session){
		Log.d("addTblSession", "masuk 1");
		String selectQuery = "SELECT category FROM tblSession WHERE sessionapp=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(session.getSession())});
		if(cursor.moveToFirst()){			
			if(!session.getCategory().equals(cursor.getString(0))) {				
				mDatabase.execSQL("UPDATE tblSession SET category=? WHERE sessionapp=?", new Object[]{session.getCategory(), session.getSession()});
			}		
		}
		else{
			ContentValues cv = new ContentValues();

			cv.put("sessionapp", session.getSession());
			cv.put("category", session.getCategory());
			cv.put("taib", session.getTaibUsername());
			cv.put("status", session.getStatus());
			cv.put("creationdate", session.getTime());
			cv.put("waktuoperasi", session.getWaktuoperasi());

			mDatabase.insert("tblSession", null, cv);
		}
		cursor.close();
	}

	/**
	 * Inserts without first looking for a row with the same sessionapp; addTblSession2 is the
	 * variant that checks. insert reports a constraint failure by returning -1, not by throwing.
	 */
	public void addTblSession(Session session){
		Log.d("addTblSession", "masuk 1");

		ContentValues cv = new ContentValues();

		cv.put("sessionapp", session.getSession());
		cv.put("category", session.getCategory());
		cv.put("taib", session.getTaibUsername());
		cv.put("status", session.getStatus());
		cv.put("creationdate", session.getTime());
		cv.put("waktuoperasi", session.getWaktuoperasi());

		mDatabase.insert("tblSession", null, cv);

	}

	/**
	 * Builds a static-map image URL at zoom 16 and size 450x200 with a marker at lat,lon. setMsg
	 * and getAllMessages attach it to location messages. lat and lon are appended as given, so
	 * they must already be plain decimal text.
	 */
	public String generateMapUrl(String lat, String lon){
		return "https://maps.googleapis.com/maps/api/staticmap?zoom=16&scale=1&size=450x200&maptype=roadmap&key=YOUR_GOOGLE_MAPS_API_KEY&format=png&visual_refresh=true&markers=color%3Ared%7C" + lat + "%2C+" + lon + "&";
	}

	/**
	 * Fills a Message from a tblMsg row read with SELECT *. The cursor must already sit on a row,
	 * and the indexes follow tblMsg's column order: 2 sender, 3 stanzaid, 4 text, 6 msgtype, 7
	 * timefrom, 8 file, 9 lat, 10 log, 19 status, 22 downloadStatus. A sender equal to myJid
	 * becomes user "0", and any other sender becomes user "1".
	 */
	public void setMsg(Cursor wrapCursor, Message message){
		message.setId(wrapCursor.getString(3));
		if(wrapCursor.getString(2).equals(MainApplication.prefTaib.getString("myJid", ""))){
			message.setUser(new User("0", "Jemaah", ""));
		}
		else{
			message.setUser(new User("1", "Taib", eTaibConstant.avatar_taib));
		}
		message.setText(wrapCursor.getString(4));
		message.setStatus(wrapCursor.getInt(19));
		// Starts from the current time, so a timefrom that fails to parse shows as now instead of
		// aborting the read.
		Date dateFrom = new Date();
		SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
			dateFrom = timeFormat2.parse(wrapCursor.getString(7));
		}catch(Exception e){
			e.printStackTrace();
		}
		message.setCreatedAt(dateFrom);
		// msgtype "1" is an image, "4" a location, "9" a file and "10" a voice note, and other
		// types stay plain text. getAllMessages repeats this same branching, so a new type has to
		// be added in both places.
		if(wrapCursor.getString(6).equals("1")){
			message.setImage(new Message.Image(wrapCursor.getString(8)));
			message.setDownloadStatus(wrapCursor.getInt(22));
		}
		else if(wrapCursor.getString(6).equals("4")){
			String lat = wrapCursor.getString(9);
			String log = wrapCursor.getString(10);
			message.setMap(new Message.Map(lat, log, generateMapUrl(lat, log)));
		}
		else if(wrapCursor.getString(6).equals("9")){
			message.setFile(new Message.File(wrapCursor.getString(8)));
			message.setDownloadStatus(wrapCursor.getInt(22));
		}
		else if(wrapCursor.getString(6).equals("10")){
			message.setVoice(new Message.Voice(wrapCursor.getString(8)));
			message.setDownloadStatus(wrapCursor.getInt(22));
		}
	}

	/**
	 * Only raises the stored status: the WHERE status<new clause keeps a late receipt from
	 * lowering it. For example, stored 3 with an incoming 2 stays 3, and stored 1 with an incoming
	 * 3 becomes 3. With method "send" it then broadcasts receiptSent, receiptDelivered or
	 * receiptRead for status 1, 2 or 3, carrying the stanzaid, whether or not a row changed.
	 */
	public void updateMsgStatus(String stanzaid, int status, String method){
		mDatabase.execSQL("UPDATE tblMsg SET status=" + status + " WHERE stanzaid=? AND status<" + status, new Object[]{stanzaid});
		if(method.equals("send")){
			String action = "";
			if(status == 1){
				action = "receiptSent";
			}
			else if(status == 2){
				action = "receiptDelivered";
			}
			else if(status == 3){
				action = "receiptRead";
			}
			Intent intent = new Intent(action);
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("stanzaid", stanzaid);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Sets the status unconditionally, so unlike updateMsgStatus it can lower it. A status of -2
	 * hides the message from getAllMessages.
	 */
	public void updateMsgDelete(String stanzaid, int status){
		mDatabase.execSQL("UPDATE tblMsg SET status=" + status + " WHERE stanzaid=?", new Object[]{stanzaid});
	}

	/**
	 * Stores the local file reference that setMsg and getAllMessages read at column 8 as the
	 * source for image, file and voice messages.
	 */
	public void updateMsgFile(String stanzaid, String file) {
		mDatabase.execSQL("UPDATE tblMsg SET file=? WHERE stanzaid=?", new Object[]{file, stanzaid});
	}

	/**
	 * The value passed as file is written to the url column, which getUnsentMessage reads back at
	 * column 21.
	 */
	public void updateMsgUrl(String stanzaid, String file) {
		mDatabase.execSQL("UPDATE tblMsg SET url=? WHERE stanzaid=?", new Object[]{file, stanzaid});
	}


	/**
	 * downloadStatus is written into the SQL text. The readers expose it only for image, file and
	 * voice messages.
	 */
	public void updateMsgDownloadStatus(String stanzaid, int downloadStatus) {
		mDatabase.execSQL("UPDATE tblMsg SET downloadStatus=" + downloadStatus + " WHERE stanzaid=?", new Object[]{stanzaid});
	}

	/**
	 * Returns the message for one stanzaid, built through setMsg, or null when no row has it. With
	 * duplicate stanzaids only the first row is used.
	 */
	public Message getSingleMsg(String stanzaid){
		String selectQuery = "SELECT * FROM tblMsg WHERE stanzaid=?";
		Cursor wrapCursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(stanzaid)});
		if(wrapCursor.moveToFirst()){
			Message message = new Message();
			setMsg(wrapCursor, message);
			wrapCursor.close();
			return message;
		}
		wrapCursor.close();
		return null;
	}

	/**
	 * Returns the taib username itself when tblTaib has no row for it, so an unknown taib is shown
	 * by username. A stored null nickname comes back as null.
	 */
	public String getTaibNickname(String taib) {
		String nickname = taib;
		String selectQuery = "SELECT nickname FROM tblTaib WHERE taib=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(taib)});
		if(cursor.moveToFirst()){
			nickname = cursor.getString(0);
		}
		cursor.close();
		return nickname;
	}

	/**
	 * Defaults to "L" when the taib is unknown; a stored null gender comes back as null.
	 */
	public String getTaibGender(String taib) {
		String gender = "L";
		String selectQuery = "SELECT gender FROM tblTaib WHERE taib=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(taib)});
		if(cursor.moveToFirst()){
			gender = cursor.getString(0);
		}
		cursor.close();
		return gender;

	}

	/**
	 * Parses with the device-default locale and returns the current time when the text is null or
	 * unparsable, because the catch takes any Exception. One bad timefrom does not stop a message
	 * list from loading.
	 */
	public Date strToDate(String strDate){
		Date date = new Date();
		SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
			date = timeFormat2.parse(strDate);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return date;

	}

    /**
     * Get all the unsent message.
     * @return list of Messages
     */
    public ArrayList<XMPPMessage> getUnsentMessage() {
        // Collects messages sent by myJid whose status is still 0. updateMsgStatus raises status
        // as receipts arrive, so these are the messages with no receipt recorded. Every column is
        // copied into an XMPPMessage by position, including url at 21 and downloadStatus at 22,
        // and each field is logged.
        ArrayList<XMPPMessage> messages = new ArrayList<XMPPMessage>();
        String selectQuery = "SELECT * FROM tblMsg WHERE msgFrom=? AND status=0";
        Cursor c = mDatabase.rawQuery(selectQuery,
            new String[]{MainApplication.prefTaib.getString("myJid", "")});
        if (c.moveToFirst()) {
            do {
                XMPPMessage msg = new XMPPMessage();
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
        // Loads every message of one session except those with status -2, highest row id first, so
        // the latest insert leads and timefrom only breaks ties. Each Message gets its row id as
        // dbid and its creation time through strToDate. The media branch is chosen by msgtype, as
        // in setMsg.
        ArrayList<Message> messages = new ArrayList<Message>();
        String selectQuery = "SELECT * FROM tblMsg WHERE sessionapp=? AND status!=-2 ORDER BY id DESC, timefrom DESC";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(sessionapp)});
        if (c.moveToFirst()) {
            do {
                Message msg = new Message();
                msg.setId(c.getString(3));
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
    
    /**
     * Returns a Receipt for each message addressed to myJid in the session that is still at status
     * 0. Each Receipt carries the stanzaid and, as toJid, the message's sender from column 2.
     */
    public ArrayList<Receipt> getUnreadMessages(String sessionApp) {
        ArrayList<Receipt> messages = new ArrayList<Receipt>();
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
    
    /**
     * Same as getUnreadMessages but selects on openmsg=0 instead of status, so it follows whether
     * the conversation was opened here. updateOpenmsg clears the flag for a whole session.
     */
    public ArrayList<Receipt> getUnreadMessagesHistory(String sessionApp) {
        ArrayList<Receipt> messages = new ArrayList<Receipt>();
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

    /**
     * Runs the session check first, and when it returns a row, lists one Receipt per session that
     * has unopened messages for myJid, not only for the given session. In the check, AND binds
     * before OR, so any session row with waktuoperasi = 1 satisfies it even when its sessionapp
     * differs. GROUP BY sessionapp yields one row per session, and SQLite picks which message
     * represents it.
     */
    public ArrayList<Receipt> getUnreadMessagesHistory2(String sessionApp) {
        ArrayList<Receipt> messages = new ArrayList<>();
        String selectQuery = "SELECT * FROM tblSession WHERE sessionapp =? and (status>1 AND status<7 OR status=8) OR waktuoperasi = 1";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(sessionApp)});
        if(c.moveToFirst()){
            String selectQuery1= "SELECT * FROM tblMsg WHERE msgTo = ? AND openmsg=0 GROUP BY sessionapp";
            Cursor c1 = mDatabase.rawQuery(selectQuery1,
                new String[]{MainApplication.prefTaib.getString("myJid", "")});
            if(c1.moveToFirst()) {
                do {
                    Receipt msg = new Receipt();
                    msg.setRecallstanza(c1.getString(3));
                    msg.setToJid(c1.getString(2));
                    messages.add(msg);
                } while (c1.moveToNext());
            }
            c1.close();
            c.close();
        }
        c.close();
        return messages;
    }

    /**
     * Counts sessions, not messages. The outer query yields one row per session holding unopened
     * messages for myJid, and each is kept only when its tblSession row has status 2 to 6 or 8.
     * For example, 5 unopened messages across 2 sessions, one of them at status 7, gives 1.
     */
    public int getUnreadMessagesAll() {
        ArrayList<Receipt> messages = new ArrayList<>();
        int result = 0;
        String selectQuery = "SELECT * FROM tblMsg WHERE msgTo = ? AND openmsg=0 GROUP BY sessionapp";
        Cursor c = mDatabase.rawQuery(selectQuery,
            new String[]{MainApplication.prefTaib.getString("myJid", "")});
        if (c.moveToFirst()) {
            do {
                String selectQuery1 = "SELECT * FROM tblSession WHERE sessionapp =? AND (status>1 AND status<7 OR status=8)";
                // Column 20 is sessionapp in tblMsg's order. One extra query runs per session row,
                // and its cursor is closed inside the loop.
                Cursor c1 = mDatabase.rawQuery(selectQuery1, new String[]{String.valueOf(c.getString(20))});
                if(c1.getCount() > 0) {
                    Receipt msg = new Receipt();
                    msg.setRecallstanza(c.getString(3));
                    msg.setToJid(c.getString(2));
                    messages.add(msg);
                }
                c1.close();
            } while (c.moveToNext());
            // With no unopened messages this line is skipped and the result stays 0.
            result = messages.size();
        }
        c.close();
        return result;
    }

    /**
     * Returns the first session with status 0 or 1, or a placeholder Session("","","",4,0) when
     * there is none, so the result is never null. The category name, nickname and gender come from
     * LEFT JOINs and may be null.
     */
    public Session getSessionActive() {
        Session session = new Session("","","", 4, 0);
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
        // Lists active (status '1') operation-time rows. The columns are named explicitly, so this
        // reader does not depend on the table's column order.
        List<OperationTime> operationtimelist = new ArrayList<OperationTime>();
        // Select All Query
        String selectQuery = "SELECT id,sessions,start,endO,status,lastupdate,updateby,creationdate FROM operationtime where status='1'";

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
        // Returns start and endO of the first active row for the session name, or null when there
        // is none; the other fields stay at their defaults.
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
        // Rewrites the row with the same id, including the id itself, and returns the number of
        // rows changed, which is 0 when the id is absent. The id is quoted into the WHERE text
        // rather than bound.
        ContentValues values = new ContentValues();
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
        // Inserts without checking the id; getoperationcount is the matching check for choosing
        // between this and updateoperationtime.
        ContentValues values = new ContentValues();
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

        // Counts rows with the given id, which is concatenated unquoted into the query, so it
        // needs a numeric id. Returns 0 when none match.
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
        // Rewrites all six columns of the tblSubCategory row with this id and returns the number
        // changed, 0 when the id is new.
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
        // Inserts a tblSubCategory row. getSubTopik lists it later only while its status is 1.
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

        // Counts rows with the given id, concatenated unquoted into the query text, so the id must
        // be numeric.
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
        // Returns the active sub-categories of one topic as Category objects, with the
        // sub-category id as id, its text as the name and the parent topic in categoryId. There is
        // no ORDER BY, so rows come in table order.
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
        // Rewrites the tblMsgDynamic row with this id, quoted into the WHERE text, and returns the
        // number of rows changed.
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
        // Inserts a chat text row. getMsgDynamic serves its message only while status is 1.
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

        // Counts rows with this id; the id is concatenated unquoted, so it must be numeric.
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

        // Returns the active stored text for id, or a built-in Malay text for ids 1 to 5, 11 and
        // 12 when no active row exists or its text is empty. Any other id without an active row
        // returns "". The int id is concatenated into the query.
        String selectQuery = "SELECT message FROM tblMsgDynamic where id="+id+" and status = 1";
        String message = "";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            message = cursor.getString(0);
        }

        // Each fallback branch applies only when the lookup left message empty, so a non-empty
        // stored text takes precedence.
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
        // Lists active (status '1') surveys in table order, read by position with contents at
        // column 7.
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
        // Returns the first active survey, or null with a log line when there is none. With
        // several active rows the table order decides which one is returned.
        Log.v("getSoalSelidik", "getSoalSelidik");
        AJSoalSelidik soalselidik = null;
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
        // Rewrites the survey row whose id is quoted into the WHERE text; returns 0 when no row
        // has that id.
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
        // Inserts without an existing-row check; getSoalSelidikRecordsCount is the check that goes
        // with it.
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

        // The id is concatenated unquoted, so this expects a numeric id; the result is 0 or the
        // number of matching rows.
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
        // Reads tkh_kemaskini from every hjpgrknjh row and returns the value from the last row the
        // cursor yields, or "" on an empty table. There is no ORDER BY, so with several rows this
        // is the last row in table order, not necessarily the newest stamp.
        String lastModifiedQuery = "SELECT tkh_kemaskini FROM hjpgrknjh";
        String modified = "";
        Log.v("loadingbugInfo", "getSoyLastModified");
        Cursor cursor = mDatabase.rawQuery(lastModifiedQuery, null);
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
        // Empties hjpgrknjh entirely, unlike deleteSoyByKt, which removes a single KT.
        mDatabase.execSQL("DELETE FROM hjpgrknjh");
    }


    /*
     * Delete soy records by KT record
     */
    public void deleteSoyByKt(String val) {
        // Removes every row for one no_kt, after which addSoy can write a fresh copy of that
        // record.
        mDatabase.execSQL("DELETE FROM hjpgrknjh WHERE no_kt=?", new Object[]{String.valueOf(val)});
    }

    /*
     * Get soys record
     */
    public int getSoyRecordsCount(String val) {
        // Counts rows with this no_kt; 0 means the KT has no stored record.
        String countQuery = "SELECT * FROM hjpgrknjh WHERE no_kt=?";
        int count = 0;
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(val)});
        count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    /*
     * Get all soys record
     */
    public List<String> getAllSoy() {
        // Returns the no_kt of every row in table order, keeping duplicates.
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

    // Insert the given SOY record into the hjpgrknjh table
    public void addSoy(AJSoy mHjpgrknjh) {
        // Inserts one record into 46 named columns without checking for an existing no_kt.
        // getDefaultData reads these columns back at positions 0 to 45 in this same sequence, so
        // the table's column order must match it.
        Log.v("logNewSoy","addSoy");

        //Each Record consists of the data and the value pair

        ContentValues initialValues = new ContentValues();
        initialValues.put("no_kt",mHjpgrknjh.getNo_kt());
        initialValues.put("sektor",mHjpgrknjh.getSektor());

        initialValues.put("tkhblpsf1_ta",mHjpgrknjh.getTkhblpsf1_ta());
        initialValues.put("tkhblpsf1_ts",mHjpgrknjh.getTkhblpsf1_ts());
        initialValues.put("jtiba_jd_dr_ta_ta",mHjpgrknjh.getJtiba_jd_dr_ta_ta());
        initialValues.put("jtiba_jd_dr_ta_Ts",mHjpgrknjh.getJtiba_jd_dr_ta_Ts());
        initialValues.put("jtiba_mk_dr_jd_ta",mHjpgrknjh.getJtiba_mk_dr_jd_ta());
        initialValues.put("jtiba_mk_dr_jd_ts",mHjpgrknjh.getJtiba_mk_dr_jd_ts());
        initialValues.put("jbagasi_ke_md_ta",mHjpgrknjh.getJbagasi_ke_md_ta());
        initialValues.put("jbagasi_ke_md_ts",mHjpgrknjh.getJbagasi_ke_md_ts());
        initialValues.put("mtiba_md_dr_ta_ta",mHjpgrknjh.getMtiba_md_dr_ta_ta());
        initialValues.put("mtiba_md_dr_ta_ts",mHjpgrknjh.getMtiba_md_dr_ta_ts());
        initialValues.put("mtolak_mk_dr_mdta",mHjpgrknjh.getMtolak_mk_dr_mdta());
        initialValues.put("mtolak_mk_dr_mdts",mHjpgrknjh.getMtolak_mk_dr_mdts());
        initialValues.put("mtiba_mk_dr_md_ta",mHjpgrknjh.getMtiba_mk_dr_md_ta());
        initialValues.put("mtiba_mk_dr_md_ts",mHjpgrknjh.getMtiba_mk_dr_md_ts());
        initialValues.put("mbagasi_ke_jd_ta",mHjpgrknjh.getMbagasi_ke_jd_ta());
        initialValues.put("mbagasi_ke_jd_ts",mHjpgrknjh.getMbagasi_ke_jd_ts());
        initialValues.put("tawaf_ta",mHjpgrknjh.getTawaf_ta());
        initialValues.put("tawaf_ts",mHjpgrknjh.getTawaf_ts());
        initialValues.put("naik_bas_ta",mHjpgrknjh.getNaik_bas_ta());
        initialValues.put("naik_bas_ts",mHjpgrknjh.getNaik_bas_ts());
        initialValues.put("jbtolak_ke_md_ta",mHjpgrknjh.getJbtolak_ke_md_ta());
        initialValues.put("jbtolak_ke_md_ts",mHjpgrknjh.getJbtolak_ke_md_ts());
        initialValues.put("jtiba_md_dr_mk_ta",mHjpgrknjh.getJtiba_md_dr_mk_ta());
        initialValues.put("jtiba_md_dr_mk_ts",mHjpgrknjh.getJtiba_md_dr_mk_ts());
        initialValues.put("jtkhlprdirif2mdta",mHjpgrknjh.getJtkhlprdirif2mdta());
        initialValues.put("jtkhlprdirif2mdts",mHjpgrknjh.getJtkhlprdirif2mdts());
        initialValues.put("mbtolak_ke_jd_ta",mHjpgrknjh.getMbtolak_ke_jd_ta());
        initialValues.put("mbtolak_ke_jd_ts",mHjpgrknjh.getMbtolak_ke_jd_ts());
        initialValues.put("mtkhlprdirif2jdta",mHjpgrknjh.getMtkhlprdirif2jdta());
        initialValues.put("mtkhlprdirif2jdts",mHjpgrknjh.getMtkhlprdirif2jdts());
        initialValues.put("tkhblepasf2_ta",mHjpgrknjh.getTkhblepasf2_ta());
        initialValues.put("tkhblepasf2_ts",mHjpgrknjh.getTkhblepasf2_ts());
        initialValues.put("sts_proses1",mHjpgrknjh.getSts_proses1());
        initialValues.put("sts_proses2",mHjpgrknjh.getSts_proses2());
        initialValues.put("catatan",mHjpgrknjh.getCatatan());
        initialValues.put("jmd_brlps_ke_mkta",mHjpgrknjh.getJmd_brlps_ke_mkta());
        initialValues.put("jmd_brlps_ke_mkts",mHjpgrknjh.getJmd_brlps_ke_mkts());
        initialValues.put("jmk_brlps_ke_mdta",mHjpgrknjh.getJmk_brlps_ke_mdta());
        initialValues.put("jmk_brlps_ke_mdts",mHjpgrknjh.getJmk_brlps_ke_mdts());
        initialValues.put("id_pengujud",mHjpgrknjh.getId_pengujud());
        initialValues.put("tkh_pengujud",mHjpgrknjh.getTkh_pengujud());
        initialValues.put("id_kemaskini",mHjpgrknjh.getId_kemaskini());
        initialValues.put("tkh_kemaskini",mHjpgrknjh.getTkh_kemaskini());
        initialValues.put("status_rekod",mHjpgrknjh.getStatus_rekod());



        mDatabase.insert("hjpgrknjh", null, initialValues);
        Log.v("logNewSoy","DONE addSoy");
    }

    // Update the selected SOY in SQLite
    public int updateSoy(AJSoy mHjpgrknjh) {
        // Writes the same 46 columns that addSoy does, so the two lists have to change together.
        Log.v("logNewSoy","updateSoy");

        //Each Record consists of the data and the value pair

        ContentValues initialValues = new ContentValues();
        // no_kt is written back with the same value it is matched on, so the key does not change.
        initialValues.put("no_kt",mHjpgrknjh.getNo_kt());
        initialValues.put("sektor",mHjpgrknjh.getSektor());

        initialValues.put("tkhblpsf1_ta",mHjpgrknjh.getTkhblpsf1_ta());
        initialValues.put("tkhblpsf1_ts",mHjpgrknjh.getTkhblpsf1_ts());
        initialValues.put("jtiba_jd_dr_ta_ta",mHjpgrknjh.getJtiba_jd_dr_ta_ta());
        initialValues.put("jtiba_jd_dr_ta_Ts",mHjpgrknjh.getJtiba_jd_dr_ta_Ts());
        initialValues.put("jtiba_mk_dr_jd_ta",mHjpgrknjh.getJtiba_mk_dr_jd_ta());
        initialValues.put("jtiba_mk_dr_jd_ts",mHjpgrknjh.getJtiba_mk_dr_jd_ts());
        initialValues.put("jbagasi_ke_md_ta",mHjpgrknjh.getJbagasi_ke_md_ta());
        initialValues.put("jbagasi_ke_md_ts",mHjpgrknjh.getJbagasi_ke_md_ts());
        initialValues.put("mtiba_md_dr_ta_ta",mHjpgrknjh.getMtiba_md_dr_ta_ta());
        initialValues.put("mtiba_md_dr_ta_ts",mHjpgrknjh.getMtiba_md_dr_ta_ts());
        initialValues.put("mtolak_mk_dr_mdta",mHjpgrknjh.getMtolak_mk_dr_mdta());
        initialValues.put("mtolak_mk_dr_mdts",mHjpgrknjh.getMtolak_mk_dr_mdts());
        initialValues.put("mtiba_mk_dr_md_ta",mHjpgrknjh.getMtiba_mk_dr_md_ta());
        initialValues.put("mtiba_mk_dr_md_ts",mHjpgrknjh.getMtiba_mk_dr_md_ts());
        initialValues.put("mbagasi_ke_jd_ta",mHjpgrknjh.getMbagasi_ke_jd_ta());
        initialValues.put("mbagasi_ke_jd_ts",mHjpgrknjh.getMbagasi_ke_jd_ts());
        initialValues.put("tawaf_ta",mHjpgrknjh.getTawaf_ta());
        initialValues.put("tawaf_ts",mHjpgrknjh.getTawaf_ts());
        initialValues.put("naik_bas_ta",mHjpgrknjh.getNaik_bas_ta());
        initialValues.put("naik_bas_ts",mHjpgrknjh.getNaik_bas_ts());
        initialValues.put("jbtolak_ke_md_ta",mHjpgrknjh.getJbtolak_ke_md_ta());
        initialValues.put("jbtolak_ke_md_ts",mHjpgrknjh.getJbtolak_ke_md_ts());
        initialValues.put("jtiba_md_dr_mk_ta",mHjpgrknjh.getJtiba_md_dr_mk_ta());
        initialValues.put("jtiba_md_dr_mk_ts",mHjpgrknjh.getJtiba_md_dr_mk_ts());
        initialValues.put("jtkhlprdirif2mdta",mHjpgrknjh.getJtkhlprdirif2mdta());
        initialValues.put("jtkhlprdirif2mdts",mHjpgrknjh.getJtkhlprdirif2mdts());
        initialValues.put("mbtolak_ke_jd_ta",mHjpgrknjh.getMbtolak_ke_jd_ta());
        initialValues.put("mbtolak_ke_jd_ts",mHjpgrknjh.getMbtolak_ke_jd_ts());
        initialValues.put("mtkhlprdirif2jdta",mHjpgrknjh.getMtkhlprdirif2jdta());
        initialValues.put("mtkhlprdirif2jdts",mHjpgrknjh.getMtkhlprdirif2jdts());
        initialValues.put("tkhblepasf2_ta",mHjpgrknjh.getTkhblepasf2_ta());
        initialValues.put("tkhblepasf2_ts",mHjpgrknjh.getTkhblepasf2_ts());
        initialValues.put("sts_proses1",mHjpgrknjh.getSts_proses1());
        initialValues.put("sts_proses2",mHjpgrknjh.getSts_proses2());
        initialValues.put("catatan",mHjpgrknjh.getCatatan());
        initialValues.put("jmd_brlps_ke_mkta",mHjpgrknjh.getJmd_brlps_ke_mkta());
        initialValues.put("jmd_brlps_ke_mkts",mHjpgrknjh.getJmd_brlps_ke_mkts());
        initialValues.put("jmk_brlps_ke_mdta",mHjpgrknjh.getJmk_brlps_ke_mdta());
        initialValues.put("jmk_brlps_ke_mdts",mHjpgrknjh.getJmk_brlps_ke_mdts());
        initialValues.put("id_pengujud",mHjpgrknjh.getId_pengujud());
        initialValues.put("tkh_pengujud",mHjpgrknjh.getTkh_pengujud());
        initialValues.put("id_kemaskini",mHjpgrknjh.getId_kemaskini());
        initialValues.put("tkh_kemaskini",mHjpgrknjh.getTkh_kemaskini());
        initialValues.put("status_rekod",mHjpgrknjh.getStatus_rekod());


        // The match is exact, so only rows whose no_kt equals this value are changed. The return
        // value is the number of rows changed, 0 when none match.
        return mDatabase.update("hjpgrknjh", initialValues, "no_kt = ?",
                new String[]{String.valueOf(mHjpgrknjh.getNo_kt())});

    }

    // Get the SOY record for the given KT number
    public AJSoy getDefaultData(String kt) {

        // Returns the first record for kt with every value trimmed, or null when none exists.
        // Every column must be non-null, because trim is called on each value. Positions 0 to 45
        // follow the order in which addSoy writes the columns.
        AJSoy mHjpgrknjh = null;
        String query = "SELECT * FROM hjpgrknjh WHERE no_kt = ?";

        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(kt)});

        if (c.getCount()>0) {
            Log.v("soyUtama","getLatestSoy > 0");
            c.moveToFirst();
            mHjpgrknjh = new AJSoy();
            mHjpgrknjh.setNo_kt(c.getString(0).trim());
            mHjpgrknjh.setSektor(c.getString(1).trim());
            mHjpgrknjh.setTkhblpsf1_ta(c.getString(2).trim());
            mHjpgrknjh.setTkhblpsf1_ts(c.getString(3).trim());
            mHjpgrknjh.setJtiba_jd_dr_ta_ta(c.getString(4).trim());
            mHjpgrknjh.setJtiba_jd_dr_ta_Ts(c.getString(5).trim());
            mHjpgrknjh.setJtiba_mk_dr_jd_ta(c.getString(6).trim());
            mHjpgrknjh.setJtiba_mk_dr_jd_ts(c.getString(7).trim());
            mHjpgrknjh.setJbagasi_ke_md_ta(c.getString(8).trim());
            mHjpgrknjh.setJbagasi_ke_md_ts(c.getString(9).trim());
            mHjpgrknjh.setMtiba_md_dr_ta_ta(c.getString(10).trim());
            mHjpgrknjh.setMtiba_md_dr_ta_ts(c.getString(11).trim());
            mHjpgrknjh.setMtolak_mk_dr_mdta(c.getString(12).trim());
            mHjpgrknjh.setMtolak_mk_dr_mdts(c.getString(13).trim());
            mHjpgrknjh.setMtiba_mk_dr_md_ta(c.getString(14).trim());
            mHjpgrknjh.setMtiba_mk_dr_md_ts(c.getString(15).trim());
            mHjpgrknjh.setMbagasi_ke_jd_ta(c.getString(16).trim());
            mHjpgrknjh.setMbagasi_ke_jd_ts(c.getString(17).trim());
            mHjpgrknjh.setTawaf_ta(c.getString(18).trim());
            mHjpgrknjh.setTawaf_ts(c.getString(19).trim());
            mHjpgrknjh.setNaik_bas_ta(c.getString(20).trim());
            mHjpgrknjh.setNaik_bas_ts(c.getString(21).trim());
            mHjpgrknjh.setJbtolak_ke_md_ta(c.getString(22).trim());
            mHjpgrknjh.setJbtolak_ke_md_ts(c.getString(23).trim());
            mHjpgrknjh.setJtiba_md_dr_mk_ta(c.getString(24).trim());
            mHjpgrknjh.setJtiba_md_dr_mk_ts(c.getString(25).trim());
            mHjpgrknjh.setJtkhlprdirif2mdta(c.getString(26).trim());
            mHjpgrknjh.setJtkhlprdirif2mdts(c.getString(27).trim());
            mHjpgrknjh.setMbtolak_ke_jd_ta(c.getString(28).trim());
            mHjpgrknjh.setMbtolak_ke_jd_ts(c.getString(29).trim());
            mHjpgrknjh.setMtkhlprdirif2jdta(c.getString(30).trim());
            mHjpgrknjh.setMtkhlprdirif2jdts(c.getString(31).trim());
            mHjpgrknjh.setTkhblepasf2_ta(c.getString(32).trim());
            mHjpgrknjh.setTkhblepasf2_ts(c.getString(33).trim());
            mHjpgrknjh.setSts_proses1(c.getString(34).trim());
            mHjpgrknjh.setSts_proses2(c.getString(35).trim());
            mHjpgrknjh.setCatatan(c.getString(36).trim());
            mHjpgrknjh.setJmd_brlps_ke_mkta(c.getString(37).trim());
            mHjpgrknjh.setJmd_brlps_ke_mkts(c.getString(38).trim());
            mHjpgrknjh.setJmk_brlps_ke_mdta(c.getString(39).trim());
            mHjpgrknjh.setJmk_brlps_ke_mdts(c.getString(40).trim());
            mHjpgrknjh.setId_pengujud(c.getString(41).trim());
            mHjpgrknjh.setTkh_pengujud(c.getString(42).trim());
            mHjpgrknjh.setId_kemaskini(c.getString(43).trim());
            mHjpgrknjh.setTkh_kemaskini(c.getString(44).trim());
            mHjpgrknjh.setStatus_rekod(c.getString(45).trim());

        }else{
            Log.v("soyUtama","getLatestPenerbanganBerlepas = null");

        }
        closeCursor(c);
        return mHjpgrknjh;
    }

    // Get the KT number stored in the flight table, or an empty string if there is none
    public String getKtpenerbangan(String kt) {

        // Returns kt itself when wfpenerbangan has a row for it and "" otherwise, so the result
        // works as an existence test. The logged tags mention last-modified, but the value is the
        // KT.
        String modifyPenerbangan = "";
        Log.v("loadingbugInfo","getWfPenerbangangLastModified");
        String query = "SELECT wfpenerbangan_no_kt FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ?";

        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(kt)});


        if (c.moveToFirst()) {
            do {

                modifyPenerbangan = c.getString(0);

            } while (c.moveToNext());
        }
        closeCursor(c);
        Log.v("loadingbugInfo","modified = " + modifyPenerbangan);
        return modifyPenerbangan;

    }

    //Delete the penerbangan table
    public void deleteWfPenerbangang(){

        // Empties the flight table for every KT and phase.
        mDatabase.execSQL("DELETE FROM wfpenerbangan");

    }
    // Get the number of flight records on the given KT number and phase
    public int getWfPenerbangangCount(String kt, String fasa) {
        // Counts rows for one KT and phase (fasa) together, the same pair that
        // updateWfPenerbangang matches on. 0 means no row yet exists for that pair.
        int count = 0;
        String query = "SELECT * FROM wfpenerbangan"
                + " WHERE wfpenerbangan_no_kt = ?"
                + " and wfpenerbangan_fasa = ?";

        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(kt), String.valueOf(fasa)});

        count = c.getCount();
        closeCursor(c);

        return count;
    }

    // Add the flight passed together with the KT number
    public void addWfPenerbangang(AJWfPenerbangan mwfpenerbangan) {
        // Inserts 12 columns. The 13th column, which getAllWfPenerbangan reads as count, is not
        // written here.
        Log.v("logNewSoy","addWfPenerbangang");

        //Each Record consists of the data and the value pair

        ContentValues initialValues = new ContentValues();
        initialValues.put("wfpenerbangan_no_kt",mwfpenerbangan.getWfpenerbangan_no_kt());
        initialValues.put("wfpenerbangan_fasa",mwfpenerbangan.getWfpenerbangan_fasa());
        initialValues.put("wfpenerbangan_sts_mq",mwfpenerbangan.getWfpenerbangan_sts_mq());
        initialValues.put("wfpenerbangan_jns_pnrbgn",mwfpenerbangan.getWfpenerbangan_jns_pnrbgn());
        initialValues.put("wfpenerbangan_airlines",mwfpenerbangan.getWfpenerbangan_airlines());
        initialValues.put("wfpenerbangan_no_pnrbgn",mwfpenerbangan.getWfpenerbangan_no_pnrbgn());
        initialValues.put("wfpenerbangan_butiran",mwfpenerbangan.getWfpenerbangan_butiran());
        initialValues.put("wfpenerbangan_tarikh",mwfpenerbangan.getWfpenerbangan_tarikh());
        // The name is written wFpenerbangan_masa; SQLite matches column names without regard to
        // case.
        initialValues.put("wFpenerbangan_masa",mwfpenerbangan.getwFpenerbangan_masa());
        initialValues.put("wfpenerbangan_jam",mwfpenerbangan.getWfpenerbangan_jam());
        initialValues.put("wfpenerbangan_minit",mwfpenerbangan.getWfpenerbangan_minit());

        initialValues.put("wfpenerbangan_sts",mwfpenerbangan.getWfpenerbangan_sts());


        mDatabase.insert("wfpenerbangan", null, initialValues);
        Log.v("logNewSoy","DONE addWfPenerbangang");
    }

    // Update the flight registration that already exists in SQLite
    public int updateWfPenerbangang(AJWfPenerbangan mwfpenerbangan) {
        // Updates rows keyed by KT and phase, writing the same two key values back, and returns
        // the number of rows changed, 0 when the pair is new.
        Log.v("logNewSoy","updateWfpenerbangan");

        //Each Record consists of the data and the value pair

        ContentValues initialValues = new ContentValues();
        initialValues.put("wfpenerbangan_no_kt",mwfpenerbangan.getWfpenerbangan_no_kt());
        initialValues.put("wfpenerbangan_fasa",mwfpenerbangan.getWfpenerbangan_fasa());
        initialValues.put("wfpenerbangan_sts_mq",mwfpenerbangan.getWfpenerbangan_sts_mq());
        initialValues.put("wfpenerbangan_jns_pnrbgn",mwfpenerbangan.getWfpenerbangan_jns_pnrbgn());
        initialValues.put("wfpenerbangan_airlines",mwfpenerbangan.getWfpenerbangan_airlines());
        initialValues.put("wfpenerbangan_no_pnrbgn",mwfpenerbangan.getWfpenerbangan_no_pnrbgn());
        initialValues.put("wfpenerbangan_butiran",mwfpenerbangan.getWfpenerbangan_butiran());
        initialValues.put("wfpenerbangan_tarikh",mwfpenerbangan.getWfpenerbangan_tarikh());
        initialValues.put("wFpenerbangan_masa",mwfpenerbangan.getwFpenerbangan_masa());
        initialValues.put("wfpenerbangan_jam",mwfpenerbangan.getWfpenerbangan_jam());
        initialValues.put("wfpenerbangan_minit",mwfpenerbangan.getWfpenerbangan_minit());

        initialValues.put("wfpenerbangan_sts",mwfpenerbangan.getWfpenerbangan_sts());

        int query = mDatabase.update("wfpenerbangan", initialValues, "wfpenerbangan_no_kt = ? and wfpenerbangan_fasa = ?",
                new String[]{String.valueOf(mwfpenerbangan.getWfpenerbangan_no_kt()), String.valueOf(mwfpenerbangan.getWfpenerbangan_fasa())});
        Log.v("logNewSoy","DONE updatewfpenerbangan");
        Log.v("logNewSoy","Query = "+query);
        return query;

    }

    //Get all penerbangan
    public List<AJWfPenerbangan> getAllWfPenerbangan() {
        // Maps every row by position. jam and minit are read as ints at 9 and 10, and column 12
        // becomes count.
        List<AJWfPenerbangan> listwfprnbgn = new ArrayList<AJWfPenerbangan>();

        Cursor c = mDatabase.rawQuery("SELECT  * FROM wfpenerbangan", null);
        if (c.moveToFirst()) {
            do {


                AJWfPenerbangan mprnbg = new AJWfPenerbangan();

                mprnbg.setWfpenerbangan_no_kt(c.getString(0));
                mprnbg.setWfpenerbangan_fasa(c.getString(1));
                mprnbg.setWfpenerbangan_sts_mq(c.getString(2));
                mprnbg.setWfpenerbangan_jns_pnrbgn(c.getString(3));
                mprnbg.setWfpenerbangan_airlines(c.getString(4));
                mprnbg.setWfpenerbangan_no_pnrbgn(c.getString(5));
                mprnbg.setWfpenerbangan_butiran(c.getString(6));
                mprnbg.setWfpenerbangan_tarikh(c.getString(7));
                mprnbg.setwFpenerbangan_masa(c.getString(8));
                mprnbg.setWfpenerbangan_jam(c.getInt(9));
                mprnbg.setWfpenerbangan_minit(c.getInt(10));
                mprnbg.setWfpenerbangan_sts(c.getString(11));

                mprnbg.setCount(c.getInt(12));

                listwfprnbgn.add(mprnbg);

            } while (c.moveToNext());
        }
        closeCursor(c);
        return listwfprnbgn;
    }

    // Get the first flight whose KT number contains the given text
    public AJWfPenerbangan getWfPenerbanganByKt(String kt) {

        // Substring match that returns the first row, in ascending no_kt order, whose no_kt
        // contains kt, or null. A short kt can hit a different KT: "123" matches both "A1234" and
        // "B0123", and "A1234" sorts first.
        AJWfPenerbangan mwfpenerbangan = null;

        Log.v("logPenerbanganCard","getwfPenerbangan");
        Log.v("logPenerbanganCard","noKt = "+kt);
        String query = "SELECT * FROM wfpenerbangan WHERE wfpenerbangan_no_kt LIKE ? ORDER BY wfpenerbangan_no_kt"+
                " ASC";

        Cursor c = mDatabase.rawQuery(query, new String[]{"%"+kt+"%"});

        if (c.getCount()>0) {
            Log.v("logNewwfPenerbangan","getLatestPenerbanganBerlepas > 0");
            c.moveToFirst();
            mwfpenerbangan = new AJWfPenerbangan();

            mwfpenerbangan.setWfpenerbangan_no_kt(c.getString(0));
            mwfpenerbangan.setWfpenerbangan_fasa(c.getString(1));
            mwfpenerbangan.setWfpenerbangan_sts_mq(c.getString(2));
            mwfpenerbangan.setWfpenerbangan_jns_pnrbgn(c.getString(3));
            mwfpenerbangan.setWfpenerbangan_airlines(c.getString(4));
            mwfpenerbangan.setWfpenerbangan_no_pnrbgn(c.getString(5));
            mwfpenerbangan.setWfpenerbangan_butiran(c.getString(6));
            mwfpenerbangan.setWfpenerbangan_tarikh(c.getString(7));
            mwfpenerbangan.setwFpenerbangan_masa(c.getString(8));
            mwfpenerbangan.setWfpenerbangan_jam(c.getInt(9));
            mwfpenerbangan.setWfpenerbangan_minit(c.getInt(10));
            mwfpenerbangan.setWfpenerbangan_sts(c.getString(11));
            mwfpenerbangan.setCount(c.getInt(12));




        }else{
            Log.v("logNewwfPenerbangan","getwfPenerbangan = null");

        }
        closeCursor(c);
        return mwfpenerbangan;
    }

    // Get the date and time of the phase 1 flight for the given KT number
    public AJWfPenerbangan getWfPenerbanganFasa1(String KtPas ) {

        // Returns only the date (tarikh) and time (masa) of the phase 1 row for an exact KT, or
        // null when there is no such row; the other fields stay unset.
        AJWfPenerbangan mPrnbgn = null;
        Log.v("logPenerbanganCard","getwfPenerbangan mDatabase "+mDatabase.isOpen());
        Log.v("logPenerbanganCard","noKt = "+KtPas);
        if(!mDatabase.isOpen()){
            mDatabase.isOpen();
        }
        String query = "SELECT wfpenerbangan_tarikh, wFpenerbangan_masa"+
                    " FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ? and wfpenerbangan_fasa"+
                " ='1'";


        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(KtPas)});

        if (c.getCount()>0) {
            Log.v("logNewwfPenerbangan","getLatestPenerbanganBerlepas > 0");
            c.moveToFirst();
            mPrnbgn = new AJWfPenerbangan();
            mPrnbgn.setWfpenerbangan_tarikh(c.getString(0));
            mPrnbgn.setwFpenerbangan_masa(c.getString(1));



        }else{
            Log.v("logNewwfPenerbangan","getwfPenerbangan = null");

        }
        closeCursor(c);
        return mPrnbgn;
    }

    /**
     * Phase 2 counterpart of getWfPenerbanganFasa1: exact KT, first row only, and only tarikh and
     * masa filled, or null.
     */
    public AJWfPenerbangan getWfPenerbanganFasa2(String noKt) {
        AJWfPenerbangan wfPenerbangan = null;
        Log.v("logPenerbanganCard", "getwfPenerbangan");
        Log.v("logPenerbanganCard", "noKt = " + noKt);

        String selectQuery = "SELECT wfpenerbangan_tarikh, wFpenerbangan_masa FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ? and wfpenerbangan_fasa =2";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(noKt)});

        if (c.getCount() > 0) {
            Log.v("logNewwfPenerbangan", "getLatestPenerbanganBerlepas > 0");
            c.moveToFirst();
            wfPenerbangan = new AJWfPenerbangan();
            wfPenerbangan.setWfpenerbangan_tarikh(c.getString(0));
            wfPenerbangan.setwFpenerbangan_masa(c.getString(1));
        } else {
            Log.v("logNewwfPenerbangan", "getwfPenerbangan = null");
        }

        closeCursor(c);
        return wfPenerbangan;
    }

    /**
     * Phase 3 counterpart: an exact KT match gives tarikh and masa of the first row, otherwise
     * null.
     */
    public AJWfPenerbangan getWfPenerbanganFasa3(String noKt) {
        AJWfPenerbangan wfPenerbangan = null;
        Log.v("logPenerbanganCard", "getwfPenerbangan");
        Log.v("logPenerbanganCard", "noKt = " + noKt);

        String selectQuery = "SELECT wfpenerbangan_tarikh, wFpenerbangan_masa FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ? and wfpenerbangan_fasa =3";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(noKt)});

        if (c.getCount() > 0) {
            Log.v("logNewwfPenerbangan", "getLatestPenerbanganBerlepas > 0");
            c.moveToFirst();
            wfPenerbangan = new AJWfPenerbangan();
            wfPenerbangan.setWfpenerbangan_tarikh(c.getString(0));
            wfPenerbangan.setwFpenerbangan_masa(c.getString(1));
        } else {
            Log.v("logNewwfPenerbangan", "getwfPenerbangan = null");
        }

        closeCursor(c);
        return wfPenerbangan;
    }

    /**
     * Phase 4 counterpart: an exact KT match gives tarikh and masa of the first row, otherwise
     * null.
     */
    public AJWfPenerbangan getWfPenerbanganFasa4(String noKt) {
        AJWfPenerbangan wfPenerbangan = null;
        Log.v("logPenerbanganCard", "getwfPenerbangan");
        Log.v("logPenerbanganCard", "noKt = " + noKt);

        String selectQuery = "SELECT wfpenerbangan_tarikh, wFpenerbangan_masa FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ? and wfpenerbangan_fasa =4";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(noKt)});

        if (c.getCount() > 0) {
            Log.v("logNewwfPenerbangan", "getLatestPenerbanganBerlepas > 0");
            c.moveToFirst();
            wfPenerbangan = new AJWfPenerbangan();
            wfPenerbangan.setWfpenerbangan_tarikh(c.getString(0));
            wfPenerbangan.setwFpenerbangan_masa(c.getString(1));
        } else {
            Log.v("logNewwfPenerbangan", "getwfPenerbangan = null");
        }

        closeCursor(c);
        return wfPenerbangan;
    }

    /**
     * Returns column 0 of the last tblBusIC row whose kt contains the given text, or "" when none
     * does. There is no ORDER BY, so with several matches the last one in table order wins.
     */
    public String getKtbyBus(String noKtBus) {
        String modified = "";
        Log.v("loadingbugInfo", "getKtbyBus");

        String selectQuery = "SELECT * FROM tblBusIC WHERE kt LIKE ?";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + noKtBus + "%"});

        // Keeps the first column of the last matching row
        if (c.moveToFirst()) {
            do {
                modified = c.getString(0);
            } while (c.moveToNext());
        }
        closeCursor(c);
        Log.v("loadingbugInfo", "modified = " + modified);

        return modified;
    }

    /**
     * Empties the bus header table. The bus time queries join on it, so they find nothing until it
     * is refilled.
     */
    public void deleteIcBus() {
        mDatabase.execSQL("DELETE FROM tblBusIC");
    }

    /**
     * Counts header rows with this int id, which is concatenated into the query.
     */
    public int getIcBusCount(int id) {
        String countQuery = "SELECT * FROM tblBusIC WHERE id=" + id;
        Cursor c = mDatabase.rawQuery(countQuery, null);
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

    /**
     * Inserts a bus header row. Its tmpId is the value that tblBusICList.busIcId and
     * tblBusListPecahan.busIcId must equal for the bus time queries to link them; id is what the
     * count and update methods key on.
     */
    public void addIcBus(AJICBus ICBus) {
        Log.v("logNewSoy", "addIcBus");
        ContentValues values = new ContentValues();
        values.put("id", ICBus.getId());
        values.put("kt", ICBus.getKt());
        values.put("penerbangan", ICBus.getPenerbangan());
        values.put("jenis", ICBus.getJenis());
        values.put("sector", ICBus.getSector());
        values.put("lprnampergi", ICBus.getLprnampergi());
        values.put("lprnampergiNama", ICBus.getLprnampergiNama());
        values.put("lprnampergiJwtn", ICBus.getLprnampergiJwtn());
        values.put("lprnamtiba", ICBus.getLprnamtiba());
        values.put("lprnamtibaNama", ICBus.getLprnamtibaNama());
        values.put("lprnamtibaJwtn", ICBus.getLprnamtibaJwtn());
        values.put("lastupdate", ICBus.getLastupdate());
        values.put("tmpId", ICBus.getTmpId());
        values.put("reportby", ICBus.getReportby());
        values.put("time", ICBus.getTime());
        values.put("status", ICBus.getStatus());
        values.put("timezone", ICBus.getTimezone());
        Log.v("icbusadd", "id="+ICBus.getId());
        // Inserting Row
        mDatabase.insert("tblBusIC", null, values);
        Log.v("logNewSoy", "DONE addIcBus");
    }

    /**
     * Rewrites the header row whose id is quoted into the WHERE text and returns the number of
     * rows changed.
     */
    public int updateIcBus(AJICBus ICBus) {
        Log.v("logNewSoy", "updateIcBus");
        ContentValues values = new ContentValues();
        values.put("id", ICBus.getId());
        values.put("kt", ICBus.getKt());
        values.put("penerbangan", ICBus.getPenerbangan());
        values.put("jenis", ICBus.getJenis());
        values.put("sector", ICBus.getSector());
        values.put("lprnampergi", ICBus.getLprnampergi());
        values.put("lprnampergiNama", ICBus.getLprnampergiNama());
        values.put("lprnampergiJwtn", ICBus.getLprnampergiJwtn());
        values.put("lprnamtiba", ICBus.getLprnamtiba());
        values.put("lprnamtibaNama", ICBus.getLprnamtibaNama());
        values.put("lprnamtibaJwtn", ICBus.getLprnamtibaJwtn());
        values.put("lastupdate", ICBus.getLastupdate());
        values.put("tmpId", ICBus.getTmpId());
        values.put("reportby", ICBus.getReportby());
        values.put("time", ICBus.getTime());
        values.put("status", ICBus.getStatus());
        values.put("timezone", ICBus.getTimezone());
        Log.v("icbusupdate", "id="+ICBus.getId());
        // updating Row
        return mDatabase.update("tblBusIC", values, "id = '" + ICBus.getId()+"'", null);
    }

    /**
     * Empties the bus list table, so the bus time queries match nothing until it is refilled.
     */
    public void deleteBusICList() {
        mDatabase.execSQL("DELETE FROM tblBusICList");
    }

    /**
     * Counts list rows with this int id, concatenated into the query.
     */
    public int getBusICListCount(int id) {
        String countQuery = "SELECT * FROM tblBusICList where id=" + id;
        Cursor c = mDatabase.rawQuery(countQuery, null);
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

    /**
     * Inserts a bus list row. busIcId links it to a header's tmpId, and its own tmpId is what
     * tblBusListPecahan.listId refers to. berlepas and tiba hold the times that the MIN queries
     * pick from.
     */
    public void addBusICList(AJBusICList busICList) {
        Log.v("logNewSoy", "addBusICList");
        ContentValues values = new ContentValues();
        values.put("id", busICList.getId());
        values.put("nobasth", busICList.getNobasth());
        values.put("nobassykt", busICList.getNobassykt());
        values.put("syarikat", busICList.getSyarikat());
        values.put("driver", busICList.getDriver());
        values.put("nofondriver", busICList.getNofondriver());
        values.put("jemaah", busICList.getJemaah());
        values.put("nofonjemaah", busICList.getNofonjemaah());
        values.put("berlepas", busICList.getBerlepas());
        values.put("tiba", busICList.getTiba());
        values.put("busIcId", busICList.getBusIcId());
        values.put("lastupdate", busICList.getLastupdate());
        values.put("tmpId", busICList.getTmpId());
        values.put("reportby", busICList.getReportby());
        values.put("time", busICList.getTime());
        values.put("status", busICList.getStatus());
        values.put("reportbyBerlepas", busICList.getReportbyBerlepas());
        values.put("reporttimeBerlepas", busICList.getReporttimeBerlepas());
        values.put("reportbyTiba", busICList.getReportbyTiba());
        values.put("reporttimeTiba", busICList.getReporttimeTiba());
        values.put("timezone", busICList.getTimezone());
        values.put("rnrberlepas", busICList.getRnrberlepas());
        values.put("rnrreportby", busICList.getRnrreportby());
        values.put("rnrreporttime", busICList.getRnrreporttime());
        values.put("catatan", busICList.getCatatan());
        values.put("jenisjh", busICList.getJenisjh());
        values.put("jenispakej", busICList.getJenispakej());
        // Inserting Row
        mDatabase.insert("tblBusICList", null, values);
        Log.v("logNewSoy", "DONE addBusICList");
    }

    /**
     * Rewrites the list row with this id, quoted into the WHERE text, and returns how many rows
     * changed.
     */
    public int updateBusICList(AJBusICList busICList) {
        Log.v("logNewSoy", "updateBusICList");
        ContentValues values = new ContentValues();
        values.put("id", busICList.getId());
        values.put("nobasth", busICList.getNobasth());
        values.put("nobassykt", busICList.getNobassykt());
        values.put("syarikat", busICList.getSyarikat());
        values.put("driver", busICList.getDriver());
        values.put("nofondriver", busICList.getNofondriver());
        values.put("jemaah", busICList.getJemaah());
        values.put("nofonjemaah", busICList.getNofonjemaah());
        values.put("berlepas", busICList.getBerlepas());
        values.put("tiba", busICList.getTiba());
        values.put("busIcId", busICList.getBusIcId());
        values.put("lastupdate", busICList.getLastupdate());
        values.put("tmpId", busICList.getTmpId());
        values.put("reportby", busICList.getReportby());
        values.put("time", busICList.getTime());
        values.put("status", busICList.getStatus());
        values.put("reportbyBerlepas", busICList.getReportbyBerlepas());
        values.put("reporttimeBerlepas", busICList.getReporttimeBerlepas());
        values.put("reportbyTiba", busICList.getReportbyTiba());
        values.put("reporttimeTiba", busICList.getReporttimeTiba());
        values.put("timezone", busICList.getTimezone());
        values.put("rnrberlepas", busICList.getRnrberlepas());
        values.put("rnrreportby", busICList.getRnrreportby());
        values.put("rnrreporttime", busICList.getRnrreporttime());
        values.put("catatan", busICList.getCatatan());
        values.put("jenisjh", busICList.getJenisjh());
        values.put("jenispakej", busICList.getJenispakej());
        // updating Row
        int query = mDatabase.update("tblBusICList", values, "id = '" + busICList.getId()+"'", null);
        Log.v("logNewSoy", "DONE updateBusICList");
        Log.v("logNewSoy", "Query = " + query);
        return query;
    }

    /**
     * Empties the pecahan table. Every bus time query requires a pecahan row, so they return no
     * time until it is refilled.
     */
    public void deleteBusListPecahan() {
        mDatabase.execSQL("DELETE FROM tblBusListPecahan");
    }

    /**
     * Counts pecahan rows with this int id, concatenated into the query.
     */
    public int getBusListPecahanCount(int id) {
        String countQuery = "SELECT * FROM tblBusListPecahan where id=" + id;
        Cursor c = mDatabase.rawQuery(countQuery, null);
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

    /**
     * Inserts a pecahan row tying a list row (listId to tblBusICList.tmpId) to a header (busIcId
     * to tblBusIC.tmpId). The bus time queries count a list's times only when such a row exists.
     */
    public void addBusListPecahan(AJBusListPecahan busListPecahan) {
        Log.v("logNewSoy", "addBusListPecahan");
        ContentValues values = new ContentValues();
        values.put("id", busListPecahan.getId());
        values.put("kump", busListPecahan.getKump());
        values.put("bangunan", busListPecahan.getBangunan());
        values.put("maktab", busListPecahan.getMaktab());
        values.put("bil", busListPecahan.getBil());
        values.put("listId", busListPecahan.getListId());
        values.put("busIcId", busListPecahan.getBusIcId());
        values.put("lastupdate", busListPecahan.getLastupdate());
        values.put("tmpId", busListPecahan.getTmpId());
        values.put("reportby", busListPecahan.getReportby());
        values.put("time", busListPecahan.getTime());
        values.put("status", busListPecahan.getStatus());
        values.put("timezone", busListPecahan.getTimezone());
        // Inserting Row
        mDatabase.insert("tblBusListPecahan", null, values);
        Log.v("logNewSoy", "DONE addBusListPecahan");
    }

    /**
     * Rewrites the pecahan row with this id, quoted into the WHERE text, and returns how many rows
     * changed.
     */
    public int updateBusListPecahan(AJBusListPecahan busListPecahan) {
        Log.v("logNewSoy", "updateBusListPecahan");
        ContentValues values = new ContentValues();
        values.put("id", busListPecahan.getId());
        values.put("kump", busListPecahan.getKump());
        values.put("bangunan", busListPecahan.getBangunan());
        values.put("maktab", busListPecahan.getMaktab());
        values.put("bil", busListPecahan.getBil());
        values.put("listId", busListPecahan.getListId());
        values.put("busIcId", busListPecahan.getBusIcId());
        values.put("lastupdate", busListPecahan.getLastupdate());
        values.put("tmpId", busListPecahan.getTmpId());
        values.put("reportby", busListPecahan.getReportby());
        values.put("time", busListPecahan.getTime());
        values.put("status", busListPecahan.getStatus());
        values.put("timezone", busListPecahan.getTimezone());
        // updating Row
        return mDatabase.update("tblBusListPecahan", values, "id = '" + busListPecahan.getId()+"'", null);
    }

    /**
     * Returns the earliest departure time (berlepas) among the bus lists of a KT on the 'MADINAH -
     * MAKKAH' sector. A list counts only when its header, list and pecahan rows are linked through
     * tmpId and none of the three has status 3. Rows whose berlepas equals '0000-00-00 00:00:00'
     * are skipped. MIN compares text, which follows time order for zero-padded values.
     */
    public AJBusICList getberlepasBusMad_Mek(String noKt) {
        AJBusICList listBusIC = null;
        // The read runs in a transaction that is marked successful only when no exception occurs,
        // and endTransaction runs either way. On an exception the error is logged and null is
        // returned.
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";

            String selectQuery = "SELECT MIN(b.berlepas) FROM tblBusIC " + table1alias + ", "
                    + "tblBusICList " + table2alias + ", "
                    + "tblBusListPecahan " + table3alias
                    + " WHERE " + table1alias + ".kt=?"
                    + " AND " + table1alias + ".tmpId=" + table2alias + ".busIcId"
                    + " AND " + table1alias + ".tmpId=" + table3alias + ".busIcId"
                    + " AND " + table2alias + ".tmpId=" + table3alias + ".listId"
                    + " AND " + table1alias + ".sector='MADINAH - MAKKAH'"
                    + " AND " + table2alias + ".berlepas<>'0000-00-00 00:00:00'"
                    + " AND " + table1alias + ".status<>3 AND " + table2alias + ".status<>3 AND " + table3alias + ".status<>3";
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(noKt)});
            // An aggregate with no GROUP BY always yields one row, so this branch runs even when
            // nothing matches. In that case the result holds a null berlepas instead of the method
            // returning null.
            if (c.getCount() > 0) {
                Log.v("logNewBusicList", "getLatestBusicList > 0");
                c.moveToFirst();
                listBusIC = new AJBusICList();
                listBusIC.setBerlepas(c.getString(0));
            } else {
                Log.v("logNewBusicList", "getBusicList = null");
            }
            mDatabase.setTransactionSuccessful();
            closeCursor(c);
        } catch (Exception e) {
            Log.e("logNewBusicList", "errordb: " + e.getMessage());
        }
        mDatabase.endTransaction();

        return listBusIC;
    }

    /**
     * Same joins and status-3 exclusion as getberlepasBusMad_Mek on the 'MADINAH - MAKKAH' sector,
     * but returns the earliest arrival time (tiba), skipping tiba values of '0000-00-00 00:00:00'.
     * With no match the returned object carries a null tiba.
     */
    public AJBusICList getTibaMad_Mek(String noKt) {
        AJBusICList listBusIC = null;
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";
            String selectQuery = "SELECT MIN(b.tiba)"
                    + " FROM tblBusIC " + table1alias + ", "
                    + "tblBusICList " + table2alias + ", "
                    + "tblBusListPecahan " + table3alias
                    + " WHERE " + table1alias + ".kt=?"
                    + " AND " + table1alias + ".tmpId=" + table2alias + ".busIcId"
                    + " AND " + table1alias + ".tmpId=" + table3alias + ".busIcId"
                    + " AND " + table2alias + ".tmpId=" + table3alias + ".listId"
                    + " AND " + table1alias + ".sector='MADINAH - MAKKAH'"
                    + " AND " + table2alias + ".tiba<>'0000-00-00 00:00:00'"
                    + " AND a.status<>3 AND b.status<>3 AND c.status<>3";
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(noKt)});
            if (c.getCount() > 0) {
                Log.v("logNewBusicList", "getLatestBusicList > 0");
                c.moveToFirst();
                listBusIC = new AJBusICList();
                listBusIC.setTiba(c.getString(0));
            } else {
                Log.v("logNewBusicList", "getBusicList = null");
            }
            mDatabase.setTransactionSuccessful();
            closeCursor(c);
        } catch (Exception e) {
            Log.e("logNewBusicList", "errordb: " + e.getMessage());
        }
        mDatabase.endTransaction();

        return listBusIC;
    }

    /**
     * Departure counterpart for the 'MAKKAH - JEDDAH' sector. The joins, exclusions and one-row
     * aggregate behaviour are the same as in getberlepasBusMad_Mek.
     */
    public AJBusICList getberlepasBusMad_Mek2(String noKt) {
        AJBusICList listBusIC = null;
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";
            String selectQuery = "SELECT MIN(b.berlepas) FROM tblBusIC " + table1alias + ", "
                    + "tblBusICList " + table2alias + ", "
                    + "tblBusListPecahan " + table3alias
                    + " WHERE " + table1alias + ".kt=?"
                    + " AND " + table1alias + ".tmpId=" + table2alias + ".busIcId"
                    + " AND " + table1alias + ".tmpId=" + table3alias + ".busIcId"
                    + " AND " + table2alias + ".tmpId=" + table3alias + ".listId"
                    + " AND " + table1alias + ".sector='MAKKAH - JEDDAH'"
                    + " AND " + table2alias + ".berlepas<>'0000-00-00 00:00:00'"
                    + " AND " + table1alias + ".status<>3 AND " + table2alias + ".status<>3 AND " + table3alias + ".status<>3";
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(noKt)});

            if (c.getCount() > 0) {
                Log.v("logNewBusicList", "getLatestBusicList > 0");
                c.moveToFirst();
                listBusIC = new AJBusICList();
                listBusIC.setBerlepas(c.getString(0));
            } else {
                Log.v("logNewBusicList", "getBusicList = null");
            }
            mDatabase.setTransactionSuccessful();
            closeCursor(c);
        } catch (Exception e) {
            Log.e("logNewBusicList", "errordb: " + e.getMessage());
        }
        mDatabase.endTransaction();

        return listBusIC;
    }

    /**
     * Arrival counterpart for the 'MAKKAH - JEDDAH' sector. With no match the object holds a null
     * tiba, and on an exception null is returned.
     */
    public AJBusICList getTibaMad_Mek2(String noKt) {
        AJBusICList listBusIC = null;
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";
            String selectQuery = "SELECT MIN(b.tiba)"
                    + " FROM tblBusIC " + table1alias + ", "
                    + "tblBusICList " + table2alias + ", "
                    + "tblBusListPecahan " + table3alias
                    + " WHERE " + table1alias + ".kt=?"
                    + " AND " + table1alias + ".tmpId=" + table2alias + ".busIcId"
                    + " AND " + table1alias + ".tmpId=" + table3alias + ".busIcId"
                    + " AND " + table2alias + ".tmpId=" + table3alias + ".listId"
                    + " AND " + table1alias + ".sector='MAKKAH - JEDDAH'"
                    + " AND " + table2alias + ".tiba<>'0000-00-00 00:00:00'"
                    + " AND a.status<>3 AND b.status<>3 AND c.status<>3";
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(noKt)});

            if (c.getCount() > 0) {
                Log.v("logNewBusicList", "getLatestBusicList > 0");
                c.moveToFirst();
                listBusIC = new AJBusICList();
                listBusIC.setTiba(c.getString(0));
            } else {
                Log.v("logNewBusicList", "getBusicList = null");
            }
            mDatabase.setTransactionSuccessful();
            closeCursor(c);
        } catch (Exception e) {
            Log.e("logNewBusicList", "errordb: " + e.getMessage());
        }
        mDatabase.endTransaction();

        return listBusIC;
    }

    /**
     * Counts hjpenerbangan rows whose kt equals the model's getNoKt(); 0 means no record for that
     * KT.
     */
    public int gethjpenerbanganCount(AjHjPenerbangan hjPenerbangan) {
        String countQuery = "SELECT * FROM hjpenerbangan where kt=?";
        Cursor c = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(hjPenerbangan.getNoKt())});
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

    /**
     * Inserts flight and reporting fields for one KT. The id that getHjPenerbangan reads at column
     * 0 is not written here. masalapor and masalaporfasa2 come from getMaslapor and
     * getMaslaporfasa2.
     */
    public void addHjpenerbangan(AjHjPenerbangan hjpenerbangan) {
        Log.v("logNewSoy", "addHjpenerbangan");
        ContentValues values = new ContentValues();
        values.put("kt", hjpenerbangan.getNoKt());
        values.put("tkhpergif2_ta", hjpenerbangan.getTkhpergif2_ta());
        values.put("masapergif2_ta", hjpenerbangan.getMasapergif2_ta());
        values.put("tkhtibaf2_ta", hjpenerbangan.getTkhtibaf2_ta());
        values.put("masatibaf2_ta", hjpenerbangan.getMasatibaf2_ta());

        values.put("tkhpergif1_ta", hjpenerbangan.getTkhpergif1_ta());
        values.put("masapergif1_ta", hjpenerbangan.getMasapergif1_ta());
        values.put("tkhtibaf1_ta", hjpenerbangan.getTkhtibaf1_ta());
        values.put("masatibaf1_ta", hjpenerbangan.getMasatibaf1_ta());

        values.put("noPenerbanganPergi", hjpenerbangan.getNoPenerbanganPergi());
        values.put("noPenerbanganBalik", hjpenerbangan.getNoPenerbanganBalik());
        values.put("kodLapanganTerbangPergiF1", hjpenerbangan.getKodLapanganTerbangPergiF1());
        values.put("kodLapanganTerbangTibaF1", hjpenerbangan.getKodLapanganTerbangTibaF1());
        values.put("kodLapanganTerbangBalikF2", hjpenerbangan.getKodLapanganTerbangBalikF2());
        values.put("kodLapanganTerbangTibaF2", hjpenerbangan.getKodLapanganTerbangTibaF2());
        values.put("tarikhlapor", hjpenerbangan.getTarikhlapor());
        values.put("masalapor", hjpenerbangan.getMaslapor());
        values.put("tarikhlaporfasa2", hjpenerbangan.getTarikhlaporfasa2());
        values.put("masalaporfasa2", hjpenerbangan.getMaslaporfasa2());
        // Inserting Row
        mDatabase.insert("hjpenerbangan", null, values);
        Log.v("logNewSoy", "DONE addHjpenerbangan");
    }

    //Update Table Penerbangan
    public int updateHjpenerbangan(AjHjPenerbangan ajHjPenerbangan) {
        // Updates by exact kt, writing kt back unchanged, and returns the number of rows changed.
        Log.v("logNewSoy", "updateHjpenerbangan");

        ContentValues values = new ContentValues();
        values.put("kt", ajHjPenerbangan.getNoKt());
        values.put("tkhpergif2_ta", ajHjPenerbangan.getTkhpergif2_ta());
        values.put("masapergif2_ta", ajHjPenerbangan.getMasapergif2_ta());
        values.put("tkhtibaf2_ta", ajHjPenerbangan.getTkhtibaf2_ta());
        values.put("masatibaf2_ta", ajHjPenerbangan.getMasatibaf2_ta());
        values.put("tkhpergif1_ta", ajHjPenerbangan.getTkhpergif1_ta());
        values.put("masapergif1_ta", ajHjPenerbangan.getMasapergif1_ta());
        values.put("tkhtibaf1_ta", ajHjPenerbangan.getTkhtibaf1_ta());
        values.put("masatibaf1_ta", ajHjPenerbangan.getMasatibaf1_ta());
        values.put("noPenerbanganPergi", ajHjPenerbangan.getNoPenerbanganPergi());
        values.put("noPenerbanganBalik", ajHjPenerbangan.getNoPenerbanganBalik());
        values.put("kodLapanganTerbangPergiF1", ajHjPenerbangan.getKodLapanganTerbangPergiF1());
        values.put("kodLapanganTerbangTibaF1", ajHjPenerbangan.getKodLapanganTerbangTibaF1());
        values.put("kodLapanganTerbangBalikF2", ajHjPenerbangan.getKodLapanganTerbangBalikF2());
        values.put("kodLapanganTerbangTibaF2", ajHjPenerbangan.getKodLapanganTerbangTibaF2());
        values.put("tarikhlapor", ajHjPenerbangan.getTarikhlapor());
        values.put("masalapor", ajHjPenerbangan.getMaslapor());
        values.put("tarikhlaporfasa2", ajHjPenerbangan.getTarikhlaporfasa2());
        values.put("masalaporfasa2", ajHjPenerbangan.getMaslaporfasa2());

        // updating row
        int i = mDatabase.update("hjpenerbangan", values, "kt = ?", new String[]{String.valueOf(ajHjPenerbangan.getNoKt())});

        Log.v("logNewSoy", "DONE updateHjpenerbangan");
        Log.v("logNewSoy", "Query = " + i);

        return i;
    }

    /**
     * Returns the first row for an exact kt, or null. Positions run one ahead of
     * addHjpenerbangan's put order, because id sits at column 0 and kt at 1.
     */
    public AjHjPenerbangan getHjPenerbangan(String noKtCari) {
        Log.v("getHjPenerbangan", "getHjPenerbangan");
        Log.v("getHjPenerbangan", "noKt = " + noKtCari);

        String sql = "SELECT * FROM hjpenerbangan WHERE kt=?";
        AjHjPenerbangan ajHjPenerbangan = null;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(noKtCari)});

        if (cursor.getCount() > 0) {
            Log.v("getHjPenerbangan", "getHjPenerbangan > 0");

            cursor.moveToFirst();

            ajHjPenerbangan = new AjHjPenerbangan();
            ajHjPenerbangan.setId(cursor.getString(0));
            ajHjPenerbangan.setNoKt(cursor.getString(1));
            ajHjPenerbangan.setTkhpergif2_ta(cursor.getString(2));
            ajHjPenerbangan.setMasapergif2_ta(cursor.getString(3));
            ajHjPenerbangan.setTkhtibaf2_ta(cursor.getString(4));
            ajHjPenerbangan.setMasatibaf2_ta(cursor.getString(5));
            ajHjPenerbangan.setTkhpergif1_ta(cursor.getString(6));
            ajHjPenerbangan.setMasapergif1_ta(cursor.getString(7));
            ajHjPenerbangan.setTkhtibaf1_ta(cursor.getString(8));
            ajHjPenerbangan.setMasatibaf1_ta(cursor.getString(9));
            ajHjPenerbangan.setNoPenerbanganPergi(cursor.getString(10));
            ajHjPenerbangan.setNoPenerbanganBalik(cursor.getString(11));
            ajHjPenerbangan.setKodLapanganTerbangPergiF1(cursor.getString(12));
            ajHjPenerbangan.setKodLapanganTerbangTibaF1(cursor.getString(13));
            ajHjPenerbangan.setKodLapanganTerbangBalikF2(cursor.getString(14));
            ajHjPenerbangan.setKodLapanganTerbangTibaF2(cursor.getString(15));
            ajHjPenerbangan.setTarikhlapor(cursor.getString(16));
            ajHjPenerbangan.setMaslapor(cursor.getString(17));
            ajHjPenerbangan.setTarikhlaporfasa2(cursor.getString(18));
            ajHjPenerbangan.setMaslaporfasa2(cursor.getString(19));

        } else {
            Log.v("getHjPenerbangan", "getHjPenerbangan = null");
        }

        closeCursor(cursor);

        return ajHjPenerbangan;
    }
    //end table hjpenerbangan

    // Start tblAktivitiMasyair
    public int getAktivityMasyairCount(AJAktivityMasyair ajAktivityMasyair) {

        // The id is quoted into the query text; the count is 0 or the number of rows with it.
        String query = "SELECT * FROM aktivitymasyair where id='" + ajAktivityMasyair.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    /**
     * Inserts one masyair schedule row without an existing-row check; getAktivityMasyairCount is
     * the check.
     */
    public void addAktivityMasyair(AJAktivityMasyair ajAktivityMasyair) {
        Log.v("logNewSoy", "addAJAktivityMasyair");

        ContentValues values = new ContentValues();

        values.put("id", ajAktivityMasyair.getId());
        values.put("maktab", ajAktivityMasyair.getMaktab());
        values.put("bas_ke_AR", ajAktivityMasyair.getBas_ke_AR());
        values.put("wukuf", ajAktivityMasyair.getWukuf());
        values.put("bas_ke_MZ", ajAktivityMasyair.getBas_ke_MZ());
        values.put("bas_ke_MN", ajAktivityMasyair.getBas_ke_MN());
        values.put("bas_ke_MK_nafarawal", ajAktivityMasyair.getBas_ke_MK_nafarawal());
        values.put("bas_ke_MK_nafarthani", ajAktivityMasyair.getBas_ke_MK_nafarthani());
        values.put("status", ajAktivityMasyair.getStatus());
        values.put("last_update", ajAktivityMasyair.getLast_update());
        values.put("update_by", ajAktivityMasyair.getUpdate_by());
        values.put("creation_date", ajAktivityMasyair.getCreation_date());

        // Inserting Row
        mDatabase.insert("aktivitymasyair", null, values);

        Log.v("logNewSoy", "DONE addaktivitymasyair");
    }

    /*
        update  table tblaktivitimasyair
     */
    public int updateAktivityMasyair(AJAktivityMasyair ajAktivityMasyair) {
        // Rewrites every column of the row with this id, quoted into the WHERE text, and returns
        // how many rows changed.
        Log.v("logNewSoy", "updateAktivityMasyair");

        ContentValues values = new ContentValues();

        values.put("id", ajAktivityMasyair.getId());
        values.put("maktab", ajAktivityMasyair.getMaktab());
        values.put("bas_ke_AR", ajAktivityMasyair.getBas_ke_AR());
        values.put("wukuf", ajAktivityMasyair.getWukuf());
        values.put("bas_ke_MZ", ajAktivityMasyair.getBas_ke_MZ());
        values.put("bas_ke_MN", ajAktivityMasyair.getBas_ke_MN());
        values.put("bas_ke_MK_nafarawal", ajAktivityMasyair.getBas_ke_MK_nafarawal());
        values.put("bas_ke_MK_nafarthani", ajAktivityMasyair.getBas_ke_MK_nafarthani());
        values.put("status", ajAktivityMasyair.getStatus());
        values.put("last_update", ajAktivityMasyair.getLast_update());
        values.put("update_by", ajAktivityMasyair.getUpdate_by());
        values.put("creation_date", ajAktivityMasyair.getCreation_date());

        // updating row
        int i = mDatabase.update("aktivitymasyair", values, "id = '" + ajAktivityMasyair.getId() + "'", null);

        Log.v("logNewSoy", "DONE updateAktivityMasyair");
        Log.v("logNewSoy", "Query = " + i);

        return i;
    }

    /*
        get info tblAktivitimasyair by maktab
     */
    public AJAktivityMasyair getAktivityMasyair(String noKtCari) {
        // The value passed as noKtCari is matched against the maktab column. Returns the first
        // active (status '1') row for that maktab, or null.
        Log.v("getAktivityMasyair", "getAktivityMasyair");
        Log.v("getAktivityMasyair", "noKt = " + noKtCari);

        String sql = "SELECT * FROM aktivitymasyair WHERE maktab=? and status ='1'";
        AJAktivityMasyair ajAktivityMasyair = null;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(noKtCari)});

        if (cursor.getCount() > 0) {
            Log.v("getAktivityMasyair", "getAktivityMasyair > 0");

            cursor.moveToFirst();

            ajAktivityMasyair = new AJAktivityMasyair();
            ajAktivityMasyair.setId(cursor.getInt(0));
            ajAktivityMasyair.setMaktab(cursor.getString(1));
            ajAktivityMasyair.setBas_ke_AR(cursor.getString(2));
            ajAktivityMasyair.setWukuf(cursor.getString(3));
            ajAktivityMasyair.setBas_ke_MZ(cursor.getString(4));
            ajAktivityMasyair.setBas_ke_MN(cursor.getString(5));
            ajAktivityMasyair.setBas_ke_MK_nafarawal(cursor.getString(6));
            ajAktivityMasyair.setBas_ke_MK_nafarthani(cursor.getString(7));
            ajAktivityMasyair.setStatus(cursor.getInt(8));
            ajAktivityMasyair.setLast_update(cursor.getString(9));
            ajAktivityMasyair.setUpdate_by(cursor.getString(10));
            ajAktivityMasyair.setCreation_date(cursor.getString(11));

        } else {
            Log.v("getAktivityMasyair", "getAktivityMasyair = null");
        }

        closeCursor(cursor);

        return ajAktivityMasyair;
    }
    //end tblAktivitimasyair

    //Start Tempat Lapor
    public int getTempatLaporCount(AJTempatLapor ajTempatLapor) {

        // Counts tempatlapor rows with this id, quoted into the query text.
        String query = "SELECT * FROM tempatlapor where id='" + ajTempatLapor.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    /**
     * Inserts a reporting place for a state code (kodnegeri). getTempatLapor returns its name
     * while status is '1'.
     */
    public void addTempatLapor(AJTempatLapor ajTempatLapor) {
        Log.v("logNewSoy", "addAktivityLain");

        ContentValues values = new ContentValues();

        values.put("id", ajTempatLapor.getId());
        values.put("kodnegeri", ajTempatLapor.getKodnegeri());
        values.put("namatempat", ajTempatLapor.getNamatempat());
        values.put("status", ajTempatLapor.getStatus());
        values.put("lastupdate", ajTempatLapor.getLastupdate());
        values.put("creationdate", ajTempatLapor.getCreationdate());

        // Inserting Row
        mDatabase.insert("tempatlapor", null, values);

        Log.v("logNewSoy", "DONE addAktivityLain");
    }

    /*
        update  table tempatlapor
     */
    public int updateTempatLapor(AJTempatLapor ajTempatLapor) {
        // Rewrites the place with this id, quoted into the WHERE text, and returns how many rows
        // changed.
        Log.v("logNewSoy", "updateAktivityLain");

        ContentValues values = new ContentValues();

        values.put("id", ajTempatLapor.getId());
        values.put("kodnegeri", ajTempatLapor.getKodnegeri());
        values.put("namatempat", ajTempatLapor.getNamatempat());
        values.put("status", ajTempatLapor.getStatus());
        values.put("lastupdate", ajTempatLapor.getLastupdate());
        values.put("creationdate", ajTempatLapor.getCreationdate());

        // updating row
        int i = mDatabase.update("tempatlapor", values, "id = '" + ajTempatLapor.getId() + "'", null);

        Log.v("logNewSoy", "DONE updateAktivityLain");
        Log.v("logNewSoy", "Query = " + i);

        return i;
    }

    /*
        get nama tempat lapor by kod negeri
     */
    public String getTempatLapor(String kodNegeri) {
        // Returns the name of the first active place for the state code, or null when none exists.
        // With several active rows for one code the table order decides.
        Log.v("getAktivityLain", "getAktivityLain");

        String sql = "SELECT namatempat FROM tempatlapor WHERE " +
                "kodnegeri=? AND " +
                "status='1' ";

        String namaTempat = null;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(kodNegeri)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            namaTempat = cursor.getString(0);
        }

        closeCursor(cursor);

        return namaTempat;
    }
    //end tempat lapor

    //Start Aktiviti Lain
    public int getAktivityLainCount(AJAktivityLain ajAktivityLain) {

        // Counts aktivitylain rows with this id, quoted into the query text.
        String query = "SELECT * FROM aktivitylain where id='" + ajAktivityLain.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    /**
     * The model's maktab value is stored in the penginapan column, which getAktivityLain and both
     * list readers filter on.
     */
    public void addAktivityLain(AJAktivityLain ajaktivitylain) {
        Log.v("logNewSoy", "addAktivityLain");

        ContentValues values = new ContentValues();

        values.put("id", ajaktivitylain.getId());
        values.put("penginapan", ajaktivitylain.getMaktab());
        values.put("kategori", ajaktivitylain.getKategori());
        values.put("tajuk", ajaktivitylain.getTajuk());
        values.put("maklumat", ajaktivitylain.getMaklumat());
        values.put("masa", ajaktivitylain.getMasa());
        values.put("tempat", ajaktivitylain.getTempat());
        values.put("status", ajaktivitylain.getStatus());
        values.put("last_update", ajaktivitylain.getLast_update());
        values.put("update_by", ajaktivitylain.getUpdate_by());
        values.put("creation_date", ajaktivitylain.getCreation_date());

        // Inserting Row
        mDatabase.insert("aktivitylain", null, values);

        Log.v("logNewSoy", "DONE addAktivityLain");
    }

    /*
        update  table AJAktivityLain
     */
    public int updateAktivityLain(AJAktivityLain ajaktivitylain) {
        // Like addAktivityLain, it writes getMaktab() into penginapan, and it returns the number
        // of rows changed.
        Log.v("logNewSoy", "updateAktivityLain");

        ContentValues values = new ContentValues();

        values.put("id", ajaktivitylain.getId());
        values.put("penginapan", ajaktivitylain.getMaktab());
        values.put("kategori", ajaktivitylain.getKategori());
        values.put("tajuk", ajaktivitylain.getTajuk());
        values.put("maklumat", ajaktivitylain.getMaklumat());
        values.put("masa", ajaktivitylain.getMasa());
        values.put("tempat", ajaktivitylain.getTempat());
        values.put("status", ajaktivitylain.getStatus());
        values.put("last_update", ajaktivitylain.getLast_update());
        values.put("update_by", ajaktivitylain.getUpdate_by());
        values.put("creation_date", ajaktivitylain.getCreation_date());

        // updating row
        return mDatabase.update("aktivitylain", values, "id = '" + ajaktivitylain.getId() + "'", null);
    }

    /*
        get info aktiviti lain terkini by penginapan
     */
    public AJAktivityLain getAktivityLain(String penginapan) {

        // Returns the most recently updated active activity for an exact penginapan whose masa has
        // not yet passed, or null. masa is compared as text with CURRENT_TIMESTAMP, which is UTC
        // in YYYY-MM-DD HH:MM:SS form, so the cut-off is right only when masa uses that layout and
        // clock.
        String sql = "SELECT * FROM aktivitylain WHERE  " +
                "masa >= CURRENT_TIMESTAMP AND penginapan=? AND " +
                "status = '1' ORDER BY last_update DESC LIMIT 1";

        AJAktivityLain ajaktivitylain = null;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(penginapan)});

        if (cursor.getCount() > 0) {
            Log.v("getAktivityMasyair", "getAktivityLain > 0");

            cursor.moveToFirst();

            ajaktivitylain = new AJAktivityLain();
            ajaktivitylain.setId(cursor.getInt(0));
            ajaktivitylain.setPenginapan(cursor.getString(1));
            ajaktivitylain.setKategori(cursor.getString(2));
            ajaktivitylain.setTajuk(cursor.getString(3));
            ajaktivitylain.setMaklumat(cursor.getString(4));
            ajaktivitylain.setMasa(cursor.getString(5));
            ajaktivitylain.setTempat(cursor.getString(6));
            ajaktivitylain.setStatus(cursor.getInt(7));
            ajaktivitylain.setLast_update(cursor.getString(8));
            ajaktivitylain.setUpdate_by(cursor.getString(9));
            ajaktivitylain.setCreation_date(cursor.getString(10));

        } else {
            Log.v("getAktivityMasyair", "getAktivityMasyair = null");
        }

        closeCursor(cursor);

        return ajaktivitylain;
    }

    /*
        get all aktiviti yang akan datang
     */
    public List<AJAktivityLain> getAllAktivityTerkiniLain(String penginapan) {

        // Upcoming activities for an exact penginapan, earliest masa first. GROUP BY id keeps one
        // row per id if duplicates exist.
        List<AJAktivityLain> ajaktivitylain = new ArrayList<>();

        // CURRENT_TIMESTAMP is the current time in SQLite, compared with the masa column
        String sql = "SELECT * FROM aktivitylain WHERE masa >= CURRENT_TIMESTAMP AND " +
                "penginapan = ? AND " +
                "status = '1' GROUP BY id ORDER BY masa ASC";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(penginapan)});

        if (cursor.moveToFirst()) {
            do {
                AJAktivityLain ajaktivitylains = new AJAktivityLain();
                ajaktivitylains.setId(cursor.getInt(0));
                ajaktivitylains.setPenginapan(cursor.getString(1));
                ajaktivitylains.setKategori(cursor.getString(2));
                ajaktivitylains.setTajuk(cursor.getString(3));
                ajaktivitylains.setMaklumat(cursor.getString(4));
                ajaktivitylains.setMasa(cursor.getString(5));
                ajaktivitylains.setTempat(cursor.getString(6));
                ajaktivitylains.setStatus(cursor.getInt(7));
                ajaktivitylains.setLast_update(cursor.getString(8));
                ajaktivitylains.setUpdate_by(cursor.getString(9));
                ajaktivitylains.setCreation_date(cursor.getString(10));

                ajaktivitylain.add(ajaktivitylains);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return ajaktivitylain;
    }

    /*
        get all aktiviti yang lepas
     */
    public List<AJAktivityLain> getAllAktivityLepasLain(String penginapan) {

        // Past activities, most recently updated first. The cut-off is DATE('now'), the start of
        // the current UTC day, while the upcoming list uses the current time, so an activity
        // earlier today appears in neither list. penginapan is matched as a substring here, unlike
        // the exact match in the other two readers.
        List<AJAktivityLain> ajaktivitylain = new ArrayList<>();

        String sql = "SELECT * FROM aktivitylain" +
                " WHERE masa < DATE('now') AND penginapan like ? AND " +
                "status = '1' ORDER BY last_update DESC";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"%" + penginapan + "%"});

        if (cursor.moveToFirst()) {
            do {
                AJAktivityLain ajaktivitylains = new AJAktivityLain();
                ajaktivitylains.setId(cursor.getInt(0));
                ajaktivitylains.setPenginapan(cursor.getString(1));
                ajaktivitylains.setKategori(cursor.getString(2));
                ajaktivitylains.setTajuk(cursor.getString(3));
                ajaktivitylains.setMaklumat(cursor.getString(4));
                ajaktivitylains.setMasa(cursor.getString(5));
                ajaktivitylains.setTempat(cursor.getString(6));
                ajaktivitylains.setStatus(cursor.getInt(7));
                ajaktivitylains.setLast_update(cursor.getString(8));
                ajaktivitylains.setUpdate_by(cursor.getString(9));
                ajaktivitylains.setCreation_date(cursor.getString(10));

                ajaktivitylain.add(ajaktivitylains);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return ajaktivitylain;
    }
    //end aktiviti lain

    //Start aktiviti Madinah
    public int getAktivityMadinahCount(AJAktivityMadinah ajaktivitymadinah) {

        // Counts aktivitymadinah rows with this id, quoted into the query text.
        String query = "SELECT * FROM aktivitymadinah where id='" + ajaktivitymadinah.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    /**
     * Inserts a Madinah activity row for one KT and zone without an existing-row check.
     */
    public void addAktivityMadinah(AJAktivityMadinah ajaktivitymadinah) {
        Log.v("logNewSoy", "addAktivityMadinah");

        ContentValues values = new ContentValues();

        values.put("id", ajaktivitymadinah.getId());
        values.put("kt", ajaktivitymadinah.getKt());
        values.put("ziarah_dalam", ajaktivitymadinah.getZiarah_dalam());
        values.put("ziarah_luar", ajaktivitymadinah.getZiarah_luar());
        values.put("ziarah_wada", ajaktivitymadinah.getZiarah_wada());
        values.put("naik_bas", ajaktivitymadinah.getNaik_bas());
        values.put("sektor", ajaktivitymadinah.getSektor());
        values.put("zon", ajaktivitymadinah.getZon());
        values.put("status", ajaktivitymadinah.getStatus());
        values.put("last_update", ajaktivitymadinah.getLast_update());
        values.put("update_by", ajaktivitymadinah.getUpdate_by());
        values.put("creation_date", ajaktivitymadinah.getCreation_date());

        // Inserting Row
        mDatabase.insert("aktivitymadinah", null, values);

        Log.v("logNewSoy", "DONE addAktivityMadinah");
    }

    /*
        update  table AJAktivityMadinah
     */
    public int updateAktivityMadinah(AJAktivityMadinah ajaktivitymadinah) {
        // Rewrites the row with this id, quoted into the WHERE text, and returns how many rows
        // changed.
        Log.v("logNewSoy", "updateAktivityMadinah");

        ContentValues values = new ContentValues();

        values.put("id", ajaktivitymadinah.getId());
        values.put("kt", ajaktivitymadinah.getKt());
        values.put("ziarah_dalam", ajaktivitymadinah.getZiarah_dalam());
        values.put("ziarah_luar", ajaktivitymadinah.getZiarah_luar());
        values.put("ziarah_wada", ajaktivitymadinah.getZiarah_wada());
        values.put("naik_bas", ajaktivitymadinah.getNaik_bas());
        values.put("sektor", ajaktivitymadinah.getSektor());
        values.put("zon", ajaktivitymadinah.getZon());
        values.put("status", ajaktivitymadinah.getStatus());
        values.put("last_update", ajaktivitymadinah.getLast_update());
        values.put("update_by", ajaktivitymadinah.getUpdate_by());
        values.put("creation_date", ajaktivitymadinah.getCreation_date());

        // updating row
        return mDatabase.update("aktivitymadinah", values, "id = '" + ajaktivitymadinah.getId() + "'", null);
    }

    /*
        get info AJAktivityMadinah
     */
    public AJAktivityMadinah getAktivityMadinah(String noKtCari, String zon) {

        // Returns the first active row matching both kt and zon exactly, or null.
        String sql = "SELECT * FROM aktivitymadinah WHERE kt=? AND zon= ? AND status = '1' ";

        AJAktivityMadinah ajaktivitymadinah = null;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(noKtCari), String.valueOf(zon)});

        if (cursor.getCount() > 0) {
            Log.v("getAktivityMadinah", "getAktivityMadinah > 0");

            cursor.moveToFirst();

            ajaktivitymadinah = new AJAktivityMadinah();
            ajaktivitymadinah.setId(cursor.getInt(0));
            ajaktivitymadinah.setKt(cursor.getString(1));
            ajaktivitymadinah.setZiarah_dalam(cursor.getString(2));
            ajaktivitymadinah.setZiarah_luar(cursor.getString(3));
            ajaktivitymadinah.setZiarah_wada(cursor.getString(4));
            ajaktivitymadinah.setNaik_bas(cursor.getString(5));
            ajaktivitymadinah.setSektor(cursor.getString(6));
            ajaktivitymadinah.setZon(cursor.getString(7));
            ajaktivitymadinah.setStatus(cursor.getInt(8));
            ajaktivitymadinah.setLast_update(cursor.getString(9));
            ajaktivitymadinah.setUpdate_by(cursor.getString(10));
            ajaktivitymadinah.setCreation_date(cursor.getString(11));

        } else {
            Log.v("getAktivityMadinah", "getAktivityMadinah = null");
        }

        closeCursor(cursor);

        return ajaktivitymadinah;
    }

    //Start Countdown
    public void addCountdownNoti(AJCountdownNoti ajcountdownnoti) {
        // Stores only id and title in tblCountdown, a separate table from the countdown table that
        // getAllCountdown reads.
        Log.v("logUtamaNew", "addcdnoti");

        ContentValues values = new ContentValues();


        values.put("id", ajcountdownnoti.getId());
        values.put("title", ajcountdownnoti.getTitle());

        mDatabase.insert("tblCountdown", null, values);
    }


    /**
     * Returns the number of rows in tblCountdown, 0 when it is empty.
     */
    public int getAllCounts() {

        String countQuery = "SELECT * FROM tblCountdown";
        Cursor cursor = mDatabase.rawQuery(countQuery, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    /**
     * Counts rows with this int id, concatenated into the query.
     */
    public int getCounts(int CountID) {

        String query = "SELECT * FROM tblCountdown where id=" + CountID;

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    //Update Countdown
    public int updateCountdown(AJCountdownNoti ajcountdownnoti) {
        // Rewrites id and title of the row with this id, quoted into the WHERE text, and returns
        // how many rows changed.
        Log.v("logUtamaNew", "masuk countdown");

        ContentValues values = new ContentValues();

        values.put("id", ajcountdownnoti.getId());
        values.put("title", ajcountdownnoti.getTitle());

        // updating row
        return mDatabase.update("tblCountdown", values, "id='" + ajcountdownnoti.getId() + "'", null);
    }

    /**
     * Returns the row with this int id, or null. Column 0 is read as the int id and column 1 as
     * title.
     */
    public AJCountdownNoti getSingleCountDown(int id) {

        AJCountdownNoti ajcountdownnoti = null;

        String sql = "SELECT * FROM tblCountdown where id =" + id;

        Cursor cursor = mDatabase.rawQuery(sql, null);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            ajcountdownnoti = new AJCountdownNoti();

            ajcountdownnoti.setId(cursor.getInt(0));
            ajcountdownnoti.setTitle(cursor.getString(1));

        }

        closeCursor(cursor);

        return ajcountdownnoti;
    }


    /**
     * Returns every tblCountdown row in table order; the list is empty when the table is.
     */
    public List<AJCountdownNoti> getAllCountDown() {

        List<AJCountdownNoti> ajcountdownnoti = new ArrayList<>();


        // Select All Query
        String selectQuery = "SELECT * FROM tblCountdown";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            Log.v("logUtamaNew", "ajCountdownNoti1 (cursor.moveToFirst())");
            do {
                AJCountdownNoti ajcountdownnotis = new AJCountdownNoti();

                ajcountdownnotis.setId(cursor.getInt(0));
                ajcountdownnotis.setTitle(cursor.getString(1));


                ajcountdownnoti.add(ajcountdownnotis);

            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return ajcountdownnoti;
    }



    //delete countdown
    public void deleteCountdown(String id) {
        // Removes the tblCountdown row with this id. The other tables are untouched, including the
        // countdown table.
        mDatabase.execSQL("DELETE FROM tblCountdown where id = ?", new Object[]{String.valueOf(id)});
    }

    /**
     * Returns every row whatever its status, in table order, with status kept as text.
     */
    public List<AJVisibilityControl> getAllVisibilityControl() {
        List<AJVisibilityControl> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM visibilitycontrol";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            Log.v("logUtamaNew","AJdownloadVisibilityControl (cursor.moveToFirst())");
            do {
                AJVisibilityControl visibilityControl = new AJVisibilityControl();

                visibilityControl.setId(cursor.getString(0));
                visibilityControl.setFeatures(cursor.getString(1));
                visibilityControl.setCategory(cursor.getString(2));
                visibilityControl.setStatus(cursor.getString(3));
                visibilityControl.setLastupdate(cursor.getString(4));
                visibilityControl.setCreationdate(cursor.getString(5));

                list.add(visibilityControl);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return list;
    }

    /**
     * Returns the largest lastupdate as text, or "" on an empty table. LIMIT 1 leaves at most one
     * row for the loop.
     */
    public String getVisibilityControlLastModified() {
        String modified = "";

        Log.v("loadingbugInfo","getVisibilityControlLastModified");

        String selectQuery = "SELECT lastupdate FROM visibilitycontrol ORDER BY lastupdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                modified = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        Log.v("loadingbugInfo","modified = "+modified);
        return modified;
    }

    /**
     * Counts rows with this id, bound as text; 0 means it is new.
     */
    public int getVisibilityControlRecordsCount(String id) {
        String countQuery = "SELECT * FROM visibilitycontrol WHERE id = ?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});

        int count = cursor.getCount();
        closeCursor(cursor);
        // return count
        return count;
    }

    /**
     * Inserts a visibility row without an existing-row check.
     */
    public void addVisibilityControl(AJVisibilityControl visibilityControl) {
        Log.v("logUtamaNew","addVisibilityControl");

        ContentValues values = new ContentValues();
        values.put("id", visibilityControl.getId());
        values.put("features", visibilityControl.getFeatures());
        values.put("category", visibilityControl.getCategory());
        values.put("status", visibilityControl.getStatus());
        values.put("lastupdate", visibilityControl.getLastupdate());
        values.put("creationdate", visibilityControl.getCreationdate());

        mDatabase.insert("visibilitycontrol", null, values);
    }

    /**
     * Rewrites the row with this id and returns how many rows changed, 0 when the id is new.
     */
    public int updateVisibilityControl(AJVisibilityControl visibilityControl) {
        Log.v("logUtamaNew","AJdownloadVisibilityControl update visibilitycontrol p");

        ContentValues values = new ContentValues();
        values.put("id", visibilityControl.getId());
        values.put("features", visibilityControl.getFeatures());
        values.put("category", visibilityControl.getCategory());
        values.put("status", visibilityControl.getStatus());
        values.put("lastupdate", visibilityControl.getLastupdate());
        values.put("creationdate", visibilityControl.getCreationdate());

        // updating row
        return mDatabase.update("visibilitycontrol", values, "id = ?",
                new String[]{String.valueOf(visibilityControl.getId())});
    }

    /**
     * Removes rows whose status is not '1'. With a NULL status the <> comparison yields NULL, so
     * such rows are kept; the same holds for the other status <> '1' deletes in this class.
     */
    public void deleteVisibilityControl() {
        mDatabase.execSQL("DELETE FROM visibilitycontrol WHERE status <> '1'");
    }

    /**
     * Returns the largest lastupdate, or "" when the table is empty.
     */
    public String getTalianPentingLastModified() {
        String modified = "";
        String selectQuery = "SELECT lastupdate FROM talianpenting ORDER BY lastupdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                modified = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return modified;
    }

    /**
     * Counts rows with this id; 0 means it is new.
     */
    public int getTalianPentingRecordsCount(String id) {
        String countQuery = "SELECT * FROM talianpenting WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        closeCursor(cursor);

        return count;
    }
    /**
     * Inserts a contact line, including its location, which getAllTalianPenting filters on.
     */
    public void addTalianPenting(AJTalianPenting talianPenting) {
        Log.v("logUtamaNew","AJdownloadTalianPenting add talianpenting p");

        ContentValues values = new ContentValues();
        values.put("id", talianPenting.getId());
        values.put("name", talianPenting.getName());
        values.put("number", talianPenting.getNumber());
        values.put("code", talianPenting.getCode());
        values.put("status", talianPenting.getStatus());
        values.put("lastupdate", talianPenting.getLastupdate());
        values.put("creationdate", talianPenting.getCreationdate());
        values.put("location", talianPenting.getLocation());

        mDatabase.insert("talianpenting", null, values);
    }

    /**
     * Rewrites the row with this id and returns how many rows changed.
     */
    public int updateTalianPenting(AJTalianPenting talianPenting) {
        Log.v("logUtamaNew","AJdownloadTalianPenting update talianpenting p");

        ContentValues values = new ContentValues();
        values.put("id", talianPenting.getId());
        values.put("name", talianPenting.getName());
        values.put("number", talianPenting.getNumber());
        values.put("code", talianPenting.getCode());
        values.put("status", talianPenting.getStatus());
        values.put("lastupdate", talianPenting.getLastupdate());
        values.put("creationdate", talianPenting.getCreationdate());
        values.put("location", talianPenting.getLocation());

        return mDatabase.update("talianpenting", values, "id = ?",
                new String[]{String.valueOf(talianPenting.getId())});
    }

    /**
     * Returns active contact lines for an exact location, sorted by name. Columns 0 to 7 are read
     * by position, with location last.
     */
    public List<AJTalianPenting> getAllTalianPenting(String location) {
        List<AJTalianPenting> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM talianpenting WHERE status = '1' AND location = ? ORDER BY name ASC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(location)});

        if (cursor.moveToFirst()) {
            Log.v("logUtamaNew","AJdownloadTalianPenting (cursor.moveToFirst())");
            do {
                AJTalianPenting talianPenting = new AJTalianPenting();
                talianPenting.setId(cursor.getString(0));
                talianPenting.setName(cursor.getString(1));
                talianPenting.setNumber(cursor.getString(2));
                talianPenting.setCode(cursor.getString(3));
                talianPenting.setStatus(cursor.getString(4));
                talianPenting.setLastupdate(cursor.getString(5));
                talianPenting.setCreationdate(cursor.getString(6));
                talianPenting.setLocation(cursor.getString(7));

                list.add(talianPenting);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * Removes inactive rows only; active ones and rows with a NULL status stay.
     */
    public void deleteTalianPenting(){
        mDatabase.execSQL("DELETE FROM talianpenting WHERE status <> '1'");
    }

    /**
     * Builds the query by hand, and the next line doubles each single quote so a category such as
     * "Ka'bah" becomes 'Ka''bah' inside the literal. Rows are filtered on statusb, not status, and
     * ordered by sequence.
     */
    public List<AJChecklist> getSelectedChecklist(String category){

        // escape single quotes for the SQL string literal
        category = category.replace("'", "''");

        List<AJChecklist> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM checklist WHERE statusb = '1' AND category = '" + category
                + "' ORDER BY sequence ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            Log.v("logUtamaNew","AJdownloadChecklist (cursor.moveToFirst())");
            do {
                AJChecklist checklist = new AJChecklist();
                checklist.setId(cursor.getString(0));
                checklist.setChecklist(cursor.getString(1));
                checklist.setCategory(cursor.getString(2));
                checklist.setSequence(cursor.getInt(3));
                checklist.setStatus(cursor.getString(4));
                checklist.setLastupdate(cursor.getString(5));
                checklist.setCreationdate(cursor.getString(6));
                checklist.setLocation(cursor.getString(7));
                checklist.setStatusb(cursor.getString(8));
                checklist.setSequesncecat(cursor.getInt(9));

                list.add(checklist);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * Returns one row per category among active rows at an exact location, ordered by
     * sequesncecat. SQLite picks which row stands for each category, so its id and checklist text
     * come from one arbitrary member of the group.
     */
    public List<AJChecklist> getAllChecklistCategory(String location) {
        List<AJChecklist> list = new ArrayList<>();
        String selectQuery = "SELECT * from checklist WHERE status = '1' AND location = ?"
                + " GROUP BY category ORDER BY sequesncecat ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(location)});

        if (cursor.moveToFirst()) {
            do {
                AJChecklist checklist = new AJChecklist();
                checklist.setId(cursor.getString(0));
                checklist.setChecklist(cursor.getString(1));
                checklist.setCategory(cursor.getString(2));
                checklist.setSequence(cursor.getInt(3));
                checklist.setStatus(cursor.getString(4));
                checklist.setLastupdate(cursor.getString(5));
                checklist.setCreationdate(cursor.getString(6));
                checklist.setLocation(cursor.getString(7));
                checklist.setStatusb(cursor.getString(8));
                checklist.setSequesncecat(cursor.getInt(9));

                list.add(checklist);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return list;
    }

    /**
     * Returns the largest lastupdate, or "" when the table is empty.
     */
    public String getChecklistLastModified() {
        String modified = "";
        String selectQuery = "SELECT lastupdate FROM checklist ORDER BY lastupdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                modified = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return modified;
    }

    /**
     * Counts rows with this id; 0 means it is new.
     */
    public int getChecklistRecordsCount(String id) {
        String countQuery = "SELECT * FROM checklist WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }
    /**
     * Inserts a checklist item. sequence orders items within a category, and sequesncecat orders
     * the categories.
     */
    public void addChecklist(AJChecklist checklist) {
        Log.v("logUtamaNew","AJdownloadChecklist add checklist p");

        ContentValues values = new ContentValues();
        values.put("id", checklist.getId());
        values.put("checklist", checklist.getChecklist());
        values.put("category", checklist.getCategory());
        values.put("sequence", checklist.getSequence());
        values.put("status", checklist.getStatus());
        values.put("lastupdate", checklist.getLastupdate());
        values.put("creationdate", checklist.getCreationdate());
        values.put("location", checklist.getLocation());
        values.put("statusb", checklist.getStatusb());
        values.put("sequesncecat", checklist.getSequesncecat());

        mDatabase.insert("checklist", null, values);
    }

    /**
     * Rewrites the item with this id and returns how many rows changed, also logged.
     */
    public int updateChecklist(AJChecklist checklist) {
        Log.v("logUtamaNew","AJdownloadChecklist update checklist p");

        ContentValues values = new ContentValues();
        values.put("id", checklist.getId());
        values.put("checklist", checklist.getChecklist());
        values.put("category", checklist.getCategory());
        values.put("sequence", checklist.getSequence());
        values.put("status", checklist.getStatus());
        values.put("lastupdate", checklist.getLastupdate());
        values.put("creationdate", checklist.getCreationdate());
        values.put("location", checklist.getLocation());
        values.put("statusb", checklist.getStatusb());
        values.put("sequesncecat", checklist.getSequesncecat());
        int query = mDatabase.update("checklist", values, "id = ?",
                new String[]{String.valueOf(checklist.getId())});
        Log.v("logChecklist","Query = " + query);
        return query;
    }

    /**
     * Returns the malay names of rows with status '1' or '2' in sequence order; rows with any
     * other status are left out.
     */
    public List<String> getAllAsmaulHusnaMalay(){
        List<String> list = new ArrayList<>();
        String selectQuery = "SELECT malay from asmaulhusna WHERE status = '2' OR status = '1' ORDER BY sequence ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                list.add(new String(cursor.getString(0)));
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return list;
    }

    /**
     * Exact match on malay. The ORDER BY with LIMIT 1 only picks one row when names repeat; null
     * when none match.
     */
    public AJAsmaulHusna getSelectedAsmaulHusna(String malay){
        AJAsmaulHusna asmaulHusna = null;

        String selectQuery = "SELECT * FROM asmaulhusna WHERE malay = ? ORDER BY malay DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(malay)});
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            cursor.moveToFirst();
            asmaulHusna = new AJAsmaulHusna();
            asmaulHusna.setId(cursor.getString(0));
            asmaulHusna.setMalay(cursor.getString(1));
            asmaulHusna.setArabic(cursor.getString(2));
            asmaulHusna.setMeaning(cursor.getString(3));
            asmaulHusna.setStatus(cursor.getString(4));
            asmaulHusna.setLastupdate(cursor.getString(5));
            asmaulHusna.setCreationdate(cursor.getString(6));
            asmaulHusna.setSequence(cursor.getInt(7));
        }
        closeCursor(cursor);

        return asmaulHusna;
    }

    /**
     * Returns the status '1' row with the lowest sequence, or null. Unlike getActivatedHadis, the
     * choice goes by sequence, not lastupdate.
     */
    public AJAsmaulHusna getActivatedAsmaulHusna(){
        AJAsmaulHusna asmaulHusna = null;
        String selectQuery =
                "SELECT * FROM asmaulhusna WHERE status = '1' ORDER BY sequence ASC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            cursor.moveToFirst();
            asmaulHusna = new AJAsmaulHusna();
            asmaulHusna.setId(cursor.getString(0));
            asmaulHusna.setMalay(cursor.getString(1));
            asmaulHusna.setArabic(cursor.getString(2));
            asmaulHusna.setMeaning(cursor.getString(3));
            asmaulHusna.setStatus(cursor.getString(4));
            asmaulHusna.setLastupdate(cursor.getString(5));
            asmaulHusna.setCreationdate(cursor.getString(6));
            asmaulHusna.setSequence(cursor.getInt(7));
        }
        closeCursor(cursor);
        Log.v("logAHAdis","getActivatedAsmaulHusna query = " + selectQuery);
        Log.v("logAHAdis","asmaulhusna = " + asmaulHusna);
        return asmaulHusna;
    }

    /**
     * Returns the largest lastupdate, or "" on an empty table.
     */
    public String getAsmaulHusnaLastModified() {
        String modified = "";
        String selectQuery = "SELECT lastupdate FROM asmaulhusna ORDER BY lastupdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                modified = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return modified;
    }

    /**
     * Counts rows with this id; 0 means it is new.
     */
    public int getAsmaulHusnaRecordsCount(String id) {
        String countQuery = "SELECT * FROM asmaulhusna WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        closeCursor(cursor);

        return count;
    }
    /**
     * Inserts a name row, with sequence setting its place in getAllAsmaulHusnaMalay and
     * getActivatedAsmaulHusna.
     */
    public void addAsmaulHusna(AJAsmaulHusna asmaulHusna) {

        ContentValues values = new ContentValues();
        values.put("id", asmaulHusna.getId());
        values.put("malay", asmaulHusna.getMalay());
        values.put("arabic", asmaulHusna.getArabic());
        values.put("meaning", asmaulHusna.getMeaning());
        values.put("status", asmaulHusna.getStatus());
        values.put("lastupdate", asmaulHusna.getLastupdate());
        values.put("creationdate", asmaulHusna.getCreationdate());
        values.put("sequence", asmaulHusna.getSequence());

        mDatabase.insert("asmaulhusna", null, values);
        Log.v("logAHAdis","addAsmaulHusna id = " + asmaulHusna.getId());
        Log.v("logAHAdis","addAsmaulHusna status = " + asmaulHusna.getStatus());

    }

    /**
     * Rewrites the row with this id and returns how many rows changed.
     */
    public int updateAsmaulHusna(AJAsmaulHusna asmaulHusna) {
        Log.v("logUtamaNew","AJdownloadAsmaulHusna update asmaulhusna p");

        ContentValues values = new ContentValues();
        values.put("id", asmaulHusna.getId());
        values.put("malay", asmaulHusna.getMalay());
        values.put("arabic", asmaulHusna.getArabic());
        values.put("meaning", asmaulHusna.getMeaning());
        values.put("status", asmaulHusna.getStatus());
        values.put("lastupdate", asmaulHusna.getLastupdate());
        values.put("creationdate", asmaulHusna.getCreationdate());
        values.put("sequence", asmaulHusna.getSequence());
        // updating row
        return mDatabase.update("asmaulhusna", values, "id = ?",
                new String[]{String.valueOf(asmaulHusna.getId())});
    }

    /**
     * Exact match on title, returning one row or null. Columns 0 to 6 are read by position.
     */
    public AJHadis getSelectedHadis(String title){
        AJHadis hadis = null;

        String selectQuery = "SELECT * FROM hadis WHERE title = ? ORDER BY title DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(title)});
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            cursor.moveToFirst();
            hadis = new AJHadis();
            hadis.setId(cursor.getString(0));
            hadis.setTitle(cursor.getString(1));
            hadis.setContent(cursor.getString(2));
            hadis.setReference(cursor.getString(3));
            hadis.setStatus(cursor.getString(4));
            hadis.setLastupdate(cursor.getString(5));
            hadis.setCreationdate(cursor.getString(6));
        }


        closeCursor(cursor);

        return hadis;
    }

    /**
     * Returns titles of rows with status '1' or '2', sorted alphabetically.
     */
    public List<String> getAllHadisTitle(){
        List<String> list = new ArrayList<>();

        String selectQuery = "SELECT title from hadis WHERE status = '2' OR status = '1' ORDER BY title ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                list.add(new String(cursor.getString(0)));
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return list;

    }

    /**
     * Substring match on title. The parentheses keep the status OR from overriding the title test;
     * without them, every status '1' row would match.
     */
    public List<AJHadis> getAllHadisSearch(String title) {
        List<AJHadis> list = new ArrayList<>();
        String selectQuery = "SELECT * from hadis WHERE title like ?"
                + " AND (status = '2' OR status = '1') ORDER BY title ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{"%" + title + "%"});

        if (cursor.moveToFirst()) {
            do {
                AJHadis hadis = new AJHadis();
                hadis.setId(cursor.getString(0));
                hadis.setTitle(cursor.getString(1));
                hadis.setContent(cursor.getString(2));
                hadis.setReference(cursor.getString(3));
                hadis.setStatus(cursor.getString(4));
                hadis.setLastupdate(cursor.getString(5));
                hadis.setCreationdate(cursor.getString(6));

                list.add(hadis);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return list;
    }

    /**
     * Returns the status '1' row with the newest lastupdate, or null.
     */
    public AJHadis getActivatedHadis(){
        AJHadis hadis = null;
        String selectQuery =
                "SELECT * FROM hadis WHERE status = '1' ORDER BY lastupdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            cursor.moveToFirst();
            hadis = new AJHadis();
            hadis.setId(cursor.getString(0));
            hadis.setTitle(cursor.getString(1));
            hadis.setContent(cursor.getString(2));
            hadis.setReference(cursor.getString(3));
            hadis.setStatus(cursor.getString(4));
            hadis.setLastupdate(cursor.getString(5));
            hadis.setCreationdate(cursor.getString(6));
        }
        closeCursor(cursor);
        Log.v("logAHAdis","getActivatedHadis query = " + selectQuery);
        Log.v("logAHAdis","hadis = " + hadis);
        return hadis;
    }

    /**
     * Returns the largest lastupdate, or "" on an empty table.
     */
    public String getHadisLastModified() {
        String modified = "";
        String selectQuery = "SELECT lastupdate FROM hadis ORDER BY lastupdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                modified = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return modified;
    }

    /**
     * Counts rows with this id; 0 means it is new.
     */
    public int getHadisRecordsCount(String id) {
        String countQuery = "SELECT * FROM hadis WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});

        int count = cursor.getCount();
        closeCursor(cursor);
        // return count
        return count;
    }

    /**
     * Inserts a hadis row and logs its id and status.
     */
    public void addHadis(AJHadis hadis) {

        ContentValues values = new ContentValues();
        values.put("id", hadis.getId());
        values.put("title", hadis.getTitle());
        values.put("content", hadis.getContent());
        values.put("reference", hadis.getReference());
        values.put("status", hadis.getStatus());
        values.put("lastupdate", hadis.getLastupdate());
        values.put("creationdate", hadis.getCreationdate());

        mDatabase.insert("hadis", null, values);
        Log.v("logAHAdis","addHadis id = " + hadis.getId());
        Log.v("logAHAdis","addHadis status = " + hadis.getStatus());
    }
    /**
     * Rewrites the row with this id and returns how many rows changed.
     */
    public int updateHadis(AJHadis hadis)
    {
        Log.v("logUtamaNew","AJdownloadHadis update hadis p");

        ContentValues values = new ContentValues();
        values.put("id", hadis.getId());
        values.put("title", hadis.getTitle());
        values.put("content", hadis.getContent());
        values.put("reference", hadis.getReference());
        values.put("status", hadis.getStatus());
        values.put("lastupdate", hadis.getLastupdate());
        values.put("creationdate", hadis.getCreationdate());
        return mDatabase.update("hadis", values, "id = ?", new String[]{String.valueOf(hadis.getId())});
    }

    /**
     * Returns the active announcement with the latest eventdate, or null. Only columns 0 to 15 are
     * mapped, so readstatus keeps the model's default.
     */
    public AJPengumuman getLatestPengumuman(){
        AJPengumuman pengumuman = null;

        String selectQuery = "SELECT * FROM pengumuman WHERE status='1' ORDER BY eventdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            cursor.moveToFirst();
            pengumuman = new AJPengumuman();
            pengumuman.setId(cursor.getString(0));
            pengumuman.setPriority(cursor.getString(1));
            pengumuman.setTitle(cursor.getString(2));
            pengumuman.setContents(cursor.getString(3));
            pengumuman.setType(cursor.getString(4));
            pengumuman.setLocation(cursor.getString(5));
            pengumuman.setImage(cursor.getString(6));
            pengumuman.setTarget(cursor.getString(7));
            pengumuman.setSource(cursor.getString(8));
            pengumuman.setStatus(cursor.getString(9));
            pengumuman.setEventdate(cursor.getString(10));
            pengumuman.setPublisheddate(cursor.getString(11));
            pengumuman.setExpireddate(cursor.getString(12));
            pengumuman.setUpdateby(cursor.getString(13));
            pengumuman.setCreationdate(cursor.getString(14));
            pengumuman.setLastupdate(cursor.getString(15));
        }

        closeCursor(cursor);

        return pengumuman;
    }

	// Pengumuman
	public AJPengumuman getLatestPengumumanUnread() {
		
		// Latest unread active announcement whose priority is not 'Penting', or null. A NULL
		// priority makes the != test NULL, so such rows are excluded here as well as from the
		// 'Penting' reader.
		AJPengumuman p = null;
		String selectAllQuery = "SELECT * FROM pengumuman WHERE status='1' AND readstatus='0' AND priority !='Penting' ORDER BY eventdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
		
		if (recordCursor.getCount() > 0) {
			recordCursor.moveToFirst();
			
			p = new AJPengumuman();
			p.setId(recordCursor.getString(0));
			p.setPriority(recordCursor.getString(1));
			p.setTitle(recordCursor.getString(2));
			p.setContents(recordCursor.getString(3));
			p.setType(recordCursor.getString(4));
			p.setLocation(recordCursor.getString(5));
			p.setImage(recordCursor.getString(6));
			p.setTarget(recordCursor.getString(7));
			p.setSource(recordCursor.getString(8));
			p.setStatus(recordCursor.getString(9));
			p.setEventdate(recordCursor.getString(10));
			p.setPublisheddate(recordCursor.getString(11));
			p.setExpireddate(recordCursor.getString(12));
			p.setUpdateby(recordCursor.getString(13));
			p.setCreationdate(recordCursor.getString(14));
			p.setLastupdate(recordCursor.getString(15));
		}
		
		closeCursor(recordCursor);

		return p;
	}
	
	/**
	 * Latest unread active 'Penting' announcement, or null. updateReadPebgumuman marks these rows
	 * read in bulk.
	 */
	public AJPengumuman getLatestPengumumanUnreadPenting() {
		
		AJPengumuman p = null;
		String selectAllQuery = "SELECT * FROM pengumuman WHERE status='1' AND readstatus='0' AND priority = 'Penting' ORDER BY eventdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
		
		if (recordCursor.getCount() > 0) {
			recordCursor.moveToFirst();
			
			p = new AJPengumuman();
			p.setId(recordCursor.getString(0));
			p.setPriority(recordCursor.getString(1));
			p.setTitle(recordCursor.getString(2));
			p.setContents(recordCursor.getString(3));
			p.setType(recordCursor.getString(4));
			p.setLocation(recordCursor.getString(5));
			p.setImage(recordCursor.getString(6));
			p.setTarget(recordCursor.getString(7));
			p.setSource(recordCursor.getString(8));
			p.setStatus(recordCursor.getString(9));
			p.setEventdate(recordCursor.getString(10));
			p.setPublisheddate(recordCursor.getString(11));
			p.setExpireddate(recordCursor.getString(12));
			p.setUpdateby(recordCursor.getString(13));
			p.setCreationdate(recordCursor.getString(14));
			p.setLastupdate(recordCursor.getString(15));
		}
		
		closeCursor(recordCursor);

		return p;
	}
	
	/**
	 * Returns the largest lastupdate, or "" on an empty table.
	 */
	public String getPengumumanLastModified() { 
		
		String recordLastModified = ""; 
		String selectAllQuery = "SELECT lastupdate FROM pengumuman " + " ORDER BY lastupdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);

		if (recordCursor.moveToFirst()) {
			do {
				recordLastModified = recordCursor.getString(0);
			} while (recordCursor.moveToNext());
		}

		closeCursor(recordCursor);

		return recordLastModified;
	}
	
	/**
	 * Counts rows with the announcement's id; 0 means it is new.
	 */
	public int getPengumumanRecordsCount(AJPengumuman p) {
		
		String selectQuery = "SELECT * FROM pengumuman WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(p.getId()) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);

		return recordCount;
	}

	/**
	 * Inserts all 17 columns, including readstatus from the model, which the unread readers filter
	 * on.
	 */
	public void addPengumuman(AJPengumuman p) {
		System.out.println("AJdownloadPengumuman addPengumuman pengumuman p");
		ContentValues values = new ContentValues();
		values.put("id", p.getId());
		values.put("priority", p.getPriority());
		values.put("title", p.getTitle());
		values.put("contents", p.getContents());
		values.put("type", p.getType());
		values.put("location", p.getLocation());
		values.put("image", p.getImage());
		values.put("target", p.getTarget());
		values.put("source", p.getSource());
		values.put("status", p.getStatus());
		values.put("eventdate", p.getEventdate());
		values.put("publisheddate", p.getPublisheddate());
		values.put("expireddate", p.getExpireddate());
		values.put("updateby", p.getUpdateby());
		values.put("creationdate", p.getCreationdate());
		values.put("lastupdate", p.getLastupdate());
		values.put("readstatus", p.getReadstatus());
		mDatabase.insert("pengumuman", null, values);
	}
	
	/**
	 * Writes readstatus from the model as well, so the stored read flag becomes whatever the
	 * passed object carries. The return value is the number of rows changed.
	 */
	public int updatePengumuman(AJPengumuman p) {

		ContentValues values = new ContentValues();
		values.put("id", p.getId());
		values.put("priority", p.getPriority());
		values.put("title", p.getTitle());
		values.put("contents", p.getContents());
		values.put("type", p.getType());
		values.put("location", p.getLocation());
		values.put("image", p.getImage());
		values.put("target", p.getTarget());
		values.put("source", p.getSource());
		values.put("status", p.getStatus());
		values.put("eventdate", p.getEventdate());
		values.put("publisheddate", p.getPublisheddate());
		values.put("expireddate", p.getExpireddate());
		values.put("updateby", p.getUpdateby());
		values.put("creationdate", p.getCreationdate());
		values.put("lastupdate", p.getLastupdate());
		values.put("readstatus", p.getReadstatus());

		return mDatabase.update("pengumuman", values, "id=?",
				new String[] { String.valueOf(p.getId()) });
	}
	
	/**
	 * Marks every unread 'Penting' announcement read in one statement and returns how many
	 * changed.
	 */
	public int updateReadPebgumuman(AJPengumuman p) {

		ContentValues values = new ContentValues();
		values.put("readstatus", 1);

		return mDatabase.update("pengumuman", values, "readstatus='0' AND priority = 'Penting'", null);
	}
	
	/**
	 * Marks the single announcement with this id as read and returns how many rows changed.
	 */
	public int updateReadPebgumuman2(AJPengumuman p) {

		ContentValues values = new ContentValues();
		values.put("readstatus", 1);

		return mDatabase.update("pengumuman", values, "id=?", new String[] { String.valueOf(p.getId()) });
	}

	/**
	 * Returns active announcements, latest eventdate first, with readstatus read from column 16.
	 */
	public List<AJPengumuman> getAllPengumuman() {
		
		List<AJPengumuman> recordList = new ArrayList<AJPengumuman>();
		String selectAllQuery = "SELECT * FROM pengumuman WHERE status='1' ORDER BY eventdate DESC";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);

		if (recordCursor.moveToFirst()) {
			do {
				AJPengumuman p = new AJPengumuman();
				p.setId(recordCursor.getString(0));
				p.setPriority(recordCursor.getString(1));
				p.setTitle(recordCursor.getString(2));
				p.setContents(recordCursor.getString(3));
				p.setType(recordCursor.getString(4));
				p.setLocation(recordCursor.getString(5));
				p.setImage(recordCursor.getString(6));
				p.setTarget(recordCursor.getString(7));
				p.setSource(recordCursor.getString(8));
				p.setStatus(recordCursor.getString(9));
				p.setEventdate(recordCursor.getString(10));
				p.setPublisheddate(recordCursor.getString(11));
				p.setExpireddate(recordCursor.getString(12));
				p.setUpdateby(recordCursor.getString(13));
				p.setCreationdate(recordCursor.getString(14));
				p.setLastupdate(recordCursor.getString(15));
				p.setReadstatus(recordCursor.getInt(16));
				recordList.add(p);
			} while (recordCursor.moveToNext());
		}

		closeCursor(recordCursor);

		return recordList;
	}
	
	/**
	 * Returns the unread active announcements themselves, latest first; the caller's count is the
	 * list size.
	 */
	public List<AJPengumuman> getAllPengumumanUnreadCount() {
		
		List<AJPengumuman> recordList = new ArrayList<AJPengumuman>();
		String selectAllQuery = "SELECT * FROM pengumuman WHERE status='1' AND readstatus = '0' ORDER BY eventdate DESC";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);

		if (recordCursor.moveToFirst()) {
			do {
				AJPengumuman p = new AJPengumuman();
				p.setId(recordCursor.getString(0));
				p.setPriority(recordCursor.getString(1));
				p.setTitle(recordCursor.getString(2));
				p.setContents(recordCursor.getString(3));
				p.setType(recordCursor.getString(4));
				p.setLocation(recordCursor.getString(5));
				p.setImage(recordCursor.getString(6));
				p.setTarget(recordCursor.getString(7));
				p.setSource(recordCursor.getString(8));
				p.setStatus(recordCursor.getString(9));
				p.setEventdate(recordCursor.getString(10));
				p.setPublisheddate(recordCursor.getString(11));
				p.setExpireddate(recordCursor.getString(12));
				p.setUpdateby(recordCursor.getString(13));
				p.setCreationdate(recordCursor.getString(14));
				p.setLastupdate(recordCursor.getString(15));
				p.setReadstatus(recordCursor.getInt(16));
				recordList.add(p);
			} while (recordCursor.moveToNext());
		}

		closeCursor(recordCursor);

		return recordList;
	}
	
	/**
	 * Returns rows whose status is not '1', the same set that deletePengumuman removes. Reading
	 * them first gives their ids, for example for deleteDoneReadById.
	 */
	public ArrayList<AJPengumuman> getAllDeletedPengumuman() {
		
		ArrayList<AJPengumuman> recordList = new ArrayList<AJPengumuman>();
		String selectAllQuery = "SELECT * FROM pengumuman WHERE status <> '1'";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);

		if (recordCursor.moveToFirst()) {
			do {
				AJPengumuman p = new AJPengumuman();
				p.setId(recordCursor.getString(0));
				p.setPriority(recordCursor.getString(1));
				p.setTitle(recordCursor.getString(2));
				p.setContents(recordCursor.getString(3));
				p.setType(recordCursor.getString(4));
				p.setLocation(recordCursor.getString(5));
				p.setImage(recordCursor.getString(6));
				p.setTarget(recordCursor.getString(7));
				p.setSource(recordCursor.getString(8));
				p.setStatus(recordCursor.getString(9));
				p.setEventdate(recordCursor.getString(10));
				p.setPublisheddate(recordCursor.getString(11));
				p.setExpireddate(recordCursor.getString(12));
				p.setUpdateby(recordCursor.getString(13));
				p.setCreationdate(recordCursor.getString(14));
				p.setLastupdate(recordCursor.getString(15));
				recordList.add(p);
			} while (recordCursor.moveToNext());
		}

		closeCursor(recordCursor);

		return recordList;
	}

	/**
	 * Removes inactive announcements; rows with a NULL status stay.
	 */
	public void deletePengumuman() {

		String deleteQuery = "DELETE FROM pengumuman WHERE status <> '1'";
		mDatabase.execSQL(deleteQuery);
	}	
	
	/**
	 * doneread post ids carry a "pengumuman" prefix: id "42" removes post_id "pengumuman42" for
	 * the current username only.
	 */
	public void deleteDoneReadById(String id) {

		Log.v("ehPengumuman", "deleteDoneReadById : id = " + id);
		String deleteQuery = "DELETE FROM doneread WHERE post_id=? AND username=?";
		mDatabase.execSQL(deleteQuery, new Object[] { "pengumuman" + id, String.valueOf(username) });
	}	
	
	// Lokasi Kategori
	public String getLokasiKategoriLastModified() { 
		// Returns the largest lastupdate, or "" on an empty table.
		String recordLastModified = ""; 
		String selectAllQuery = "SELECT lastupdate FROM lokasikategori " + " ORDER BY lastupdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
 
		if (recordCursor.moveToFirst()) {
			do {
				recordLastModified = recordCursor.getString(0);
			} while (recordCursor.moveToNext());
		}
 
		closeCursor(recordCursor);
 
		return recordLastModified;
	}
	
	/**
	 * Counts category rows with this id; 0 means it is new.
	 */
	public int getLokasiKategoriRecordsCount(String id) {
		System.out.println("AJdownloadLokasiKategori kira lokasikategori");
		String selectQuery = "SELECT * FROM lokasikategori WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

	/**
	 * The AJLokasiTanahSuci model supplies the category name through getKategori, stored in the
	 * category column.
	 */
	public void addLokasiKategori(AJLokasiTanahSuci lk) {
		System.out.println("AJdownloadLokasiKategori addLokasiKategori lokasikategori lk");
		ContentValues values = new ContentValues();
		values.put("id", lk.getId());
		values.put("category", lk.getKategori());
		values.put("icon", lk.getIcon());
		values.put("status", lk.getStatus());
		values.put("creationdate", lk.getCreationdate());
		values.put("lastupdate", lk.getLastUpdate());
		values.put("updateby", lk.getUpdateby());
		mDatabase.insert("lokasikategori", null, values);
	}
	
	/**
	 * Rewrites the category row with this id and returns how many rows changed.
	 */
	public int updateLokasiKategori(AJLokasiTanahSuci lk) {
 
		ContentValues values = new ContentValues();
		values.put("id", lk.getId());
		values.put("category", lk.getKategori());
		values.put("icon", lk.getIcon());
		values.put("status", lk.getStatus());
		values.put("creationdate", lk.getCreationdate());
		values.put("lastupdate", lk.getLastUpdate());
		values.put("updateby", lk.getUpdateby());
 
		return mDatabase.update("lokasikategori", values, "id=?",
				new String[] { String.valueOf(lk.getId()) });
	}
 
	/**
	 * DISTINCT over * drops only rows identical in every column. The result is active categories
	 * sorted by name.
	 */
	public List<AJLokasiTanahSuci> getAllLokasiKategori() {
		List<AJLokasiTanahSuci> recordList = new ArrayList<AJLokasiTanahSuci>();
		String selectAllQuery = "SELECT DISTINCT " + "* FROM lokasikategori WHERE status = '1'"
								+ " ORDER BY category ASC";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
 
		if (recordCursor.moveToFirst()) {
			do {
				AJLokasiTanahSuci lk = new AJLokasiTanahSuci();
				lk.setId(recordCursor.getString(0));
				lk.setKategori(recordCursor.getString(1));
				lk.setIcon(recordCursor.getString(2));
				lk.setStatus(recordCursor.getString(3));
				lk.setCreationdate(recordCursor.getString(4));
				lk.setLastUpdate(recordCursor.getString(5));
				lk.setUpdateby(recordCursor.getString(6));
				recordList.add(lk);
			} while (recordCursor.moveToNext());
		}
 
		closeCursor(recordCursor);
 
		return recordList;
	}
	
	/**
	 * Removes inactive categories; rows with a NULL status stay.
	 */
	public void deleteLokasiKategori() {
 
		String deleteQuery = "DELETE FROM lokasikategori WHERE status <> '1'";
		mDatabase.execSQL(deleteQuery);
	}
	
	
	// Lokasi Negeri
	public String getLokasiNegeriLastModified() { 
		// Returns the largest lastupdate, or "" on an empty table.
		String recordLastModified = ""; 
		String selectAllQuery = "SELECT lastupdate FROM lokasinegeri "
								+ " ORDER BY lastupdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
 
		if (recordCursor.moveToFirst()) {
			do {
				recordLastModified = recordCursor.getString(0);
			} while (recordCursor.moveToNext());
		}
 
		closeCursor(recordCursor);
 
		return recordLastModified;
	}
	
	/**
	 * Counts state rows with this id; 0 means it is new.
	 */
	public int getLokasiNegeriRecordsCount(String id) {
		System.out.println("AJdownloadLokasiNegeri kira lokasinegeri");
		String selectQuery = "SELECT * FROM lokasinegeri WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

	/**
	 * Inserts a state row without an existing-row check.
	 */
	public void addLokasiNegeri(AJLokasiNegeri o) {
		Log.v("logKursusList", "addLokasiNegeri");
		ContentValues values = new ContentValues();
		values.put("id", o.getId());
		values.put("negeri", o.getNegeri());		
		values.put("icon", o.getIcon());
		values.put("status", o.getStatus());
		values.put("creationdate", o.getCreationdate());
		values.put("lastupdate", o.getLastUpdate());
		values.put("updateby", o.getUpdateby());
		mDatabase.insert("lokasinegeri", null, values);
	}
	
	/**
	 * Rewrites the state row with this id and returns how many rows changed.
	 */
	public int updateLokasiNegeri(AJLokasiNegeri o) {
		Log.v("logKursusList", "updateLokasiNegeri");
		ContentValues values = new ContentValues();
		values.put("id", o.getId());
		values.put("negeri", o.getNegeri());
		values.put("icon", o.getIcon());
		values.put("status", o.getStatus());
		values.put("creationdate", o.getCreationdate());
		values.put("lastupdate", o.getLastUpdate());
		values.put("updateby", o.getUpdateby());
 
		return mDatabase.update("lokasinegeri", values, "id=?",
				new String[] { String.valueOf(o.getId()) });
	}
 
	/**
	 * Active states sorted by name. DISTINCT removes only rows that are identical in every column.
	 */
	public List<AJLokasiNegeri> getAllLokasiNegeri() {
		List<AJLokasiNegeri> recordList = new ArrayList<AJLokasiNegeri>();
		String selectAllQuery = "SELECT DISTINCT "
								+ "* FROM lokasinegeri WHERE status = '1'"
								+ " ORDER BY negeri ASC";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
 
		if (recordCursor.moveToFirst()) {
			do {
				AJLokasiNegeri o = new AJLokasiNegeri();
				o.setId(recordCursor.getString(0));
				o.setNegeri(recordCursor.getString(1));
				o.setIcon(recordCursor.getString(2));
				o.setStatus(recordCursor.getString(3));
				o.setCreationdate(recordCursor.getString(4));
				o.setLastUpdate(recordCursor.getString(5));
				o.setUpdateby(recordCursor.getString(6));
				recordList.add(o);
			} while (recordCursor.moveToNext());
		}
 
		closeCursor(recordCursor);
 
		return recordList;
	}
	
	/**
	 * Removes inactive states; rows with a NULL status stay.
	 */
	public void deleteLokasiNegeri() {
 
		String deleteQuery = "DELETE FROM lokasinegeri WHERE status <> '1'";
		mDatabase.execSQL(deleteQuery);
	}

	// Berita
	public AJBerita getLatestBerita() {
		
		// Returns the active news item with the latest newsdate, or null.
		AJBerita p = null;
		String selectAllQuery = "SELECT * FROM berita WHERE status = '1'" + " ORDER BY newsdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
		
		if (recordCursor.getCount() > 0) {
			recordCursor.moveToFirst();
			
			p = new AJBerita();
			p.setId(recordCursor.getString(0));
			p.setTitle(recordCursor.getString(1));
			p.setContents(recordCursor.getString(2));
			p.setImage(recordCursor.getString(3));
			p.setSource(recordCursor.getString(4));
			p.setStatus(recordCursor.getString(5));
			p.setNewsdate(recordCursor.getString(6));
			p.setPublisheddate(recordCursor.getString(7));
			p.setExpireddate(recordCursor.getString(8));
			p.setUpdateby(recordCursor.getString(9));
			p.setCreationdate(recordCursor.getString(10));
			p.setLastupdate(recordCursor.getString(11));
		}
		
		closeCursor(recordCursor);
 
		return p;
	}
 
	/**
	 * Returns the largest lastupdate, or "" on an empty table.
	 */
	public String getBeritaLastModified() { 
		String recordLastModified = ""; 
		String selectAllQuery = "SELECT lastupdate FROM berita "
								+ " ORDER BY lastupdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
 
		if (recordCursor.moveToFirst()) {
			do {
				recordLastModified = recordCursor.getString(0);
			} while (recordCursor.moveToNext());
		}
 
		closeCursor(recordCursor);
 
		return recordLastModified;
	}
	
	/**
	 * Counts news rows with this id; 0 means it is new.
	 */
	public int getBeritaRecordsCount(String id) {
		System.out.println("getBeritaRecordsCountt");
		String selectQuery = "SELECT * FROM berita WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

	/**
	 * Inserts a news row. deleteBerita later removes it once newsdate is more than six days old.
	 */
	public void addBerita(AJBerita p) {
		System.out.println("AJdownloadBerita add berita p");
		ContentValues values = new ContentValues();
		values.put("id", p.getId());
		values.put("title", p.getTitle());		
		values.put("contents", p.getContents());
		values.put("image", p.getImage());
		values.put("source", p.getSource());
		values.put("status", p.getStatus());
		values.put("newsdate", p.getNewsdate());
		values.put("publisheddate", p.getPublisheddate());
		values.put("expireddate", p.getExpireddate());
		values.put("updateby", p.getUpdateby());
		values.put("creationdate", p.getCreationdate());
		values.put("lastupdate", p.getLastupdate());
		mDatabase.insert("berita", null, values);
	}
	
	/**
	 * Rewrites the news row with this id and returns how many rows changed.
	 */
	public int updateBerita(AJBerita p) {
 
		System.out.println("AJdownloadBerita update berita p");
		ContentValues values = new ContentValues();
		values.put("id", p.getId());
		values.put("title", p.getTitle());		
		values.put("contents", p.getContents());
		values.put("image", p.getImage());
		values.put("source", p.getSource());
		values.put("status", p.getStatus());
		values.put("newsdate", p.getNewsdate());
		values.put("publisheddate", p.getPublisheddate());
		values.put("expireddate", p.getExpireddate());
		values.put("updateby", p.getUpdateby());
		values.put("creationdate", p.getCreationdate());
		values.put("lastupdate", p.getLastupdate());

		return mDatabase.update("berita", values, "id=?",
				new String[] { String.valueOf(p.getId()) });
	}
 
	/**
	 * Active news, latest newsdate first, with GROUP BY id keeping one row per id.
	 */
	public List<AJBerita> getAllBerita() {
		List<AJBerita> recordList = new ArrayList<AJBerita>();
		String selectAllQuery = "SELECT "
								+ " * FROM berita WHERE status = '1'"
								+ " GROUP BY id"
								+ " ORDER BY newsdate DESC";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
 
		if (recordCursor.moveToFirst()) {
			do {
				AJBerita p = new AJBerita();
				p.setId(recordCursor.getString(0));
				p.setTitle(recordCursor.getString(1));
				p.setContents(recordCursor.getString(2));
				p.setImage(recordCursor.getString(3));
				p.setSource(recordCursor.getString(4));
				p.setStatus(recordCursor.getString(5));
				p.setNewsdate(recordCursor.getString(6));
				p.setPublisheddate(recordCursor.getString(7));
				p.setExpireddate(recordCursor.getString(8));
				p.setUpdateby(recordCursor.getString(9));
				p.setCreationdate(recordCursor.getString(10));
				p.setLastupdate(recordCursor.getString(11));
				recordList.add(p);
			} while (recordCursor.moveToNext());
		}
 
		closeCursor(recordCursor);
 
		Log.v("logLast7DayBerita", "recordList = " + recordList);
		
		return recordList;
	}
	
	/**
	 * Removes inactive items and items whose newsdate is earlier than six days before now in UTC.
	 * With now at 10:00 UTC, an item stamped six days back at 09:59 goes and one at 10:01 stays.
	 * The comparison is on text, so newsdate must use the YYYY-MM-DD HH:MM:SS layout.
	 */
	public void deleteBerita() {
 
		String deleteQuery = "DELETE FROM berita WHERE status <> '1' OR newsdate < datetime('now', '-6 days')";
		mDatabase.execSQL(deleteQuery);
	}
	
	
	// Berita Kategori
	public String getBeritaKategoriLastModified() { 
		// Returns the largest lastupdate, or "" on an empty table.
		String recordLastModified = ""; 
		String selectAllQuery = "SELECT lastupdate FROM beritakategori "
								+ " ORDER BY lastupdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
 
		if (recordCursor.moveToFirst()) {
			do {
				recordLastModified = recordCursor.getString(0);
			} while (recordCursor.moveToNext());
		}
 
		closeCursor(recordCursor);
 
		return recordLastModified;
	}
	
	/**
	 * Counts news category rows with this id; 0 means it is new.
	 */
	public int getBeritaKategoriRecordsCount(String id) {
		System.out.println("AJdownloadLokasiKategori kira lokasikategori");
		String selectQuery = "SELECT * FROM beritakategori WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

    // Beritakategori

        public void addBeritaKategori(AJBeritaKategori beritaKategori) {

            // Inserts into beritakategori, storing getKategori in the category column that
            // getBeritaSource looks up.
            System.out.println("AJdownloadLokasiKategori addLokasiKategori lokasikategori lk");
            // Create ContentValues to hold the data
            ContentValues cv = new ContentValues();

            // Add the data to be inserted
            cv.put("id", beritaKategori.getId());
            cv.put("category", beritaKategori.getKategori());
            cv.put("icon", beritaKategori.getIcon());
            cv.put("status", beritaKategori.getStatus());
            cv.put("creationdate", beritaKategori.getCreationdate());
            cv.put("lastupdate", beritaKategori.getLastUpdate());
            cv.put("updateby", beritaKategori.getUpdateby());

            // Insert Row
            mDatabase.insert("beritakategori", null, cv);
        }

        /**
         * Rewrites the category row with this id and returns how many rows changed.
         */
        public int updateBeritaKategori(AJBeritaKategori beritaKategori) {

            // Create ContentValues to hold data information
            ContentValues cv = new ContentValues();

            cv.put("id", beritaKategori.getId());
            cv.put("category", beritaKategori.getKategori());
            cv.put("icon", beritaKategori.getIcon());
            cv.put("status", beritaKategori.getStatus());
            cv.put("creationdate", beritaKategori.getCreationdate());
            cv.put("lastupdate", beritaKategori.getLastUpdate());
            cv.put("updateby", beritaKategori.getUpdateby());

            String where = "id=?";

            return mDatabase.update("beritakategori", cv, where, new String[]{String.valueOf(beritaKategori.getId())});
        }

        /**
         * Returns the icon of the row whose category matches exactly, or "" when none does; a NULL
         * icon comes back as null.
         */
        public String getBeritaSource(String kategori) {


            String icon = "";
            String selectQuery = "SELECT icon FROM beritakategori WHERE category   =?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(kategori)});

            // the last matching row wins
            if (c.moveToFirst()) {
                do {
                    icon = c.getString(0);
                }
                while (c.moveToNext());
            }
            closeCursor(c);

            return icon;
        }

        /**
         * Removes inactive news categories; rows with a NULL status stay.
         */
        public void deleteBeritaKategori() {

            String query = "DELETE FROM beritakategori WHERE status <> '1'";

            mDatabase.execSQL(query);
        }



    // Lokasi
        public String getLokasiLastModified() {

            // Returns the largest lastupdate, or "" on an empty table.
            String lastModified = "";
            String selectQuery = "SELECT lastupdate FROM lokasi ORDER BY lastupdate DESC LIMIT 1";

            Cursor c = mDatabase.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    lastModified = c.getString(0);
                }
                while (c.moveToNext());
            }
            closeCursor(c);

            return lastModified;
        }

        /**
         * Counts lokasi rows with this id; 0 means it is new.
         */
        public int getLokasiRecordsCount(String id) {

            String selectQuery = "SELECT * FROM lokasi WHERE id=?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }

        /**
         * Uses LIKE with no % added, so it acts as an equality that ignores ASCII case, while a %
         * or _ in category still works as a wildcard. Columns 11 to 13 are fulladdress, phone and
         * fax.
         */
        public List<AJLokasi> getLocationByCategory(String category) {

            List<AJLokasi> lokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT  * FROM lokasi WHERE status = '1' AND category LIKE ? ORDER BY name ASC";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(category)});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    lokasi.setId(c.getString(0));
                    lokasi.setName(c.getString(1));
                    lokasi.setCategory(c.getString(2));
                    lokasi.setLatitude(c.getString(3));
                    lokasi.setLongitude(c.getString(4));
                    lokasi.setDescription(c.getString(5));
                    lokasi.setStatus(c.getString(6));
                    lokasi.setUpdatetime(c.getString(7));
                    lokasi.setUpdateby(c.getString(8));
                    lokasi.setCreationdate(c.getString(9));
                    lokasi.setLastupdate(c.getString(10));
                    lokasi.setFulladdress(c.getString(11));
                    lokasi.setNotelephon(c.getString(12));
                    lokasi.setNoFax(c.getString(13));

                    lokasiList.add(lokasi);
                } while (c.moveToNext());
            }
            closeCursor(c);

            return lokasiList;
        }

        /**
         * Substring match on name among active rows, sorted by name.
         */
        public List<AJLokasi> getLocationByName(String name) {

            List<AJLokasi> LokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT  * FROM lokasi WHERE status = '1' AND name LIKE ? ORDER BY name ASC";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + name + "%"});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    lokasi.setId(c.getString(0));
                    lokasi.setName(c.getString(1));
                    lokasi.setCategory(c.getString(2));
                    lokasi.setLatitude(c.getString(3));
                    lokasi.setLongitude(c.getString(4));
                    lokasi.setDescription(c.getString(5));
                    lokasi.setStatus(c.getString(6));
                    Log.v("ehLokasi", "getLocationByName : setStatusBerlepas = " + c.getString(6));
                    lokasi.setUpdatetime(c.getString(7));
                    lokasi.setUpdateby(c.getString(8));
                    lokasi.setCreationdate(c.getString(9));
                    lokasi.setLastupdate(c.getString(10));
                    lokasi.setFulladdress(c.getString(11));
                    lokasi.setNotelephon(c.getString(12));
                    lokasi.setNoFax(c.getString(13));

                    LokasiList.add(lokasi);
                } while (c.moveToNext());
            }
            closeCursor(c);

            return LokasiList;
        }

        /**
         * Writes getNotelephon to nophone and getNoFax to faxno. The readers take fulladdress,
         * nophone and faxno back at positions 11 to 13.
         */
        public void addLokasi(AJLokasi lokasi) {

            // Create ContentValues to hold the data
            ContentValues cv = new ContentValues();

            // Add the data to be inserted
            cv.put("id", lokasi.getId());

            cv.put("name", lokasi.getName());

            cv.put("category", lokasi.getCategory());

            cv.put("latitude", lokasi.getLatitude());

            cv.put("longitude", lokasi.getLongitude());

            cv.put("description", lokasi.getDescription());

            cv.put("status", lokasi.getStatus());

            cv.put("updatetime", lokasi.getUpdatetime());

            cv.put("updateby", lokasi.getUpdateby());

            cv.put("creationdate", lokasi.getCreationdate());

            cv.put("lastupdate", lokasi.getLastupdate());

            cv.put("fulladdress", lokasi.getFulladdress());

            cv.put("nophone", lokasi.getNotelephon());

            cv.put("faxno", lokasi.getNoFax());

            // Insert Row
            mDatabase.insert("lokasi", null, cv);
        }

        /**
         * Rewrites the lokasi row with this id and returns how many rows changed.
         */
        public int updateLokasi(AJLokasi lokasi) {
            Log.v("ehLokasi", "updateLokasi");

            // Create ContentValues to hold data information
            ContentValues cv = new ContentValues();

            cv.put("id", lokasi.getId());

            cv.put("name", lokasi.getName());

            cv.put("category", lokasi.getCategory());

            cv.put("latitude", lokasi.getLatitude());

            cv.put("longitude", lokasi.getLongitude());

            cv.put("description", lokasi.getDescription());

            cv.put("status", lokasi.getStatus());

            cv.put("updatetime", lokasi.getUpdatetime());

            cv.put("updateby", lokasi.getUpdateby());

            cv.put("creationdate", lokasi.getCreationdate());

            cv.put("lastupdate", lokasi.getLastupdate());

            cv.put("fulladdress", lokasi.getFulladdress());

            cv.put("nophone", lokasi.getNotelephon());

            cv.put("faxno", lokasi.getNoFax());

            String where = "id=?";

            return mDatabase.update("lokasi", cv, where, new String[]{String.valueOf(lokasi.getId())});
        }

        /**
         * Removes inactive locations; the search methods never return them anyway.
         */
        public void deleteLokasi() {
            Log.v("ehLokasi", "deleteLokasi");
            String query = "DELETE FROM lokasi WHERE status <> '1'";

            mDatabase.execSQL(query);
        }

    // CawanganTH

        public String getCawanganTHLastModified() {

            // Returns the largest lastupdate, or "" on an empty table.
            String lastModified = "";
            String selectQuery = "SELECT lastupdate FROM cawanganth";
            selectQuery += " ORDER BY lastupdate DESC LIMIT 1";

            Cursor c = mDatabase.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    lastModified = c.getString(0);
                }
                while (c.moveToNext());
            }
            closeCursor(c);

            return lastModified;
        }

        /**
         * Counts branch rows with this id; 0 means it is new.
         */
        public int getCawanganTHRecordsCount(String id) {

            String selectQuery = "SELECT * FROM cawanganth WHERE id=?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }


        /**
         * Substring match on category, so a state name contained in another category matches both.
         * Unlike lokasi, position 11 is the phone number, 12 the fax and 13 others, since this
         * table has no fulladdress.
         */
        public List<AJLokasi> getCawanganTHByNegeri(String kategori) {

            List<AJLokasi> lokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT DISTINCT * FROM cawanganth WHERE status = '1' AND category LIKE ? ORDER BY name ASC";
            Log.d("cawanganTh", selectQuery);

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + kategori + "%"});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    lokasi.setId(c.getString(0));
                    lokasi.setName(c.getString(1));
                    lokasi.setCategory(c.getString(2));
                    lokasi.setLatitude(c.getString(3));
                    lokasi.setLongitude(c.getString(4));
                    lokasi.setDescription(c.getString(5));
                    lokasi.setStatus(c.getString(6));
                    lokasi.setUpdatetime(c.getString(7));
                    lokasi.setUpdateby(c.getString(8));
                    lokasi.setCreationdate(c.getString(9));
                    lokasi.setLastupdate(c.getString(10));
                    lokasi.setNotelephon(c.getString(11));
                    lokasi.setNoFax(c.getString(12));
                    lokasi.setOthers(c.getString(13));

                    lokasiList.add(lokasi);
                } while (c.moveToNext());
            }
            closeCursor(c);

            return lokasiList;
        }

        /**
         * Substring match on name among active branches, using the same 11 to 13 layout as
         * getCawanganTHByNegeri.
         */
        public List<AJLokasi> getCawanganTHByName(String name) {

            List<AJLokasi> LokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT  * FROM cawanganth WHERE status = '1' AND name LIKE ? ORDER BY name ASC";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + name + "%"});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    lokasi.setId(c.getString(0));
                    lokasi.setName(c.getString(1));
                    lokasi.setCategory(c.getString(2));
                    lokasi.setLatitude(c.getString(3));
                    lokasi.setLongitude(c.getString(4));
                    lokasi.setDescription(c.getString(5));
                    lokasi.setStatus(c.getString(6));
                    lokasi.setUpdatetime(c.getString(7));
                    lokasi.setUpdateby(c.getString(8));
                    lokasi.setCreationdate(c.getString(9));
                    lokasi.setLastupdate(c.getString(10));
                    lokasi.setNotelephon(c.getString(11));
                    lokasi.setNoFax(c.getString(12));
                    lokasi.setOthers(c.getString(13));

                    LokasiList.add(lokasi);
                } while (c.moveToNext());
            }
            closeCursor(c);

            return LokasiList;
        }

        /**
         * Inserts a branch row including others; no fulladdress is written for this table.
         */
        public void addCawanganTH(AJLokasi lokasi) {

            Log.v("logCTH", "addCawanganTH");

            // Create ContentValues to hold the data
            ContentValues cv = new ContentValues();

            // Add the data to be inserted
            cv.put("id", lokasi.getId());

            cv.put("name", lokasi.getName());

            cv.put("category", lokasi.getCategory());

            cv.put("latitude", lokasi.getLatitude());

            cv.put("longitude", lokasi.getLongitude());

            cv.put("description", lokasi.getDescription());

            cv.put("status", lokasi.getStatus());

            cv.put("updatetime", lokasi.getUpdatetime());

            cv.put("updateby", lokasi.getUpdateby());

            cv.put("creationdate", lokasi.getCreationdate());

            cv.put("lastupdate", lokasi.getLastupdate());

            cv.put("nophone", lokasi.getNotelephon());

            cv.put("faxno", lokasi.getNoFax());

            cv.put("others", lokasi.getOthers());
            Log.v("logCTH", "pass all values");

            // Insert Row
            mDatabase.insert("cawanganth", null, cv);

            Log.v("logCTH", "after mDatabase.insert");
        }

        /**
         * Rewrites the branch row with this id and returns how many rows changed.
         */
        public int updateCawanganTH(AJLokasi lokasi) {

            Log.v("ehCawanganTH", "updateCawanganTH");
            // Create ContentValues to hold data information
            ContentValues cv = new ContentValues();

            cv.put("id", lokasi.getId());

            cv.put("name", lokasi.getName());

            cv.put("category", lokasi.getCategory());

            cv.put("latitude", lokasi.getLatitude());

            cv.put("longitude", lokasi.getLongitude());

            cv.put("description", lokasi.getDescription());

            cv.put("status", lokasi.getStatus());

            cv.put("updatetime", lokasi.getUpdatetime());

            cv.put("updateby", lokasi.getUpdateby());

            cv.put("creationdate", lokasi.getCreationdate());

            cv.put("lastupdate", lokasi.getLastupdate());

            cv.put("nophone", lokasi.getNotelephon());

            cv.put("faxno", lokasi.getNoFax());

            cv.put("others", lokasi.getOthers());

            String where = "id=?";

            return mDatabase.update("cawanganth", cv, where, new String[]{String.valueOf(lokasi.getId())});
        }

        /**
         * Removes inactive branches; rows with a NULL status stay.
         */
        public void deleteCawanganTH() {
            Log.v("ehCawanganTH", "deleteCawanganTH");
            String query = "DELETE FROM cawanganth WHERE status <> '1'";

            mDatabase.execSQL(query);
        }

    // HospitalKlinik

        public String getHospitalKlinikLastModified() {

            // Returns the largest lastupdate, or "" on an empty table.
            String lastModified = "";
            String selectQuery = "SELECT lastupdate FROM hospitalklinik";
            selectQuery += " ORDER BY lastupdate DESC LIMIT 1";

            Cursor c = mDatabase.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    lastModified = c.getString(0);
                }
                while (c.moveToNext());
            }
            closeCursor(c);

            return lastModified;
        }

        /**
         * Counts hospital or clinic rows with this id; 0 means it is new.
         */
        public int getHospitalKlinikRecordsCount(String id) {

            String selectQuery = "SELECT * FROM hospitalklinik WHERE id=?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }


        /**
         * Substring match on category among active rows; positions 11 to 13 are phone, fax and
         * others, as in cawanganth.
         */
        public List<AJLokasi> getHospitalKlinikByNegeri(String kategori) {

            List<AJLokasi> lokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT DISTINCT * FROM hospitalklinik WHERE status = '1' AND category LIKE ? ORDER BY name ASC";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + kategori + "%"});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    lokasi.setId(c.getString(0));
                    lokasi.setName(c.getString(1));
                    lokasi.setCategory(c.getString(2));
                    lokasi.setLatitude(c.getString(3));
                    lokasi.setLongitude(c.getString(4));
                    lokasi.setDescription(c.getString(5));
                    lokasi.setStatus(c.getString(6));
                    lokasi.setUpdatetime(c.getString(7));
                    lokasi.setUpdateby(c.getString(8));
                    lokasi.setCreationdate(c.getString(9));
                    lokasi.setLastupdate(c.getString(10));
                    lokasi.setNotelephon(c.getString(11));
                    lokasi.setNoFax(c.getString(12));
                    lokasi.setOthers(c.getString(13));

                    lokasiList.add(lokasi);
                } while (c.moveToNext());
            }
            closeCursor(c);

            return lokasiList;
        }

        /**
         * Substring match on name among active rows, sorted by name.
         */
        public List<AJLokasi> getHospitalKlinikByName(String name) {

            List<AJLokasi> LokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT  * FROM hospitalklinik WHERE status = '1' AND name LIKE ? ORDER BY name ASC";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + name + "%"});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    lokasi.setId(c.getString(0));
                    lokasi.setName(c.getString(1));
                    lokasi.setCategory(c.getString(2));
                    lokasi.setLatitude(c.getString(3));
                    lokasi.setLongitude(c.getString(4));
                    lokasi.setDescription(c.getString(5));
                    lokasi.setStatus(c.getString(6));
                    Log.v("ehHospitalKlinik", "getHospitalKlinikByName : setStatusBerlepas = " + c.getString(6));
                    lokasi.setUpdatetime(c.getString(7));
                    lokasi.setUpdateby(c.getString(8));
                    lokasi.setCreationdate(c.getString(9));
                    lokasi.setLastupdate(c.getString(10));
                    lokasi.setNotelephon(c.getString(11));
                    lokasi.setNoFax(c.getString(12));
                    lokasi.setOthers(c.getString(13));

                    LokasiList.add(lokasi);
                } while (c.moveToNext());
            }
            closeCursor(c);

            return LokasiList;
        }

        /**
         * Inserts a row with the cawanganth column set, including others.
         */
        public void addHospitalKlinik(AJLokasi lokasi) {

            Log.v("logCTH", "addHospitalKlinik");

            // Create ContentValues to hold the data
            ContentValues cv = new ContentValues();

            // Add the data to be inserted
            cv.put("id", lokasi.getId());

            cv.put("name", lokasi.getName());

            cv.put("category", lokasi.getCategory());

            cv.put("latitude", lokasi.getLatitude());

            cv.put("longitude", lokasi.getLongitude());

            cv.put("description", lokasi.getDescription());

            cv.put("status", lokasi.getStatus());

            cv.put("updatetime", lokasi.getUpdatetime());

            cv.put("updateby", lokasi.getUpdateby());

            cv.put("creationdate", lokasi.getCreationdate());

            cv.put("lastupdate", lokasi.getLastupdate());

            cv.put("nophone", lokasi.getNotelephon());

            cv.put("faxno", lokasi.getNoFax());

            cv.put("others", lokasi.getOthers());

            Log.v("logCTH", "pass all values");

            // Insert Row
            mDatabase.insert("hospitalklinik", null, cv);

            Log.v("logCTH", "after mDatabase.insert");
        }

        /**
         * Rewrites the row with this id and returns how many rows changed.
         */
        public int updateHospitalKlinik(AJLokasi lokasi) {

            Log.v("ehHospitalKlinik", "updateHospitalKlinik");
            // Create ContentValues to hold data information
            ContentValues cv = new ContentValues();

            cv.put("id", lokasi.getId());

            cv.put("name", lokasi.getName());

            cv.put("category", lokasi.getCategory());

            cv.put("latitude", lokasi.getLatitude());

            cv.put("longitude", lokasi.getLongitude());

            cv.put("description", lokasi.getDescription());

            cv.put("status", lokasi.getStatus());

            cv.put("updatetime", lokasi.getUpdatetime());

            cv.put("updateby", lokasi.getUpdateby());

            cv.put("creationdate", lokasi.getCreationdate());

            cv.put("lastupdate", lokasi.getLastupdate());

            cv.put("nophone", lokasi.getNotelephon());

            cv.put("faxno", lokasi.getNoFax());

            cv.put("others", lokasi.getOthers());

            String where = "id=?";

            return mDatabase.update("hospitalklinik", cv, where, new String[]{String.valueOf(lokasi.getId())});
        }

        /**
         * Removes inactive rows; rows with a NULL status stay.
         */
        public void deleteHospitalKlinik() {
            Log.v("ehHospitalKlinik", "deleteHospitalKlinik");
            String query = "DELETE FROM hospitalklinik WHERE status <> '1'";

            mDatabase.execSQL(query);
        }



    // Solat KL

        public String getSolatKlLastModified() {

            // Returns the largest lastupdate, or "" on an empty table.
            String lastModified = "";
            String selectQuery = "SELECT lastupdate FROM solatkl  ORDER BY lastupdate DESC LIMIT 1";

            Cursor c = mDatabase.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    lastModified = c.getString(0);
                }
                while (c.moveToNext());
            }
            closeCursor(c);

            return lastModified;
        }

        /**
         * Counts rows with this id. When the database is closed the check only prints a line, and
         * the query still runs.
         */
        public int getSolatKlRecordsCount(String id) {
            String selectQuery = "SELECT * FROM solatkl WHERE id=?";

            if (!mDatabase.isOpen()) {
                System.out.println("getSolatKlRecordsCount null");
            }
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }

        /**
         * Inserts one day of prayer times, keyed for lookup by datekl.
         */
        public void addSolatKl(AJSolatKl solatKl) {

            System.out.println("AJdownloadLokasiKategori addLokasiKategori lokasikategori lk");
            // Create ContentValues to hold the data
            ContentValues cv = new ContentValues();

            // Add the data to be inserted
            cv.put("id", solatKl.getId());
            cv.put("datekl", solatKl.getDatekl());
            cv.put("subuhkl", solatKl.getSubuhkl());
            cv.put("syurukkl", solatKl.getSyurukkl());
            cv.put("zohorkl", solatKl.getZohorkl());
            cv.put("asarkl", solatKl.getAsarkl());
            cv.put("maghribkl", solatKl.getMaghribkl());
            cv.put("isyakl", solatKl.getIsyakl());
            cv.put("status", solatKl.getStatus());
            cv.put("lastupdate", solatKl.getLastupdate());


            // Insert Row
            mDatabase.insert("solatkl", null, cv);
        }

        /**
         * Rewrites the day with this id, logs the number of rows changed and returns it.
         */
        public int updateSolatKl(AJSolatKl solatKl) {

            System.out.println("AJdownloadCuaca update cuaca");

            // Create ContentValues to hold data information
            ContentValues cv = new ContentValues();

            cv.put("id", solatKl.getId());
            cv.put("datekl", solatKl.getDatekl());
            cv.put("subuhkl", solatKl.getSubuhkl());
            cv.put("syurukkl", solatKl.getSyurukkl());
            cv.put("zohorkl", solatKl.getZohorkl());
            cv.put("asarkl", solatKl.getAsarkl());
            cv.put("maghribkl", solatKl.getMaghribkl());
            cv.put("isyakl", solatKl.getIsyakl());
            cv.put("status", solatKl.getStatus());
            cv.put("lastupdate", solatKl.getLastupdate());



            String where = "id=?";

            int ok = mDatabase.update("solatkl", cv, where, new String[]{String.valueOf(solatKl.getId())});

            Log.v("updateSolatKl", "Masuk=" + ok);

            return ok;
        }

        /**
         * Uses LIKE with no % added, so the date must match whole, ignoring ASCII case, unless it
         * contains % or _. Only the first matching row is returned, or null.
         */
        public AJSolatKl getSingleSolatKl(String date) {

            AJSolatKl solatKl = null;
            Log.v("loadingbug", "getSingleSolatKl : datekl = " + date);

            String selectQuery = "SELECT * FROM solatkl WHERE datekl like ?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

            // only the first matching row is read
            if (c.getCount() > 0) {

                c.moveToFirst();

                solatKl = new AJSolatKl();
                solatKl.setId(c.getString(0));
                solatKl.setDatekl(c.getString(1));
                solatKl.setSubuhkl(c.getString(2));
                solatKl.setSyurukkl(c.getString(3));
                solatKl.setZohorkl(c.getString(4));
                solatKl.setAsarkl(c.getString(5));
                solatKl.setMaghribkl(c.getString(6));
                solatKl.setIsyakl(c.getString(7));
                solatKl.setStatus(c.getString(8));
                solatKl.setLastupdate(c.getString(9));

            }
            closeCursor(c);

            return solatKl;
        }

        /**
         * Removes inactive days; rows with a NULL status stay.
         */
        public void deleteSolatKl() {

            String query = "DELETE FROM solatkl WHERE status <> '1'";

            mDatabase.execSQL(query);
        }

    // Solat MK

        public String getSolatMkLastModified() {

            // Returns the largest lastupdate, or "" on an empty table.
            String lastModified = "";
            String selectQuery = "SELECT lastupdate FROM solatmk  ORDER BY lastupdate DESC LIMIT 1";

            Cursor c = mDatabase.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    lastModified = c.getString(0);
                }
                while (c.moveToNext());
            }
            closeCursor(c);

            return lastModified;
        }

        /**
         * Counts solatmk rows with this id; a closed database only prints a line before the query.
         */
        public int getSolatMkRecordsCount(String id) {
            System.out.println("AJdownloadCuaca kira cuaca");
            String selectQuery = "SELECT * FROM solatmk WHERE id=?";

            if (!mDatabase.isOpen()) {
                System.out.println("getSolatKlRecordsCount null");
            }
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }

    // Get single record solat mk
	public AJSolatMk getSingleSolatMk(String selectedDatemk) {
		// Exact match on datemk, first row only, or null.
		String selectQuery = "SELECT * FROM solatmk WHERE datemk = ?";
		System.out.println("AJdownloadCuaca get data lt berlepas"+selectedDatemk);
		
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(selectedDatemk)});
		System.out.println("AJdownloadCuaca cursor apo deh"+cursor);

		AJSolatMk solatMk = null;
		if (cursor.getCount() > 0){
			cursor.moveToFirst(); {
				solatMk = new AJSolatMk();
				solatMk.setId(cursor.getString(0));
				solatMk.setDatemk(cursor.getString(1));
				solatMk.setSubuhmk(cursor.getString(2));
				solatMk.setSyurukmk(cursor.getString(3));
				solatMk.setZohormk(cursor.getString(4));
				solatMk.setAsarmk(cursor.getString(5));
                solatMk.setMaghribmk(cursor.getString(6));
                solatMk.setIsyamk(cursor.getString(7));
				solatMk.setStatus(cursor.getString(8));
                solatMk.setLastupdate(cursor.getString(9));
			} 
		}
		closeCursor(cursor);
		
		return solatMk;
		
	}

	// get the last modified value for Solat Madinah
	public String getSolatMdLastModified() {
		// Returns the largest lastupdate of solatmd, or "" on an empty table.
		String lastModified = "";
		String selectQuery = "SELECT lastupdate FROM solatmd " +
				" ORDER BY lastupdate DESC LIMIT 1";
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				lastModified = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return lastModified;
	}

    // get the number of solat md records from the local database
    public int getSolatMdRecordsCount(String searchYear) {
		// The value passed as searchYear is compared with the id column.
		System.out.println("AJdownloadCuaca kira cuaca");
        String countQuery = "SELECT * FROM solatmd WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(searchYear)});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }
	
	// adding new solat mk
	public void addSolatMk(AJSolatMk solatMk) {
		// Inserts one day of prayer times, looked up later by datemk.
		System.out.println("AJdownloadLokasiKategori addLokasiKategori lokasikategori lk");
		ContentValues values = new ContentValues();
		values.put("id", solatMk.getId());
		values.put("datemk", solatMk.getDatemk());
		values.put("subuhmk", solatMk.getSubuhmk());
		values.put("syurukmk", solatMk.getSyurukmk());
		values.put("zohormk", solatMk.getZohormk());
		values.put("asarmk", solatMk.getAsarmk());
        values.put("maghribmk", solatMk.getMaghribmk());
        values.put("isyamk", solatMk.getIsyamk());
        values.put("status", solatMk.getStatus());
        values.put("lastupdate", solatMk.getLastupdate());
		mDatabase.insert("solatmk", null, values);
	}	

	// updating single solat mk
	public int updateSolatMk(AJSolatMk solatMk) {
		// Rewrites the day with this id and returns how many rows changed.
		System.out.println("AJdownloadCuaca update cuaca");
		ContentValues values = new ContentValues();
		values.put("id", solatMk.getId());
		values.put("datemk", solatMk.getDatemk());
		values.put("subuhmk", solatMk.getSubuhmk());
		values.put("syurukmk", solatMk.getSyurukmk());
		values.put("zohormk", solatMk.getZohormk());
		values.put("asarmk", solatMk.getAsarmk());
        values.put("maghribmk", solatMk.getMaghribmk());
        values.put("isyamk", solatMk.getIsyamk());
        values.put("status", solatMk.getStatus());
        values.put("lastupdate", solatMk.getLastupdate());

		// updating row
		return mDatabase.update("solatmk", values, 
				"id=?", new String[]{String.valueOf(solatMk.getId())});
		
	}

    // Delete solatmk
	public void deleteSolatMk() {
       // Removes inactive days; rows with a NULL status stay.
       mDatabase.execSQL("DELETE FROM solatmk WHERE status <> '1'");
	 }

	// adding new solat md
	public void addSolatMd(AJSolatMd solatMd) {
		// Inserts one day of prayer times, looked up later by datemd.
		System.out.println("AJdownloadLokasiKategori addLokasiKategori lokasikategori lk");
		ContentValues values = new ContentValues();
		values.put("id", solatMd.getId());
		values.put("datemd", solatMd.getDatemd());
		values.put("subuhmd", solatMd.getSubuhmd());
		values.put("syurukmd", solatMd.getSyurukmd());
		values.put("zohormd", solatMd.getZohormd());
		values.put("asarmd", solatMd.getAsarmd());
		values.put("maghribmd", solatMd.getMaghribmd());
		values.put("isyamd", solatMd.getIsyamd());
		values.put("status", solatMd.getStatus());
		values.put("lastupdate", solatMd.getLastupdate());
		mDatabase.insert("solatmd", null, values);
	}

	// updating single solat md
	public int updateSolatMd(AJSolatMd solatMd) {
		// Rewrites the day with this id and returns how many rows changed.
		System.out.println("AJdownloadCuaca update cuaca");
		ContentValues values = new ContentValues();
		values.put("id", solatMd.getId());
		values.put("datemd", solatMd.getDatemd());
		values.put("subuhmd", solatMd.getSubuhmd());
		values.put("syurukmd", solatMd.getSyurukmd());
		values.put("zohormd", solatMd.getZohormd());
		values.put("asarmd", solatMd.getAsarmd());
		values.put("maghribmd", solatMd.getMaghribmd());
		values.put("isyamd", solatMd.getIsyamd());
		values.put("status", solatMd.getStatus());
		values.put("lastupdate", solatMd.getLastupdate());

		// updating row
		return mDatabase.update("solatmd", values,
				"id=?", new String[]{String.valueOf(solatMd.getId())});

	}

	// Get single record solat md
	public AJSolatMd getSingleSolatMd(String selectedDatemd) {
		// Exact match on datemd, first row only, or null.
		String selectQuery = "SELECT * FROM solatmd WHERE datemd = ?";
		System.out.println("AJdownloadCuaca get data lt berlepas"+selectedDatemd);

		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(selectedDatemd)});
		System.out.println("AJdownloadCuaca cursor apo deh"+cursor);

		AJSolatMd solatMd = null;
		if (cursor.getCount() > 0){
			cursor.moveToFirst(); {
				solatMd = new AJSolatMd();
				solatMd.setId(cursor.getString(0));
				solatMd.setDatemd(cursor.getString(1));
				solatMd.setSubuhmd(cursor.getString(2));
				solatMd.setSyurukmd(cursor.getString(3));
				solatMd.setZohormd(cursor.getString(4));
				solatMd.setAsarmd(cursor.getString(5));
				solatMd.setMaghribmd(cursor.getString(6));
				solatMd.setIsyamd(cursor.getString(7));
				solatMd.setStatus(cursor.getString(8));
				solatMd.setLastupdate(cursor.getString(9));
			}
		}
		closeCursor(cursor);

		return solatMd;

	}

	// Delete solatmd
	public void deleteSolatMd() {
		// Removes inactive days; rows with a NULL status stay.
		mDatabase.execSQL("DELETE FROM solatmd WHERE status <> '1'");
	}
	
	// get read status of a pengumuman by id
	public int getDonereadSingle(AJPengumuman post){
        // Returns the readstatus of the announcement with this id, or 0 when the id is unknown.
        int checkStateDone = 0;
        String selectQuery = "SELECT readstatus" +
				" FROM pengumuman WHERE"
				+ " id = ?";
		
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(post.getId())});
		System.out.println("AJdownloadCuaca cursor apo deh"+cursor);
		
		if (cursor.getCount() > 0){
			cursor.moveToFirst(); {
				checkStateDone = cursor.getInt(0);
			}
		}
        closeCursor(cursor);
        return checkStateDone;
	}

    // Getting list of active Countdown
    public List<AJCountdown> getAllCountdown(Boolean fromAdmin) {
        // Returns published countdowns dated from the start of the previous day onward, soonest
        // first. fromAdmin true gives every one, and false only the nearest. fromAdmin must be
        // non-null, since it is unboxed. The bound is formatted with the shared timeFormat and
        // compared as text with countdown_date.
        List<AJCountdown> recordList = new ArrayList<AJCountdown>();
        // start of the previous day
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_YEAR, -1);
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        // Seconds and milliseconds are not reset, so at 14:30:27 the bound is yesterday at
        // 00:00:27, and a countdown stored at yesterday 00:00:10 falls outside it.
        String todayDate = (timeFormat.format(time.getTime()));
        Log.v("logCountdown", "start getAllCountdown dte = "+todayDate);
        // Select All Query
        String selectQuery;
        if (fromAdmin) {
            selectQuery = "SELECT * FROM countdown" +
                    "  WHERE post_status='publish'" +
                    " AND countdown_date>='" + todayDate + "' " +
                    " ORDER BY countdown_date ASC";
        }
        else {
            // only get the nearest record
            selectQuery = "SELECT * FROM countdown" +
                    "  WHERE post_status='publish'" +
                    " AND countdown_date>='" + todayDate + "' " +
                    " ORDER BY countdown_date ASC  LIMIT 1";
        }

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AJCountdown Countdown = new AJCountdown();
                Countdown.setId(cursor.getString(0));
                Countdown.setDate(cursor.getString(1));
                Countdown.setTitle(cursor.getString(2));
                Countdown.setContent(cursor.getString(3));
                Countdown.setModified(cursor.getString(4));
                Countdown.setStatus(cursor.getString(5));
                Countdown.setCountdowndate(cursor.getString(6));
                recordList.add(Countdown);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return recordList;
    }

    // get the last modified value for Countdown
    public String getCountdownLastModified() {
        // Returns the largest post_modified, or "" on an empty table.
        String lastModified = "";
        String selectQuery = "SELECT post_modified FROM " +
                "countdown " +
                " ORDER BY post_modified DESC LIMIT 1";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                lastModified = cursor.getString(0);
            } while (cursor.moveToNext());
        } else {
            lastModified = "";
        }
        closeCursor(cursor);
        return lastModified;
    }

    // get the number of records from the local database
    public int getSingleCountdownRecordsCount(String recordId) {
        // Counts countdown rows with this id; 0 means it is new.
        String countQuery = "SELECT * FROM countdown" +
                " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(recordId)});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    // adding new countdown
    public void addCountdown(AJCountdown Countdown) {
        // Inserts a countdown. getAllCountdown lists it only while post_status is 'publish' and
        // countdown_date has not passed its bound.
        Log.v("logAdsCountdown", "start addCountdown");
        ContentValues values = new ContentValues();
        values.put("id", Countdown.getId());
        values.put("post_date", Countdown.getDate());
        values.put("post_title", Countdown.getTitle());
        values.put("post_content", Countdown.getContent());
        values.put("post_modified", Countdown.getModified());
        values.put("post_status", Countdown.getStatus());
        values.put("countdown_date", Countdown.getCountdowndate());
        mDatabase.insert("countdown", null, values);
        Log.v("logCountdown", "end addCountdown");
    }

    // updating single countdown
    public int updateCountdown(AJCountdown Countdown) {
        // Rewrites the countdown with this id and returns how many rows changed.
        Log.v("logCountdown", "start updateCountdown");
        ContentValues values = new ContentValues();
        values.put("id", Countdown.getId());
        values.put("post_date", Countdown.getDate());
        values.put("post_title", Countdown.getTitle());
        values.put("post_content", Countdown.getContent());
        values.put("post_modified", Countdown.getModified());
        values.put("post_status", Countdown.getStatus());
        values.put("countdown_date", Countdown.getCountdowndate());
        // updating row
        return mDatabase.update("countdown", values,
                "id=?", new String[]{String.valueOf(Countdown.getId())});
    }

	// adding new checkboxdone
	public void addCheckBoxDone(AJCheckBoxDone checkBoxDone) {
		// The row is filed under the username read at construction, not one from the model.
		ContentValues values = new ContentValues();
		values.put("post_id", checkBoxDone.getPostId());
		values.put("date", checkBoxDone.getDate());
		values.put("username", username);
		values.put("checkState", checkBoxDone.getCheckState());
		values.put("title", checkBoxDone.getTitle());
		values.put("category", checkBoxDone.getCategory());
		mDatabase.insert("checkboxdone", null, values);
		Log.v("emChecklist", "addCheckBoxDone : title = "+checkBoxDone.getTitle());
	}

    // deleting checkboxdone
    public void deleteCheckBoxDone(String postId) {
		// Removes the user's rows for postId only; other users' ticks for the same post stay.
		mDatabase.execSQL("DELETE FROM checkboxdone"
				+ " WHERE post_id=? AND "
				+ "username=?",
				new Object[]{String.valueOf(postId), String.valueOf(username)});
	}

    // get count for one selected Checklist
    public int getCheckBoxDoneCount(String postId) {
        // COUNT(*) always returns one row, so the result is the number of this user's rows for
        // postId, 0 when none.
        int checkBoxNbrDone = 0;
        String countQuery = "SELECT COUNT(*) FROM checkboxdone" +
                "  WHERE post_id=?" +
                " AND username=?";
        Cursor cursor = mDatabase.rawQuery(countQuery,
                new String[]{String.valueOf(postId), String.valueOf(username)});
        if (cursor.moveToFirst()) {
            do {
                checkBoxNbrDone = Integer.valueOf(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return checkBoxNbrDone;
    }

    // get count for one selected category
    public int getCheckBoxDoneCount2(String category) {
        // Counts rows in the category for every username, unlike getCheckBoxDoneCount, which
        // counts the current user only.
        int checkBoxNbrDone = 0;
        String countQuery = "SELECT COUNT(*) FROM checkboxdone" +
                "  WHERE category=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{category});
        if (cursor.moveToFirst()) {
            do {
                checkBoxNbrDone = Integer.valueOf(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return checkBoxNbrDone;
    }

	// get the number of records from the local database to check if post already exists
    public int getSinglePlanKhemahRecordsCount(AJPlanKhemah plankhemah) {
        // Counts plankhemah rows with the plan's id and logs the query and count.
        Log.v("logplanid",String.valueOf(plankhemah.getId()));
        String countQuery = "SELECT * FROM plankhemah" +
				" WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(plankhemah.getId())});
        int count = cursor.getCount();
        closeCursor(cursor);
        Log.v("logplanquery",countQuery);
        Log.v("logplancount", String.valueOf(count));
        return count;
    }

    // adding new planKhemah, or updating it if it already exists
    public void addPlanKhemah(AJPlanKhemah plankhemah) {
    	// Upserts by id. An unknown id is inserted; a known one has all eight columns rewritten.
    	Log.v("logAdsCountdown", "addAds");
        String selectQuery = "SELECT * FROM plankhemah" +
                " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(plankhemah.getId())});
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("id", plankhemah.getId());
            values.put("category", plankhemah.getCategory());
            values.put("title", plankhemah.getTitle());
            values.put("imageurl", plankhemah.getImageUrl());
			values.put("maktab", plankhemah.getMaktab());
            values.put("lastupdate", plankhemah.getLastupdate());
            values.put("status", plankhemah.getStatus());
            values.put("creationdate", plankhemah.getCreationdate());
            mDatabase.insert("plankhemah", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("id", plankhemah.getId());
            values.put("category", plankhemah.getCategory());
            values.put("title", plankhemah.getTitle());
            values.put("imageurl", plankhemah.getImageUrl());
			values.put("maktab", plankhemah.getMaktab());
            values.put("lastupdate", plankhemah.getLastupdate());
            values.put("status", plankhemah.getStatus());
            values.put("creationdate", plankhemah.getCreationdate());
            mDatabase.update("plankhemah", values, "id=?", new String[]{String.valueOf(plankhemah.getId())});
		}
        closeCursor(cursor);
    }
    
    // updating planKhemah
    public int updatePlanKhemah(AJPlanKhemah plankhemah) {
    	// Rewrites the plan with this id and returns how many rows changed, 0 when it is new.
    	ContentValues values = new ContentValues();
    	values.put("id", plankhemah.getId());
        values.put("category", plankhemah.getCategory());
        values.put("title", plankhemah.getTitle());
        values.put("imageurl", plankhemah.getImageUrl());
		values.put("maktab", plankhemah.getMaktab());
        values.put("lastupdate", plankhemah.getLastupdate());
        values.put("status", plankhemah.getStatus());
        values.put("creationdate", plankhemah.getCreationdate());
        
        // updating row
        return mDatabase.update("plankhemah", values, "id=?", new String[]{String.valueOf(plankhemah.getId())});
    }
	/**
	 * Active plans for an exact category and maktab, sorted by title.
	 */
	public List<AJPlanKhemah> getAllPlanKhemahCat(String selectedCategory,String selectedMaktab) {
		List<AJPlanKhemah> plankhemahlinkList = new ArrayList<AJPlanKhemah>();

		String selectQuery = "SELECT * FROM plankhemah" +
				" WHERE status ='1'"+
				" AND category = ?" +
				" AND maktab = ?" +
				" ORDER BY title ASC";

		Cursor cursor = mDatabase.rawQuery(selectQuery,
				new String[]{String.valueOf(selectedCategory), String.valueOf(selectedMaktab)});
		if (cursor.moveToFirst()) {
			do {
				AJPlanKhemah plankhemahlink = new AJPlanKhemah();
				plankhemahlink.setId(cursor.getInt(0));
				plankhemahlink.setCategory(cursor.getString(1));
				plankhemahlink.setTitle(cursor.getString(2));
				plankhemahlink.setImageUrl(cursor.getString(3));
				plankhemahlink.setMaktab(cursor.getString(4));
				plankhemahlink.setLastupdate(cursor.getString(5));
				plankhemahlink.setStatus(cursor.getString(6));
				Log.v("logplancat nama",cursor.getString(2));
				Log.v("logplancat status",cursor.getString(6));
				plankhemahlink.setCreationdate(cursor.getString(7));
				plankhemahlinkList.add(plankhemahlink);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return plankhemahlinkList;
	}
	/**
	 * One active row per category for the maktab, sorted by category. SQLite picks which row
	 * stands for each group, so its title and image come from one member of it.
	 */
	public List<AJPlanKhemah> getAllPlanKhemah(String maktab) {
		List<AJPlanKhemah> plankhemahlinkList = new ArrayList<AJPlanKhemah>();

		String selectQuery = "SELECT * FROM plankhemah" +
				" WHERE maktab = ? " +
				"AND status ='1'"+
				" GROUP BY category ORDER BY category ASC";

		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(maktab)});
		if (cursor.moveToFirst()) {
			do {
				AJPlanKhemah plankhemahlink = new AJPlanKhemah();
				plankhemahlink.setId(cursor.getInt(0));
				plankhemahlink.setCategory(cursor.getString(1));
				plankhemahlink.setTitle(cursor.getString(2));
				plankhemahlink.setImageUrl(cursor.getString(3));
				plankhemahlink.setMaktab(cursor.getString(4));
				plankhemahlink.setLastupdate(cursor.getString(5));
				plankhemahlink.setStatus(cursor.getString(6));
				Log.v("logplan nama",cursor.getString(2));
				Log.v("logplan status",cursor.getString(6));
				plankhemahlink.setCreationdate(cursor.getString(7));
				plankhemahlinkList.add(plankhemahlink);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return plankhemahlinkList;
	}
	/**
	 * One active row per maktab, sorted by maktab, which gives the list of maktab values; the
	 * other fields come from an arbitrary row of each group.
	 */
	public List<AJPlanKhemah> getAllPlanKhemahMT() {
		List<AJPlanKhemah> plankhemahlinkList = new ArrayList<AJPlanKhemah>();

		String selectQuery = "SELECT * FROM plankhemah" +
				" WHERE status ='1'"+
				" GROUP BY maktab ORDER BY maktab ASC";

		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				AJPlanKhemah plankhemahlink = new AJPlanKhemah();
				plankhemahlink.setId(cursor.getInt(0));
				plankhemahlink.setCategory(cursor.getString(1));
				plankhemahlink.setTitle(cursor.getString(2));
				plankhemahlink.setImageUrl(cursor.getString(3));
				plankhemahlink.setMaktab(cursor.getString(4));
				plankhemahlink.setLastupdate(cursor.getString(5));
				plankhemahlink.setStatus(cursor.getString(6));
				Log.v("logplanmt nama",cursor.getString(2));
				Log.v("logplanmt status",cursor.getString(6));
				plankhemahlink.setCreationdate(cursor.getString(7));
				plankhemahlinkList.add(plankhemahlink);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return plankhemahlinkList;
	}
	/**
	 * Finds an active plan by maktab, category and title, or null. The GROUP BY leaves at most one
	 * row per category.
	 */
	public AJPlanKhemah getsinglelink(String maktab, String category, String title) {
		Log.d("downloadCCIJadual",maktab+category+title);

		String selectQuery = "SELECT * FROM plankhemah" +
				" WHERE maktab = ? " +
				"AND category = ? " +
				"AND title=? "+
				"AND status ='1'"+
				" GROUP BY category ORDER BY category ASC";

		Cursor cursor = mDatabase.rawQuery(selectQuery,
				new String[]{String.valueOf(maktab), String.valueOf(category), String.valueOf(title)});

		Log.d("downloadCCIJadual",selectQuery);
		Log.d("downloadCCIJadual",cursor.getCount()+"");

		AJPlanKhemah plankhemahlink = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			{
				plankhemahlink = new AJPlanKhemah();
				plankhemahlink.setId(cursor.getInt(0));
				plankhemahlink.setCategory(cursor.getString(1));
				plankhemahlink.setTitle(cursor.getString(2));
				plankhemahlink.setImageUrl(cursor.getString(3));
				plankhemahlink.setMaktab(cursor.getString(4));
				plankhemahlink.setLastupdate(cursor.getString(5));
				plankhemahlink.setStatus(cursor.getString(6));
				Log.v("logplanlink nama",cursor.getString(2));
				Log.v("logplanlink status",cursor.getString(6));
				plankhemahlink.setCreationdate(cursor.getString(7));
			}
		}
		closeCursor(cursor);
		return plankhemahlink;
	}
	/**
	 * Returns the largest lastupdate, or "" on an empty table.
	 */
	public String getInfoKesihatanLastModified() {
		String lastModified = "";
		String selectQuery = "SELECT lastupdate" +
				" FROM infokesihatan " +
				" ORDER BY lastupdate DESC LIMIT 1";
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				lastModified = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return lastModified;
	}

	// get the number of records from the local database to check if post already exists
	public int getKesihatanCount(AJInfoKesihatan infokesihatan) {
		// Counts infokesihatan rows with this id; 0 means it is new.
		System.out.println("AJdownloadPengumuman kira pengumuman");
		String countQuery = "SELECT * FROM infokesihatan" +
				" WHERE id=?";
		Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(infokesihatan.getId())});
		int count = cursor.getCount();
		closeCursor(cursor);
		return count;
	}

	// adding new kesihatan
	public void addKesihatan(AJInfoKesihatan infokesihatan) {
		// Inserts a health-info row with nine columns.
		System.out.println("AJdownloadBerita add berita p");
		ContentValues values = new ContentValues();
		values.put("id", infokesihatan.getId());
		values.put("title", infokesihatan.getTitle());
		values.put("contents", infokesihatan.getContents());
		values.put("image", infokesihatan.getImage());
		values.put("source", infokesihatan.getSource());
		values.put("status", infokesihatan.getStatus());
		values.put("infodates", infokesihatan.getInfodates());
		values.put("creationdate", infokesihatan.getCreationdate());
		values.put("lastupdate", infokesihatan.getLastupdate());
		mDatabase.insert("infokesihatan", null, values);
	}

	// updating single kesihatan
	public int updateKesihatan(AJInfoKesihatan infokesihatan) {
		// Rewrites the row with this id and returns how many rows changed.
		ContentValues values = new ContentValues();
		values.put("id", infokesihatan.getId());
		values.put("title", infokesihatan.getTitle());
		values.put("contents", infokesihatan.getContents());
		values.put("image", infokesihatan.getImage());
		values.put("source", infokesihatan.getSource());
		values.put("status", infokesihatan.getStatus());
		values.put("infodates", infokesihatan.getInfodates());
		values.put("creationdate", infokesihatan.getCreationdate());
		values.put("lastupdate", infokesihatan.getLastupdate());
		// updating row
		return mDatabase.update("infokesihatan", values,
				"id=?", new String[]{String.valueOf(infokesihatan.getId())});

	}

	// Getting list of active Kesihatan
	public List<AJInfoKesihatan> getAllKesihatan() {
		// Active health info, newest creationdate first, with GROUP BY id keeping one row per id.
		List<AJInfoKesihatan> infokesihatanList = new ArrayList<AJInfoKesihatan>();
		// Select All Query
		String selectQuery = "SELECT  * FROM infokesihatan" +
				" WHERE status = '1'"+
				" GROUP BY id ORDER BY creationdate DESC";
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				AJInfoKesihatan infokesihatan = new AJInfoKesihatan();
				infokesihatan.setId(cursor.getString(0));
				infokesihatan.setTitle(cursor.getString(1));
				infokesihatan.setContents(cursor.getString(2));
				infokesihatan.setImage(cursor.getString(3));
				infokesihatan.setSource(cursor.getString(4));
				infokesihatan.setStatus(cursor.getString(5));
				infokesihatan.setInfodates(cursor.getString(6));
				infokesihatan.setCreationdate(cursor.getString(7));
				infokesihatan.setLastupdate(cursor.getString(8));
				infokesihatanList.add(infokesihatan);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		Log.v("logLast7DayBerita", "recordList = " + infokesihatanList);
		return infokesihatanList;
	}

    //===============
    //Pengurusan Haji
    public int getPengurusanHajiCount(AJPengurusanHajiModel berita) {
        // Counts pengurusanhaji rows with this id; 0 means it is new.
        System.out.println("AJdownloadPengumuman kira pengumuman");
        String countQuery = "SELECT * FROM " + "pengurusanhaji" + " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(berita.getId())});
        int size = cursor.getCount();
        closeCursor(cursor);
        return size;
    }

    /**
     * Inserts a row with the same nine columns as infokesihatan.
     */
    public void addPengurusanHaji(AJPengurusanHajiModel berita) {
        System.out.println("AJdownloadBerita add berita p");
        ContentValues values = new ContentValues();
        values.put("id", berita.getId());
        values.put("title", berita.getTitle());
        values.put("contents", berita.getContents());
        values.put("image", berita.getImage());
        values.put("source", berita.getSource());
        values.put("status", berita.getStatus());
        values.put("infodates", berita.getInfodates());
        values.put("creationdate", berita.getCreationdate());
        values.put("lastupdate", berita.getLastupdate());

        mDatabase.insert("pengurusanhaji", null, values);
    }

    /**
     * Rewrites the row with this id and returns how many rows changed.
     */
    public int updatePengurusanHaji(AJPengurusanHajiModel berita) {
        ContentValues values = new ContentValues();

        values.put("id", berita.getId());
        values.put("title", berita.getTitle());
        values.put("contents", berita.getContents());
        values.put("image", berita.getImage());
        values.put("source", berita.getSource());
        values.put("status", berita.getStatus());
        values.put("infodates", berita.getInfodates());
        values.put("creationdate", berita.getCreationdate());
        values.put("lastupdate", berita.getLastupdate());

        // updating row

        return mDatabase.update("pengurusanhaji", values, "id" + "=?", new String[]{String.valueOf(berita.getId())});

    }

    /**
     * Active rows, newest creationdate first, one per id.
     */
    public List<AJPengurusanHajiModel> getAllPengurusanHaji() {
        List<AJPengurusanHajiModel> recordlist = new ArrayList<AJPengurusanHajiModel>();
        String selectQuery = "SELECT  * FROM pengurusanhaji WHERE status = '1' GROUP BY id ORDER BY creationdate DESC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AJPengurusanHajiModel bTemp = new AJPengurusanHajiModel();
                bTemp.setId(cursor.getString(0));
                bTemp.setTitle(cursor.getString(1));
                bTemp.setContents(cursor.getString(2));
                bTemp.setImage(cursor.getString(3));
                bTemp.setSource(cursor.getString(4));
                bTemp.setStatus(cursor.getString(5));
                bTemp.setInfodates(cursor.getString(6));
                bTemp.setCreationdate(cursor.getString(7));
                bTemp.setLastupdate(cursor.getString(8));
                recordlist.add(bTemp);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        Log.v("logLast7DayBerita", "recordList = " + recordlist);
        return recordlist;
    }

    /**
     * Returns the active row with the newest creationdate, or null.
     */
    public AJPengurusanHajiModel getLatestPengurusanHaji() {
        AJPengurusanHajiModel form = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM pengurusanhaji WHERE status = '1' ORDER BY creationdate DESC LIMIT 1", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            form = new AJPengurusanHajiModel();
            form.setId(cursor.getString(0));
            form.setTitle(cursor.getString(1));
            form.setContents(cursor.getString(2));
            form.setImage(cursor.getString(3));
            form.setSource(cursor.getString(4));
            form.setStatus(cursor.getString(5));
            form.setInfodates(cursor.getString(6));
            form.setCreationdate(cursor.getString(7));
            form.setLastupdate(cursor.getString(8));
        }
        closeCursor(cursor);
        return form;
    }

    //================
    public AJInfoKesihatan getLatestKesihatan() {
        // Returns the active health-info row with the newest creationdate, or null.
        AJInfoKesihatan form = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM infokesihatan WHERE status = '1' ORDER BY creationdate DESC LIMIT 1", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            form = new AJInfoKesihatan();
            form.setId(cursor.getString(0));
            form.setTitle(cursor.getString(1));
            form.setContents(cursor.getString(2));
            form.setImage(cursor.getString(3));
            form.setSource(cursor.getString(4));
            form.setStatus(cursor.getString(5));
            form.setInfodates(cursor.getString(6));
            form.setCreationdate(cursor.getString(7));
            form.setLastupdate(cursor.getString(8));
        }
        closeCursor(cursor);
        return form;
    }

    //==============
    //RujukanCategory
    public int getAJRujukanCategoryCount(AJRujukanCategory berita) {
        // Counts tblRujukanCategory rows with this id; 0 means it is new.
        System.out.println("AJdownloadPengumuman kira pengumuman");
        String countQuery = "SELECT * FROM " + "tblRujukanCategory" + " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(berita.getId())});
        int size = cursor.getCount();
        closeCursor(cursor);
        return size;
    }

    /**
     * Inserts a node of the category tree. group_id identifies the node, and parent_id holds the
     * parent's group_id, with 'a' for top-level nodes.
     */
    public void addAJRujukanCategory(AJRujukanCategory berita) {
        System.out.println("AJdownloadBerita add berita p");
        ContentValues values = new ContentValues();
        values.put("id", berita.getId());
        values.put("tajuk", berita.getTajuk());
        values.put("group_id", berita.getGroupid());
        values.put("parent_id", berita.getParentid());
        values.put("creationdate", berita.getCreationdate());
        values.put("lastupdate", berita.getLastupdate());
        values.put("status", berita.getStatus());

        mDatabase.insert("tblRujukanCategory", null, values);
    }

    /**
     * Rewrites the node with this id and returns how many rows changed.
     */
    public int updateAJRujukanCategory(AJRujukanCategory berita) {
        ContentValues values = new ContentValues();
        values.put("id", berita.getId());
        values.put("tajuk", berita.getTajuk());
        values.put("group_id", berita.getGroupid());
        values.put("parent_id", berita.getParentid());
        values.put("creationdate", berita.getCreationdate());
        values.put("lastupdate", berita.getLastupdate());
        values.put("status", berita.getStatus());

        // updating row
        return mDatabase.update("tblRujukanCategory", values, "id" + "=?", new String[]{String.valueOf(berita.getId())});

    }

    /**
     * Returns active top-level nodes (parent_id 'a') sorted by title (tajuk). id and status must
     * be integer text, or parseInt throws NumberFormatException.
     */
    public List<AJRujukanCategory> getAllAJRujukanCategory() {
        List<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        String selectQuery = "SELECT  * FROM tblRujukanCategory WHERE parent_id = 'a' AND status = '1' GROUP BY id ORDER BY tajuk ASC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AJRujukanCategory bTemp = new AJRujukanCategory();
                bTemp.setId(Integer.parseInt(cursor.getString(0)));
                bTemp.setTajuk(cursor.getString(1));
                bTemp.setGroupid(cursor.getString(2));
                bTemp.setParentid(cursor.getString(3));
                bTemp.setCreationdate(cursor.getString(4));
                bTemp.setLastupdate(cursor.getString(5));
                bTemp.setStatus(Integer.parseInt(cursor.getString(6)));
                recordlist.add(bTemp);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        Log.v("logLast7DayBerita", "recordList = " + recordlist);
        return recordlist;
    }

    /**
     * Substring search on tajuk across active nodes at every level. Each result is tagged
     * "modul2", while module search results are tagged "modul1".
     */
    public List<AJRujukanCategory> getAllAJRujukanCategorySearch(String search) {
        List<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        String sql = "SELECT  * FROM tblRujukanCategory WHERE tajuk like ? AND status = '1' ORDER BY tajuk ASC";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"%" + search + "%"});
        if (cursor.moveToFirst()) {
            do {
                AJRujukanCategory bTemp = new AJRujukanCategory();
                bTemp.setId(Integer.parseInt(cursor.getString(0)));
                bTemp.setTajuk(cursor.getString(1));
                bTemp.setGroupid(cursor.getString(2));
                bTemp.setParentid(cursor.getString(3));
                bTemp.setCreationdate(cursor.getString(4));
                bTemp.setLastupdate(cursor.getString(5));
                bTemp.setStatus(Integer.parseInt(cursor.getString(6)));
                bTemp.setType("modul2");
                recordlist.add(bTemp);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        Log.v("logLast7DayBerita", "recordList = " + recordlist);
        return recordlist;
    }

    /**
     * Returns the active children of a node: rows whose parent_id equals the node's group_id.
     */
    public ArrayList<AJRujukanCategory> getAllAJRujukanSubCategory(AJRujukanCategory berita) {
        ArrayList<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        String selectQuery = "SELECT  * FROM tblRujukanCategory WHERE parent_id = ? AND status = '1' ORDER BY tajuk ASC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(berita.getGroupid())});
        if (cursor.moveToFirst()) {
            do {
                AJRujukanCategory bTemp = new AJRujukanCategory();
                bTemp.setId(Integer.parseInt(cursor.getString(0)));
                bTemp.setTajuk(cursor.getString(1));
                bTemp.setGroupid(cursor.getString(2));
                bTemp.setParentid(cursor.getString(3));
                bTemp.setCreationdate(cursor.getString(4));
                bTemp.setLastupdate(cursor.getString(5));
                bTemp.setStatus(Integer.parseInt(cursor.getString(6)));
                recordlist.add(bTemp);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        Log.v("logLast7DayBerita", "recordList = " + recordlist);
        return recordlist;
    }

    /**
     * Returns the active siblings of a node, including itself: rows sharing its parent_id.
     */
    public List<AJRujukanCategory> getAllAJRujukanSubCategoryPrev(AJRujukanCategory berita) {
        List<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        String selectQuery = "SELECT  * FROM tblRujukanCategory WHERE parent_id = ? AND status = '1' ORDER BY tajuk ASC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(berita.getParentid())});
        if (cursor.moveToFirst()) {
            do {
                AJRujukanCategory bTemp = new AJRujukanCategory();
                bTemp.setId(Integer.parseInt(cursor.getString(0)));
                bTemp.setTajuk(cursor.getString(1));
                bTemp.setGroupid(cursor.getString(2));
                bTemp.setParentid(cursor.getString(3));
                bTemp.setCreationdate(cursor.getString(4));
                bTemp.setLastupdate(cursor.getString(5));
                bTemp.setStatus(Integer.parseInt(cursor.getString(6)));
                recordlist.add(bTemp);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        Log.v("logLast7DayBerita", "recordList = " + recordlist);
        return recordlist;
    }

    /**
     * The value passed as parentid is matched against tajuk. Returns the first active row, or
     * null.
     */
    public AJRujukanCategory getSingleAJRujukanCategory(String parentid) {
        AJRujukanCategory ers = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM tblRujukanCategory WHERE tajuk = ? AND status = '1' LIMIT 1", new String[]{String.valueOf(parentid)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ers = new AJRujukanCategory();
            ers.setId(Integer.parseInt(cursor.getString(0)));
            ers.setTajuk(cursor.getString(1));
            ers.setGroupid(cursor.getString(2));
            ers.setParentid(cursor.getString(3));
            ers.setCreationdate(cursor.getString(4));
            ers.setLastupdate(cursor.getString(5));
            ers.setStatus(Integer.parseInt(cursor.getString(6)));
        }
        closeCursor(cursor);
        return ers;
    }

    /**
     * Returns the parent of a node, the active row whose group_id equals the node's parent_id,
     * excluding rows with an empty parent_id. Gives null when none matches.
     */
    public AJRujukanCategory getSinglePrevAJRujukanCategory(AJRujukanCategory berita) {
        AJRujukanCategory ers = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM tblRujukanCategory WHERE group_id = ? AND parent_id != '' AND status = '1' LIMIT 1", new String[]{String.valueOf(berita.getParentid())});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ers = new AJRujukanCategory();
            ers.setId(Integer.parseInt(cursor.getString(0)));
            ers.setTajuk(cursor.getString(1));
            ers.setGroupid(cursor.getString(2));
            ers.setParentid(cursor.getString(3));
            ers.setCreationdate(cursor.getString(4));
            ers.setLastupdate(cursor.getString(5));
            ers.setStatus(Integer.parseInt(cursor.getString(6)));
        }
        closeCursor(cursor);
        return ers;
    }

    //==========
    public void deleteHadis() {
    }

    public void deleteAsmaulHusna() {
    }

    /**
     * Empties the timetable table.
     */
    public void deleteTimetable() {
        mDatabase.execSQL("DELETE FROM timetable");
    }

    //MODUL ===========

    public List<AJBimbingan> getAllModuls(String category , int homeMenu) {
        // Published modules of a category with the given filetype, in menu order. homeMenu is
        // bound as text. Columns 0 to 15 are read by position.
        List<AJBimbingan> articleList = new ArrayList<>();
        // Select all published modules of the category and file type
        String selectQuery = "SELECT * FROM modul WHERE post_status='publish' " +
                " AND category=? AND filetype = ? ORDER BY menu_order ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(category), String.valueOf(homeMenu)});

        // loop through all records
        if(cursor.moveToFirst()){
            do {
                AJBimbingan artiv = new AJBimbingan();
                artiv.setId(cursor.getString(0));
                artiv.setDate(cursor.getString(1));
                artiv.setTitle(cursor.getString(2));
                artiv.setContent(cursor.getString(3));
                artiv.setModified(cursor.getString(4));
                artiv.setStatus(cursor.getString(5));
                artiv.setFeatureImage(cursor.getString(6));
                artiv.setMenuOrder(cursor.getInt(7));
                artiv.setAccessType(cursor.getString(8));
                artiv.setFile(cursor.getString(9));
                artiv.setDownloadComplete(cursor.getInt(10));
                artiv.setYear(cursor.getString(11));
                artiv.setVersion(cursor.getString(12));
                artiv.setKursus(cursor.getString(13));
                artiv.setFiletype(cursor.getInt(14));
                artiv.setCategory(cursor.getString(15));
                articleList.add(artiv);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);

        return articleList;
    }

    /**
     * Published modules of a category in menu order, whatever their filetype.
     */
    public List<AJBimbingan> getAllModuls2(String category ) {
        List<AJBimbingan> articleList = new ArrayList<>();
        String selectQuery = "SELECT * FROM modul WHERE post_status='publish' " +
                " AND category=? ORDER BY menu_order ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(category)});

        // loop through all records
        if(cursor.moveToFirst()){
            do {
                AJBimbingan artiv = new AJBimbingan();
                artiv.setId(cursor.getString(0));
                artiv.setDate(cursor.getString(1));
                artiv.setTitle(cursor.getString(2));
                artiv.setContent(cursor.getString(3));
                artiv.setModified(cursor.getString(4));
                artiv.setStatus(cursor.getString(5));
                artiv.setFeatureImage(cursor.getString(6));
                artiv.setMenuOrder(cursor.getInt(7));
                artiv.setAccessType(cursor.getString(8));
                artiv.setFile(cursor.getString(9));
                artiv.setDownloadComplete(cursor.getInt(10));
                artiv.setYear(cursor.getString(11));
                artiv.setVersion(cursor.getString(12));
                artiv.setKursus(cursor.getString(13));
                artiv.setFiletype(cursor.getInt(14));
                artiv.setCategory(cursor.getString(15));
                articleList.add(artiv);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);

        return articleList;
    }

    /**
     * Substring search on module content or title among published modules, in menu order. Each
     * result is tagged "modul1".
     */
    public List<AJBimbingan> getAllModulsSearch(String search) {
        List<AJBimbingan> recordlist = new ArrayList<AJBimbingan>();
        String sql = "SELECT * FROM modul WHERE (post_content like ? OR post_title like ?) AND post_status = 'publish' ORDER BY menu_order ASC";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"%" + search + "%", "%" + search + "%"});

        // loop through all records
        if(cursor.moveToFirst()){
            do {
                AJBimbingan artiv = new AJBimbingan();
                artiv.setId(cursor.getString(0));
                artiv.setDate(cursor.getString(1));
                artiv.setTitle(cursor.getString(2));
                artiv.setContent(cursor.getString(3));
                artiv.setModified(cursor.getString(4));
                artiv.setStatus(cursor.getString(5));
                artiv.setFeatureImage(cursor.getString(6));
                artiv.setMenuOrder(cursor.getInt(7));
                artiv.setAccessType(cursor.getString(8));
                artiv.setFile(cursor.getString(9));
                artiv.setDownloadComplete(cursor.getInt(10));
                artiv.setYear(cursor.getString(11));
                artiv.setVersion(cursor.getString(12));
                artiv.setKursus(cursor.getString(13));
                artiv.setFiletype(cursor.getInt(14));
                artiv.setCategory(cursor.getString(15));
                artiv.setType("modul1");
                recordlist.add(artiv);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);

        return recordlist;
    }

    /**
     * Returns the largest post_modified, or "" on an empty table.
     */
    public String getModulLastModified() {
        String selectQuery = "SELECT post_modified FROM modul " +
                " ORDER BY post_modified DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // loop through all records
        String mod = "";
        if(cursor.moveToFirst()){
            do {
                mod = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        closeCursor(cursor);

        return mod;
    }

    /**
     * Inserts a module with 16 columns, which the readers take back at positions 0 to 15.
     */
    public void addModul(AJBimbingan artv){
        ContentValues values = new ContentValues();
        values.put("id", artv.getId());
        values.put("post_date", artv.getDate());
        values.put("post_title", artv.getTitle());
        values.put("post_content", artv.getContent());
        values.put("post_modified", artv.getModified());
        values.put("post_status", artv.getStatus());
        values.put("featureImage", artv.getFeatureImage());
        values.put("menu_order", artv.getMenuOrder());
        values.put("accessType", artv.getAccessType());
        values.put("file", artv.getFile());
        values.put("downloadComplete", artv.getDownloadComplete());
        values.put("year", artv.getYear());
        values.put("version", artv.getVersion());
        values.put("kursus", artv.getKursus());
        values.put("filetype", artv.getFiletype());
        values.put("category", artv.getCategory());

        mDatabase.insert("modul", null, values);
    }

    /**
     * Rewrites the module with this id and returns how many rows changed.
     */
    public int updateModul(AJBimbingan artv){
        ContentValues values = new ContentValues();
        values.put("id", artv.getId());
        values.put("post_date", artv.getDate());
        values.put("post_title", artv.getTitle());
        values.put("post_content", artv.getContent());
        values.put("post_modified", artv.getModified());
        values.put("post_status", artv.getStatus());
        values.put("featureImage", artv.getFeatureImage());
        values.put("menu_order", artv.getMenuOrder());
        values.put("accessType", artv.getAccessType());
        values.put("file", artv.getFile());
        values.put("downloadComplete", artv.getDownloadComplete());
        values.put("year", artv.getYear());
        values.put("version", artv.getVersion());
        values.put("kursus", artv.getKursus());
        values.put("filetype", artv.getFiletype());
        values.put("category", artv.getCategory());

        // updating row
        return mDatabase.update("modul", values,"id=?",new String[]{String.valueOf(artv.getId())});
    }

    /**
     * Returns the module with this id whatever its post_status, or null. Columns 0 to 14 are read.
     */
    public AJBimbingan getSingleModul(String id) {
        AJBimbingan artv = null;

        String selectQuery = "SELECT * FROM modul WHERE id=?";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            artv = new AJBimbingan();
            artv.setId(cursor.getString(0));
            artv.setDate(cursor.getString(1));
            artv.setTitle(cursor.getString(2));
            artv.setContent(cursor.getString(3));
            artv.setModified(cursor.getString(4));
            artv.setStatus(cursor.getString(5));
            artv.setFeatureImage(cursor.getString(6));
            artv.setMenuOrder(cursor.getInt(7));
            artv.setAccessType(cursor.getString(8));
            artv.setFile(cursor.getString(9));
            artv.setDownloadComplete(cursor.getInt(10));
            artv.setYear(cursor.getString(11));
            artv.setVersion(cursor.getString(12));
            artv.setKursus(cursor.getString(13));
            artv.setFiletype(cursor.getInt(14));
        }

        closeCursor(cursor);
        return artv;
    }

    /**
     * With urlType true, returns the first module whose file contains url. Otherwise returns the
     * module with the lowest menu_order. Either way post_status is not checked, and null comes
     * back when nothing matches.
     */
    public AJBimbingan getSingleModul(String url, Boolean urlType) {
        AJBimbingan artv = null;
        Cursor cursor;
        // Find by file url, or else take the first module
        if (urlType) {
            String selectQuery = "SELECT * FROM modul WHERE  file LIKE ?";
            cursor = mDatabase.rawQuery(selectQuery, new String[]{"%" + url + "%"});
        }else{
            String selectQuery = "SELECT * FROM modul ORDER BY menu_order ASC LIMIT 1";
            cursor = mDatabase.rawQuery(selectQuery, null);
        }

        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            artv = new AJBimbingan();
            artv.setId(cursor.getString(0));
            artv.setDate(cursor.getString(1));
            artv.setTitle(cursor.getString(2));
            artv.setContent(cursor.getString(3));
            artv.setModified(cursor.getString(4));
            artv.setStatus(cursor.getString(5));
            artv.setFeatureImage(cursor.getString(6));
            artv.setMenuOrder(cursor.getInt(7));
            artv.setAccessType(cursor.getString(8));
            artv.setFile(cursor.getString(9));
            artv.setDownloadComplete(cursor.getInt(10));
            artv.setYear(cursor.getString(11));
            artv.setVersion(cursor.getString(12));
            artv.setKursus(cursor.getString(13));
            artv.setFiletype(cursor.getInt(14));
        }

        closeCursor(cursor);
        return artv;
    }


    /**
     * The value passed as msgid is matched against sessionapp, so every message of that session is
     * marked opened, and the openmsg-based unread readers then skip them.
     */
    public void updateOpenmsg(String msgid){
        mDatabase.execSQL("UPDATE tblMsg SET openmsg = 1 WHERE sessionapp=?", new Object[]{String.valueOf(msgid)});
    }

}
