/*
 * Maps IotMessage objects to rows of IOT_MESSAGE, keyed by a nullable Long row id, with a required
 * integer CODE and nullable MSG text. The DDL helpers, statement binding and cursor reading all
 * keep the column order _id, CODE, MSG. That order matches the Properties ordinals, the 1-based
 * bind indexes and the 0-based cursor offsets.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldenex.model.IotMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IotMessageDao extends AbstractDao<IotMessage, Long> {

    public static final String TABLENAME = "IOT_MESSAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The int code maps to the NOT NULL CODE column, so the property has no null state.
         */
        public final static Property Code = new Property(1, int.class, "code", false, "CODE");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
    }

    public IotMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table has no unique index, so rows with the same code and message are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"IOT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CODE\" INTEGER NOT NULL ," +
                "\"MSG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IOT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IotMessage entity) {
        // Clearing makes a null id or msg bind as SQL NULL instead of reusing a value from the
        // statement's previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id lets SQLite assign the next AUTOINCREMENT row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, because the primitive cannot be null and the column demands a value.
        stmt.bindLong(2, entity.getCode());

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IotMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCode());

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IotMessage readEntity(Cursor cursor, int offset) {
        // CODE is read with getInt and no null check, since the table forbids NULL there; id and
        // msg map NULL to null.
        IotMessage entity = new IotMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IotMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getInt(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(IotMessage entity, long rowId) {
        // Stores the assigned row id in the entity, so a fresh object learns its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IotMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IotMessage entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
