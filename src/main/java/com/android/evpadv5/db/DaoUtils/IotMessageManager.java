/*
 * Reads and deletes IotMessage rows through greenDAO, using the daoSession from BaseDao. Rows are
 * reached by primary key or, for the marquee list, by the Code column.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.IotMessageDao;
import com.eldenex.model.IotMessage;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class IotMessageManager extends BaseDao<IotMessage> {

    public IotMessageManager(Context context) {
        super(context);
    }

    public IotMessage loadById(long id){
        return daoSession.getIotMessageDao().load(id);
    }

    /**
     * 获取跑马灯消息
     * @return
     */
    public List<IotMessage> loadAllMarqueeMsg(){
        QueryBuilder<IotMessage> qb = daoSession.getIotMessageDao().queryBuilder();
        // Code 1 selects the marquee messages; with no match the method returns null, not an empty
        // list.
        qb.where(IotMessageDao.Properties.Code.eq(1));
        if (qb.list().size() > 0){
            return qb.list();
        }
        return null;
    }

    public void deleteById(long id){
        daoSession.getIotMessageDao().deleteByKey(id);
    }

    public void deleteByIds(List<Long> ids){
        // All listed keys are deleted inside a single transaction.
        daoSession.getIotMessageDao().deleteByKeyInTx(ids);
    }
}
