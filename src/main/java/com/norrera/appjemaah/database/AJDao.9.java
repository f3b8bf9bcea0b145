package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJCheckBoxDone;
import com.norrera.appjemaah.models.AJCountdown;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.models.AJSolatMd;
import com.norrera.appjemaah.models.AJSolatMk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AJDao {
	
	/**
	 * Dates are written in this zero-padded pattern so that plain text comparison in SQL orders
	 * them by time. Locale.US keeps the digits ASCII whatever the device locale is, so
	 * countdown_date must be stored in the same pattern.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private SQLiteDatabase mDatabase;

	private String username;

    // Get single record solat mk
	public AJSolatMk getSingleSolatMk(String selectedDatemk) {
		String selectQuery = "SELECT * FROM solatmk WHERE datemk = ?";
		System.out.println("AJdownloadCuaca get data lt berlepas"+selectedDatemk);
		
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(selectedDatemk)});
		System.out.println("AJdownloadCuaca cursor apo deh"+cursor);

		AJSolatMk solatMk = null;
		// Only the first row matching datemk is read, even when several share the date. Returns
		// null when none match.
		if (cursor.getCount() > 0){
			cursor.moveToFirst(); {
				solatMk = new AJSolatMk();
				// Columns are read by position from SELECT *, so this mapping breaks if the
				// solatmk column order changes.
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
		String lastModified = "";
		// Returns "" when solatmd is empty. With LIMIT 1 the loop body runs at most once.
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
		System.out.println("AJdownloadCuaca kira cuaca");
        // The argument is matched against the id column. The result is the number of rows with
        // that id, 0 when absent.
        String countQuery = "SELECT * FROM solatmd WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(searchYear)});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }
	
	// adding new solat mk
	public void addSolatMk(AJSolatMk solatMk) {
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
		// SQLiteDatabase.insert reports a constraint failure by returning -1 rather than throwing.
		// That result is ignored here, so a duplicate id is silently not stored.
		mDatabase.insert("solatmk", null, values);
	}	

	// updating single solat mk
	public int updateSolatMk(AJSolatMk solatMk) {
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
       // Keeps every row whose status is '1'. Rows with NULL status are also kept, because NULL <>
       // '1' is not true in SQL.
       mDatabase.execSQL("DELETE FROM solatmk WHERE status <> '1'");
	 }

	// adding new solat md
	public void addSolatMd(AJSolatMd solatMd) {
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
		String selectQuery = "SELECT * FROM solatmd WHERE datemd = ?";
		System.out.println("AJdownloadCuaca get data lt berlepas"+selectedDatemd);

		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(selectedDatemd)});
		System.out.println("AJdownloadCuaca cursor apo deh"+cursor);

		// Same single-row rule as getSingleSolatMk: first match by datemd, or null.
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
		// Same retention rule as deleteSolatMk: status '1' and NULL status survive.
		mDatabase.execSQL("DELETE FROM solatmd WHERE status <> '1'");
	}
	
	// get read status of a pengumuman by id
	public int getDonereadSingle(AJPengumuman post){
        // Stays 0 when no pengumuman row has this id, so a missing row reads the same as a stored
        // 0.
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
        List<AJCountdown> recordList = new ArrayList<AJCountdown>();
        // start of the previous day
        Calendar time = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so the first day of a month steps
        // back to the last day of the previous month.
        time.add(Calendar.DAY_OF_YEAR, -1);
        // Seconds and milliseconds are not reset. A run at 14:35:20 gives the previous day at
        // 00:00:20, so a countdown at exactly midnight of that day is excluded.
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        String todayDate = (timeFormat.format(time.getTime()));
        Log.v("logCountdown", "start getAllCountdown dte = "+todayDate);
        // Select All Query
        String selectQuery;
        // fromAdmin is unboxed here, so a null argument throws NullPointerException.
        if (fromAdmin) {
            // todayDate comes only from timeFormat, so only digits, dashes, spaces and colons are
            // concatenated into the SQL.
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
                // Columns are read by position, so this mapping depends on the column order of the
                // countdown table.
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
        String lastModified = "";
        // This is a text sort, so the newest value is only correct while post_modified keeps one
        // sortable format.
        String selectQuery = "SELECT post_modified FROM " +
                "countdown " +
                " ORDER BY post_modified DESC LIMIT 1";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                lastModified = cursor.getString(0);
            } while (cursor.moveToNext());
        } else {
            // An empty table yields "". A non-empty table yields null only if every post_modified
            // is NULL, because SQLite sorts NULLs last in DESC order.
            lastModified = "";
        }
        closeCursor(cursor);
        return lastModified;
    }

    // get the number of records from the local database
    public int getSingleCountdownRecordsCount(String recordId) {
        String countQuery = "SELECT * FROM countdown" +
                " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(recordId)});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    // adding new countdown
    public void addCountdown(AJCountdown Countdown) {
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
		// Removes only the rows of the current username, so other users' ticks for the same post
		// survive.
		mDatabase.execSQL("DELETE FROM checkboxdone"
				+ " WHERE post_id=? AND "
				+ "username=?",
				new Object[]{String.valueOf(postId), String.valueOf(username)});
	}

    // get count for one selected Checklist
    public int getCheckBoxDoneCount(String postId) {
        int checkBoxNbrDone = 0;
        String countQuery = "SELECT COUNT(*) FROM checkboxdone" +
                "  WHERE post_id=?" +
                " AND username=?";
        Cursor cursor = mDatabase.rawQuery(countQuery,
                new String[]{String.valueOf(postId), String.valueOf(username)});
        if (cursor.moveToFirst()) {
            do {
                // COUNT(*) always returns exactly one row, so this runs once. The count comes back
                // as text and is parsed.
                checkBoxNbrDone = Integer.valueOf(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return checkBoxNbrDone;
    }

    // get count for one selected category
    public int getCheckBoxDoneCount2(String category) {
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
    	Log.v("logAdsCountdown", "addAds");
        String selectQuery = "SELECT * FROM plankhemah" +
                " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(plankhemah.getId())});
        // Upsert by id: a missing id is inserted and an existing one is overwritten. The cursor
        // stays open until after the write and is closed below.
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
	 * Only rows with status '1' in the given category and maktab, sorted by title.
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
				// Here id is read as an int, while the other tables in this class read id as a
				// string.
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
	public List<AJPlanKhemah> getAllPlanKhemah(String maktab) {
		List<AJPlanKhemah> plankhemahlinkList = new ArrayList<AJPlanKhemah>();

		// GROUP BY category gives one row per category. SQLite fills the other columns from an
		// arbitrary row of each group, so only category and maktab are dependable here.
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
	public List<AJPlanKhemah> getAllPlanKhemahMT() {
		List<AJPlanKhemah> plankhemahlinkList = new ArrayList<AJPlanKhemah>();

		// One row per maktab among status '1' rows. Fields other than maktab come from an
		// arbitrary row of the group.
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
	public AJPlanKhemah getsinglelink(String maktab, String category, String title) {
		Log.d("downloadCCIJadual",maktab+category+title);

		// GROUP BY with fixed category and title collapses all matches into one row. The result is
		// that row or null.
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
	public String getInfoKesihatanLastModified() {
		String lastModified = "";
		// Returns "" when infokesihatan is empty. Ordering is textual, so lastupdate needs a
		// sortable format.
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
		// A failed insert returns -1 and is not checked.
		mDatabase.insert("infokesihatan", null, values);
	}

	// updating single kesihatan
	public int updateKesihatan(AJInfoKesihatan infokesihatan) {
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
}
