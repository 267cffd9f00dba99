/*
 * Grid adapter that shows apps with a check mark and stores each checked app under the Tag string
 * through AppInfoManager. The constructor sizes isCheck to match the list and fills it from the
 * records already stored for that tag, matching them by package name. ToggleItem flips one entry,
 * inserts or deletes the matching record, then redraws. getView shows or hides the mark from
 * isCheck. ToggleItem refuses to check a new item once exactly max (6) items are checked.
 */
package com.eldenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.AppInfoManager;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.model.AppInfo;
import com.eldenex.model.Model_App;

import java.util.List;

/**
 * 可勾选App的GridView适配器，勾选状态按Tag保存到数据库
 */
public class Adapter_AllApp extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Model_App> mlist;
    /**
     * Entry i mirrors mlist index i. The array is sized once in the constructor, so the list must
     * not change length while this adapter uses it.
     */
    private Boolean[] isCheck;
    private int max = 6;
    private String Tag;
    AppInfoManager appInfoManager;

    public Adapter_AllApp(Context c, List<Model_App> l, String tag) {
        mlist = l;
        mContext = c;

        mInflater = LayoutInflater.from(c);
        isCheck = new Boolean[mlist.size()];
        Tag = tag;
        initCheck();

    }

    /**
     * Each app starts unchecked and becomes checked if any stored AppInfo for Tag has the same
     * package name. A null or empty query result leaves every app unchecked. The cost is list size
     * times record count.
     */
    private void initCheck() {
        appInfoManager = DaoUtils.getAppInfoInstance(mContext);
        List<AppInfo> appInfos = appInfoManager.getAppInfoByTag(Tag);
        for (int i = 0; i < mlist.size(); i++) {
            Model_App app = mlist.get(i);
            String pkg = app.pkgName;
            isCheck[i] = false;
            if (appInfos != null && !appInfos.isEmpty()) {

                for (AppInfo appInfo : appInfos) {
                    if (pkg.equals(appInfo.getPkgname())) {
                        isCheck[i] = true;
                    }
                }
            }

        }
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

    public void ToggleItem(int position) {
        // Example: with six checked, tapping an unchecked item returns with no change. Tapping a
        // checked item unchecks it and drops the count to five.
        if (getCheckCount() == max && !isCheck[position]) {
            return;
        } else if (isCheck[position]) {
            isCheck[position] = false;

        } else {
            isCheck[position] = true;

        }
        // Persisting happens on every accepted toggle, before the redraw.
        SaveAppStatus(position, isCheck[position]);
        notifyDataSetChanged();
    }

    /**
     * Checking inserts a record with the tag, the package name and the current grid index.
     * Unchecking deletes by package name and tag, so the stored index plays no part in removal.
     */
    private void SaveAppStatus(int i, boolean ischeck) {
        Model_App app = mlist.get(i);
        if (ischeck) {
            AppInfo appInfo = new AppInfo();
            appInfo.setTag(Tag);
            appInfo.setPkgname(app.pkgName);
            appInfo.setPosition(i);
            appInfoManager.insertObject(appInfo);
        } else {
            appInfoManager.deleApp(app.pkgName, Tag);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int p, View c, ViewGroup gp) {
        Holder holder = null;
        View rowView = c;
        Model_App app = mlist.get(p);
        if (c == null) {
            holder = new Holder();
            rowView = mInflater.inflate(R.layout.allapp_appgrid_item, null);
            holder.image = rowView.findViewById(R.id.allapp_appico);
            holder.ico = rowView.findViewById(R.id.allapp_ico);
            holder.text = rowView.findViewById(R.id.allapp_appname);
            rowView.setTag(holder);
        } else {
            holder = (Holder) c.getTag();
        }
        holder.text.setText(app.AppName);
        holder.image.setBackgroundDrawable(app.icon);

        // Both branches set visibility because a recycled row would otherwise keep the previous
        // item's mark.
        if (isCheck[p]) {
            holder.ico.setVisibility(View.VISIBLE);
        } else {
            holder.ico.setVisibility(View.GONE);
        }
        return rowView;
    }

    class Holder {
        ImageView image;
        TextView text;
        ImageView ico;
    }

    /**
     * Scans the whole array on every call, so ToggleItem pays one pass per tap.
     */
    public int getCheckCount() {
        int count = 0;
        for (int i = 0; i < isCheck.length; i++) {
            if (isCheck[i]) {
                count++;
            }
        }
        return count;
    }

}
