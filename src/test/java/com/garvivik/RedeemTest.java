/*
 * Redemption tests that drive the code-entry dialog end to end against the server: a successful
 * code and its saved record, reused, empty, unknown and unreachable codes, and cancelling the
 * progress dialog mid-request. Listener results collect in results as "success text" strings.
 */
package com.garvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class RedeemTest extends AppTest {
    final List<String> results = new ArrayList<>();

    /** Types the code into the redemption dialog and presses OK. */
    void redeem(String code) {
        // Idling after each step lets posted work run, so the dialog can be found and the OK
        // click's effects take place.
        RedeemHelper.showRedeemResult((success, text) -> results.add(success + " " + text), "Enter a code");
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter a code", shadowOf(dialog).getMessage().toString());
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void redeemsCodeThroughDialog() {
        startApp();
        redeem("NIGHT-1");
        waitFor(() -> !RedeemHelper.progressDialog.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().contains(RedeemHelper.progressDialog));
        assertEquals("[true 100 coins]", results.toString());
        // The leading newline comes from RedeemResultTask appending "\n" and the code to an empty
        // value.
        assertEquals("\nNIGHT-1", activity.getSharedPreferences("user_pre", Context.MODE_PRIVATE)
                .getString("redemptioncode", ""));
    }

    @Test
    public void usedEmptyUnknownAndUnreachableCodes() {
        startApp();
        redeem("NIGHT-2");
        // The first redemption of NIGHT-2 must finish before the same code is reused.
        waitFor(() -> results.size() == 1);
        // Both a reused code and an empty one must be refused with the invalid-code toast and
        // leave no progress dialog showing.
        for (String code : new String[] {"NIGHT-2", ""}) {
            ShadowToast.reset();
            redeem(code);
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(activity.getString(R.string.wd1redemption_invalid_str), ShadowToast.getTextOfLatestToast());
            assertFalse(RedeemHelper.progressDialog.isShowing());
        }
        redeem("NIGHT-9");
        waitFor(() -> results.size() == 2);
        assertEquals("false " + activity.getString(R.string.wd1redemption_server_error_str), results.get(1));
        // Stopping the server turns the next request into a connection failure.
        server.stop();
        redeem("NIGHT-1");
        waitFor(() -> results.size() == 3);
        assertEquals("false " + activity.getString(R.string.wd1redemption_connect_error_str), results.get(2));
        // substring(6) drops the "false " prefix, leaving the text that was also toasted.
        assertEquals(results.get(2).substring(6), ShadowToast.getTextOfLatestToast());
        // The first result shows the server rewards NIGHT-2 with "1 car".
        assertEquals("[true 1 car]", results.subList(0, 1).toString());
    }

    @Test
    public void cancellingProgressDropsConnection() throws Exception {
        startApp();
        // A server socket with a backlog of 1 that accepts but never answers, so the request hangs
        // until the dialog is cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            RedeemHelper.urlFormat = "http://127.0.0.1:" + silent.getLocalPort() + "/?num=%s&pak=%s&who=%s";
            redeem("NIGHT-1");
            // accept returns once the request has connected, so the cancel lands while it waits
            // for a reply.
            try (Socket accepted = silent.accept()) {
                RedeemHelper.progressDialog.cancel();
                waitFor(() -> results.size() == 1);
            }
        }
        // A dropped connection is reported like an unreachable server.
        assertEquals("false " + activity.getString(R.string.wd1redemption_connect_error_str), results.get(0));
    }
}
