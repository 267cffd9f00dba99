/*
 * Grid adapter for installed apps that can make one item's icon shake. notifyDataSetChanged(int,
 * boolean) records which position was long-pressed and whether it should shake, then redraws.
 * notifyDataClick turns shaking off and redraws. getView compares each position with
 * currentLongClickItem to decide whether to start the shake at 0.9 scale or restore the icon.
 * upAppGrid swaps in a new list.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.model.Model_App;

import java.util.List;

/**
 * AppGridView的适配器，长按项可抖动
 */
public class Adapter_IndexApp extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Model_App> mlist;
    int currentClickItem;
    /**
     * Defaults to 0 until a long press is recorded. While canShake is false, position 0 simply
     * takes the reset path.
     */
    int currentLongClickItem;
    boolean canShake = false;
    /**
     * One Animation is loaded once and shared by every row. getView resets it before each start so
     * it replays from the beginning.
     */
    Animation shake = null;

    public Adapter_IndexApp(Context c, List<Model_App> l) {
        mlist = l;
        mContext = c;
        shake = AnimationUtils.loadAnimation(c, R.anim.anim_shake);
        mInflater = LayoutInflater.from(c);
    }

    /**
     * 更新Grid
     */
    public void upAppGrid(List<Model_App> l) {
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
        return 0;
    }

    @Override
    public View getView(int p, View c, ViewGroup gp) {
        Holder holder;
        View rowView = c;
        Model_App app = mlist.get(p);
        if (c == null) {
            holder = new Holder();
            rowView = mInflater.inflate(R.layout.apps_appgrid_item, null);
            holder.image = rowView.findViewById(R.id.apps_appico);
            holder.text = rowView.findViewById(R.id.apps_appname);
            rowView.setTag(holder);
        } else {
            holder = (Holder) c.getTag();
        }
        holder.text.setText(app.AppName);
        holder.image.setImageDrawable(app.icon);

        if (currentLongClickItem == p) {
            if (canShake) {
                shake.reset();
                // Fill-after keeps the animation's final transform on the icon after it ends.
                shake.setFillAfter(true);
                holder.image.setScaleX(0.9f);
                holder.image.setScaleY(0.9f);
                holder.image.startAnimation(shake);
            } else {
                holder.image.setScaleX(1);
                holder.image.setScaleY(1);
                holder.image.clearAnimation();
            }
        } else {
            holder.image.setScaleX(1);
            holder.image.setScaleY(1);
            holder.image.clearAnimation();
        }

        return rowView;
    }

    /**
     * Overload of notifyDataSetChanged. It calls super so the plain no-argument refresh still
     * behaves as usual.
     */
    public void notifyDataSetChanged(int longClickItem, boolean longClick) {
        currentLongClickItem = longClickItem;
        canShake = longClick;
        super.notifyDataSetChanged();
    }

    public void notifyDataClick(int clickItem) {
        currentClickItem = clickItem;
        canShake = false;
        super.notifyDataSetChanged();
    }

    class Holder {
        ImageView image;
        TextView text;

    }

}
