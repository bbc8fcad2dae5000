/*
 * Robolectric tests of the video list. The first test draws rows to make the adapter fetch further
 * pages, and it counts the adapter's change notifications until an empty page stops the paging.
 * The second test taps a row and then builds the player activity from the intent it started.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.mobile.activity.SplashActivity;
import com.mobile.activity.VideoActivity;
import com.mobile.adapters.VideoListAdapter;
import com.mobile.fivesonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 4: the video list pages through the server's videos and opens one. */
public class VideoListTest extends AppTest {
    @Test
    public void lastRowShownLoadsNextPage() throws Exception {
        ListView list = startApp().findViewById(R.id.fragment_listvideo_lvList);
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        idleUntil(() -> adapter.getCount() == 10);
        assertEquals("Hài Tết 2015 - Đi chợ Tết", adapter.getItemAt(0).getTitle());
        // A one-element array lets the anonymous observer count; it starts at 1 because the first
        // page has already loaded.
        int[] pages = {1};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pages[0]++;
            }
        });
        // Drawing row 9, the last of the first 10, is what asks for the next page.
        adapter.getView(9, null, list);
        idleUntil(() -> pages[0] == 2);
        // Index 11 exists only once page two has been appended to the first 10 rows.
        assertEquals("nO1pQ3rS5tU", adapter.getItemAt(11).getId());
        // The third page is empty: it ends the paging.
        adapter.getView(11, null, list);
        idleUntil(() -> pages[0] == 3);
        // The last row is drawn again after the empty page; this must not fetch again.
        adapter.getView(11, null, list);
        // There is no change to wait for here, so a short sleep gives any extra load time to show
        // up.
        Thread.sleep(300);
        assertEquals(12, adapter.getCount());
        // There are exactly three list calls: pages 1 and 2 and the empty page 3.
        assertEquals(3, server.commands.stream().filter("getListVideo"::equals).count());
    }

    @Test
    public void tappingVideoOpensItsPlayer() throws Exception {
        SplashActivity activity = startApp();
        ListView list = activity.findViewById(R.id.fragment_listvideo_lvList);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The player gets the tapped row's video id in the "videoid" extra.
        assertEquals("kL9mN1pQ3rS", started.intent.getStringExtra("videoid"));

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The player loads the embed URL built from that same id.
        assertEquals("https://www.youtube.com/embed/kL9mN1pQ3rS", shadowOf(web).getLastLoadedUrl());
    }
}
