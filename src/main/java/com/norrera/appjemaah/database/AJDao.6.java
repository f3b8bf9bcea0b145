package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJAsmaulHusna;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.models.AJHadis;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.models.AJTalianPenting;
import com.norrera.appjemaah.models.AJVisibilityControl;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the locally cached content tables, all through one SQLiteDatabase. Every reader
 * maps columns by position, so each table's column order must match the getString/getInt indexes
 * used below. Adding or reordering a column shifts every index after it.
 */
public class AJDao {

    private SQLiteDatabase mDatabase;

    public List<AJVisibilityControl> getAllVisibilityControl() {
        List<AJVisibilityControl> list = new ArrayList<>();

        // Columns 0 to 5 are read as id, features, category, status, lastupdate, creationdate.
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
     * Returns the greatest lastupdate in visibilitycontrol, or "" when the table has no rows.
     */
    public String getVisibilityControlLastModified() {
        String modified = "";

        Log.v("loadingbugInfo","getVisibilityControlLastModified");

        // ORDER BY uses SQLite's comparison of the stored values. For text this is character
        // order, so the newest value comes first only when the format sorts that way, such as a
        // zero-padded year-first form.
        String selectQuery = "SELECT lastupdate FROM visibilitycontrol ORDER BY lastupdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // LIMIT 1 means the loop runs at most once. An empty table leaves modified as "".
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
     * Number of rows with this id; 0 means none is stored. String.valueOf on a null id yields the
     * text "null", which matches only rows whose id is that text, never NULL ids.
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
     * Writes one row as given. The row id, or -1 on error, returned by insert is not passed on, so
     * the caller cannot tell whether the row was written.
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
     * Returns the number of rows changed; 0 means no row has this id. id is written back with its
     * own value, so the key does not change.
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

    public void deleteVisibilityControl() {
        // Keeps only rows whose status is exactly '1'. Rows with a NULL status are also kept,
        // because NULL <> '1' is not true in SQL.
        mDatabase.execSQL("DELETE FROM visibilitycontrol WHERE status <> '1'");
    }

    /**
     * Same rules as getVisibilityControlLastModified: greatest lastupdate, or "" when empty.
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
     * A null id is matched as the text "null", as in getVisibilityControlRecordsCount.
     */
    public int getTalianPentingRecordsCount(String id) {
        String countQuery = "SELECT * FROM talianpenting WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        closeCursor(cursor);

        return count;
    }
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
     * Returns rows changed; 0 means the id is not stored.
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

    public List<AJTalianPenting> getAllTalianPenting(String location) {
        List<AJTalianPenting> list = new ArrayList<>();
        // Only active rows (status '1') for the given location, sorted by name. Columns 0 to 7 end
        // with location.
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

    public void deleteTalianPenting(){
        // Same rule as deleteVisibilityControl: rows with status '1' or a NULL status survive.
        mDatabase.execSQL("DELETE FROM talianpenting WHERE status <> '1'");
    }

    /**
     * Returns the items of one category, ordered by sequence. A null category throws
     * NullPointerException at the replace below.
     */
    public List<AJChecklist> getSelectedChecklist(String category){

        // escape single quotes for the SQL string literal
        category = category.replace("'", "''");

        List<AJChecklist> list = new ArrayList<>();
        // This filters on statusb, while getAllChecklistCategory filters on status. A category can
        // therefore be listed there yet return no items here.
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
                // getInt reads a NULL sequence as 0, so such items sort and display as sequence 0.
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

    public List<AJChecklist> getAllChecklistCategory(String location) {
        List<AJChecklist> list = new ArrayList<>();
        // GROUP BY category with SELECT * returns one row per category. In SQLite the other
        // columns come from an arbitrary row of that group, so only category, and any field equal
        // across the group, is meaningful. Groups are ordered by sequesncecat.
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
     * Greatest lastupdate in checklist, or "" when the table is empty.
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

    public int getChecklistRecordsCount(String id) {
        String countQuery = "SELECT * FROM checklist WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }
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
     * The changed-row count is logged and returned; 0 means no checklist row has this id.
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

    public List<String> getAllAsmaulHusnaMalay(){
        List<String> list = new ArrayList<>();
        // Status '1' and '2' rows are both listed here, while getActivatedAsmaulHusna accepts only
        // '1'.
        String selectQuery = "SELECT malay from asmaulhusna WHERE status = '2' OR status = '1' ORDER BY sequence ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // A NULL malay value makes new String throw NullPointerException.
                list.add(new String(cursor.getString(0)));
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return list;
    }

    public AJAsmaulHusna getSelectedAsmaulHusna(String malay){
        AJAsmaulHusna asmaulHusna = null;

        // All matching rows share the same malay, so the ordering decides nothing. LIMIT 1 just
        // takes one of any duplicates.
        String selectQuery = "SELECT * FROM asmaulhusna WHERE malay = ? ORDER BY malay DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(malay)});
        int cursorCount = cursor.getCount();

        // Returns null when no row matches. moveToFirst is reached only when there is a row.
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
     * Greatest lastupdate in asmaulhusna, or "" when empty.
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
     * A null id is matched as the text "null".
     */
    public int getAsmaulHusnaRecordsCount(String id) {
        String countQuery = "SELECT * FROM asmaulhusna WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        closeCursor(cursor);

        return count;
    }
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
     * Returns rows changed; 0 means the id is not stored.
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
     * Returns null when no hadis has this title. With duplicate titles, LIMIT 1 takes one of them.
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

    public List<String> getAllHadisTitle(){
        List<String> list = new ArrayList<>();

        // Titles of status '1' and '2' rows, alphabetically.
        String selectQuery = "SELECT title from hadis WHERE status = '2' OR status = '1' ORDER BY title ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // A NULL title makes new String throw NullPointerException.
                list.add(new String(cursor.getString(0)));
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        return list;

    }

    /**
     * Substring search over titles of status '1' and '2' rows.
     */
    public List<AJHadis> getAllHadisSearch(String title) {
        List<AJHadis> list = new ArrayList<>();
        String selectQuery = "SELECT * from hadis WHERE title like ?"
                + " AND (status = '2' OR status = '1') ORDER BY title ASC";

        // For example, "solat" becomes "%solat%". SQLite LIKE ignores ASCII case by default. A %
        // or _ typed in title acts as a wildcard, and a null title searches for "%null%".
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
     * Returns null when no hadis has status '1'. Otherwise it picks the most recently updated one,
     * by the text ordering noted at getVisibilityControlLastModified.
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
     * Greatest lastupdate in hadis, or "" when empty.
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
     * A null id is matched as the text "null".
     */
    public int getHadisRecordsCount(String id) {
        String countQuery = "SELECT * FROM hadis WHERE id = ?";

        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});

        int count = cursor.getCount();
        closeCursor(cursor);
        // return count
        return count;
    }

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
     * Returns rows changed; 0 means the id is not stored.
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
     * The active announcement with the greatest eventdate, or null when there is none. The date is
     * compared as stored, so text dates must sort chronologically.
     */
    public AJPengumuman getLatestPengumuman(){
        AJPengumuman pengumuman = null;

        String selectQuery = "SELECT * FROM pengumuman WHERE status='1' ORDER BY eventdate DESC LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            cursor.moveToFirst();
            pengumuman = new AJPengumuman();
            // Here columns 0 to 15 place creationdate at 14 before lastupdate at 15, the reverse
            // of the other tables.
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

}
