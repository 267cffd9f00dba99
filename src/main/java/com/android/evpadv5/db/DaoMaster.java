/*
 * Ties the greenDAO schema at version 1 together. It creates or drops the APP_CACHE, APP_INFO and
 * IOT_MESSAGE tables as a group, registers their three DAO classes, and opens DaoSession objects
 * built from the registered configurations. OpenHelper hands the same version to the Android open
 * helper and builds every table when the database is first created.
 */
package com.android.evpadv5.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AppCacheDao.createTable(db, ifNotExists);
        AppInfoDao.createTable(db, ifNotExists);
        IotMessageDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AppCacheDao.dropTable(db, ifExists);
        AppInfoDao.dropTable(db, ifExists);
        IotMessageDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, and DaoSession looks these up by
        // class, so a DAO left out here breaks session creation.
        registerDaoClass(AppCacheDao.class);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(IotMessageDao.class);
    }

    public DaoSession newSession() {
        // The default session keeps one identity scope per session, so loading the same row twice
        // within it gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false, because onCreate runs on a fresh database where no table exists yet.
            createAllTables(db, false);
        }
    }

}
