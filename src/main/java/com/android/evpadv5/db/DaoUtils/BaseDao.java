package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.DaoMaster;
import com.android.evpadv5.db.DaoSession;
import com.android.evpadv5.db.helper.SQLiteUpdateOpenHelper;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Base of the table managers: gives them the app's one DaoSession (database "evpadv5.db", opened once)
 * and the writes they share.
 */
public class BaseDao<T> {

    private static final String DB_NAME = "evpadv5.db";
    private static DaoSession sDaoSession;

    protected DaoSession daoSession;

    public BaseDao(Context context) {
        daoSession = getDaoSession(context);
    }

    private static synchronized DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            SQLiteUpdateOpenHelper helper = new SQLiteUpdateOpenHelper(context.getApplicationContext(), DB_NAME, null);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }

    /**
     * Inserts one row.
     * @return false when the insert fails (e.g. the row breaks a unique index)
     */
    public boolean insertObject(T object) {
        try {
            daoSession.insert(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites the rows of these objects in one transaction (INSERT OR REPLACE: a row clashing on the
     * primary key or a unique index is replaced).
     */
    @SuppressWarnings("unchecked")
    public void updateMultObject(List<T> objects, Class<T> clss) {
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getDao(clss);
        dao.insertOrReplaceInTx(objects);
    }
}
