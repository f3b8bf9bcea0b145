package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access class that saves, updates, reads and deletes soy and flight
 * records in the local database.
 */
public class AJDao {

    // Where the database object is obtained and kept
    private SQLiteDatabase mDatabase;

    // Insert the given SOY record into the hjpgrknjh table
    public void addSoy(AJSoy mHjpgrknjh) {
        Log.v("logNewSoy","addSoy");

        //Each Record consists of the data and the value pair

        ContentValues initialValues = new ContentValues();
        // The keys must be the table's column names. getDefaultData reads the same columns back by
        // position, so the table's column order has to follow the order listed here.
        initialValues.put("no_kt",mHjpgrknjh.getNo_kt());
        initialValues.put("sektor",mHjpgrknjh.getSektor());

        initialValues.put("tkhblpsf1_ta",mHjpgrknjh.getTkhblpsf1_ta());
        initialValues.put("tkhblpsf1_ts",mHjpgrknjh.getTkhblpsf1_ts());
        initialValues.put("jtiba_jd_dr_ta_ta",mHjpgrknjh.getJtiba_jd_dr_ta_ta());
        // The capital T in this key matches the getter. SQLite treats column names without regard
        // to case.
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



        // The row id or failure result from insert is not passed back to the caller.
        mDatabase.insert("hjpgrknjh", null, initialValues);
        Log.v("logNewSoy","DONE addSoy");
    }

    // Update the selected SOY in SQLite
    public int updateSoy(AJSoy mHjpgrknjh) {
        Log.v("logNewSoy","updateSoy");

        //Each Record consists of the data and the value pair

        ContentValues initialValues = new ContentValues();
        // no_kt is written as well, so an update can also change the key that the rows are matched
        // on.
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


        // The match is LIKE with % on both sides, so every row whose no_kt contains this value is
        // changed; for "12" that includes "123" and "912". The return value is the number of rows
        // changed, 0 when none match.
        return mDatabase.update("hjpgrknjh", initialValues, "no_kt LIKE ?",
                new String[]{"%"+mHjpgrknjh.getNo_kt()+"%"});

    }

