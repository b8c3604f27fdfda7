/*
 * Replaces greenDAO's upgrade step for the TITLE_DATA table. It renames the table to
 * TITLE_DATA_old, creates the current table through TitleDataDao.createTable, and copies the id,
 * ChsText, SrcText, Letter and PinYin columns back with INSERT … SELECT. Columns not in that list
 * get their defaults in the new table. If any step throws, every table is dropped and rebuilt by
 * onCreate, so stored rows are lost. The finally block drops each _old table on both paths.
 */
package com.melmeria.db.cls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.melmeria.db.gens.DaoMaster;
import com.melmeria.db.gens.TitleDataDao;

import org.greenrobot.greendao.database.Database;

/**
 * 此类用于升级数据库信息
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    private final static String TAG = DatabaseUpgradeHelper.class.getSimpleName();


    public DatabaseUpgradeHelper(Context context, String name) {
        this(context, name, null);
    }

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Every table name here needs a column list in params; otherwise the copy step below
        // inserts the text "null" and the SQL fails.
        final String[] dbs = {"TITLE_DATA"};
        StringBuilder builder = new StringBuilder();
        try {


            // One builder is reused for every statement, so each use first calls setLength(0).
            SimpleArrayMap<String, String> params = new ArrayMap<String, String>();
            String idx = TitleDataDao.Properties.Id.columnName;
            String cnt = TitleDataDao.Properties.ChsText.columnName;

            String ori = TitleDataDao.Properties.SrcText.columnName;
            String letter = TitleDataDao.Properties.Letter.columnName;
            String py = TitleDataDao.Properties.PinYin.columnName;
            // Comma-separated column names taken from TitleDataDao.Properties; the same list names
            // the target and the source columns.
            params.put("TITLE_DATA", builder
                    .append(idx).append(",")
                    .append(cnt).
                            append(",")
                    .append(ori).
                            append(",")
                    .append(letter).
                            append(",")
                    .append(py).toString()
            );
            // 1.将数据库的所有表名字存储到临时变量中，并进行修改表名称操作
            for (int i = 0; i < dbs.length; i++) {
                String tmp = dbs[i];
                builder.setLength(0);
                // Drops any _old table left from an earlier failed run, since a rename onto an
                // existing name would fail.
                db.execSQL((builder.append("DROP TABLE IF EXISTS ").append(tmp).append("_old").append(";").toString()));
                builder.setLength(0);
                db.execSQL(
                        (builder
                                .append("ALTER TABLE ")
                                .append(tmp)
                                .append(" RENAME TO ")
                                .append(tmp)
                                .append("_old")
                                .append(";")
                                .toString()));
            }
            // The true argument makes the CREATE statement conditional on the table not existing.
            TitleDataDao.createTable(db, true);
            // 3.将之前的数据追加到新建的表中
            for (int i = 0; i < dbs.length; i++) {
                String key = dbs[i];
                String param = params.getOrDefault(key, null);


                builder.setLength(0);
                db.execSQL(
                        (builder
                                .append("INSERT INTO ")
                                .append(key)
                                .append(" (")
                                .append(param)
                                .append(")")
                                .append(" SELECT ")
                                .append(param)
                                .append(" FROM ")
                                .append(key)
                                .append("_old")
                                .append(";")
                                .toString()));
            }
        } catch (Exception e) {

            e.printStackTrace();
            // Fallback: drop all greenDAO tables and recreate them empty; the return still runs
            // the finally block.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            return;
        } finally {
            // Errors are swallowed for each table so that one failed drop does not stop the rest.
            for (int i = 0; i < dbs.length; i++) {
                try {
                    String tmp = dbs[i];
                    builder.setLength(0);
                    db.execSQL((builder.append("DROP TABLE IF EXISTS ").append(tmp).append("_old").append(";").toString()));
                } catch (Exception e) {
                }
            }
        }
    }


}
