/*
 * Dismisses RedeemHelper's shared progress dialog if one exists; does nothing while it is null.
 */
package com.garvivik;

/**
 * Closes the shared progress dialog.
 */
public class DismissProgressTask implements Runnable {
    @Override
    public void run() {
        if (RedeemHelper.progressDialog != null) {
            RedeemHelper.progressDialog.dismiss();
        }
    }
}
