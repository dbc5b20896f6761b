/*
 * Keeps one shared page-ad state: Init must supply the activity and listener before Load or Show,
 * since both use them. Load clears readiness, reads the image and click urls from the SDK config,
 * downloads the image on a worker thread and then, on the SDK handler, stores the path, url and
 * result and tells the listener. Show builds a full-screen dialog from the cached file and reports
 * shows, clicks and dismissals to the same listener.
 */
package com.garvivik;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * The shared full-screen page ad. Load downloads the image of the config's "page" entry into the
 * cache; Show shows it full screen until it is closed.
 */
public class Wedo1Page {

    /**
     * Created lazily by Share; the tests reset it to null so each starts fresh.
     */
    public static Wedo1Page instance = null;

    public Activity activity = null;
    public Wedo1PageListener listener = null;

    public String imgPath = null;
    public String url = null;
    public boolean ready = false;

    public static Wedo1Page Share()
    {
        if ( instance == null )
        {
            instance = new Wedo1Page();
        }
        return instance;
    }

    public void Init(Activity activity, Wedo1PageListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean IsReady()
    {
        return ready;
    }

    /**
     * Downloads the page image on a new thread, then reports on the SDK handler.
     */
    public void Load()
    {
        // Cleared first so IsReady is false for the whole download, even when an earlier load had
        // succeeded.
        ready = false;
        final Wedo1SDK sdk = Wedo1SDK.Share();
        // Both lookups yield null when the config lacks "page" or "img", since getValue returns
        // null for null or non-JSON text; a null img then skips the download and reports failure.
        final String page = Utils.getValue(sdk.config, "page");
        final String img = Utils.getValue(page, "img");
        final String path = Utils.getCachePath(activity) + File.separator + "wedo1page.img";
        new Thread() {
            @Override
            public void run() {
                // The short-circuit avoids calling downloadFile when img is null.
                final boolean result = img != null && Utils.downloadFile(img, path);
                sdk.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Written on the main looper together with the listener call; imgPath is
                        // set even when the download failed.
                        url = Utils.getValue(page, "url");
                        imgPath = path;
                        ready = result;
                        listener.OnLoaded(result, img);
                    }
                });
            }
        }.start();
    }

    /**
     * Shows the image full screen with a close button. Tapping the image opens the ad's url.
     */
    public void Show()
    {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final RelativeLayout layout = new RelativeLayout(activity);

        final ImageView image = new ImageView(activity);
        // decodeFile yields null for a missing or unreadable file, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(activity, url, "");
                listener.OnClicked();
            }
        });
        layout.addView(image, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        final Button close = new Button(activity);
        close.setText(R.string.wd1page_close_str);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(close, params);

        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.OnDismissed();
            }
        });
        dialog.show();
        // Reported as shown right after dialog.show, with no wait for any callback.
        listener.OnShowed(true);
    }
}
