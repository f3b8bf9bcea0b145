package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.appjemaah.models.AJPengumuman;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the local announcement, location and news tables. Every method uses mDatabase
 * directly on the calling thread, so it must be open before any call.
 */
public class AJDao {

	/**
	 * Used only to scope doneread deletes to the current user.
	 */
	private String username;
	private SQLiteDatabase mDatabase;
	
	// Pengumuman
	public AJPengumuman getLatestPengumumanUnread() {
		
		AJPengumuman p = null;
		// Returns null when no row passes the filter. Otherwise it returns the row with the latest
		// eventdate.
		String selectAllQuery = "SELECT * FROM pengumuman WHERE status='1' AND readstatus='0' AND status !='Penting' ORDER BY eventdate DESC LIMIT 1";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);
		
		if (recordCursor.getCount() > 0) {
			recordCursor.moveToFirst();
			
			p = new AJPengumuman();
			// Column indexes follow the table's declared column order because the query is SELECT
			// *. Adding or reordering columns in the schema shifts every index below.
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
	
	public AJPengumuman getLatestPengumumanUnreadPenting() {
		
		AJPengumuman p = null;
		// Returns null when there is no unread active 'Penting' row.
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
	
	public String getPengumumanLastModified() { 
		
		String recordLastModified = ""; 
		// Returns "" for an empty table. LIMIT 1 means the loop body runs at most once. The
		// ordering compares stored values, so lastupdate must sort in time order as stored.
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
	
	public int getPengumumanRecordsCount(AJPengumuman p) {
		
		String selectQuery = "SELECT * FROM pengumuman WHERE id=?";
		// A count of 0 means the id is not stored yet. A null id is bound as the text "null".
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(p.getId()) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);

		return recordCount;
	}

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
		// SQLiteDatabase.insert reports failure, such as a constraint violation, by returning -1
		// rather than throwing. This method returns nothing, so the caller cannot tell whether a
		// row was added.
		mDatabase.insert("pengumuman", null, values);
	}
	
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
		// readstatus is overwritten with the incoming object's value, so the incoming object
		// decides the read state.
		values.put("readstatus", p.getReadstatus());

		// Returns the number of rows changed, 0 when the id is absent. Writing id back into itself
		// leaves the key unchanged.
		return mDatabase.update("pengumuman", values, "id=?",
				new String[] { String.valueOf(p.getId()) });
	}
	
	public int updateReadPebgumuman(AJPengumuman p) {

		ContentValues values = new ContentValues();
		values.put("readstatus", 1);

		// Marks every unread 'Penting' row as read in one statement, whatever announcement was
		// passed in. The return value is the number of rows changed.
		return mDatabase.update("pengumuman", values, "readstatus='0' AND priority = 'Penting'", null);
	}
	
	public int updateReadPebgumuman2(AJPengumuman p) {

		ContentValues values = new ContentValues();
		values.put("readstatus", 1);

		// Marks only the row with this announcement's id. It returns 0 when that id is not stored.
		return mDatabase.update("pengumuman", values, "id=?", new String[] { String.valueOf(p.getId()) });
	}

