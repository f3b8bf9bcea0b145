/*
 * Creates the on-device SQLite database "eTaib" at schema version 1, building its four tables the
 * first time it is opened. The trailing index comments in the table definitions give the column
 * positions that Dao reads by number, so column order here is part of that contract.
 */
package com.norrera.messaging.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade is empty, so raising this number runs no migration and leaves existing tables as
     * they are.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "eTaib";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL( createTblMsg());
        db.execSQL( createTblCategory() );
        db.execSQL( createTblSession() );
        db.execSQL( createTblTaib() );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private String createTblCategory () {
        // Dao upserts on id. lastupdate defaults to the UTC insert time and orders getAllCategory.
        return "CREATE TABLE tblCategory ("
                + "id INTEGER PRIMARY KEY," //0
                + "category VARCHAR," //1
                + "status INTEGER,"
                + "lastupdate DATETIME DEFAULT CURRENT_TIMESTAMP"
                + ")";
    }

    private String createTblMsg() {
        // AUTOINCREMENT keeps ids rising with insertion order and not reused, which getAllMessages
        // relies on for paging. The status default of -10 applies only when an insert omits the
        // column.
        return "CREATE TABLE tblMsg ("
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
                + "session VARCHAR," //20
                + "url VARCHAR," //21
                + "downloadStatus INTEGER DEFAULT 0" //22
                + ")";

    }

    private String createTblSession() {
        // creationdate defaults to UTC insert time, and getAllSession converts it to local time.
        return "CREATE TABLE tblSession ("
                + "id INTEGER PRIMARY KEY," //0
                + "session VARCHAR," //1
                + "category VARCHAR," //2
                + "taib VARCHAR," //3
                + "status INTEGER," //4
                + "creationdate DATETIME DEFAULT CURRENT_TIMESTAMP"
                + ")";
    }

    private String createTblTaib() {
        // username has no unique constraint, so only Dao's check-then-insert keeps one row per
        // username.
        return "CREATE TABLE tblTaib ("
                + "id INTEGER PRIMARY KEY," //0
                + "username VARCHAR," //1
                + "nickname VARCHAR," //2
                + "image VARCHAR," //3
                + "status INTEGER" //4
                + ")";
    }

}
