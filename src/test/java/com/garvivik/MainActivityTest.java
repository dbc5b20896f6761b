/*
 * Tests of the app start: the agreement dialog's accept, untick, reject and link paths, skipping
 * it when accepted before, and the failure path when the server lacks the config. Each builds
 * MainActivity through Robolectric so onCreate runs ShowAgreement.
 */
package com.garvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garvivik.SpeedNight3.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

public class MainActivityTest extends AppTest {

    /** The start: agreement shown, accepted, config served, full-screen ad loaded and ready. */
    @Test
    public void startShowsAgreementThenLoadsPageAd() {
        startApp();
        // After acceptance the dialog must be gone, the acceptance stored and the config
        // downloaded.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(activity.getSharedPreferences("user_pre", Context.MODE_PRIVATE)
                .getBoolean("wd1_user_agreement", false));
        assertTrue(Wedo1SDK.Share().config.contains("wedo1_full_weight"));
        waitFor(() -> activity.full.IsReady());
    }

    @Test
    public void agreementAcceptedBeforeShowsNoDialog() {
        // Pre-setting the stored flag makes ShowAgreement answer true at once, so no dialog is
        // created and full exists right after setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pre", Context.MODE_PRIVATE)
                .edit().putBoolean("wd1_user_agreement", true).apply();
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(app.full);
        waitFor(() -> Wedo1SDK.Share().config != null);
    }

    @Test
    public void acceptUntickedKeepsDialogOpenAndPulsesBox() {
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accept is clicked without ticking the check box first.
        dialog.findViewById(R.id.btn_wd1agreement_accept).performClick();
        assertTrue(dialog.isShowing());
        // A non-null animation on the check box is the sign that it was pulsed.
        assertNotNull(dialog.findViewById(R.id.btn_wd1agreement_check).getAnimation());
        assertNull(app.full);
    }

    @Test
    public void rejectFinishesActivityAndExits() {
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View reject = ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.btn_wd1agreement_reject);
        // A SecurityManager that allows everything but turns System.exit into an exception, so the
        // exit on reject can be observed without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            reject.performClick();
            fail("no exit");
        } catch (SecurityException e) {
            // Status 0 is the exit code the reject path must use.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally keeps it out of later tests even when an assertion
            // fails.
            System.setSecurityManager(null);
        }
        assertTrue(app.isFinishing());
        assertNull(app.full);
    }

    /** The agreement's link and a banner open their url in the browser (job 8). */
    @Test
    public void linksOpenTheirUrl() {
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_wd1agreement_link).performClick();
        final Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.wd1agreement_url), intent.getDataString());
        // The listener is invoked directly with a null view.
        new BannerClickListener(Wedo1SDK.Share(), app, "https://ad.example/banner").onClick(null);
        assertEquals("https://ad.example/banner", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** A config the server does not have leaves the SDK without config and the ad not ready. */
    @Test
    public void configMissingOnServerReportsInitFailure() throws Exception {
        // Deleting the config file means the server lacks it for this test.
        assertTrue(new java.io.File(folder.getRoot(), "com.garvivik.SpeedNight3.txt").delete());
        final Boolean[] told = {null};
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Init is called directly with a lambda listener that records the success flag.
        Wedo1SDK.Share().Init(activity, (success, message) -> told[0] = success, "com.garvivik.SpeedNight3", true);
        // Sleeps so the config thread can finish, then idles the looper to run the posted listener
        // call; told stays null if that call never came.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(Wedo1SDK.Share().config);
        assertEquals(Boolean.FALSE, told[0]);
        // IsInit is expected false afterwards even though Init sets initialized to true.
        assertFalse(Wedo1SDK.Share().IsInit());
    }
}
