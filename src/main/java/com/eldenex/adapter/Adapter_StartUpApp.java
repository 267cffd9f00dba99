/*
 * Grid adapter for Model_StartUpApp entries. Each cell shows an icon, the app name and an on/off
 * image chosen from isCheck(). doNotifyDataSetChanged swaps in a new list and redraws.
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
import com.eldenex.model.Model_StartUpApp;

import java.util.List;

public class Adapter_StartUpApp extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Model_StartUpApp> mlist;

    public Adapter_StartUpApp(Context c, List<Model_StartUpApp> l) {
        mlist = l;
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    /**
     * After the swap, getCount and getView read the new list, so the toggle images follow the new
     * models' isCheck values.
     */
    public void doNotifyDataSetChanged(List<Model_StartUpApp> l) {
        mlist = l;
        notifyDataSetChanged();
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
        Holder holder = null;
        Model_StartUpApp app = mlist.get(p);
        if (c == null) {
            holder = new Holder();
            // The convertView parameter itself becomes the cell, and a new one is inflated only
            // when none is offered for reuse.
            c = mInflater.inflate(R.layout.startup_appgrid_item, null);
            holder.ico = c.findViewById(R.id.startup_appico);
            holder.appname = c.findViewById(R.id.startup_appname);
            holder.trun_state = c.findViewById(R.id.img_turn);
            c.setTag(holder);
        } else {
            holder = (Holder) c.getTag();
        }
        holder.ico.setBackgroundDrawable(app.icon);
        holder.appname.setText(app.AppName);
        // Both branches set the state image, so a recycled cell never keeps the previous app's
        // on/off look. The drawable is fetched from resources on every bind.
        if (app.isCheck()) {
            holder.trun_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.startup_on));
        } else {
            holder.trun_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.startup_off));
        }
        return c;
    }

    class Holder {
        ImageView ico;
        TextView appname;
        ImageView trun_state;
    }

}
