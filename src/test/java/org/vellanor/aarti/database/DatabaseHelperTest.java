/*
 * Checks that DatabaseHelper upgrades an OMS.db left at version 29 with only K_Login, and that
 * every listed table exists afterwards. A plain Application replaces the app's own one for this
 * test.
 */
package org.vellanor.aarti.database;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    /**
     * Only a table named exactly name matches, so moveToFirst is true when it exists. The cursor
     * is closed either way.
     */
    private static boolean hasTable(SQLiteDatabase db, String name) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void upgradeFromAnOlderVersionKeepsEveryTableTheAppWrites() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("OMS.db"), null);
        old.execSQL("CREATE TABLE K_Login(Username TEXT)");
        // Version 29 makes getWritableDatabase run the helper's upgrade from 29 whenever its own
        // version is higher.
        old.setVersion(29);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // The table name is the assertion message, so a failure names the missing table.
        for (String table : new String[]{"K_Login", "IconMaster", "AARTI_DATA", "AARTI_HISTORY", "AARTI_S3", "SANTSANG_LOGS", "member_r"}) {
            assertTrue(table, hasTable(db, table));
        }
        db.close();
    }
}
