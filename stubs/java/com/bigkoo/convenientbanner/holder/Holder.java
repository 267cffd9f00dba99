// Stand-in for the com.bigkoo ConvenientBanner library: the holder of one banner page, filled by updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one banner page; {@link #updateUI} binds one item to them.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
    }

    public abstract void updateUI(T data);
}
