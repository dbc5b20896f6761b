/*
 * Posted to sdk.handler to report a successful config load as OnInitialized(true, ""). Any
 * exception thrown by the listener is caught and is logged only in debug mode.
 */
package com.garvivik;

import android.util.Log;

public class InitSuccessTask implements Runnable {
    public final ConfigLoader loader;
    public InitSuccessTask(ConfigLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        try {
            if (this.loader.sdk.listener != null) {
                this.loader.sdk.listener.OnInitialized(true, "");
            }
        } catch (Exception e) {
            if (this.loader.sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
