/*
 * Maps AppCache objects to rows of the APP_CACHE table for greenDAO. The key is a nullable Long
 * row id, and there are two nullable text columns. createTable and dropTable issue the DDL,
 * bindValues writes an entity into an insert or update statement, and readKey and readEntity turn
 * a cursor row back into a key or an object. The column order _id, KEYY, VAL is shared by the
 * Properties ordinals, the 1-based bind indexes and the 0-based cursor offsets, so all three must
 * change together.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldenex.model.AppCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppCacheDao extends AbstractDao<AppCache, Long> {

    public static final String TABLENAME = "APP_CACHE";

    /**
     * Ordinals 0 to 2 give each property's position in the cursor row, counted from the offset.
     * The last argument is the SQL column name, and only Id is the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyy = new Property(1, String.class, "keyy", false, "KEYY");
        public final static Property Val = new Property(2, String.class, "val", false, "VAL");
    }

    public AppCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the call does nothing when the table already exists; without it, a
     * second call fails in SQLite.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEYY\" TEXT," +
                "\"VAL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppCache entity) {
        // Clearing first makes every field left null below go in as SQL NULL, instead of a value
        // kept from the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id as NULL, so on insert SQLite picks the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyy = entity.getKeyy();
        if (keyy != null) {
            stmt.bindString(2, keyy);
        }

        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppCache entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyy = entity.getKeyy();
        if (keyy != null) {
            stmt.bindString(2, keyy);
        }

        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppCache readEntity(Cursor cursor, int offset) {
        AppCache entity = new AppCache(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppCache entity, int offset) {
        // Refills an existing object in place, column for column, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyy(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppCache entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so after an insert with a null
        // id the object carries its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppCache entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppCache entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
