package com.garvivik;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog drops the request under way.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        if (RedeemHelper.connection != null) {
            RedeemHelper.connection.disconnect();
        }
    }
}
