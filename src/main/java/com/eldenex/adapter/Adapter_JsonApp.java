/*
 * Grid adapter for Model_MainApp entries that adds a "new" badge and a download progress bar to
 * the icon-and-name rows. Rows whose isNew is "1" load app.getPic() through EasyGlide with
 * R.drawable.bg_apk as the placeholder. Other rows use the model's drawable as the background.
 * Rows whose isDown is "1" show a progress bar and a percent parsed from getDownPercent. One
 * long-pressed position can shake, set through notifyDataSetChanged(int, boolean) and cleared by
 * notifyDataClick.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.model.Model_MainApp;

import java.util.List;

import me.bzcoder.easyglide.EasyGlide;

public class Adapter_JsonApp extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Model_MainApp> mlist;
    int currentClickItem;
    int currentLongClickItem;
    boolean canShake = false;
    Animation shake = null;

    public Adapter_JsonApp(Context c, List<Model_MainApp> l) {
        mlist = l;
        mContext = c;
        shake = AnimationUtils.loadAnimation(c, R.anim.anim_shake);
        mInflater = LayoutInflater.from(c);
    }

    /**
     * 更新Grid
     */
    public void upAppGrid(List<Model_MainApp> l) {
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
        Holder holder;
        View rowView = c;
        Model_MainApp app = mlist.get(p);
        if (c == null) {
            holder = new Holder();
            rowView = mInflater.inflate(R.layout.apps_net_appgrid_item, null);
            holder.image = rowView.findViewById(R.id.apps_net_appico);
            holder.text = rowView.findViewById(R.id.apps_net_appname);
            holder.newIco = rowView.findViewById(R.id.apps_net_isnew);
            holder.relaDownBar = rowView.findViewById(R.id.downBarRela);
            holder.item_layout = rowView.findViewById(R.id.item_layout);
            holder.downBar = rowView.findViewById(R.id.downBar);
            holder.downtxt = rowView.findViewById(R.id.downtxt);
            rowView.setTag(holder);
        } else {
            holder = (Holder) c.getTag();
        }
        // The background is reapplied on every bind, so recycled rows always start from the
        // selector.
        holder.item_layout.setBackgroundResource(R.drawable.myviu_final_grid_item_selector);
        holder.text.setText(app.getName());
        if (app.getIsNew().equals("1")) {
            System.out.println("201808166  1"+app.getName());
            holder.newIco.setVisibility(View.VISIBLE);
            EasyGlide.loadImage(mContext, app.getPic(), holder.image, R.drawable.bg_apk);
        } else {
            System.out.println("201808166  0"+app.getName());
            holder.newIco.setVisibility(View.GONE);
            // Clearing the image drawable stops a picture that EasyGlide loaded into a recycled
            // row from covering the background set next.
            holder.image.setImageDrawable(null);
            holder.image.setBackground(app.getIcon());
        }
        // The bar is hidden first so a recycled row that showed one loses it. Only isDown "1"
        // turns it back on.
        holder.relaDownBar.setVisibility(View.GONE);
        if (app.getIsDown().equals("1")) {
            holder.relaDownBar.setVisibility(View.VISIBLE);
            try {
                // Example: "45" sets the bar to 45 and the text to "45%". A non-numeric or null
                // value lands in the catch, which shows "failed" while the bar keeps whatever
                // progress it had before.
                int rate = Integer.parseInt(app.getDownPercent());
                holder.downBar.setProgress(rate);
                holder.downtxt.setText(rate + "%");
            } catch (Exception e) {
                e.printStackTrace();
                holder.downtxt.setText("failed");
            }
        }

        // Same shake rule as the index grid: only the long-pressed row animates while canShake is
        // true. Every other row resets scale and clears animation, because views are recycled.
        if (currentLongClickItem == p) {
            if (canShake) {
                shake.reset();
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

    public void notifyDataClick(int clickItem) {
        currentClickItem = clickItem;
        canShake = false;
        super.notifyDataSetChanged();
    }

    /**
     * Overload that sets the shake target and flag before the normal refresh.
     */
    public void notifyDataSetChanged(int longClickItem, boolean longClick) {
        currentLongClickItem = longClickItem;
        canShake = longClick;
        super.notifyDataSetChanged();
    }

    class Holder {
        ImageView image, image_bendi;
        TextView text;
        RelativeLayout relaDownBar, item_layout;
        ProgressBar downBar;
        TextView downtxt;
        ImageView newIco;

    }

}
