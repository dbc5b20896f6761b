/*
 * Posted to sdk.handler to report a failed config load as OnInitialized(false, message). Any
 * exception thrown by the listener is caught and is logged only in debug mode.
 */
package com.garvivik;

import android.util.Log;

public class InitFailTask implements Runnable {
    public final ConfigLoader loader;
    public InitFailTask(ConfigLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        try {
            if (this.loader.sdk.listener != null) {
                this.loader.sdk.listener.OnInitialized(false, "读取SDK配置失败");
            }
        } catch (Exception e) {
            if (this.loader.sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
