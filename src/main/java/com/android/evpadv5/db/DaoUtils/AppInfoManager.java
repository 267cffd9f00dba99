/*
 * Reads and deletes AppInfo rows through greenDAO, using the daoSession from BaseDao. Single rows
 * are reached by primary key and lists are filtered by the Tag column. Deletes go by key, by a
 * list of keys, or by a tag plus package-name match.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.AppInfoDao;
import com.eldenex.model.AppInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppInfoManager extends BaseDao<AppInfo> {
   public AppInfoManager(Context context) {
      super(context);
   }

   public AppInfo loadById(long id){
      return daoSession.getAppInfoDao().load(id);
   }

   /**
    * 根据应用标签 查询应用列表
    * @param tag 标签
    * @return 无匹配时返回 null
    */
   public List<AppInfo> getAppInfoByTag(String tag){
      QueryBuilder<AppInfo> qb = daoSession.getAppInfoDao().queryBuilder();
      qb.where(AppInfoDao.Properties.Tag.eq(tag));
      // An empty result becomes null, so callers must test for null rather than for an empty list.
      if (qb.list().size() > 0){
         return qb.list();
      }
      return null;
   }


   public void deleApp(String pkg,String tag){

      // Both conditions must hold, so only rows with this tag and this package name are removed,
      // in one SQL DELETE; entities already loaded in the session stay attached and cached.
      daoSession.getAppInfoDao().queryBuilder()
              .where(AppInfoDao.Properties.Tag.eq(tag),AppInfoDao.Properties.Pkgname.eq(pkg))
              .buildDelete().executeDeleteWithoutDetachingEntities();
   }

   public void deleteById(long id){
      daoSession.getAppInfoDao().deleteByKey(id);
   }

   public void deleteByIds(List<Long> ids){
      daoSession.getAppInfoDao().deleteByKeyInTx(ids);
   }
}
