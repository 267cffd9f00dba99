/*
 * A TextView that always reports itself as focused.
 */
package com.eldenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScrollText extends TextView {
    public AutoScrollText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoScrollText(Context context) {
        this(context, null);
    }

    /**
     * TextView runs a marquee only while it is focused or selected, so always returning true lets
     * marquee text scroll without real focus.
     */
    public boolean isFocused() {
        return true;
    }
}
