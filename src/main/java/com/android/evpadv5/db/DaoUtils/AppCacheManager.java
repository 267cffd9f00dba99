/*
 * Wraps greenDAO access to the AppCache table through the daoSession inherited from BaseDao. Rows
 * can be loaded and deleted by primary key, or found by matching the Keyy column against a fixed
 * key, "model" or "startup".
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.AppCacheDao;
import com.eldenex.model.AppCache;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppCacheManager extends BaseDao<AppCache> {

    public AppCacheManager(Context context) {
        super(context);

    }

    public AppCache loadById(long id){
        return daoSession.getAppCacheDao().load(id);
    }

    /**
     * 查询设备型号
     * @return
     */
    public AppCache getModel(){
        QueryBuilder<AppCache> qb = daoSession.getAppCacheDao().queryBuilder();
        qb.where(AppCacheDao.Properties.Keyy.eq("model"));
        // Only the first matching row is returned, and any further rows with the same key are
        // ignored; with no row for the key the caller gets null.
        if (qb.list().size() > 0){
            return qb.list().get(0);
        }
        return null;

    }

    /**
     * 查询开机启动应用
     * @return
     */
    public AppCache getStartUpPkg(){
        QueryBuilder<AppCache> qb = daoSession.getAppCacheDao().queryBuilder();
        qb.where(AppCacheDao.Properties.Keyy.eq("startup"));
        if (qb.list().size() > 0){
            return qb.list().get(0);
        }
        return null;
    }

    public void deleteById(long id){
        daoSession.getAppCacheDao().deleteByKey(id);
    }

    public void deleteByIds(List<Long> ids){
        // deleteByKeyInTx removes all the given keys inside one transaction.
        daoSession.getAppCacheDao().deleteByKeyInTx(ids);
    }



}
