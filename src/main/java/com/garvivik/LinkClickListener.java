/*
 * When the view is clicked, opens the stored link through Utils.openUrl with an empty code; the
 * sdk argument is not stored.
 */
package com.garvivik;

import android.app.Activity;
import android.view.View;

public class LinkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String url;
    public LinkClickListener(Wedo1SDK sdk, Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void onClick(View v) {
        Utils.openUrl(this.activity, this.url, "");
    }
}
