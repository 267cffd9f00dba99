/*
 * Grid adapter that shows each Model_App's name and icon in an index_appgrid_item row. It asks
 * MultiChannelFactory.setAppListBg to style the row's ly_layout container on each bind. upAppGrid
 * replaces the list reference and redraws.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.model.Model_App;

import java.util.List;

public class Adapter_Page_AllApp extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Model_App> mlist;

    public Adapter_Page_AllApp(Context c, List<Model_App> l) {
        mlist = l;
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    /**
     * 更新Grid
     */
    public void upAppGrid(List<Model_App> l) {
        // Only the reference is replaced, so later edits to the caller's list appear on the next
        // redraw.
        mlist = l;
        this.notifyDataSetChanged();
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
        // Every row reports id 0, so callers must identify items by position.
        return 0;
    }

    @Override
    public View getView(int p, View c, ViewGroup gp) {
        Holder holder;
        View rowView = c;
        Model_App app = mlist.get(p);
        if (c == null) {
            holder = new Holder();
            // Inflating without a parent ignores the layout_* attributes on the item layout's
            // root.
            rowView = mInflater.inflate(R.layout.index_appgrid_item, null);
            holder.image = rowView.findViewById(R.id.index_appico);
            holder.text = rowView.findViewById(R.id.index_appname);
            holder.ly_layout = rowView.findViewById(R.id.ly_layout);
            rowView.setTag(holder);
        } else {
            holder = (Holder) c.getTag();
        }
        holder.text.setText(app.AppName);
        holder.image.setImageDrawable(app.icon);
        // Runs on every bind, new or recycled, so each row's background is reapplied each time.
        MultiChannelFactory.setAppListBg(mContext, holder.ly_layout);
        return rowView;
    }

    class Holder {
        ImageView image;
        TextView text;
        LinearLayout ly_layout;
    }

}
