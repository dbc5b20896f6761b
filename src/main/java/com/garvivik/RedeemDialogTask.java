/*
 * Runnable that builds and shows an alert dialog holding a single text field under the given
 * message, with the SDK's activity as context. Pressing OK passes the typed text with the
 * activity's package name to RedeemHelper.redeem; Cancel just closes the dialog.
 */
package com.garvivik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Shows the code-entry dialog with the given message. OK redeems the typed code for this app.
 */
public class RedeemDialogTask implements Runnable {
    public final Wedo1SDK sdk;
    public final String message;
    public RedeemDialogTask(Wedo1SDK sdk, String message) {
        this.sdk = sdk;
        this.message = message;
    }
    @Override
    public void run() {
        final EditText input = new EditText(this.sdk.activity);
        new AlertDialog.Builder(this.sdk.activity)
                .setMessage(this.message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming sends a code typed with stray spaces bare, and an all-blank
                        // entry becomes the empty string.
                        RedeemHelper.redeem(input.getText().toString().trim(),
                                sdk.activity.getPackageName());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
