package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.messaging.eTaibConstant;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.Session;
import com.norrera.messaging.model.Taib;
import com.norrera.messaging.model.User;
import com.norrera.messaging.model.XMPPMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Data access for the app's local SQLite tables. Chat writes also read "myJid" from
 * MainApplication.prefTaib to decide whether to broadcast.
 */
public class AJDao {

	/**
	 * Locale.US keeps the digits ASCII, so stored timestamps sort as text in time order.
	 * SimpleDateFormat keeps state, so this shared instance must not be used from several threads
	 * at once.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private SharedPreferences pref;
	private SQLiteDatabase mDatabase;
	private Context mContext;

	private String username;

	public AJDao(SQLiteDatabase database , Context context) {

		pref = context.getApplicationContext().getSharedPreferences("AppJemaahPref", Context.MODE_PRIVATE);

		mDatabase = database;
		mContext  = context;

		// When no username is stored, this holds "0".
		username = pref.getString("username", "0");
	}

	/**
	 * Opens a transaction and leaves it open. The caller must mark it successful and end it, or
	 * the delete is rolled back.
	 */
	public void removePlanKhemah(){
		mDatabase.beginTransaction();
		mDatabase.execSQL("DELETE FROM plankhemah");
	}



	/**
	 * Same transaction rule as removePlanKhemah: the caller commits and ends it, or none of these
	 * deletes are kept.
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
	}

	/**
	 * Does nothing when given null.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}



	// For XMPP

	public void addTblMsgSync(XMPPMessage xmppMsg){
		// Rows are deduplicated by stanzaid. When a row already exists, nothing is written and no
		// broadcast is sent. This variant keeps the sender's own timefrom.
		boolean flag = true;
		String selectQuery = "SELECT * FROM tblMsg WHERE stanzaid=?";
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

			// Only msgTo is lowercased. The stored myJid must already be lowercase to match.
			if(xmppMsg.getTo().toLowerCase().equals(MainApplication.prefTaib.getString("myJid", ""))){
				Intent intent = new Intent("receiveMessage");
				// Limiting the intent to this package keeps the broadcast inside the app.
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("xmppMessage", xmppMsg);
				mContext.sendBroadcast(intent);
			}
		}
		cursor.close();
	}

	/**
	 * Same as addTblMsgSync, except timefrom is stamped with the local time of insertion instead
	 * of the sender's value.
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
	 * Returns "" when the sender has no message in the session. DESC on timefrom gives the newest
	 * because the "yyyy-MM-dd HH:mm:ss" text orders like time, e.g. "2024-01-09 23:59:59" <
	 * "2024-01-10 00:00:00".
	 */
	public String timouttaibxrespon(String session, String taibXrespon){
		String  time = "";		
		String selectQuery = "SELECT timefrom FROM tblMsg WHERE sessionapp=? AND msgFrom = ? ORDER BY timefrom DESC LIMIT 1";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(session), String.valueOf(taibXrespon)});
		if(cursor.moveToFirst()){
			time = cursor.getString(0);
		}
		return time;
	}	

	/**
	 * Upsert by stanzaid. For an existing row, only msgTo and text are replaced and every other
	 * column keeps its stored value.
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
		// SQLite's CURRENT_TIMESTAMP is UTC in "YYYY-MM-DD HH:MM:SS" form, so it can differ from
		// local times written by timeFormat.
		mDatabase.execSQL("UPDATE tblCategory SET lastupdate=CURRENT_TIMESTAMP WHERE id=?", new Object[]{id});
	}

	/**
	 * Upsert by id. An existing category has its name, status and popularity overwritten.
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
			mDatabase.execSQL("UPDATE tblCategory SET category=?,status=" + category.getStatus() + ", popularity=" + category.getPopularity() + " WHERE id=?", new Object[]{category.getStrCategory(), category.getId()});
		}
		cursor.close();
	}

	public List<Category> getAllCategory(String parameter){
		List<Category> list = new ArrayList<Category>();

		String selectQuery;
		// Any value other than "popular" lists every category by name. A null parameter throws
		// here.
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
				// Column positions follow the table's declared order, so reordering tblCategory
				// columns changes what these read.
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

	public List<Category> getSearchCategory(String parameter){
		List<Category> list = new ArrayList<Category>();

		String selectQuery;
		// Matches the text anywhere in the name. A % or _ inside parameter also acts as a
		// wildcard. Popularity is not filled in these results.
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

	public String dateToStr (Date date) {
		// Uses the default locale, unlike timeFormat.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(date);
		return strDate;
	}

	// Query is using left join
	public List<Session> getAllSession(){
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
	 * Returns null unless the session has waktuoperasi 1 and status 10 for this taib. Only the
	 * nickname and status are set.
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
		return session;		
	}

	/**
	 * When several rows match, the last one read wins. Returns "" when none match, and null when
	 * the category id has no tblCategory row.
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

	public void updateTblSessionStatus(String session, int status){
		mDatabase.execSQL("UPDATE tblSession SET status=" + status + " WHERE sessionapp=?", new Object[]{session});
	}

	public void updateTblSessionTaib(String session, String taib){
		mDatabase.execSQL("UPDATE tblSession SET taib=? WHERE sessionapp=?", new Object[]{taib, session});
	}	

	public void updateTblSessionwaktuoperasi(String session){
		mDatabase.execSQL("UPDATE tblSession SET waktuoperasi = 1  WHERE sessionapp=?", new Object[]{session});
	}	

	/**
	 * Stored with Locale.US in the same text form as creationdate elsewhere, so the DESC sort in
	 * getAllSession stays chronological.
	 */
	public void updateTblSessionTaibDate(String session){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String currentDateandTime = sdf.format(new Date());
		mDatabase.execSQL("UPDATE tblSession SET creationdate=? WHERE sessionapp=?", new Object[]{currentDateandTime, session});
	}

	/**
	 * Upsert keyed by the taib username.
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
	 * For an existing session, only the category is changed, and only when it differs; taib,
	 * status and dates stay as stored. A null category throws on the equals call.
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
	}

	/**
	 * Inserts without checking for an existing row. SQLiteDatabase.insert returns -1 instead of
	 * throwing if a table constraint rejects it.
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

	public String generateMapUrl(String lat, String lon){
		// %3A, %7C and %2C are the percent-encoded ':', '|' and ',' of the markers value. lat and
		// lon are inserted as given.
		String url = "https://maps.googleapis.com/maps/api/staticmap?zoom=16&scale=1&size=450x200&maptype=roadmap&key=YOUR_GOOGLE_MAPS_API_KEY&format=png&visual_refresh=true&markers=color%3Ared%7C" + lat + "%2C+" + lon + "&";
		return url;
	}

	/**
	 * Reads tblMsg by column position, so the indexes depend on the table's declared column order.
	 * Types "1" image, "4" map, "9" file and "10" voice add an attachment; any other type carries
	 * text only.
	 */
	public void setMsg(Cursor wrapCursor, Message message){
		message.setId(wrapCursor.getString(3));
		// A message sent from our own JID is shown as the local user "0"; everything else is shown
		// as the Taib.
		if(wrapCursor.getString(2).equals(MainApplication.prefTaib.getString("myJid", ""))){
			message.setUser(new User("0", "Jemaah", ""));
		}
		else{
			message.setUser(new User("1", "Taib", eTaibConstant.avatar_taib));
		}
		message.setText(wrapCursor.getString(4));
		message.setStatus(wrapCursor.getInt(19));
		Date dateFrom = new Date();
		SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
			// If timefrom cannot be parsed, createdAt stays at the current time.
			dateFrom = timeFormat2.parse(wrapCursor.getString(7));
		}catch(Exception e){
			e.printStackTrace();
		}
		message.setCreatedAt(dateFrom);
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

	public void updateMsgStatus(String stanzaid, int status, String method){
		// Status only moves upward. For example, a stored 3 (read) is not lowered by a late 2
		// (delivered). The broadcast below still goes out even when no row changed.
		mDatabase.execSQL("UPDATE tblMsg SET status=" + status + " WHERE stanzaid=? AND status<" + status, new Object[]{stanzaid});
		// Only "send" notifies the UI: 1 maps to receiptSent, 2 to receiptDelivered and 3 to
		// receiptRead.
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

	public void updateMsgDelete(String stanzaid, int status){
		// Unlike updateMsgStatus, this writes the status unconditionally, so it can lower it.
		mDatabase.execSQL("UPDATE tblMsg SET status=" + status + " WHERE stanzaid=?", new Object[]{stanzaid});
	}

	public void updateMsgFile(String stanzaid, String file) {
		mDatabase.execSQL("UPDATE tblMsg SET file=? WHERE stanzaid=?", new Object[]{file, stanzaid});
	}

	public void updateMsgUrl(String stanzaid, String file) {
		mDatabase.execSQL("UPDATE tblMsg SET url=? WHERE stanzaid=?", new Object[]{file, stanzaid});
	}


	public void updateMsgDownloadStatus(String stanzaid, int downloadStatus) {
		mDatabase.execSQL("UPDATE tblMsg SET downloadStatus=" + downloadStatus + " WHERE stanzaid=?", new Object[]{stanzaid});
	}

	/**
	 * Returns null when no message has this stanzaid.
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

	public String getTaibNickname(String taib) {
		// Falls back to the taib id itself when no nickname is stored.
		String nickname = taib;
		String selectQuery = "SELECT nickname FROM tblTaib WHERE taib=?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(taib)});
		if(cursor.moveToFirst()){
			nickname = cursor.getString(0);
		}
		cursor.close();
		return nickname;
	}

	public String getTaibGender(String taib) {
		// "L" is returned when the taib has no stored row.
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
	 * Any parse failure, including null input, returns the current time, so callers cannot tell a
	 * bad string from "now".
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
}
