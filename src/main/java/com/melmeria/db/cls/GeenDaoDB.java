/*
 * Opens the named database either through DatabaseUpgradeHelper (upgrade true) or through
 * greenDAO's DevOpenHelper, which drops and recreates all tables on a version change. It wraps the
 * writable and readable handles each in a DaoMaster and a DaoSession for the GeenDaoMovieOpCls
 * getters. release closes both handles and clears every reference, after which the getters return
 * null.
 */
package com.melmeria.db.cls;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmeria.db.gens.DaoMaster;
import com.melmeria.db.gens.DaoSession;

public class GeenDaoDB implements GeenDaoMovieOpCls {

    private static final String TAG = GeenDaoDB.class.getSimpleName();

    private DaoMaster mWDaoMaster;
    private DaoMaster mRDaoMaster;

    private DaoSession mWDaoSession;
    private DaoSession mRDaoSession;

    private String dbName;

    public GeenDaoDB(Context ctx, String dbName) {
        this(ctx, dbName, false);
    }

    public GeenDaoDB(Context ctx, String dbName, boolean upgrade) {
        this.dbName = dbName;
        SQLiteOpenHelper mHelper = null;
        if (upgrade) {
            mHelper = new DatabaseUpgradeHelper(ctx, dbName);
        } else {
            mHelper = new DaoMaster.DevOpenHelper(ctx, dbName, null);
        }
        // Opening the writable database first runs any onCreate or onUpgrade; SQLiteOpenHelper
        // then usually hands back that same open database for the readable call.
        mWDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        mRDaoMaster = new DaoMaster(mHelper.getReadableDatabase());

        mWDaoSession = mWDaoMaster.newSession();
        mRDaoSession = mRDaoMaster.newSession();
    }

    @Override
    public DaoMaster getRDaoMaster() {
        return mRDaoMaster;
    }

    @Override
    public DaoSession getRDaoSession() {
        return mRDaoSession;
    }

    @Override
    public DaoMaster getWDaoMaster() {
        return mWDaoMaster;
    }

    @Override
    public DaoSession getWDaoSession() {
        return mWDaoSession;
    }

    /**
     * There is no reopen, so a fresh GeenDaoDB is needed after this.
     */
    @Override
    public void release() {
        if (null != mRDaoMaster) {
            mRDaoMaster.getDatabase().close();
        }


        if (null != mWDaoMaster) {
            mWDaoMaster.getDatabase().close();
        }


        mWDaoMaster = null;
        mRDaoMaster = null;

        mWDaoSession = null;
        mRDaoSession = null;

    }

    @Override
    public String toString() {
        return String.format("GeenDaoDB[%s]", dbName);
    }
}
