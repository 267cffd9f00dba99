/*
 * Maps AppInfo objects to rows of APP_INFO: a nullable Long row id as key, nullable TAG and
 * PKGNAME text, and a required integer POSITION. Besides the table, createTable builds a unique
 * index on the pair (PKGNAME, TAG), so the database rejects a second row with the same package
 * name and tag. One column order, _id, TAG, PKGNAME, POSITION, is kept across the Properties
 * ordinals, the 1-based bind indexes and the 0-based cursor offsets.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldenex.model.AppInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppInfoDao extends AbstractDao<AppInfo, Long> {

    public static final String TABLENAME = "APP_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property Pkgname = new Property(2, String.class, "pkgname", false, "PKGNAME");
        /**
         * Position is a primitive int, so it has no null state and maps to the NOT NULL column.
         */
        public final static Property Position = new Property(3, int.class, "position", false, "POSITION");
    }

    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TAG\" TEXT," +
                "\"PKGNAME\" TEXT," +
                "\"POSITION\" INTEGER NOT NULL );");
        // Both statements use the same constraint prefix, so with ifNotExists true the index is
        // also skipped when it exists. SQLite treats NULLs as distinct in a unique index, so rows
        // whose PKGNAME or TAG is null never conflict. Example: (com.a, home) inserted twice fails
        // the second time, while (com.a, home) and (com.a, games) both fit.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_APP_INFO_PKGNAME_TAG ON \"APP_INFO\"" +
                " (\"PKGNAME\" ASC,\"TAG\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInfo entity) {
        // Clearing makes each null field below bind as SQL NULL rather than keep the prior
        // entity's value on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }

        String pkgname = entity.getPkgname();
        if (pkgname != null) {
            stmt.bindString(3, pkgname);
        }
        // Bound unconditionally, because the int cannot be null and the column requires a value.
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }

        String pkgname = entity.getPkgname();
        if (pkgname != null) {
            stmt.bindString(3, pkgname);
        }
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        // POSITION is read with getInt and no null check because the column is NOT NULL; the other
        // three fields turn NULL into null.
        AppInfo entity = new AppInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPkgname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same columns and order as the constructor call, written into an existing object.
        entity.setPosition(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppInfo entity, long rowId) {
        // Writes the SQLite row id back, so an object inserted with a null id gains its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppInfo entity) {
        // A null id marks the entity as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
