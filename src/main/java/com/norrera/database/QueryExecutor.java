/*
 * Callback that receives an open SQLite database to run work against.
 */
package com.norrera.database;

import android.database.sqlite.SQLiteDatabase;

public interface QueryExecutor {
    void run(SQLiteDatabase db);
}
