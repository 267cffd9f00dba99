/*
 * Starts LanguageActivity twice and reads the first message logged under the setLocalLanguage--
 * tag. The first start must log TRADITIONAL_CHINESE and store "1" under Language in the data
 * preferences; the second must log no and leave that value as it is.
 */
package com.eldenex.activity;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.eldenex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    private String run() {
        // Clearing first makes get(0) the message from this start, not one left over from an
        // earlier run.
        ShadowLog.clear();
        Robolectric.buildActivity(LanguageActivity.class).setup();
        return ShadowLog.getLogsForTag("setLocalLanguage--").get(0).msg;
    }

    @Test
    public void firstRunRecordsLanguageLaterRunsNot() {
        SharedPreferences prefs = Host.app().getSharedPreferences("data", 0);
        assertEquals("TRADITIONAL_CHINESE", run());
        assertEquals("1", prefs.getString("Language", null));
        assertEquals("no", run());
        assertEquals("1", prefs.getString("Language", null));
    }
}
