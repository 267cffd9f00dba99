/*
 * Row adapter that UninstallAppActivity attaches to its list, showing each app's package name,
 * icon, and name with version. Because that activity adds a header view, the list position seen
 * there is this adapter's position plus one.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.model.Model_App;

import java.util.List;

/**
 * App卸载中的ListView的适配器
 */
public class Adapter_UninstallApp extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference. The activity builds a new adapter with a fresh list after each package
     * change instead of updating this one.
     */
    private List<Model_App> mlist;

    public Adapter_UninstallApp(Context c, List<Model_App> l) {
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
        Model_App app = mlist.get(p);
        if (c == null) {
            holder = new Holder();
            rowView = mInflater.inflate(R.layout.uninstall_appgrid_item, null);
            holder.ico = rowView.findViewById(R.id.appico);
            holder.appname = rowView.findViewById(R.id.appname);
            holder.app_pkgname = rowView.findViewById(R.id.app_pkgname);
            rowView.setTag(holder);
        } else {
            holder = (Holder) c.getTag();
        }
        holder.app_pkgname.setText(app.pkgName);
        holder.ico.setBackgroundDrawable(app.icon);
        // Example: AppName "Foo" with versionName "1.2" shows "Foo    V:1.2". A null versionName
        // prints as "V:null" through string concatenation.
        holder.appname.setText(app.AppName + "    V:" + app.versionName);
        return rowView;
    }


    class Holder {
        ImageView ico;
        TextView appname;
        TextView app_pkgname;
    }

}
