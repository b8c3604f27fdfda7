/*
 * Declares a contract exposing two DaoMaster and DaoSession pairs, the R and W ones, plus release.
 */
package com.melmeria.db.cls;

import com.melmeria.db.gens.DaoMaster;
import com.melmeria.db.gens.DaoSession;

public interface GeenDaoMovieOpCls {

    DaoMaster getRDaoMaster();

    DaoSession getRDaoSession();

    DaoMaster getWDaoMaster();

    DaoSession getWDaoSession();

    void release();
}
