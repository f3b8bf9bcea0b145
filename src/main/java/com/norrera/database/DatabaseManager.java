package com.norrera.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands the app's open database to a QueryExecutor. The database stays open for the life of the
 * process: SQLiteDatabase does its own locking, so executeQuery may be called from any thread and
 * from inside another executeQuery, and it holds no lock of its own while the callback runs.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Called once from the Application's onCreate, before anything uses the database.
     */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(new AppDatabaseHelper(context.getApplicationContext()));
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    /**
     * Runs the executor on the calling thread with the open database, and returns when it is done.
     */
    public void executeQuery(QueryExecutor executor) {
        executor.run(helper.getWritableDatabase());
    }
}
