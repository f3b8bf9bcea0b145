package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJBusICList;
import com.norrera.appjemaah.models.AJBusListPecahan;
import com.norrera.appjemaah.models.AJICBus;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import com.norrera.appjemaah.models.AjHjPenerbangan;

/**
 * Read and write helpers over the local SQLite tables for flights, bus IC, bus lists and their
 * pecahan rows. Every method uses mDatabase, which must be open before the first call, and none of
 * them opens or closes it.
 */
public class AJDao {
    private SQLiteDatabase mDatabase;

    /**
     * Returns the phase 2 flight date and time for noKt, or null when no row matches. If several
     * rows match, only the first one the cursor yields is used.
     */
    public AJWfPenerbangan getWfPenerbanganFasa2(String noKt) {
        AJWfPenerbangan wfPenerbangan = null;
        Log.v("logPenerbanganCard", "getwfPenerbangan");
        Log.v("logPenerbanganCard", "noKt = " + noKt);

        String selectQuery = "SELECT wfpenerbangan_tarikh, wFpenerbangan_masa FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ? and wfpenerbangan_fasa =2";
        // String.valueOf turns a null noKt into the text "null", because rawQuery rejects a null
        // bind argument. That string matches only a stored "null".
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

        return wfPenerbangan;
    }

    /**
     * This is the same as getWfPenerbanganFasa2, but for phase 3.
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

        return wfPenerbangan;
    }

    /**
     * This is the same as getWfPenerbanganFasa2, but for phase 4.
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

        return wfPenerbangan;
    }

    /**
     * Returns "" when no row's kt contains noKtBus. The match is a substring test, and a % or _
     * inside noKtBus acts as a wildcard.
     */
    public String getKtbyBus(String noKtBus) {
        String modified = "";
        Log.v("loadingbugInfo", "getKtbyBus");

        String selectQuery = "SELECT * FROM tblBusIC WHERE kt LIKE ?";
        Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + noKtBus + "%"});

        // Keeps the first column of the last matching row
        if (c.moveToFirst()) {
            do {
                // Column 0 of SELECT * is the table's first defined column, so reordering the
                // table's columns changes what this returns.
                modified = c.getString(0);
            } while (c.moveToNext());
        }
        closeCursor(c);
        Log.v("loadingbugInfo", "modified = " + modified);

        return modified;
    }

    public void deleteIcBus() {
        // Removes every row but keeps the table.
        mDatabase.execSQL("DELETE FROM tblBusIC");
    }

    /**
     * Counts rows with exactly this id, where 0 means none. id is an int, so the concatenated text
     * is always a plain number.
     */
    public int getIcBusCount(int id) {
        String countQuery = "SELECT * FROM tblBusIC WHERE id=" + id;
        Cursor c = mDatabase.rawQuery(countQuery, null);
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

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
     * Rewrites every column of the row whose id equals ICBus.getId(). It returns how many rows
     * changed, and 0 means no such row.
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

    public void deleteBusICList() {
        mDatabase.execSQL("DELETE FROM tblBusICList");
    }

    /**
     * Counts rows with exactly this id, where 0 means none.
     */
    public int getBusICListCount(int id) {
        String countQuery = "SELECT * FROM tblBusICList where id=" + id;
        Cursor c = mDatabase.rawQuery(countQuery, null);
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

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
        int query = mDatabase.update("tblBusICList", values, "id LIKE '%" + busICList.getId()+"%'", null);
        Log.v("logNewSoy", "DONE updateBusICList");
        Log.v("logNewSoy", "Query = " + query);
        return query;
    }

    public void deleteBusListPecahan() {
        mDatabase.execSQL("DELETE FROM tblBusListPecahan");
    }

    /**
     * Counts rows with exactly this id, where 0 means none.
     */
    public int getBusListPecahanCount(int id) {
        String countQuery = "SELECT * FROM tblBusListPecahan where id=" + id;
        Cursor c = mDatabase.rawQuery(countQuery, null);
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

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
        return mDatabase.update("tblBusListPecahan", values, "id LIKE '%" + busListPecahan.getId()+"%'", null);
    }

    public AJBusICList getberlepasBusMad_Mek(String noKt) {
        AJBusICList listBusIC = null;
        // Null is returned only when the query throws. The exception is logged and swallowed, and
        // endTransaction then rolls back because setTransactionSuccessful was not reached.
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";

            // MIN always yields exactly one row, so getCount() is 1 even when nothing matches. The
            // column is then NULL, and the caller gets an object whose berlepas is null rather
            // than a null result.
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
            // The joins keep a bus list only when it has at least one pecahan row under the same
            // bus. A status of 3 in any of the three tables drops the row. Dates compare as text,
            // and in the 'YYYY-MM-DD HH:MM:SS' layout text order is time order. The all-zero
            // placeholder is excluded because it would otherwise always be the minimum.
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

    public AJBusICList getTibaMad_Mek(String noKt) {
        AJBusICList listBusIC = null;
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";
            // This uses the same joins, status filter and NULL-on-no-match rule as
            // getberlepasBusMad_Mek, but takes the earliest tiba. The zero placeholder on tiba is
            // excluded so it never wins MIN.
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

    public AJBusICList getberlepasBusMad_Mek2(String noKt) {
        AJBusICList listBusIC = null;
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";
            // This is the same as getberlepasBusMad_Mek except that the sector is 'MAKKAH -
            // JEDDAH'.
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

    public AJBusICList getTibaMad_Mek2(String noKt) {
        AJBusICList listBusIC = null;
        mDatabase.beginTransaction();
        try {
            Log.v("logBusicList", "getBusicList");
            Log.v("logBusicList", "noKt = " + noKt);
            String table1alias = "a";
            String table2alias = "b";
            String table3alias = "c";
            // This is the same as getTibaMad_Mek except that the sector is 'MAKKAH - JEDDAH'.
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
     * Counts hjpenerbangan rows for this kt. A null kt is bound as the text "null".
     */
    public int gethjpenerbanganCount(AjHjPenerbangan hjPenerbangan) {
        String countQuery = "SELECT * FROM hjpenerbangan where kt=?";
        Cursor c = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(hjPenerbangan.getNoKt())});
        int count = c.getCount();
        closeCursor(c);
        return count;
    }

    /**
     * Adds a row without looking for an existing kt. A second call for the same kt stores a second
     * row unless a constraint on kt rejects it.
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
        // The column is masalapor while the getter is getMaslapor, and both names are used as they
        // stand.
        values.put("masalapor", hjpenerbangan.getMaslapor());
        values.put("tarikhlaporfasa2", hjpenerbangan.getTarikhlaporfasa2());
        values.put("masalaporfasa2", hjpenerbangan.getMaslaporfasa2());
        // Inserting Row
        mDatabase.insert("hjpenerbangan", null, values);
        Log.v("logNewSoy", "DONE addHjpenerbangan");
    }

}