	public List<AJPengumuman> getAllPengumuman() {
		
		List<AJPengumuman> recordList = new ArrayList<AJPengumuman>();
		String selectAllQuery = "SELECT * FROM pengumuman WHERE status='1' ORDER BY eventdate DESC";
		Cursor recordCursor = mDatabase.rawQuery(selectAllQuery, null);

		if (recordCursor.moveToFirst()) {
			do {
				AJPengumuman p = new AJPengumuman();
				// Index 16 is readstatus, read as an int. Schema changes must keep it the
				// seventeenth column.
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
	
	public List<AJPengumuman> getAllPengumumanUnreadCount() {
		
		List<AJPengumuman> recordList = new ArrayList<AJPengumuman>();
		// Returns the unread active rows themselves; the unread count is the size of this list, 0
		// when empty.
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
	
	public ArrayList<AJPengumuman> getAllDeletedPengumuman() {
		
		ArrayList<AJPengumuman> recordList = new ArrayList<AJPengumuman>();
		// A NULL status matches neither status <> '1' nor status = '1'. Such rows appear in no
		// pengumuman list and are never removed by deletePengumuman.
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

	public void deletePengumuman() {

		// Only rows whose status is not '1' are purged. Rows with a NULL status stay, for the same
		// reason as in getAllDeletedPengumuman.
		String deleteQuery = "DELETE FROM pengumuman WHERE status <> '1'";
		mDatabase.execSQL(deleteQuery);
	}	
	
	public void deleteDoneReadById(String id) {

		Log.v("ehPengumuman", "deleteDoneReadById : id = " + id);
		String deleteQuery = "DELETE FROM doneread WHERE post_id=? AND username=?";
		// post_id is stored with a "pengumuman" prefix, so id "42" matches post_id "pengumuman42".
		// A null username becomes the text "null" through String.valueOf, so only rows saved under
		// that literal name would match.
		mDatabase.execSQL(deleteQuery, new Object[] { "pengumuman" + id, String.valueOf(username) });
	}	
	
	// Lokasi Kategori
	public String getLokasiKategoriLastModified() { 
		String recordLastModified = ""; 
		// Same contract as getPengumumanLastModified: "" when the table is empty, otherwise the
		// greatest stored lastupdate.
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
	
	public int getLokasiKategoriRecordsCount(String id) {
		System.out.println("AJdownloadLokasiKategori kira lokasikategori");
		String selectQuery = "SELECT * FROM lokasikategori WHERE id=?";
		// A count of 0 means the id is not stored yet. String.valueOf turns a null id into "null".
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

	public void addLokasiKategori(AJLokasiTanahSuci lk) {
		System.out.println("AJdownloadLokasiKategori addLokasiKategori lokasikategori lk");
		ContentValues values = new ContentValues();
		values.put("id", lk.getId());
		// The model's kategori value is stored in the column named category, which is index 1 when
		// read back.
		values.put("category", lk.getKategori());
		values.put("icon", lk.getIcon());
		values.put("status", lk.getStatus());
		values.put("creationdate", lk.getCreationdate());
		values.put("lastupdate", lk.getLastUpdate());
		values.put("updateby", lk.getUpdateby());
		// insert returns -1 on failure rather than throwing, and the result is dropped here.
		mDatabase.insert("lokasikategori", null, values);
	}
	
	public int updateLokasiKategori(AJLokasiTanahSuci lk) {
 
		ContentValues values = new ContentValues();
		values.put("id", lk.getId());
		values.put("category", lk.getKategori());
		values.put("icon", lk.getIcon());
		values.put("status", lk.getStatus());
		values.put("creationdate", lk.getCreationdate());
		values.put("lastupdate", lk.getLastUpdate());
		values.put("updateby", lk.getUpdateby());
 
		// Returns the number of rows changed, 0 when no row has this id.
		return mDatabase.update("lokasikategori", values, "id=?",
				new String[] { String.valueOf(lk.getId()) });
	}
 
	public List<AJLokasiTanahSuci> getAllLokasiKategori() {
		List<AJLokasiTanahSuci> recordList = new ArrayList<AJLokasiTanahSuci>();
		// DISTINCT drops only rows identical in every column. Two rows sharing an id but differing
		// elsewhere both come back.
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
	
	public void deleteLokasiKategori() {
 
		// Removes every category whose status is not '1'. Rows with a NULL status are kept.
		String deleteQuery = "DELETE FROM lokasikategori WHERE status <> '1'";
		mDatabase.execSQL(deleteQuery);
	}
	
	
	// Lokasi Negeri
	public String getLokasiNegeriLastModified() { 
		String recordLastModified = ""; 
		// Same contract as getPengumumanLastModified: "" when the table is empty, otherwise the
		// greatest stored lastupdate.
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
	
	public int getLokasiNegeriRecordsCount(String id) {
		System.out.println("AJdownloadLokasiNegeri kira lokasinegeri");
		String selectQuery = "SELECT * FROM lokasinegeri WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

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
		// insert returns -1 on failure rather than throwing, and the result is dropped here.
		mDatabase.insert("lokasinegeri", null, values);
	}
	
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
 
		// Returns the number of rows changed, 0 when no row has this id.
		return mDatabase.update("lokasinegeri", values, "id=?",
				new String[] { String.valueOf(o.getId()) });
	}
 
	public List<AJLokasiNegeri> getAllLokasiNegeri() {
		List<AJLokasiNegeri> recordList = new ArrayList<AJLokasiNegeri>();
		// DISTINCT drops only rows identical in every column, so a repeated id with different data
		// appears twice.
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
	
	public void deleteLokasiNegeri() {
 
		// Removes every negeri row whose status is not '1'. Rows with a NULL status are kept.
		String deleteQuery = "DELETE FROM lokasinegeri WHERE status <> '1'";
		mDatabase.execSQL(deleteQuery);
	}

	// Berita
	public AJBerita getLatestBerita() {
		
		AJBerita p = null;
		// Returns null when no active berita exists. Otherwise it returns the one with the latest
		// newsdate.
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
 
	public String getBeritaLastModified() { 
		String recordLastModified = ""; 
		// Same contract as getPengumumanLastModified: "" when the table is empty, otherwise the
		// greatest stored lastupdate.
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
	
	public int getBeritaRecordsCount(String id) {
		System.out.println("getBeritaRecordsCountt");
		String selectQuery = "SELECT * FROM berita WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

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
		// insert returns -1 on failure rather than throwing, and the result is dropped here.
		mDatabase.insert("berita", null, values);
	}
	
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

		// Returns the number of rows changed, 0 when no row has this id.
		return mDatabase.update("berita", values, "id=?",
				new String[] { String.valueOf(p.getId()) });
	}
 
	public List<AJBerita> getAllBerita() {
		List<AJBerita> recordList = new ArrayList<AJBerita>();
		// GROUP BY id returns one row per id. If an id is stored twice, SQLite does not define
		// which copy's other columns come back.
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
	
	public void deleteBerita() {
 
		// datetime('now', '-6 days') is in UTC and compares as text, so this age cut only works if
		// newsdate is stored as 'YYYY-MM-DD HH:MM:SS'. A row with a NULL newsdate is removed only
		// through the status test.
		String deleteQuery = "DELETE FROM berita WHERE status <> '1' OR newsdate < datetime('now', '-6 days')";
		mDatabase.execSQL(deleteQuery);
	}
	
	
	// Berita Kategori
	public String getBeritaKategoriLastModified() { 
		String recordLastModified = ""; 
		// Same contract as getPengumumanLastModified: "" when the table is empty, otherwise the
		// greatest stored lastupdate.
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
	
	public int getBeritaKategoriRecordsCount(String id) {
		System.out.println("AJdownloadLokasiKategori kira lokasikategori");
		// A count of 0 means no beritakategori row has this id.
		String selectQuery = "SELECT * FROM beritakategori WHERE id=?";
		Cursor recordCursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int recordCount = recordCursor.getCount();
		closeCursor(recordCursor);
 
		return recordCount;
	}

}
