/*
 * Checks that a DatabaseManager.executeQuery call nested inside another runs before the outer
 * callback goes on, sees the row that callback just inserted, and leaves the outer database open.
 */
package com.norrera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * Counts the countdown rows on whichever handle it is given and closes the cursor before
     * returning.
     */
    private static int count(android.database.sqlite.SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM tblCountdown", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void nestedQueryRunsBeforeTheOuterOneReturns() {
        // Both slots start at -1, so a callback that never ran fails the equality checks.
        int[] seen = {-1, -1};
        DatabaseManager.getInstance().executeQuery(outer -> {
            ContentValues v = new ContentValues();
            v.put("id", 1);
            v.put("title", "Wukuf");
            outer.insert("tblCountdown", null, v);
            // The inner call must run right away on data that already holds the outer insert, or
            // seen[0] would stay -1 or read 0.
            DatabaseManager.getInstance().executeQuery(inner -> seen[0] = count(inner));
            seen[1] = count(outer);
            // The inner call must not close the handle the outer callback is still using.
            assertTrue(outer.isOpen());
        });
        assertEquals(1, seen[0]);
        assertEquals(1, seen[1]);
    }
}
