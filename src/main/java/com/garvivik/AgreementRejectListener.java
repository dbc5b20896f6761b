/*
 * Click handler for the reject button: it finishes the activity, reports false to the listener and
 * then ends the process with System.exit(0).
 */
package com.garvivik;

import android.app.Activity;
import android.view.View;

public class AgreementRejectListener implements View.OnClickListener {
    public final Activity activity;
    public final Wedo1AgreementListener listener;
    public AgreementRejectListener(Wedo1SDK sdk, Activity activity, Wedo1AgreementListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // 拒绝就直接退出游戏
        this.activity.finish();

        // The listener has to be called before System.exit, which does not return.
        if (this.listener != null) {
            this.listener.OnResult(false);
        }
        System.exit(0);
    }
}
