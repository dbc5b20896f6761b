package com.garvivik;

import android.app.Activity;

/**
 * Opens a web page in the browser off the WebView's thread.
 */
public class OpenWebTask extends Thread {
    public final Activity activity;
    public final String url;
    public OpenWebTask(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void run() {
        Utils.openUrl(this.activity, this.url, "");
    }
}
