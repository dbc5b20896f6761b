/*
 * Activity that, on creation, asks the SDK to show or skip the user agreement and, once it is
 * accepted, creates the ad manager and the full-screen ad for this app's id and debug flag.
 */
package com.garvivik.SpeedNight3;

import android.app.Activity;
import android.os.Bundle;

import com.engine.AdMgr;
import com.engine.Wedo1Full;
import com.garvivik.Wedo1AgreementListener;
import com.garvivik.Wedo1SDK;

/**
 * The game's start: asks for the user agreement, then sets the full-screen ad going.
 */
public class MainActivity extends Activity {

    public AdMgr adMgr = null;
    public Wedo1Full full = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Wedo1SDK.Share().ShowAgreement(this, new Wedo1AgreementListener() {
            @Override
            public void OnResult(boolean accepted) {
                // When the listener is told false, adMgr and full stay null.
                if (accepted) {
                    adMgr = new AdMgr();
                    full = new Wedo1Full(adMgr, MainActivity.this, BuildConfig.APPLICATION_ID,
                            BuildConfig.DEBUG);
                }
            }
        });
    }
}
