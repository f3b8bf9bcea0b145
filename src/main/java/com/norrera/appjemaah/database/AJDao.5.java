package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.models.AJAktivityMadinah;
import com.norrera.appjemaah.models.AJAktivityMasyair;
import com.norrera.appjemaah.models.AJCountdownNoti;
import com.norrera.appjemaah.models.AJTempatLapor;
import com.norrera.appjemaah.models.AjHjPenerbangan;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the app's local SQLite tables. Every read maps columns by position from SELECT
 * *, so each table's column order must match the indices used here. Adding or reordering a column
 * shifts every later field.
 */
public class AJDao {

    /**
     * Every method uses this handle directly, so it must be set to an open database before any
     * call.
     */
    private SQLiteDatabase mDatabase;

    //Update Table Penerbangan
    public int updateHjpenerbangan(AjHjPenerbangan ajHjPenerbangan) {
        // Returns the number of rows changed. 0 means no row has this kt, and nothing is inserted
        // in that case.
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
     * Returns null when no row has this kt. When several rows match, only the first one the cursor
     * returns is used.
     */
    public AjHjPenerbangan getHjPenerbangan(String noKtCari) {
        Log.v("getHjPenerbangan", "getHjPenerbangan");
        Log.v("getHjPenerbangan", "noKt = " + noKtCari);

        String sql = "SELECT * FROM hjpenerbangan WHERE kt=?";
        AjHjPenerbangan ajHjPenerbangan = null;

        // rawQuery does not accept null bind arguments. String.valueOf turns a null noKtCari into
        // the text "null", which matches no row unless that text is stored as a key.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(noKtCari)});

        if (cursor.getCount() > 0) {
            Log.v("getHjPenerbangan", "getHjPenerbangan > 0");

            cursor.moveToFirst();

            ajHjPenerbangan = new AjHjPenerbangan();
            // Index 0 is the row id and index 1 is kt. Indices 2 to 19 follow the table's column
            // order.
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

        // Returns a row count rather than a flag. 0 means no row with this id exists, and a value
        // above 1 means the id is stored more than once.
        String query = "SELECT * FROM aktivitymasyair where id='" + ajAktivityMasyair.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure instead of throwing. That result is not kept
     * here, so a rejected row shows only in the log.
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
        Log.v("logNewSoy", "updateAktivityMasyair");

        ContentValues values = new ContentValues();

        // id is written with the same value used in the WHERE clause, so an update never moves the
        // row to another id.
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
        // The argument is compared with the maktab column, not kt. Only rows with status '1' are
        // considered. With several matches the first row is taken, and since there is no ORDER BY,
        // SQLite decides which row that is.
        Log.v("getAktivityMasyair", "getAktivityMasyair");
        Log.v("getAktivityMasyair", "noKt = " + noKtCari);

        String sql = "SELECT * FROM aktivitymasyair WHERE maktab=? and status ='1'";
        AJAktivityMasyair ajAktivityMasyair = null;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(noKtCari)});

        if (cursor.getCount() > 0) {
            Log.v("getAktivityMasyair", "getAktivityMasyair > 0");

            cursor.moveToFirst();

            ajAktivityMasyair = new AJAktivityMasyair();
            // id and status are read as int. All other columns are read as text.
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

        // Same count rule as the other count methods: 0 means no row with this id.
        String query = "SELECT * FROM tempatlapor where id='" + ajTempatLapor.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    /**
     * As with the other add methods, a failed insert returns -1 and that result is not checked.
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
        // Returns the number of rows changed, or 0 when no row has this id.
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
        // Returns namatempat from the first active row for this state code, or null when there is
        // none.
        Log.v("getAktivityLain", "getAktivityLain");

        String sql = "SELECT namatempat FROM tempatlapor WHERE " +
                "kodnegeri=? AND " +
                "status='1' ";

        String namaTempat = null;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(kodNegeri)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The query selects a single column, so index 0 is namatempat.
            namaTempat = cursor.getString(0);
        }

        closeCursor(cursor);

        return namaTempat;
    }
    //end tempat lapor

    //Start Aktiviti Lain
    public int getAktivityLainCount(AJAktivityLain ajAktivityLain) {

        String query = "SELECT * FROM aktivitylain where id='" + ajAktivityLain.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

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

        // CURRENT_TIMESTAMP is UTC text in the form YYYY-MM-DD HH:MM:SS, and the comparison is on
        // text. masa must be stored in that same form, and in UTC, for upcoming rows to be found.
        // Of those, the most recently updated row is returned, or null when there is none.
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

        // Returns an empty list, never null, when nothing matches.
        List<AJAktivityLain> ajaktivitylain = new ArrayList<>();

        // CURRENT_TIMESTAMP is the current time in SQLite, compared with the masa column
        String sql = "SELECT * FROM aktivitylain WHERE masa >= CURRENT_TIMESTAMP AND " +
                "penginapan = ? AND " +
                "status = '1' GROUP BY id ORDER BY masa ASC";
        // GROUP BY id keeps one row per id if an id was stored more than once. ORDER BY masa ASC
        // puts the soonest activity first.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(penginapan)});

        // moveToFirst returns false for an empty result, so the loop is skipped and no row is
        // read.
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

        // Returns an empty list, never null, when nothing matches.
        List<AJAktivityLain> ajaktivitylain = new ArrayList<>();

        String sql = "SELECT * FROM aktivitylain" +
                " WHERE masa < DATE('now') like ? AND " +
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

        // Same count rule as above: 0 means no row with this id.
        String query = "SELECT * FROM aktivitymadinah where id='" + ajaktivitymadinah.getId() + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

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
        // Returns the number of rows changed. The id is rewritten with its own value, so the row
        // keeps its key.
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

        // A row must match both kt and zon and have status '1'. Only the first match is returned,
        // or null when there is none.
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
        // Only id and title are stored for a countdown.
        Log.v("logUtamaNew", "addcdnoti");

        ContentValues values = new ContentValues();


        values.put("id", ajcountdownnoti.getId());
        values.put("title", ajcountdownnoti.getTitle());

        mDatabase.insert("tblCountdown", null, values);
    }


    /**
     * Counts by loading every row of the table. The cursor is closed before the count is returned.
     */
    public int getAllCounts() {

        String countQuery = "SELECT * FROM tblCountdown";
        Cursor cursor = mDatabase.rawQuery(countQuery, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    public int getCounts(int CountID) {

        // CountID is an int, so it goes into the SQL as a bare number with no quoting.
        String query = "SELECT * FROM tblCountdown where id=" + CountID;

        Cursor cursor = mDatabase.rawQuery(query, null);

        int count = cursor.getCount();

        closeCursor(cursor);

        return count;
    }

    //Update Countdown
    public int updateCountdown(AJCountdownNoti ajcountdownnoti) {
        // Returns the number of rows changed, or 0 when no countdown has this id.
        Log.v("logUtamaNew", "masuk countdown");

        ContentValues values = new ContentValues();

        values.put("id", ajcountdownnoti.getId());
        values.put("title", ajcountdownnoti.getTitle());

        // updating row
        return mDatabase.update("tblCountdown", values, "id='" + ajcountdownnoti.getId() + "'", null);
    }

    /**
     * Returns null when no row has this id. id is read from index 0 and title from index 1.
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


    public List<AJCountdownNoti> getAllCountDown() {

        // Returns an empty list, never null, when the table is empty.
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
        // Deletes every row with this id. An id that is not stored deletes nothing and raises no
        // error. String.valueOf turns a null id into the text "null".
        mDatabase.execSQL("DELETE FROM tblCountdown where id = ?", new Object[]{String.valueOf(id)});
    }


}
