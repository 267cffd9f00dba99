/*
 * Builds app tiles through Adapter_JsonApp and Adapter_IndexApp and checks each row's views: the
 * new mark, the network image, the download bar with its text, and the long-click shake. Tiles are
 * parsed from single-quoted JSON as the server sends them, then each is given a solid green
 * ColorDrawable as its installed icon. Every row is inflated into one shared GridView parent. One
 * case reuses a row for another tile, which must clear what the earlier tile set.
 */
package com.eldenex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app tiles of Adapter_JsonApp and Adapter_IndexApp. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    private final Application app = Host.app();
    private final GridView parent = new GridView(app);

    @Before
    public void setUp() {
        Host.reset();
    }

    /** A tile as the server sends it, with the installed app's icon. */
    private static Model_MainApp tile(String json) {
        // no JSON for the Drawable: Java 17's modules close Gson's reflection on its fields
        Gson gson = new GsonBuilder().registerTypeAdapter(Drawable.class, (JsonDeserializer<Drawable>) (j, t, c) -> null).create();
        // Gson's fromJson reads leniently, so the single-quoted keys and values are accepted.
        Model_MainApp m = gson.fromJson(json, Model_MainApp.class);
        // The icon is set after parsing because the registered deserializer yields null for every
        // Drawable.
        m.setIcon(new ColorDrawable(0xff00ff00));
        return m;
    }

    private ImageView icon(BaseAdapter adapter, int p, int id) {
        // Passing null as convertView gives a fresh row that reflects the adapter's current state.
        return adapter.getView(p, null, parent).findViewById(id);
    }

    @Test
    public void jsonTilesShowNewMarkNetIconAndDownloadProgress() throws Exception {
        List<Model_MainApp> tiles = List.of(
                tile("{'name':'Fresh','isNew':'1','pic':'http://files.vendor.example/img/ad1.png'}"),
                tile("{'name':'Down','isDown':'1','downPercent':'42'}"),
                tile("{'name':'Bad','isDown':'1','downPercent':'n/a'}"));
        Adapter_JsonApp adapter = new Adapter_JsonApp(app, tiles);

        View v = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, v.findViewById(R.id.apps_net_isnew).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.downBarRela).getVisibility());
        ImageView image = v.findViewById(R.id.apps_net_appico);
        // Tile 0 carries a pic URL, so its image is checked for ad1.png.
        assertTrue(Host.shows(image, "ad1.png"));

        v = adapter.getView(1, v, parent); // the new app's row reused: its net icon goes
        assertEquals(View.GONE, v.findViewById(R.id.apps_net_isnew).getVisibility());
        // image still points at the reused row's view, so a null drawable shows the reuse cleared
        // the network picture.
        assertNull(image.getDrawable());
        // Without a pic, the tile's own icon, the same object set in tile(), becomes the view's
        // background.
        assertEquals(tiles.get(1).getIcon(), v.findViewById(R.id.apps_net_appico).getBackground());
        assertEquals(View.VISIBLE, v.findViewById(R.id.downBarRela).getVisibility());
        // downPercent 42 becomes progress 42 and the text 42%.
        assertEquals(42, ((ProgressBar) v.findViewById(R.id.downBar)).getProgress());
        assertEquals("42%", ((TextView) v.findViewById(R.id.downtxt)).getText().toString());
        v = adapter.getView(2, null, parent);
        // A downPercent that is not a number shows failed instead of a percentage.
        assertEquals("failed", ((TextView) v.findViewById(R.id.downtxt)).getText().toString());
    }

    @Test
    public void longClickShakesOnlyThatTile() {
        Adapter_JsonApp json = new Adapter_JsonApp(app, List.of(tile("{'name':'A'}"), tile("{'name':'B'}")));
        Model_App a = new Model_App();
        a.AppName = "A";
        Adapter_IndexApp index = new Adapter_IndexApp(app, List.of(a, new Model_App()));
        // Position 1 is marked for shaking in both adapters, and position 0 must stay untouched.
        json.notifyDataSetChanged(1, true);
        index.notifyDataSetChanged(1, true);
        int[] ids = {R.id.apps_net_appico, R.id.apps_appico};
        BaseAdapter[] adapters = {json, index};
        // ids and adapters are paired by index, so each adapter's icon view id sits at the same k.
        for (int k = 0; k < 2; k++) {
            ImageView shaking = icon(adapters[k], 1, ids[k]);
            assertNotNull(shaking.getAnimation());
            // The shaking tile is also scaled to 0.9, while the still one stays at 1.
            assertEquals(0.9f, shaking.getScaleX(), 0.001f);
            ImageView still = icon(adapters[k], 0, ids[k]);
            assertNull(still.getAnimation());
            assertEquals(1f, still.getScaleX(), 0.001f);
        }
        json.notifyDataClick(1); // a click ends the shake
        // A fresh row built after notifyDataClick has no animation, so the shake state is held by
        // the adapter and not only by the old view.
        assertNull(icon(json, 1, R.id.apps_net_appico).getAnimation());
    }
}
