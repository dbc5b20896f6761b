/*
 * Exercises the shared Wedo1Icon instance against the stub server. It asks for a number of icons
 * and waits until the loaded slots report ready. It then compares each slot's raw bytes and format
 * with the served files and checks that opening a slot's ad URL starts a view activity carrying
 * the given code. The second test covers a failed image download, a slot without a URL and a load
 * of zero icons.
 */
package com.garvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class Wedo1IconTest extends AppTest {

    @Test
    public void loadReadAndOpenIcons() throws Exception {
        startApp();
        final Wedo1Icon icons = Wedo1Icon.Share();
        icons.Load(activity, 4);
        // Loading is asynchronous, so slot 3 is checked only after slots 0 to 2 are ready; this
        // way its false result is not just a load still in progress.
        waitFor(() -> icons.IsReady(0) && icons.IsReady(1) && icons.IsReady(2));
        assertFalse(icons.IsReady(3));
        final byte[] jpg = Files.readAllBytes(Paths.get("src/test/resources/server/icon.jpg"));
        final byte[] png = Files.readAllBytes(Paths.get("src/test/resources/server/icon.png"));
        assertArrayEquals(jpg, icons.GetDrawableRaw(0));
        assertEquals("jpg", icons.GetDrawableFormat(0));
        assertArrayEquals(png, icons.GetDrawableRaw(1));
        assertEquals("png", icons.GetDrawableFormat(1));
        assertArrayEquals(png, icons.GetDrawableRaw(2));
        assertEquals("png", icons.GetDrawableFormat(2));
        // The code passed here shows up as the query parameter code=GIFT on slot 0's URL.
        icons.OpenAdUrl(0, "GIFT");
        assertEquals("https://ad.example/jpg?code=GIFT",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingIconNoUrlAndEmptyLoad() throws Exception {
        // The first entry points at an image the stub server answers with 404, and the second
        // entry has no url field.
        serveConfig("{\"icons\": [{\"icon\": \"" + server.url() + "gone.png\", \"url\": \"https://ad.example/gone\"},"
                + " {\"icon\": \"" + server.url() + "icon.png\"}]}");
        startApp();
        final Wedo1Icon icons = Wedo1Icon.Share();
        icons.Load(activity, 2);
        waitFor(() -> icons.IsReady(1));
        assertFalse(icons.IsReady(0));
        // Slot 1 has no URL, so no activity is started even though its icon is ready.
        icons.OpenAdUrl(1, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A load of zero icons leaves the slot that is already ready in place.
        icons.Load(activity, 0);
        assertTrue(icons.IsReady(1));
    }
}
