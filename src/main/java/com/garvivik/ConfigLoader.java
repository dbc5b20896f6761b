/*
 * Background job that downloads this app's config text, named after sdk.appId, into the cache
 * directory and reads it into sdk.config. It then posts InitSuccessTask or InitFailTask to
 * sdk.handler, so the init callback runs on the handler's thread. Both failure paths also set
 * sdk.initialized to false.
 */
package com.garvivik;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ConfigLoader implements Runnable {
    /**
     * The full address is this prefix followed by the app id and ".txt".
     */
    public static String cfgUrl = "https://cdn.sdk.example/ads_v2/android/cfg/";
    public final Wedo1SDK sdk;
    public ConfigLoader(Wedo1SDK sdk) {
        this.sdk = sdk;
    }
    @Override
    public void run() {
        final String sdkCfgUrl =
                cfgUrl + sdk.appId + ".txt";
        if (this.sdk.debug) {
            Log.i("WEDO1", "开始下载配置 " + sdkCfgUrl);
        }
        // A fixed file name, so each download replaces the last cached config.
        final String tmpCachePath = Utils.getCachePath(this.sdk.activity) + File.separator + "wedo1adcfg.txt";
        final boolean result = Utils.downloadFile(sdkCfgUrl, tmpCachePath);
        // A read success reports back; a failed download or read posts InitFailTask. A missing
        // file posts nothing.
        if (result) {
            if (this.sdk.debug) {
                Log.i("WEDO1", "配置下载完成");
            }
            try {
                final File file = new File(tmpCachePath);
                if (file.exists()) {
                    final FileInputStream fin = new FileInputStream(file);
                    // The file is read with a single read of available() bytes and decoded with
                    // the platform default charset.
                    final int len = fin.available();
                    final byte[] bts = new byte[len];
                    fin.read(bts);
                    this.sdk.config = new String(bts);
                    fin.close();
                    if (this.sdk.debug) {
                        Log.i("WEDO1", "SDK初始化完成");
                    }
                    this.sdk.handler.post(new InitSuccessTask(this));
                }
            } catch (IOException e) {
                if (this.sdk.debug) {
                    Log.e("WEDO1", "读取SDK配置失败");
                    Log.e("WEDO1", e.toString());
                }
                this.sdk.handler.post(new InitFailTask(this));
                this.sdk.initialized = false;
            }
        } else {
            this.sdk.handler.post(new InitFailTask(this));
            this.sdk.initialized = false;
        }
    }
}
