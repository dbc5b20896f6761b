/*
 * Tests of the full-screen ad built in MainActivity: showing, clicking, closing and reloading the
 * page ad, retrying a failed load after a 30-second delay, and reading weight and index from the
 * config and AdMgr.
 */
package com.garvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.engine.AdMgr;
import com.engine.Wedo1Full;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

public class Wedo1FullTest extends AppTest {

    @Test
    public void loadShowClickDismissReloads() {
        startApp();
        final Wedo1Full full = activity.full;
        waitFor(full::IsReady);
        full.Show(true);
        assertTrue(full.IsShow());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second Show while shown must not open another dialog.
        full.Show(true);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // The dialog's content holds the layout Wedo1Page.Show built: the image first, the close
        // button second.
        final ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        final ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        layout.getChildAt(0).performClick();
        assertEquals("https://ad.example/page", shadowOf(activity).getNextStartedActivity().getDataString());

        final Button close = (Button) layout.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        // Deleting the cached image before closing proves that closing starts a fresh download,
        // since the wait below needs the file back.
        final File cached = new File(Wedo1Page.Share().imgPath);
        assertTrue(cached.delete());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(full.IsShow());
        waitFor(() -> cached.exists() && full.IsReady());
    }

    @Test
    public void failedLoadRetriesAfterThirtySeconds() throws Exception {
        final File image = new File(folder.getRoot(), "page.png");
        final File kept = new File(folder.getRoot(), "kept.png");
        // Hiding page.png from the server makes the first page load fail.
        assertTrue(image.renameTo(kept));
        startApp();
        waitFor(() -> Wedo1Page.Share().imgPath != null);
        assertFalse(activity.full.IsReady());

        assertTrue(kept.renameTo(image));
        // Advances the looper clock by 29 s, then gives worker threads time; the ad must still not
        // be ready, so no retry ran before 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.full.IsReady());
        // The 30th second passes and the retry's download can succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(activity.full::IsReady);
    }

    @Test
    public void weightAndIndexFromConfigAndManager() {
        startApp();
        assertEquals(50, activity.full.GetWeight());
        assertEquals(0, activity.full.GetIndex());
        final AdMgr manager = activity.adMgr;
        // A second Wedo1Full on the same manager takes index 1, as GetFullAdIdCounter returns the
        // counter and then increments it.
        assertEquals(1, new Wedo1Full(manager, activity, "key", false).GetIndex());
        // A non-numeric, missing or unparsable weight falls back to 100.
        Wedo1SDK.Share().config = "{\"wedo1_full_weight\": \"heavy\"}";
        assertEquals(100, activity.full.GetWeight());
        Wedo1SDK.Share().config = "{}";
        assertEquals(100, activity.full.GetWeight());
        Wedo1SDK.Share().config = "not json";
        assertEquals(100, activity.full.GetWeight());
    }
}
