/*
 * Opens the greenDAO database and handles schema upgrades. On upgrade it logs both versions and
 * hands the AppInfo, AppCache and IotMessage tables to MigrationHelper, so their rows carry over
 * into the new schema.
 */
package com.android.evpadv5.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.evpadv5.db.AppCacheDao;
import com.android.evpadv5.db.AppInfoDao;
import com.android.evpadv5.db.DaoMaster;
import com.android.evpadv5.db.IotMessageDao;
import com.eldenex.http.util.Debuger;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public final class SQLiteUpdateOpenHelper extends DaoMaster.OpenHelper {

    private String TAG = "SQLiteUpdateOpenHelper";

    public SQLiteUpdateOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Debuger.printfLog(TAG, "onUpgrade------->oldVersion = " + oldVersion + "------>newVersion = " + newVersion);
        // MigrationHelper copies each listed table into a temporary table and calls this listener
        // to drop and recreate every table from the current schema. It then copies the columns
        // that still exist back. A DAO left out of the list is dropped and recreated with no rows.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        // ifNotExists lets creation skip tables that are already present.
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, AppInfoDao.class

                , AppCacheDao.class,IotMessageDao.class);
    }
}
