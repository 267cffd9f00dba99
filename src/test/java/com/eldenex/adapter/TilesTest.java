package com.eldenex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.model.Model_App;
import com.eldenex.model.Model_MainApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 20: the app tiles of Adapter_JsonApp and Adapter_IndexApp. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    private final Application app = Host.app();
    private final GridView parent = new GridView(app);

    @Before
    public void setUp() {
        Host.reset();
    }

    private static Model_MainApp tile(String name, String isNew, String isDown, String percent) {
        Model_MainApp m = new Model_MainApp();
        m.setName(name);
        m.setIsNew(isNew);
        m.setIsDown(isDown);
        m.setDownPercent(percent);
        m.setIcon(new ColorDrawable(0xff00ff00));
        return m;
    }

    private ImageView icon(BaseAdapter adapter, int p, int id) {
        return adapter.getView(p, null, parent).findViewById(id);
    }

    @Test
    public void jsonTilesShowNewMarkNetIconAndDownloadProgress() throws Exception {
        Model_MainApp fresh = tile("Fresh", "1", "0", null);
        fresh.setPic("http://files.vendor.example/img/ad1.png");
        List<Model_MainApp> tiles = List.of(fresh, tile("Down", "0", "1", "42"), tile("Bad", "0", "1", "n/a"));
        Adapter_JsonApp adapter = new Adapter_JsonApp(app, tiles);

        View v = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, v.findViewById(R.id.apps_net_isnew).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.downBarRela).getVisibility());
        ImageView image = v.findViewById(R.id.apps_net_appico);
        assertTrue(Host.shows(image, "ad1.png"));

        v = adapter.getView(1, null, parent);
        assertEquals(View.GONE, v.findViewById(R.id.apps_net_isnew).getVisibility());
        assertEquals(tiles.get(1).getIcon(), v.findViewById(R.id.apps_net_appico).getBackground());
        assertEquals(View.VISIBLE, v.findViewById(R.id.downBarRela).getVisibility());
        assertEquals(42, ((ProgressBar) v.findViewById(R.id.downBar)).getProgress());
        assertEquals("42%", ((TextView) v.findViewById(R.id.downtxt)).getText().toString());
        v = adapter.getView(2, null, parent);
        assertEquals("failed", ((TextView) v.findViewById(R.id.downtxt)).getText().toString());
    }

    @Test
    public void longClickShakesOnlyThatTile() {
        Adapter_JsonApp json = new Adapter_JsonApp(app, List.of(tile("A", "0", "0", null), tile("B", "0", "0", null)));
        Model_App a = new Model_App();
        a.AppName = "A";
        Adapter_IndexApp index = new Adapter_IndexApp(app, List.of(a, new Model_App()));
        json.notifyDataSetChanged(1, true);
        index.notifyDataSetChanged(1, true);
        int[] ids = {R.id.apps_net_appico, R.id.apps_appico};
        BaseAdapter[] adapters = {json, index};
        for (int k = 0; k < 2; k++) {
            ImageView shaking = icon(adapters[k], 1, ids[k]);
            assertNotNull(shaking.getAnimation());
            assertEquals(0.9f, shaking.getScaleX(), 0.001f);
            ImageView still = icon(adapters[k], 0, ids[k]);
            assertNull(still.getAnimation());
            assertEquals(1f, still.getScaleX(), 0.001f);
        }
        json.notifyDataClick(1); // a click ends the shake
        assertNull(icon(json, 1, R.id.apps_net_appico).getAnimation());
    }
}
