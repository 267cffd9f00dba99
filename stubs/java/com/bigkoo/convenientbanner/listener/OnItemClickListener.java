// Stand-in for the com.bigkoo ConvenientBanner library: told the position of a clicked banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
