/*
 * Steps through two guide activities with their next, back and exit buttons, checking the
 * visibility rules that tie them together. Back is hidden on the first page, and next stays
 * visible until the last page, whose exit button reads the gui_ok string. walk returns the page
 * count, so the test can pin each guide's length, and it checks one page-specific view on the way.
 */
package com.eldenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.android.evpadv5.R;
import com.eldenex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Walks forward to OK and back to the first page, then exits; returns the number of pages. */
    private int walk(Class<? extends Activity> cls, int markPage, int markId) {
        Activity guide = Robolectric.buildActivity(cls).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.back).getVisibility());
        // Starts at 1 for the opening page and grows by one per next click, so the loop ends
        // holding the number of the last page, where next is no longer visible.
        int pages = 1;
        while (guide.findViewById(R.id.next).getVisibility() == View.VISIBLE) {
            guide.findViewById(R.id.next).performClick();
            // The post-increment compares the count from before the click, so markPage 2 checks
            // markId once the third page is showing.
            if (pages++ == markPage) {
                assertNotNull(guide.findViewById(markId));
            }
            assertEquals(View.VISIBLE, guide.findViewById(R.id.back).getVisibility());
        }
        assertEquals(guide.getString(R.string.gui_ok), ((Button) guide.findViewById(R.id.exit)).getText().toString());
        // pages - 1 back clicks return to the first page, with next visible after each step.
        for (int i = 1; i < pages; i++) {
            guide.findViewById(R.id.back).performClick();
            assertEquals(View.VISIBLE, guide.findViewById(R.id.next).getVisibility());
        }
        assertEquals(View.GONE, guide.findViewById(R.id.back).getVisibility());
        guide.findViewById(R.id.exit).performClick();
        assertTrue(guide.isFinishing());
        return pages;
    }

    @Test
    public void guidesWalkTheirPages() {
        assertEquals(4, walk(EvTagGuideActivity.class, 2, R.id.img_1));
        assertEquals(3, walk(NewGuideActivity.class, 2, R.id.iv_launge_bg));
    }
}
