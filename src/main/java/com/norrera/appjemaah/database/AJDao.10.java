package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.appjemaah.models.AJPengurusanHajiModel;
import com.norrera.appjemaah.models.AJRujukanCategory;
import java.util.ArrayList;
import java.util.List;

/**
 * Database read, write and delete methods for health info, Haji management,
 * referral categories, modules and messages.
 */
public class AJDao {
    /** Reference to the SQLite database this object is using */
    private SQLiteDatabase mDatabase;

    //===============
    //Pengurusan Haji
    public int getPengurusanHajiCount(AJPengurusanHajiModel berita) {
        System.out.println("AJdownloadPengumuman kira pengumuman");
        // Returns how many rows carry this id. 0 means the item is not stored yet. Rows of any
        // status are counted.
        String countQuery = "SELECT * FROM " + "pengurusanhaji" + " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(berita.getId())});
        int size = cursor.getCount();
        closeCursor(cursor);
        return size;
    }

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

        // insert returns the new row id, or -1 on failure such as an id conflict. The result is
        // dropped here, so callers cannot tell whether the row was added.
        mDatabase.insert("pengurusanhaji", null, values);
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this id. The id column is
     * rewritten with the same value it is matched on.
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

    public List<AJPengurusanHajiModel> getAllPengurusanHaji() {
        List<AJPengurusanHajiModel> recordlist = new ArrayList<AJPengurusanHajiModel>();
        // Only rows with status '1' are returned. GROUP BY id collapses repeated ids into one row
        // per id. ORDER BY creationdate DESC sorts on the stored values as they compare in SQLite.
        String selectQuery = "SELECT  * FROM pengurusanhaji WHERE status = '1' GROUP BY id ORDER BY creationdate DESC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        // moveToFirst is false for an empty result, which leaves the list empty rather than null.
        if (cursor.moveToFirst()) {
            do {
                AJPengurusanHajiModel bTemp = new AJPengurusanHajiModel();
                // Reads are positional and assume this column order: id, title, contents, image,
                // source, status, infodates, creationdate, lastupdate. Adding or reordering table
                // columns shifts every index below.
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

    public AJPengurusanHajiModel getLatestPengurusanHaji() {
        AJPengurusanHajiModel form = null;
        // Returns null when no row has status '1'. Otherwise it returns the row that sorts first
        // by creationdate descending.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM pengurusanhaji WHERE status = '1' ORDER BY creationdate DESC LIMIT 1", null);
        // The count is checked before moveToFirst, so an empty result never reads columns.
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
        AJInfoKesihatan form = null;
        // Same rule as for Haji management: null when there is no active row, otherwise the one
        // that sorts first by creationdate descending.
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
        System.out.println("AJdownloadPengumuman kira pengumuman");
        // Counts rows with this id regardless of status, so inactive rows count as present.
        String countQuery = "SELECT * FROM " + "tblRujukanCategory" + " WHERE id=?";
        Cursor cursor = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(berita.getId())});
        int size = cursor.getCount();
        closeCursor(cursor);
        return size;
    }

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

    public List<AJRujukanCategory> getAllAJRujukanCategory() {
        List<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        // Only rows whose parent_id is the literal 'a' are listed here. Deeper levels are reached
        // through parent_id = group_id in getAllAJRujukanSubCategory. GROUP BY id returns one row
        // per id even when an id was stored twice.
        String selectQuery = "SELECT  * FROM tblRujukanCategory WHERE parent_id = 'a' AND status = '1' GROUP BY id ORDER BY tajuk ASC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AJRujukanCategory bTemp = new AJRujukanCategory();
                // Integer.parseInt throws NumberFormatException if id or status is null or not a
                // whole number, and that aborts the whole list. The cursor is then left unclosed.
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

    public List<AJRujukanCategory> getAllAJRujukanCategorySearch(String search) {
        List<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        String sql = "SELECT  * FROM tblRujukanCategory WHERE tajuk like ? AND status = '1' ORDER BY tajuk ASC";
        // The search text is wrapped in % for a substring match. Any % or _ it contains also acts
        // as a wildcard. A null search becomes the text "null" through string concatenation.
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
                // The "modul2" tag lets a combined search result tell categories apart from
                // modules, which are tagged "modul1" in getAllModulsSearch.
                bTemp.setType("modul2");
                recordlist.add(bTemp);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        Log.v("logLast7DayBerita", "recordList = " + recordlist);
        return recordlist;
    }

    public ArrayList<AJRujukanCategory> getAllAJRujukanSubCategory(AJRujukanCategory berita) {
        ArrayList<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        String selectQuery = "SELECT  * FROM tblRujukanCategory WHERE parent_id = ? AND status = '1' ORDER BY tajuk ASC";
        // Children are linked by parent_id matching the parent's group_id, not its numeric id. A
        // category whose group_id has no children gives an empty list.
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

    public List<AJRujukanCategory> getAllAJRujukanSubCategoryPrev(AJRujukanCategory berita) {
        List<AJRujukanCategory> recordlist = new ArrayList<AJRujukanCategory>();
        String selectQuery = "SELECT  * FROM tblRujukanCategory WHERE parent_id = ? AND status = '1' ORDER BY tajuk ASC";
        // Uses berita's own parent_id, so the result is berita's siblings, berita included, not
        // its children.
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
     * The parameter is named parentid, but it is matched against tajuk, not parent_id. Only an
     * exact tajuk match counts. The first active row found is returned, or null if none matches.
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

    public AJRujukanCategory getSinglePrevAJRujukanCategory(AJRujukanCategory berita) {
        AJRujukanCategory ers = null;
        // Looks one level up. It finds a row whose group_id equals berita's parent_id. This is the
        // reverse of the child lookup, which matches parent_id against group_id. It returns null
        // when no active row qualifies.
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

    public void deleteTimetable() {
        // Removes every row but keeps the table itself.
        mDatabase.execSQL("DELETE FROM timetable");
    }

    //MODUL ===========

    public List<AJBimbingan> getAllModuls(String category , int homeMenu) {
        List<AJBimbingan> articleList = new ArrayList<>();
        // Select all published modules of the category and file type
        String selectQuery = "SELECT * FROM modul WHERE post_status='publish' " +
                " AND category=? AND filetype = ? ORDER BY menu_order ASC";

        // homeMenu is bound as a string and compared with filetype. Only rows with post_status
        // 'publish' in the given category are returned, in menu_order.
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(category), String.valueOf(homeMenu)});

        // loop through all records
        if(cursor.moveToFirst()){
            do {
                AJBimbingan artiv = new AJBimbingan();
                // Positional reads assume this column order: id, post_date, post_title,
                // post_content, post_modified, post_status, featureImage, menu_order, accessType,
                // file, downloadComplete, year, version, kursus, filetype, category. Columns 7, 10
                // and 14 are read as int.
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

    public List<AJBimbingan> getAllModuls2(String category ) {
        List<AJBimbingan> articleList = new ArrayList<>();
        String selectQuery = "SELECT * FROM modul WHERE post_status='publish' " +
                " AND category=? ORDER BY menu_order ASC";

        // Same filter as getAllModuls but without the filetype condition, so every published file
        // type in the category is returned.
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

    public List<AJBimbingan> getAllModulsSearch(String search) {
        List<AJBimbingan> recordlist = new ArrayList<AJBimbingan>();
        String sql = "SELECT * FROM modul WHERE (post_content like ? OR post_title like ?) AND post_status = 'publish' ORDER BY menu_order ASC";

        // The same pattern is bound twice, so a hit in either the content or the title is enough.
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
                // The "modul1" tag marks module hits, matching the "modul2" tag on category search
                // results.
                artiv.setType("modul1");
                recordlist.add(artiv);
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);

        return recordlist;
    }

    /**
     * Returns the single greatest post_modified across all modules, whatever their status. It
     * returns an empty string when the table has no rows. LIMIT 1 means the loop runs at most
     * once.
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
     * Every column is taken from artv. Any value the model leaves null is stored as NULL.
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

    public AJBimbingan getSingleModul(String id) {
        AJBimbingan artv = null;

        String selectQuery = "SELECT * FROM modul WHERE id=?";

        // Unlike the list queries, this lookup ignores post_status, so unpublished modules are
        // found too. It returns null when the id is absent.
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
     * urlType must not be null, because unboxing a null Boolean throws NullPointerException. When
     * urlType is false, url is ignored.
     */
    public AJBimbingan getSingleModul(String url, Boolean urlType) {
        AJBimbingan artv = null;
        Cursor cursor;
        // Find by file url, or else take the first module
        if (urlType) {
            // url is wrapped in % for a substring match, so several files can match. There is no
            // ORDER BY, so the row returned among several matches is not fixed.
            String selectQuery = "SELECT * FROM modul WHERE  file LIKE ?";
            cursor = mDatabase.rawQuery(selectQuery, new String[]{"%" + url + "%"});
        }else{
            // Takes the module with the lowest menu_order, of any status.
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


    public void updateOpenmsg(String msgid){
        // msgid is compared with sessionapp, not with a message id column. Every row sharing that
        // sessionapp gets openmsg set to 1. If none match, nothing changes and nothing is
        // reported.
        mDatabase.execSQL("UPDATE tblMsg SET openmsg = 1 WHERE sessionapp=?", new Object[]{String.valueOf(msgid)});
    }
}
