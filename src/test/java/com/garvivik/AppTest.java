/*
 * Base class for the Robolectric tests: before each test it clears the shared singletons and
 * progress dialog, copies the server resource files into a temporary folder, starts a StubServer
 * over it, points the config and redemption urls at that server and writes a default config.
 * startApp drives the app through the agreement, and waitFor pumps the main looper, where SDK
 * callbacks land.
 */
package com.garvivik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;

import com.garvivik.SpeedNight3.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, serving src/test/resources/server
 * and a config that names it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public StubServer server;
    public MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Singletons persist across tests in one JVM, so they are reset here to keep one test's
        // state from leaking into the next.
        Wedo1SDK.instance = null;
        Wedo1Page.instance = null;
        Wedo1Icon.instance = null;
        RedeemHelper.progressDialog = null;
        // Copied rather than served in place so tests can rename or delete files without touching
        // the source tree.
        for (File file : new File("src/test/resources/server").listFiles()) {
            Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        server = new StubServer(folder.getRoot());
        ConfigLoader.cfgUrl = server.url();
        RedeemHelper.urlFormat = server.url() + "android/serialnum.php?num=%s&pak=%s&ver=3&who=%s";
        // The config gives a full-ad weight of 50, a page ad image and click url on this server,
        // and three icons: two zip packages and one plain png.
        serveConfig("{\"wedo1_full_weight\": \"50\","
                + " \"page\": {\"img\": \"" + server.url() + "page.png\", \"url\": \"https://ad.example/page\"},"
                + " \"icons\": [{\"icon\": \"" + server.url() + "icon_jpg.zip\", \"url\": \"https://ad.example/jpg\"},"
                + " {\"icon\": \"" + server.url() + "icon_png.zip\", \"url\": \"https://ad.example/png\"},"
                + " {\"icon\": \"" + server.url() + "icon.png\", \"url\": \"https://ad.example/plain\"}]}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public void serveConfig(String text) throws Exception {
        // The file name matches the app id the SDK asks for; deleting it makes the config request
        // fail.
        Files.writeString(new File(folder.getRoot(), "com.garvivik.SpeedNight3.txt").toPath(), text);
    }

    /** Launches MainActivity, ticks and accepts the agreement, and waits for the SDK's config. */
    public MainActivity startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.btn_wd1agreement_check)).setChecked(true);
        dialog.findViewById(R.id.btn_wd1agreement_accept).performClick();
        waitFor(() -> Wedo1SDK.Share().config != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline of 10000 ms; each pass idles the looper, checks, then sleeps 10 ms so worker
        // threads can progress, giving roughly a thousand checks at most.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