    // Get the SOY record for the given KT number
    public AJSoy getDefaultData(String kt) {

        AJSoy mHjpgrknjh = null;
        String query = "SELECT * FROM hjpgrknjh WHERE no_kt = ?";

        // String.valueOf turns a null kt into the text "null", so a null argument looks for that
        // literal value instead of failing.
        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(kt)});

        // Only the first matching row is read, and null is returned when no row has this exact
        // no_kt.
        if (c.getCount()>0) {
            Log.v("soyUtama","getLatestSoy > 0");
            c.moveToFirst();
            mHjpgrknjh = new AJSoy();
            // The indexes assume the table's columns run in the same order as the keys in addSoy:
            // no_kt at 0 through status_rekod at 45, 46 columns in all. Every one of them must be
            // non-null, since getString returns null for a SQL NULL and trim() on it throws
            // NullPointerException.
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

        // The empty string is what callers get when no flight row exists for kt.
        String modifyPenerbangan = "";
        Log.v("loadingbugInfo","getWfPenerbangangLastModified");
        String query = "SELECT wfpenerbangan_no_kt FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ?";

        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(kt)});


        // Every row returned has the same no_kt as kt, so keeping the last one gives the same
        // result as the first. For "123" the result is "123" when any flight row has it, and ""
        // when none does.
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

        // There is no WHERE clause, so every flight row for every KT number is removed.
        mDatabase.execSQL("DELETE FROM wfpenerbangan");

    }
    // Get the number of flight records on the given KT number and phase
    public int getWfPenerbangangCount(String kt, String fasa) {
        int count = 0;
        String query = "SELECT * FROM wfpenerbangan"
                + " WHERE wfpenerbangan_no_kt = ?"
                + " and wfpenerbangan_fasa = ?";

        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(kt), String.valueOf(fasa)});

        // The count is the number of rows with this exact no_kt and phase, 0 when there are none.
        count = c.getCount();
        closeCursor(c);

        return count;
    }

    // Add the flight passed together with the KT number
    public void addWfPenerbangang(AJWfPenerbangan mwfpenerbangan) {
        Log.v("logNewSoy","addWfPenerbangang");

        //Each Record consists of the data and the value pair

        ContentValues initialValues = new ContentValues();
        // Rows are found again by no_kt and fasa together, which the update and count methods both
        // use as the key.
        initialValues.put("wfpenerbangan_no_kt",mwfpenerbangan.getWfpenerbangan_no_kt());
        initialValues.put("wfpenerbangan_fasa",mwfpenerbangan.getWfpenerbangan_fasa());
        initialValues.put("wfpenerbangan_sts_mq",mwfpenerbangan.getWfpenerbangan_sts_mq());
        initialValues.put("wfpenerbangan_jns_pnrbgn",mwfpenerbangan.getWfpenerbangan_jns_pnrbgn());
        initialValues.put("wfpenerbangan_airlines",mwfpenerbangan.getWfpenerbangan_airlines());
        initialValues.put("wfpenerbangan_no_pnrbgn",mwfpenerbangan.getWfpenerbangan_no_pnrbgn());
        initialValues.put("wfpenerbangan_butiran",mwfpenerbangan.getWfpenerbangan_butiran());
        initialValues.put("wfpenerbangan_tarikh",mwfpenerbangan.getWfpenerbangan_tarikh());
        // The key is spelled with a capital F to match the getter. SQLite column names are not
        // case-sensitive, so it still names the same column as in the reads.
        initialValues.put("wFpenerbangan_masa",mwfpenerbangan.getwFpenerbangan_masa());
        initialValues.put("wfpenerbangan_jam",mwfpenerbangan.getWfpenerbangan_jam());
        initialValues.put("wfpenerbangan_minit",mwfpenerbangan.getWfpenerbangan_minit());

        initialValues.put("wfpenerbangan_sts",mwfpenerbangan.getWfpenerbangan_sts());


        mDatabase.insert("wfpenerbangan", null, initialValues);
        Log.v("logNewSoy","DONE addWfPenerbangang");
    }

    // Update the flight registration that already exists in SQLite
    public int updateWfPenerbangang(AJWfPenerbangan mwfpenerbangan) {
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

        // Rows are keyed on the pair of no_kt and fasa, so one KT number can hold one row per
        // phase. A return of 0 means no row has that pair. String.valueOf turns null values into
        // the text "null".
        int query = mDatabase.update("wfpenerbangan", initialValues, "wfpenerbangan_no_kt = ? and wfpenerbangan_fasa = ?",
                new String[]{String.valueOf(mwfpenerbangan.getWfpenerbangan_no_kt()), String.valueOf(mwfpenerbangan.getWfpenerbangan_fasa())});
        Log.v("logNewSoy","DONE updatewfpenerbangan");
        Log.v("logNewSoy","Query = "+query);
        return query;

    }

    //Get all penerbangan
    public List<AJWfPenerbangan> getAllWfPenerbangan() {
        List<AJWfPenerbangan> listwfprnbgn = new ArrayList<AJWfPenerbangan>();

        // Returns an empty list when the table has no rows, never null.
        Cursor c = mDatabase.rawQuery("SELECT  * FROM wfpenerbangan", null);
        if (c.moveToFirst()) {
            do {


                AJWfPenerbangan mprnbg = new AJWfPenerbangan();

                // The indexes follow the column order of the wfpenerbangan table, matching the
                // order of the keys in addWfPenerbangang. Columns 9 and 10 are read as int.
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

                // SELECT * must give at least 13 columns for index 12 to be read.
                // addWfPenerbangang never puts a value for this column.
                mprnbg.setCount(c.getInt(12));

                listwfprnbgn.add(mprnbg);

            } while (c.moveToNext());
        }
        closeCursor(c);
        return listwfprnbgn;
    }

    // Get the first flight whose KT number contains the given text
    public AJWfPenerbangan getWfPenerbanganByKt(String kt) {

        AJWfPenerbangan mwfpenerbangan = null;

        Log.v("logPenerbanganCard","getwfPenerbangan");
        Log.v("logPenerbanganCard","noKt = "+kt);
        String query = "SELECT * FROM wfpenerbangan WHERE wfpenerbangan_no_kt LIKE ? ORDER BY wfpenerbangan_no_kt"+
                " ASC";

        // The LIKE with % on both sides matches any no_kt that contains kt. With ascending order
        // the lowest text value wins: for "12", "123" comes before "912". A null kt becomes
        // "%null%".
        Cursor c = mDatabase.rawQuery(query, new String[]{"%"+kt+"%"});

        // Only the first row of the sorted result is used, and null is returned when nothing
        // matches.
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

        AJWfPenerbangan mPrnbgn = null;
        Log.v("logPenerbanganCard","getwfPenerbangan mDatabase "+mDatabase.isOpen());
        Log.v("logPenerbanganCard","noKt = "+KtPas);
        if(!mDatabase.isOpen()){
            mDatabase.isOpen();
        }
        // The phase is compared with the text '1', so this only finds rows whose fasa is stored as
        // that string.
        String query = "SELECT wfpenerbangan_tarikh, wFpenerbangan_masa"+
                    " FROM wfpenerbangan WHERE wfpenerbangan_no_kt = ? and wfpenerbangan_fasa"+
                " ='1'";


        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(KtPas)});

        if (c.getCount()>0) {
            Log.v("logNewwfPenerbangan","getLatestPenerbanganBerlepas > 0");
            c.moveToFirst();
            mPrnbgn = new AJWfPenerbangan();
            // Only the date and time are filled in. All other fields keep whatever a fresh
            // AJWfPenerbangan holds.
            mPrnbgn.setWfpenerbangan_tarikh(c.getString(0));
            mPrnbgn.setwFpenerbangan_masa(c.getString(1));



        }else{
            Log.v("logNewwfPenerbangan","getwfPenerbangan = null");

        }
        closeCursor(c);
        // Null when there is no phase 1 row for KtPas. When there is more than one, the first row
        // the cursor returns is used.
        return mPrnbgn;
    }

}
