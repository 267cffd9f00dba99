/*
 * Holds one DAO per entity type for a single session. The constructor copies each class's shared
 * DaoConfig, gives the copy an identity scope of the requested type, builds the DAO on it and
 * registers it under its entity class. The base session's generic insert, update and query calls
 * then find the right DAO from the object's class, and the getters return the same instances every
 * time.
 */
package com.android.evpadv5.db;

import com.eldenex.model.AppCache;
import com.eldenex.model.AppInfo;
import com.eldenex.model.IotMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appCacheDaoConfig;
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig iotMessageDaoConfig;

    private final AppCacheDao appCacheDao;
    private final AppInfoDao appInfoDao;
    private final IotMessageDao iotMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. A class missing from the map makes get return null, and the constructor then
        // throws.
        appCacheDaoConfig = daoConfigMap.get(AppCacheDao.class).clone();
        appCacheDaoConfig.initIdentityScope(type);

        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        iotMessageDaoConfig = daoConfigMap.get(IotMessageDao.class).clone();
        iotMessageDaoConfig.initIdentityScope(type);

        appCacheDao = new AppCacheDao(appCacheDaoConfig, this);
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        iotMessageDao = new IotMessageDao(iotMessageDaoConfig, this);

        // Maps each entity class to its DAO, for base-session methods that receive only the
        // object.
        registerDao(AppCache.class, appCacheDao);
        registerDao(AppInfo.class, appInfoDao);
        registerDao(IotMessage.class, iotMessageDao);
    }

    public AppCacheDao getAppCacheDao() {
        return appCacheDao;
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public IotMessageDao getIotMessageDao() {
        return iotMessageDao;
    }

}
