/*
 * List adapter for OneKeyRepairActivity.RepairApps entries. Each row shows the app name, its
 * version and a status label derived from the isnew code, using a reused Holder to avoid repeated
 * lookups.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.activity.OneKeyRepairActivity;

import java.util.List;

/**
 * App恢复中的AppGridView的适配器
 */
public class Adapter_RepairApp extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference from construction onward, and getCount reads its
     * current size.
     */
    private List<OneKeyRepairActivity.RepairApps> mlist;

    public Adapter_RepairApp(Context c, List<OneKeyRepairActivity.RepairApps> l) {
        mlist = l;
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int p) {
        return mlist.get(p);
    }

    @Override
    public long getItemId(int p) {
        return 0;
    }

    @Override
    public View getView(int p, View c, ViewGroup gp) {
        Holder holder;
        View rowView = c;
        OneKeyRepairActivity.RepairApps app = mlist.get(p);
        if (c == null) {
            holder = new Holder();
            rowView = mInflater.inflate(R.layout.repair_app_item, null);
            holder.repair_appname = rowView.findViewById(R.id.repair_name);
            holder.repair_appversion = rowView.findViewById(R.id.repair_version);
            holder.repair_status = rowView.findViewById(R.id.repair_status);
            rowView.setTag(holder);
        } else {
            holder = (Holder) c.getTag();
        }
        holder.repair_appname.setText(app.getAppname());
        holder.repair_appversion.setText(app.getVersion());
        String isnew = app.getIsnew();
        // Codes map as follows: "-1" means not installed, "0" already latest, "1" new version
        // available, and "2" match error. Any other code leaves the status text untouched, so a
        // recycled row would keep the previous item's label.
        if (isnew.equals("-1")) {
            holder.repair_status.setText("未安装");
        } else if (isnew.equals("0")) {
            holder.repair_status.setText("已是最新");
        } else if (isnew.equals("1")) {
            holder.repair_status.setText("有新版本");
        } else if (isnew.equals("2")) {
            holder.repair_status.setText("匹配异常");
        }
        return rowView;
    }


    class Holder {

        TextView repair_appname;
        TextView repair_appversion;
        TextView repair_status;
    }

}
