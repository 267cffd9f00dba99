/*
 * Gives DAO helpers one process-wide greenDAO session on evpadv5.db, created on first use, and
 * wraps inserts so that a failure comes back as false rather than as an exception.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.DaoMaster;
import com.android.evpadv5.db.DaoSession;
import com.android.evpadv5.db.helper.SQLiteUpdateOpenHelper;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class BaseDao<T> {

    private static final String DB_NAME = "evpadv5.db";
    /**
     * Shared by every BaseDao instance whatever T is; it is set once and never reset.
     */
    private static DaoSession sDaoSession;

    protected DaoSession daoSession;

    public BaseDao(Context context) {
        daoSession = getDaoSession(context);
    }

    /**
     * synchronized so two threads constructing at once cannot open two helpers. The application
     * context keeps the static session from holding an activity.
     */
    private static synchronized DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            SQLiteUpdateOpenHelper helper = new SQLiteUpdateOpenHelper(context.getApplicationContext(), DB_NAME, null);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }

    // 违反唯一索引（如同一分组里重复的应用）时插入失败，返回 false
    public boolean insertObject(T object) {
        try {
            // The session picks the DAO from the object's runtime class, so T must be one of the
            // three registered entities; any other type throws, and the catch returns false.
            daoSession.insert(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // INSERT OR REPLACE：主键或唯一索引冲突的旧行会被替换
    @SuppressWarnings("unchecked")
    public void updateMultObject(List<T> objects, Class<T> clss) {
        // The cast is unchecked, so clss must match T's entity class. The whole list is written in
        // one transaction.
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getDao(clss);
        dao.insertOrReplaceInTx(objects);
    }
}
