/*
 * Tests GeenDaoDB in plain and upgrade modes against version-1 files built with a bare
 * SQLiteOpenHelper holding one known row. Upgrade mode must reach version 2, keep that row and
 * leave no TITLE_DATA_old table, while plain mode comes up empty.
 */
package com.melmeria.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmeria.db.cls.GeenDaoDB;
import com.melmeria.db.gens.TitleData;
import com.melmeria.db.gens.TitleDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleDbTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Creates the file at version 1 with the given columns and a single row whose _id is 7, so
     * later reads can find it.
     */
    private void makeVersion1(String name, final String columns) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(ctx, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE TITLE_DATA (" + columns + ")");
                db.execSQL("INSERT INTO TITLE_DATA (_id, CHS_TEXT, SRC_TEXT) VALUES (7, '新闻', 'xinwen')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Closing frees the file so GeenDaoDB can open it with its own helper and see version 1.
        helper.getWritableDatabase().close();
    }

    /**
     * A TITLE_DATA_old table left in sqlite_master would mean the migration did not clean up its
     * copy.
     */
    private static boolean hasOldTable(GeenDaoDB db) {
        try (Cursor c = db.getRDaoMaster().getDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE name = 'TITLE_DATA_old'", null)) {
            return c.moveToFirst();
        }
    }

    @Test
    public void storesAndReadsTitlesInBothModes() {
        // Each mode gets its own file, such as "titlesfalse.db", so the two passes share no rows.
        for (boolean upgrade : new boolean[] {false, true}) {
            GeenDaoDB db = new GeenDaoDB(ctx, "titles" + upgrade + ".db", upgrade);
            // Writing through the write session and loading through the read session shows both
            // reach the same data.
            long id = db.getWDaoSession().getTitleDataDao().insert(new TitleData(null, "电影", "dianying", "D", "dian ying"));
            TitleData read = db.getRDaoSession().getTitleDataDao().load(id);
            assertEquals("dian ying", read.getPinYin());
            assertEquals("D", read.getLetter());
            db.release();
        }
    }

    @Test
    public void upgradeKeepsRowsWhilePlainOpenDropsThem() {
        String columns = "_id INTEGER PRIMARY KEY AUTOINCREMENT, CHS_TEXT TEXT, SRC_TEXT TEXT, LETTER TEXT, PIN_YIN TEXT";
        makeVersion1("up.db", columns);
        makeVersion1("plain.db", columns);

        GeenDaoDB db = new GeenDaoDB(ctx, "up.db", true);
        // Version 2 shows the upgrade ran on the version-1 file.
        assertEquals(2, ((SQLiteDatabase) db.getRDaoMaster().getDatabase().getRawDatabase()).getVersion());
        TitleData kept = db.getRDaoSession().getTitleDataDao().load(7L);
        assertEquals("新闻", kept.getChsText());
        assertEquals("xinwen", kept.getSrcText());
        assertFalse(hasOldTable(db));
        db.release();

        // The two-argument constructor is the plain mode; a count of 0 shows the old row is not
        // kept.
        GeenDaoDB plain = new GeenDaoDB(ctx, "plain.db");
        assertEquals(0, plain.getRDaoSession().getTitleDataDao().count());
        plain.release();
    }

    @Test
    public void failedUpgradeRebuildsEmptyTables() {
        // This table lacks the LETTER and PIN_YIN columns that the full schema has.
        makeVersion1("bad.db", "_id INTEGER PRIMARY KEY, CHS_TEXT TEXT, SRC_TEXT TEXT");

        GeenDaoDB db = new GeenDaoDB(ctx, "bad.db", true);
        TitleDataDao dao = db.getWDaoSession().getTitleDataDao();
        assertEquals(0, dao.count());
        assertFalse(hasOldTable(db));
        // Inserting a full row afterwards shows the tables were rebuilt with every column.
        dao.insert(new TitleData(null, "台", "tai", "T", "tai"));
        assertEquals(1, db.getRDaoSession().getTitleDataDao().count());
        db.release();
    }
}
