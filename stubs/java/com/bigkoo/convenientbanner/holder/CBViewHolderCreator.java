// Stand-in for the com.bigkoo ConvenientBanner library: makes the holder and names the layout of a banner page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Tells the banner which layout one page has and which holder binds it.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
