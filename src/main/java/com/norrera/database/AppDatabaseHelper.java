/*
 * Builds the app's SQLite schema through SQLiteOpenHelper. The constructor only records the file
 * name and version, and the first open of a file that does not yet exist calls onCreate, which
 * executes each CREATE TABLE string of TABLES in array order. On later opens the stored version
 * already equals DB_VERSION, so nothing runs and existing tables and rows stay as they are. No
 * statement declares foreign keys or indexes, so no column is constrained by another table. Column
 * defaults, such as status -10 in tblMsg or CURRENT_TIMESTAMP (which SQLite fills as UTC text),
 * apply only when an insert leaves the column out; an explicit null is stored as null.
 */
package com.norrera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database "AppJemaah", which holds every table AJDao uses. AJDao reads most tables
 * by position (SELECT * and getString(n)), so the column order below is part of the contract: the
 * numbered comments give the cursor indexes. Dates are stored as text 'yyyy-MM-dd HH:mm:ss'.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Written into the file's user_version once onCreate finishes. On each open SQLiteOpenHelper
     * compares the file's number with this value, calling onUpgrade when the file's number is
     * lower and the default onDowngrade, which throws, when it is higher.
     */
    private static final int DB_VERSION = 1;
    /**
     * Taken as a file name in the app's databases directory, with no extension added; because the
     * name is not null, the tables persist across launches instead of living in memory.
     */
    private static final String DB_NAME = "AppJemaah";

    /**
     * Type names decide SQLite affinity: VARCHAR and TEXT give text, INTEGER gives integer, and
     * DATETIME gives numeric. So a DATETIME value written as digits only, such as '1700', is kept
     * as the number 1700, while text with dashes or spaces stays text. An INTEGER PRIMARY KEY
     * aliases the rowid, so inserting null there assigns the largest id plus one, and
     * AUTOINCREMENT also stops the ids of deleted rows from being reused. The five tables without
     * a primary key, doneread, hjpgrknjh, wfpenerbangan, tblBusICList and tblBusListPecahan,
     * accept any number of identical rows.
     */
    private static final String[] TABLES = {
            "CREATE TABLE tblMsg ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT," //0
                    + "msgTo VARCHAR," //1
                    + "msgFrom VARCHAR," //2
                    + "stanzaid VARCHAR," //3
                    + "text TEXT," //4
                    + "priority VARCHAR," //5
                    + "msgtype VARCHAR," //6
                    + "timefrom DATETIME," //7
                    + "file VARCHAR," //8
                    + "lat VARCHAR," //9
                    + "log VARCHAR," //10
                    + "msgtitle VARCHAR," //11
                    + "details VARCHAR," //12
                    + "lokasi VARCHAR," //13
                    + "masa VARCHAR," //14
                    + "tarikh VARCHAR," //15
                    + "fId VARCHAR," //16
                    + "devicetype VARCHAR," //17
                    + "stanzareplyid VARCHAR," //18
                    + "status INTEGER DEFAULT -10," //19
                    + "sessionapp VARCHAR," //20
                    + "url VARCHAR," //21
                    + "downloadStatus INTEGER DEFAULT 0," //22
                    + "openmsg INTEGER DEFAULT 0" //23
                    + ")",
            "CREATE TABLE tblCategory ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "category VARCHAR," //1
                    + "popularity INTEGER," //2
                    + "status INTEGER," //3
                    + "lastupdate DATETIME DEFAULT CURRENT_TIMESTAMP" //4
                    + ")",
            "CREATE TABLE tblSubCategory ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "popularity INTEGER," //1
                    + "category INTEGER," //2
                    + "subcategory VARCHAR," //3
                    + "lastupdate DATETIME," //4
                    + "status INTEGER" //5
                    + ")",
            "CREATE TABLE tblSession ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT," //0
                    + "sessionapp VARCHAR," //1
                    + "category VARCHAR," //2
                    + "taib VARCHAR," //3
                    + "status INTEGER," //4
                    + "creationdate DATETIME DEFAULT CURRENT_TIMESTAMP," //5
                    + "waktuoperasi INTEGER DEFAULT 0" //6
                    + ")",
            "CREATE TABLE tblTaib ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT," //0
                    + "taib VARCHAR," //1
                    + "nickname VARCHAR," //2
                    + "image VARCHAR," //3
                    + "gender VARCHAR," //4
                    + "status INTEGER" //5
                    + ")",
            "CREATE TABLE tblMsgDynamic ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "message TEXT," //1
                    + "situasi VARCHAR," //2
                    + "creationdate DATETIME," //3
                    + "lastupdate DATETIME," //4
                    + "status INTEGER" //5
                    + ")",
            "CREATE TABLE operationtime ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "sessions VARCHAR," //1
                    + "start VARCHAR," //2
                    + "endO VARCHAR," //3
                    + "status VARCHAR," //4
                    + "lastupdate DATETIME," //5
                    + "updateby VARCHAR," //6
                    + "creationdate DATETIME" //7
                    + ")",
            "CREATE TABLE soalselidik ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "link VARCHAR," //1
                    + "title VARCHAR," //2
                    + "imageurl VARCHAR," //3
                    + "status INTEGER," //4
                    + "lastupdate DATETIME," //5
                    + "creationdate DATETIME," //6
                    + "contents TEXT" //7
                    + ")",
            "CREATE TABLE visibilitycontrol ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "features VARCHAR," //1
                    + "category VARCHAR," //2
                    + "status VARCHAR," //3
                    + "lastupdate DATETIME," //4
                    + "creationdate DATETIME" //5
                    + ")",
            "CREATE TABLE talianpenting ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "name VARCHAR," //1
                    + "number VARCHAR," //2
                    + "code VARCHAR," //3
                    + "status VARCHAR," //4
                    + "lastupdate DATETIME," //5
                    + "creationdate DATETIME," //6
                    + "location VARCHAR" //7
                    + ")",
            "CREATE TABLE checklist ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "checklist VARCHAR," //1
                    + "category VARCHAR," //2
                    + "sequence INTEGER," //3
                    + "status VARCHAR," //4
                    + "lastupdate DATETIME," //5
                    + "creationdate DATETIME," //6
                    + "location VARCHAR," //7
                    + "statusb VARCHAR," //8
                    + "sequesncecat INTEGER" //9
                    + ")",
            "CREATE TABLE asmaulhusna ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "malay VARCHAR," //1
                    + "arabic VARCHAR," //2
                    + "meaning TEXT," //3
                    + "status VARCHAR," //4
                    + "lastupdate DATETIME," //5
                    + "creationdate DATETIME," //6
                    + "sequence INTEGER" //7
                    + ")",
            "CREATE TABLE hadis ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "title VARCHAR," //1
                    + "content TEXT," //2
                    + "reference VARCHAR," //3
                    + "status VARCHAR," //4
                    + "lastupdate DATETIME," //5
                    + "creationdate DATETIME" //6
                    + ")",
            "CREATE TABLE pengumuman ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "priority VARCHAR," //1
                    + "title VARCHAR," //2
                    + "contents TEXT," //3
                    + "type VARCHAR," //4
                    + "location VARCHAR," //5
                    + "image VARCHAR," //6
                    + "target VARCHAR," //7
                    + "source VARCHAR," //8
                    + "status VARCHAR," //9
                    + "eventdate DATETIME," //10
                    + "publisheddate DATETIME," //11
                    + "expireddate DATETIME," //12
                    + "updateby VARCHAR," //13
                    + "creationdate DATETIME," //14
                    + "lastupdate DATETIME," //15
                    + "readstatus INTEGER DEFAULT 0" //16
                    + ")",
            // Only these two columns are named anywhere.
            "CREATE TABLE doneread ("
                    + "post_id VARCHAR," //0
                    + "username VARCHAR" //1
                    + ")",
            "CREATE TABLE lokasikategori ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "category VARCHAR," //1
                    + "icon VARCHAR," //2
                    + "status VARCHAR," //3
                    + "creationdate DATETIME," //4
                    + "lastupdate DATETIME," //5
                    + "updateby VARCHAR" //6
                    + ")",
            "CREATE TABLE lokasinegeri ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "negeri VARCHAR," //1
                    + "icon VARCHAR," //2
                    + "status VARCHAR," //3
                    + "creationdate DATETIME," //4
                    + "lastupdate DATETIME," //5
                    + "updateby VARCHAR" //6
                    + ")",
            "CREATE TABLE berita ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "title VARCHAR," //1
                    + "contents TEXT," //2
                    + "image VARCHAR," //3
                    + "source VARCHAR," //4
                    + "status VARCHAR," //5
                    + "newsdate DATETIME," //6
                    + "publisheddate DATETIME," //7
                    + "expireddate DATETIME," //8
                    + "updateby VARCHAR," //9
                    + "creationdate DATETIME," //10
                    + "lastupdate DATETIME" //11
                    + ")",
            "CREATE TABLE beritakategori ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "category VARCHAR," //1
                    + "icon VARCHAR," //2
                    + "status VARCHAR," //3
                    + "creationdate DATETIME," //4
                    + "lastupdate DATETIME," //5
                    + "updateby VARCHAR" //6
                    + ")",
            "CREATE TABLE lokasi ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "name VARCHAR," //1
                    + "category VARCHAR," //2
                    + "latitude VARCHAR," //3
                    + "longitude VARCHAR," //4
                    + "description TEXT," //5
                    + "status VARCHAR," //6
                    + "updatetime DATETIME," //7
                    + "updateby VARCHAR," //8
                    + "creationdate DATETIME," //9
                    + "lastupdate DATETIME," //10
                    + "fulladdress VARCHAR," //11
                    + "nophone VARCHAR," //12
                    + "faxno VARCHAR" //13
                    + ")",
            "CREATE TABLE cawanganth ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "name VARCHAR," //1
                    + "category VARCHAR," //2
                    + "latitude VARCHAR," //3
                    + "longitude VARCHAR," //4
                    + "description TEXT," //5
                    + "status VARCHAR," //6
                    + "updatetime DATETIME," //7
                    + "updateby VARCHAR," //8
                    + "creationdate DATETIME," //9
                    + "lastupdate DATETIME," //10
                    + "nophone VARCHAR," //11
                    + "faxno VARCHAR," //12
                    + "others VARCHAR" //13
                    + ")",
            "CREATE TABLE hospitalklinik ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "name VARCHAR," //1
                    + "category VARCHAR," //2
                    + "latitude VARCHAR," //3
                    + "longitude VARCHAR," //4
                    + "description TEXT," //5
                    + "status VARCHAR," //6
                    + "updatetime DATETIME," //7
                    + "updateby VARCHAR," //8
                    + "creationdate DATETIME," //9
                    + "lastupdate DATETIME," //10
                    + "nophone VARCHAR," //11
                    + "faxno VARCHAR," //12
                    + "others VARCHAR" //13
                    + ")",
            "CREATE TABLE solatkl ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "datekl VARCHAR," //1
                    + "subuhkl VARCHAR," //2
                    + "syurukkl VARCHAR," //3
                    + "zohorkl VARCHAR," //4
                    + "asarkl VARCHAR," //5
                    + "maghribkl VARCHAR," //6
                    + "isyakl VARCHAR," //7
                    + "status VARCHAR," //8
                    + "lastupdate DATETIME" //9
                    + ")",
            "CREATE TABLE solatmk ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "datemk VARCHAR," //1
                    + "subuhmk VARCHAR," //2
                    + "syurukmk VARCHAR," //3
                    + "zohormk VARCHAR," //4
                    + "asarmk VARCHAR," //5
                    + "maghribmk VARCHAR," //6
                    + "isyamk VARCHAR," //7
                    + "status VARCHAR," //8
                    + "lastupdate DATETIME" //9
                    + ")",
            "CREATE TABLE solatmd ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "datemd VARCHAR," //1
                    + "subuhmd VARCHAR," //2
                    + "syurukmd VARCHAR," //3
                    + "zohormd VARCHAR," //4
                    + "asarmd VARCHAR," //5
                    + "maghribmd VARCHAR," //6
                    + "isyamd VARCHAR," //7
                    + "status VARCHAR," //8
                    + "lastupdate DATETIME" //9
                    + ")",
            "CREATE TABLE infokesihatan ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "title VARCHAR," //1
                    + "contents TEXT," //2
                    + "image VARCHAR," //3
                    + "source VARCHAR," //4
                    + "status VARCHAR," //5
                    + "infodates DATETIME," //6
                    + "creationdate DATETIME," //7
                    + "lastupdate DATETIME" //8
                    + ")",
            "CREATE TABLE pengurusanhaji ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "title VARCHAR," //1
                    + "contents TEXT," //2
                    + "image VARCHAR," //3
                    + "source VARCHAR," //4
                    + "status VARCHAR," //5
                    + "infodates DATETIME," //6
                    + "creationdate DATETIME," //7
                    + "lastupdate DATETIME" //8
                    + ")",
            "CREATE TABLE tblRujukanCategory ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "tajuk VARCHAR," //1
                    + "group_id VARCHAR," //2
                    + "parent_id VARCHAR," //3
                    + "creationdate DATETIME," //4
                    + "lastupdate DATETIME," //5
                    + "status INTEGER" //6
                    + ")",
            "CREATE TABLE modul ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "post_date DATETIME," //1
                    + "post_title VARCHAR," //2
                    + "post_content TEXT," //3
                    + "post_modified DATETIME," //4
                    + "post_status VARCHAR," //5
                    + "featureImage VARCHAR," //6
                    + "menu_order INTEGER," //7
                    + "accessType VARCHAR," //8
                    + "file VARCHAR," //9
                    + "downloadComplete INTEGER DEFAULT 0," //10
                    + "year VARCHAR," //11
                    + "version VARCHAR," //12
                    + "kursus VARCHAR," //13
                    + "filetype INTEGER," //14
                    + "category VARCHAR" //15
                    + ")",
            "CREATE TABLE plankhemah ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "category VARCHAR," //1
                    + "title VARCHAR," //2
                    + "imageurl VARCHAR," //3
                    + "maktab VARCHAR," //4
                    + "lastupdate DATETIME," //5
                    + "status VARCHAR," //6
                    + "creationdate DATETIME" //7
                    + ")",
            "CREATE TABLE countdown ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "post_date DATETIME," //1
                    + "post_title VARCHAR," //2
                    + "post_content TEXT," //3
                    + "post_modified DATETIME," //4
                    + "post_status VARCHAR," //5
                    + "countdown_date DATETIME" //6
                    + ")",
            "CREATE TABLE tblCountdown ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "title VARCHAR" //1
                    + ")",
            "CREATE TABLE checkboxdone ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT," //0
                    + "post_id VARCHAR," //1
                    + "date DATETIME," //2
                    + "username VARCHAR," //3
                    + "checkState INTEGER," //4
                    + "title VARCHAR," //5
                    + "category VARCHAR" //6
                    + ")",
            // No id column: no_kt is column 0 and the key updateSoy matches on.
            "CREATE TABLE hjpgrknjh ("
                    + "no_kt VARCHAR," //0
                    + "sektor VARCHAR," //1
                    + "tkhblpsf1_ta VARCHAR," //2
                    + "tkhblpsf1_ts VARCHAR," //3
                    + "jtiba_jd_dr_ta_ta VARCHAR," //4
                    + "jtiba_jd_dr_ta_Ts VARCHAR," //5
                    + "jtiba_mk_dr_jd_ta VARCHAR," //6
                    + "jtiba_mk_dr_jd_ts VARCHAR," //7
                    + "jbagasi_ke_md_ta VARCHAR," //8
                    + "jbagasi_ke_md_ts VARCHAR," //9
                    + "mtiba_md_dr_ta_ta VARCHAR," //10
                    + "mtiba_md_dr_ta_ts VARCHAR," //11
                    + "mtolak_mk_dr_mdta VARCHAR," //12
                    + "mtolak_mk_dr_mdts VARCHAR," //13
                    + "mtiba_mk_dr_md_ta VARCHAR," //14
                    + "mtiba_mk_dr_md_ts VARCHAR," //15
                    + "mbagasi_ke_jd_ta VARCHAR," //16
                    + "mbagasi_ke_jd_ts VARCHAR," //17
                    + "tawaf_ta VARCHAR," //18
                    + "tawaf_ts VARCHAR," //19
                    + "naik_bas_ta VARCHAR," //20
                    + "naik_bas_ts VARCHAR," //21
                    + "jbtolak_ke_md_ta VARCHAR," //22
                    + "jbtolak_ke_md_ts VARCHAR," //23
                    + "jtiba_md_dr_mk_ta VARCHAR," //24
                    + "jtiba_md_dr_mk_ts VARCHAR," //25
                    + "jtkhlprdirif2mdta VARCHAR," //26
                    + "jtkhlprdirif2mdts VARCHAR," //27
                    + "mbtolak_ke_jd_ta VARCHAR," //28
                    + "mbtolak_ke_jd_ts VARCHAR," //29
                    + "mtkhlprdirif2jdta VARCHAR," //30
                    + "mtkhlprdirif2jdts VARCHAR," //31
                    + "tkhblepasf2_ta VARCHAR," //32
                    + "tkhblepasf2_ts VARCHAR," //33
                    + "sts_proses1 VARCHAR," //34
                    + "sts_proses2 VARCHAR," //35
                    + "catatan VARCHAR," //36
                    + "jmd_brlps_ke_mkta VARCHAR," //37
                    + "jmd_brlps_ke_mkts VARCHAR," //38
                    + "jmk_brlps_ke_mdta VARCHAR," //39
                    + "jmk_brlps_ke_mdts VARCHAR," //40
                    + "id_pengujud VARCHAR," //41
                    + "tkh_pengujud VARCHAR," //42
                    + "id_kemaskini VARCHAR," //43
                    + "tkh_kemaskini VARCHAR," //44
                    + "status_rekod VARCHAR" //45
                    + ")",
            // No id column; the key is no_kt with fasa. Column 12 is read back but never written.
            "CREATE TABLE wfpenerbangan ("
                    + "wfpenerbangan_no_kt VARCHAR," //0
                    + "wfpenerbangan_fasa VARCHAR," //1
                    + "wfpenerbangan_sts_mq VARCHAR," //2
                    + "wfpenerbangan_jns_pnrbgn VARCHAR," //3
                    + "wfpenerbangan_airlines VARCHAR," //4
                    + "wfpenerbangan_no_pnrbgn VARCHAR," //5
                    + "wfpenerbangan_butiran VARCHAR," //6
                    + "wfpenerbangan_tarikh VARCHAR," //7
                    + "wFpenerbangan_masa VARCHAR," //8
                    + "wfpenerbangan_jam INTEGER," //9
                    + "wfpenerbangan_minit INTEGER," //10
                    + "wfpenerbangan_sts VARCHAR," //11
                    + "wfpenerbangan_count INTEGER DEFAULT 0" //12
                    + ")",
            "CREATE TABLE hjpenerbangan ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT," //0
                    + "kt VARCHAR," //1
                    + "tkhpergif2_ta VARCHAR," //2
                    + "masapergif2_ta VARCHAR," //3
                    + "tkhtibaf2_ta VARCHAR," //4
                    + "masatibaf2_ta VARCHAR," //5
                    + "tkhpergif1_ta VARCHAR," //6
                    + "masapergif1_ta VARCHAR," //7
                    + "tkhtibaf1_ta VARCHAR," //8
                    + "masatibaf1_ta VARCHAR," //9
                    + "noPenerbanganPergi VARCHAR," //10
                    + "noPenerbanganBalik VARCHAR," //11
                    + "kodLapanganTerbangPergiF1 VARCHAR," //12
                    + "kodLapanganTerbangTibaF1 VARCHAR," //13
                    + "kodLapanganTerbangBalikF2 VARCHAR," //14
                    + "kodLapanganTerbangTibaF2 VARCHAR," //15
                    + "tarikhlapor VARCHAR," //16
                    + "masalapor VARCHAR," //17
                    + "tarikhlaporfasa2 VARCHAR," //18
                    + "masalaporfasa2 VARCHAR" //19
                    + ")",
            "CREATE TABLE tblBusIC ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "kt VARCHAR," //1
                    + "penerbangan VARCHAR," //2
                    + "jenis VARCHAR," //3
                    + "sector VARCHAR," //4
                    + "lprnampergi VARCHAR," //5
                    + "lprnampergiNama VARCHAR," //6
                    + "lprnampergiJwtn VARCHAR," //7
                    + "lprnamtiba VARCHAR," //8
                    + "lprnamtibaNama VARCHAR," //9
                    + "lprnamtibaJwtn VARCHAR," //10
                    + "lastupdate DATETIME," //11
                    + "tmpId VARCHAR," //12
                    + "reportby VARCHAR," //13
                    + "time VARCHAR," //14
                    + "status INTEGER," //15
                    + "timezone VARCHAR" //16
                    + ")",
            // id is matched exactly on update, but it is not declared a key or unique.
            "CREATE TABLE tblBusICList ("
                    + "id INTEGER," //0
                    + "nobasth INTEGER," //1
                    + "nobassykt VARCHAR," //2
                    + "syarikat VARCHAR," //3
                    + "driver VARCHAR," //4
                    + "nofondriver VARCHAR," //5
                    + "jemaah VARCHAR," //6
                    + "nofonjemaah VARCHAR," //7
                    + "berlepas DATETIME," //8
                    + "tiba DATETIME," //9
                    + "busIcId VARCHAR," //10
                    + "lastupdate DATETIME," //11
                    + "tmpId VARCHAR," //12
                    + "reportby VARCHAR," //13
                    + "time VARCHAR," //14
                    + "status INTEGER," //15
                    + "reportbyBerlepas VARCHAR," //16
                    + "reporttimeBerlepas VARCHAR," //17
                    + "reportbyTiba VARCHAR," //18
                    + "reporttimeTiba VARCHAR," //19
                    + "timezone VARCHAR," //20
                    + "rnrberlepas VARCHAR," //21
                    + "rnrreportby VARCHAR," //22
                    + "rnrreporttime VARCHAR," //23
                    + "catatan VARCHAR," //24
                    + "jenisjh VARCHAR," //25
                    + "jenispakej VARCHAR" //26
                    + ")",
            // id is matched exactly on update, but it is not declared a key or unique.
            "CREATE TABLE tblBusListPecahan ("
                    + "id INTEGER," //0
                    + "kump VARCHAR," //1
                    + "bangunan VARCHAR," //2
                    + "maktab VARCHAR," //3
                    + "bil INTEGER," //4
                    + "listId VARCHAR," //5
                    + "busIcId VARCHAR," //6
                    + "lastupdate DATETIME," //7
                    + "tmpId VARCHAR," //8
                    + "reportby VARCHAR," //9
                    + "time VARCHAR," //10
                    + "status INTEGER," //11
                    + "timezone VARCHAR" //12
                    + ")",
            "CREATE TABLE aktivitymasyair ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "maktab VARCHAR," //1
                    + "bas_ke_AR VARCHAR," //2
                    + "wukuf VARCHAR," //3
                    + "bas_ke_MZ VARCHAR," //4
                    + "bas_ke_MN VARCHAR," //5
                    + "bas_ke_MK_nafarawal VARCHAR," //6
                    + "bas_ke_MK_nafarthani VARCHAR," //7
                    + "status INTEGER," //8
                    + "last_update DATETIME," //9
                    + "update_by VARCHAR," //10
                    + "creation_date DATETIME" //11
                    + ")",
            "CREATE TABLE tempatlapor ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "kodnegeri VARCHAR," //1
                    + "namatempat VARCHAR," //2
                    + "status INTEGER," //3
                    + "lastupdate DATETIME," //4
                    + "creationdate DATETIME" //5
                    + ")",
            "CREATE TABLE aktivitylain ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "penginapan VARCHAR," //1
                    + "kategori VARCHAR," //2
                    + "tajuk VARCHAR," //3
                    + "maklumat TEXT," //4
                    + "masa DATETIME," //5
                    + "tempat VARCHAR," //6
                    + "status INTEGER," //7
                    + "last_update DATETIME," //8
                    + "update_by VARCHAR," //9
                    + "creation_date DATETIME" //10
                    + ")",
            "CREATE TABLE aktivitymadinah ("
                    + "id INTEGER PRIMARY KEY," //0
                    + "kt VARCHAR," //1
                    + "ziarah_dalam VARCHAR," //2
                    + "ziarah_luar VARCHAR," //3
                    + "ziarah_wada VARCHAR," //4
                    + "naik_bas VARCHAR," //5
                    + "sektor VARCHAR," //6
                    + "zon VARCHAR," //7
                    + "status INTEGER," //8
                    + "last_update DATETIME," //9
                    + "update_by VARCHAR," //10
                    + "creation_date DATETIME" //11
                    + ")",
            "CREATE TABLE cuaca ("
                    + "id VARCHAR PRIMARY KEY," //0
                    + "lokasinegara VARCHAR," //1
                    + "suhusemasa VARCHAR," //2
                    + "cuacasemasa VARCHAR," //3
                    + "lastupdate DATETIME," //4
                    + "status VARCHAR" //5
                    + ")",
            // Only emptied by AJDao.removeAllTable; no column is named anywhere.
            "CREATE TABLE penerbangan ("
                    + "id INTEGER PRIMARY KEY" //0
                    + ")",
            // Only emptied by AJDao.removeAllTable; no column is named anywhere.
            "CREATE TABLE penerbangankod ("
                    + "id INTEGER PRIMARY KEY" //0
                    + ")",
            // Only emptied by AJDao.deleteTimetable; no column is named anywhere.
            "CREATE TABLE timetable ("
                    + "id INTEGER PRIMARY KEY" //0
                    + ")"
    };

    /**
     * Opens nothing itself: SQLiteOpenHelper creates or opens the file on the first
     * getReadableDatabase or getWritableDatabase call, and the null factory gives the default
     * cursor type.
     */
    public AppDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction and stores DB_VERSION only after it returns.
     * If any statement throws, every table already made in this run is rolled back, and the next
     * open calls onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        for (String table : TABLES) {
            // No table refers to another, so the order of entries only sets creation order. Since
            // no statement says IF NOT EXISTS, two entries naming the same table make the second
            // execSQL throw and undo the whole run.
            db.execSQL(table);
        }
    }

    /**
     * Called only when an opened file's stored version is below DB_VERSION. The body executes
     * nothing, so columns or tables added to TABLES reach only files created afterwards, and
     * SQLiteOpenHelper still records the new version once this returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
