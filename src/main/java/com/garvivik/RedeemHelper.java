/*
 * Static state and entry points for code redemption. redeem shows a cancelable progress dialog and
 * starts a RedeemCodeTask. showRedeemResult sets the listener that the result tasks check and
 * posts a RedeemDialogTask. dismissProgress posts DismissProgressTask so the dialog is closed on
 * the handler's thread.
 */
package com.garvivik;

import android.app.ProgressDialog;

import java.net.HttpURLConnection;

public class RedeemHelper {
    public static HttpURLConnection connection = null;
    public static ProgressDialog progressDialog = null;
    public static Wedo1RedemptionCodeListener listener = null;
    public static String urlFormat = "https://code.sdk.example/android/serialnum.php?num=%s&pak=%s&ver=3&who=%s";
    public static void redeem(String code, String pak) {
        final Wedo1SDK sdk = Wedo1SDK.Share();
        // The dialog is created on the first call and shown again on later calls.
        if (RedeemHelper.progressDialog == null) {
            final String title = sdk.activity.getResources().getString(R.string.wd1redemption_waiting_str);
            RedeemHelper.progressDialog = ProgressDialog.show(sdk.activity, title, null, true,
                    true, new ProgressCancelListener());
        } else {
            RedeemHelper.progressDialog.show();
        }
        new RedeemCodeTask(code, pak).start();
    }
    public static void showRedeemResult(Wedo1RedemptionCodeListener actListener, String message) {
        final Wedo1SDK sdk = Wedo1SDK.Share();
        // RedeemCodeTask posts results only while this listener is non-null, so it must be set
        // before a redemption finishes.
        RedeemHelper.listener = actListener;
        sdk.handler.post(new RedeemDialogTask(sdk, message));
    }
    public static void dismissProgress() {
        final Wedo1SDK sdk = Wedo1SDK.Share();
        sdk.handler.post(new DismissProgressTask());
    }
}
