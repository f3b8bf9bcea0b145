package com.norrera.appjemaah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.norrera.appjemaah.models.AJBeritaKategori;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJSolatKl;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the cached tables beritakategori, lokasi, cawanganth, hospitalklinik, solatkl
 * and solatmk through mDatabase. Every method uses mDatabase directly, so it must be set and open
 * before any call. The search methods return only rows with status '1', and the delete methods
 * clear all the others.
 */
public class AJDao {
    private SQLiteDatabase mDatabase;

    // Beritakategori

        public void addBeritaKategori(AJBeritaKategori beritaKategori) {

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

            // The result is the number of rows changed. It is 0 when no row has this id, and in
            // that case nothing is inserted. The id is written back into the row, unchanged, since
            // it is also the value being matched.
            int ok = mDatabase.update("beritakategori", cv, where, new String[]{String.valueOf(beritaKategori.getId())});

            return ok;
        }

        public String getBeritaSource(String kategori) {


            // "" is returned when no row has this category. The lookup uses = rather than LIKE, so
            // '%' and '_' in the argument are plain characters.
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

        public void deleteBeritaKategori() {

            // Only rows whose status is not '1' are removed, so every row the lookups can return
            // survives. A row with a NULL status is kept as well, because NULL <> '1' is not true
            // in SQL.
            String query = "DELETE FROM beritakategori WHERE status <> '1'";

            mDatabase.execSQL(query);
        }



    // Lokasi
        public String getLokasiLastModified() {

            // "" is returned when the table is empty.
            String lastModified = "";
            // ORDER BY on text compares characters, so the newest row comes first only if
            // lastupdate is stored in a fixed-width format with the largest unit first. LIMIT 1
            // means the loop below runs at most once.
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

        public int getLokasiRecordsCount(String id) {

            String selectQuery = "SELECT * FROM lokasi WHERE id=?";

            // String.valueOf turns a null id into the text "null", so a null id counts only rows
            // whose id is literally "null". The result is 0 when no row has this id. SELECT * is
            // used only to get the row count.
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }

        public List<AJLokasi> getLocationByCategory(String category) {

            // An empty list, never null, is returned when nothing matches.
            List<AJLokasi> lokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT  * FROM lokasi WHERE status = '1' AND category LIKE ? ORDER BY name ASC";

            // The category goes to LIKE with no added wildcards, so it matches whole values only,
            // ignoring ASCII case. A '%' or '_' inside the argument still acts as a wildcard.
            // getCawanganTHByNegeri wraps its argument in % instead and matches substrings.
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(category)});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    // Columns are read by position, so this relies on the lokasi column order: id,
                    // name, category, latitude, longitude, description, status, updatetime,
                    // updateby, creationdate, lastupdate, fulladdress, phone, fax. Adding or
                    // moving a table column shifts every index after it.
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

        public List<AJLokasi> getLocationByName(String name) {

            List<AJLokasi> LokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT  * FROM lokasi WHERE status = '1' AND name LIKE ? ORDER BY name ASC";

            // Wrapping the name in % makes this a substring search, so "mek" matches any name that
            // contains it. An empty name matches every row with status '1', and a null name
            // becomes the pattern "%null%".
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

            // The result is 0 when no lokasi row has this id, and no row is added.
            int ok = mDatabase.update("lokasi", cv, where, new String[]{String.valueOf(lokasi.getId())});

            return ok;
        }

        public void deleteLokasi() {
            Log.v("ehLokasi", "deleteLokasi");
            // The same rule as deleteBeritaKategori applies: rows with status '1' or a NULL status
            // stay.
            String query = "DELETE FROM lokasi WHERE status <> '1'";

            mDatabase.execSQL(query);
        }

    // CawanganTH

        public String getCawanganTHLastModified() {

            // The same rule as getLokasiLastModified applies: "" when empty, and text ordering of
            // lastupdate.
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

        public int getCawanganTHRecordsCount(String id) {

            // As in getLokasiRecordsCount, the result is 0 when the id is absent, and a null id is
            // searched as the text "null".
            String selectQuery = "SELECT * FROM cawanganth WHERE id=?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }


        public List<AJLokasi> getCawanganTHByNegeri(String kategori) {

            // An empty list, never null, is returned when nothing matches.
            List<AJLokasi> lokasiList = new ArrayList<AJLokasi>();

            String selectQuery = "SELECT DISTINCT * FROM cawanganth WHERE status = '1' AND category LIKE ? ORDER BY name ASC";
            Log.d("cawanganTh", selectQuery);

            // This is a substring match on category, as in the by-name search. DISTINCT drops rows
            // that are identical in every column, which getCawanganTHByName does not do.
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + kategori + "%"});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    // cawanganth matches lokasi only up to index 10; after that, 11 is the phone,
                    // 12 the fax and 13 others, and there is no fulladdress.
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

            // The result is 0 when no cawanganth row has this id, and no row is added.
            int ok = mDatabase.update("cawanganth", cv, where, new String[]{String.valueOf(lokasi.getId())});

            return ok;
        }

        public void deleteCawanganTH() {
            Log.v("ehCawanganTH", "deleteCawanganTH");
            // The same rule as deleteBeritaKategori applies: rows with status '1' or a NULL status
            // stay.
            String query = "DELETE FROM cawanganth WHERE status <> '1'";

            mDatabase.execSQL(query);
        }

    // HospitalKlinik

        public String getHospitalKlinikLastModified() {

            // The same rule as getLokasiLastModified applies: "" when empty, and text ordering of
            // lastupdate.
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

        public int getHospitalKlinikRecordsCount(String id) {

            // As in getLokasiRecordsCount, the result is 0 when the id is absent, and a null id is
            // searched as the text "null".
            String selectQuery = "SELECT * FROM hospitalklinik WHERE id=?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }


        public List<AJLokasi> getHospitalKlinikByNegeri(String kategori) {

            List<AJLokasi> lokasiList = new ArrayList<AJLokasi>();

            // This is the same substring and DISTINCT rule as getCawanganTHByNegeri.
            String selectQuery = "SELECT DISTINCT * FROM hospitalklinik WHERE status = '1' AND category LIKE ? ORDER BY name ASC";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{"%" + kategori + "%"});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    AJLokasi lokasi = new AJLokasi();
                    // hospitalklinik is read with the same positions as cawanganth.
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

            // The result is 0 when no hospitalklinik row has this id, and no row is added.
            int ok = mDatabase.update("hospitalklinik", cv, where, new String[]{String.valueOf(lokasi.getId())});

            return ok;
        }

        public void deleteHospitalKlinik() {
            Log.v("ehHospitalKlinik", "deleteHospitalKlinik");
            // The same rule as deleteBeritaKategori applies: rows with status '1' or a NULL status
            // stay.
            String query = "DELETE FROM hospitalklinik WHERE status <> '1'";

            mDatabase.execSQL(query);
        }



    // Solat KL

        public String getSolatKlLastModified() {

            // The same rule as getLokasiLastModified applies: "" when empty, and text ordering of
            // lastupdate.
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

        public int getSolatKlRecordsCount(String id) {
            // As in getLokasiRecordsCount, the result is 0 when the id is absent, and a null id is
            // searched as the text "null".
            String selectQuery = "SELECT * FROM solatkl WHERE id=?";

            if (!mDatabase.isOpen()) {
                System.out.println("getSolatKlRecordsCount null");
            }
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }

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

            // The result is 0 when no solatkl row has this id, and no row is added.
            int ok = mDatabase.update("solatkl", cv, where, new String[]{String.valueOf(solatKl.getId())});

            Log.v("updateSolatKl", "Masuk=" + ok);

            return ok;
        }

        public AJSolatKl getSingleSolatKl(String date) {

            // null is returned when no row matches the date, so callers must check before use.
            AJSolatKl solatKl = null;
            Log.v("loadingbug", "getSingleSolatKl : datekl = " + date);

            // datekl is compared with LIKE and no added wildcards, so the value must match whole,
            // ignoring ASCII case. A '%' or '_' inside date would act as a wildcard.
            String selectQuery = "SELECT * FROM solatkl WHERE datekl like ?";

            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

            // only the first matching row is read
            if (c.getCount() > 0) {

                c.moveToFirst();

                solatKl = new AJSolatKl();
                // Positions are id, datekl, the six times from subuh to isya, then status at 8 and
                // lastupdate at 9, so the table's column order must stay the same.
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

        public void deleteSolatKl() {

            // The same rule as deleteBeritaKategori applies: rows with status '1' or a NULL status
            // stay.
            String query = "DELETE FROM solatkl WHERE status <> '1'";

            mDatabase.execSQL(query);
        }

    // Solat MK

        public String getSolatMkLastModified() {

            // The same rule as getLokasiLastModified applies: "" when empty, and text ordering of
            // lastupdate.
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

        public int getSolatMkRecordsCount(String id) {
            System.out.println("AJdownloadCuaca kira cuaca");
            // As in getLokasiRecordsCount, the result is 0 when the id is absent, and a null id is
            // searched as the text "null".
            String selectQuery = "SELECT * FROM solatmk WHERE id=?";

            if (!mDatabase.isOpen()) {
                System.out.println("getSolatKlRecordsCount null");
            }
            Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            int count = c.getCount();
            closeCursor(c);
            return count;
        }
}
