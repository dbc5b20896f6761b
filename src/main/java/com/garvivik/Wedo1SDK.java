package com.garvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The SDK singleton: keeps the game's activity, app key, debug flag and downloaded config, and
 * reports on a handler of the main looper.
 */
public class Wedo1SDK {

    public static Wedo1SDK instance = null;

    public Activity activity = null;
    public String appId = null;
    public boolean debug = false;
    public String config = null;
    public Handler handler = null;
    public boolean initialized = false;
    public Wedo1SDKListener listener = null;

    public static Wedo1SDK Share()
    {
        if ( instance == null )
        {
            instance = new Wedo1SDK();
        }
        return instance;
    }

    public boolean IsInit()
    {
        return initialized;
    }

    /**
     * Keeps the arguments and downloads the config for key on a new thread; the listener is told
     * the outcome on the main looper.
     */
    public void Init(Activity activity, Wedo1SDKListener listener, String key, boolean debug)
    {
        this.activity = activity;
        this.listener = listener;
        this.appId = key;
        this.debug = debug;
        this.handler = new Handler(Looper.getMainLooper());
        this.initialized = true;
        new Thread(new ConfigLoader(this)).start();
    }

    /**
     * Tells the listener true at once when the agreement was accepted before; otherwise shows the
     * agreement dialog, which cannot be cancelled.
     */
    public void ShowAgreement(Activity activity, Wedo1AgreementListener listener)
    {
        if ( activity.getSharedPreferences("user_pre", Context.MODE_PRIVATE)
                .getBoolean("wd1_user_agreement", false) )
        {
            listener.OnResult(true);
            return;
        }

        final View view = activity.getLayoutInflater().inflate(R.layout.wd1agreement, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        view.findViewById(R.id.btn_wd1agreement_accept).setOnClickListener(
                new AgreementAcceptListener(this, dialog, activity, listener));
        view.findViewById(R.id.btn_wd1agreement_reject).setOnClickListener(
                new AgreementRejectListener(this, activity, listener));
        view.findViewById(R.id.txt_wd1agreement_link).setOnClickListener(
                new LinkClickListener(this, activity, activity.getString(R.string.wd1agreement_url)));
        dialog.show();
    }
}
