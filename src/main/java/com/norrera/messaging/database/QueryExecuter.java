/*
 * Callback contract for running work against a caller-supplied SQLiteDatabase.
 */
package com.norrera.messaging.database;

import android.database.sqlite.SQLiteDatabase;

public interface QueryExecuter {
    void run (SQLiteDatabase database);
}
