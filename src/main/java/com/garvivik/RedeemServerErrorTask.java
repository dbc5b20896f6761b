/*
 * Runnable that shows a short toast with a string resource and reports failure with that same text
 * to RedeemHelper's listener. The public constructor picks the server-error text; subclasses pass
 * their own resource id through the protected one.
 */
package com.garvivik;

import android.widget.Toast;

/**
 * Tells the user and the listener that the server gave no reward for the code.
 */
public class RedeemServerErrorTask implements Runnable {
    public final RedeemCodeTask task;
    public final Wedo1SDK sdk;
    public final int textId;
    public RedeemServerErrorTask(RedeemCodeTask task, Wedo1SDK sdk) {
        this(task, sdk, R.string.wd1redemption_server_error_str);
    }
    protected RedeemServerErrorTask(RedeemCodeTask task, Wedo1SDK sdk, int textId) {
        this.task = task;
        this.sdk = sdk;
        this.textId = textId;
    }
    @Override
    public void run() {
        final String text = this.sdk.activity.getString(this.textId);
        Toast.makeText(this.sdk.activity, text, Toast.LENGTH_SHORT).show();
        RedeemHelper.listener.OnResult(false, text);
    }
}
