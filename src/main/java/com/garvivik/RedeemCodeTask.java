/*
 * Thread that redeems one code for a package. A code already listed in the newline-separated
 * "redemptioncode" preference gets a toast and nothing is sent. Otherwise it sends a GET with the
 * code, the package and a per-install id to RedeemHelper.urlFormat and reads the whole body as the
 * reward string. Results go back through sdk.handler as RedeemResultTask, RedeemServerErrorTask
 * for an empty body or RedeemConnectErrorTask on any exception. Each result is posted only when
 * RedeemHelper.listener is set. The open connection is kept in the static RedeemHelper.connection.
 */
package com.garvivik;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.UUID;

public final class RedeemCodeTask extends Thread {
    public final String code;
    public final String pak;
    public RedeemCodeTask(String code, String pak) {
        this.code = code;
        this.pak = pak;
    }
    @Override
    public void run() {
        final Wedo1SDK sdk = Wedo1SDK.Share();
        try {
            final SharedPreferences prefs = sdk.activity.getSharedPreferences(
                    "user_pre", Context.MODE_PRIVATE);
            final String savedCode = prefs.getString("redemptioncode", "");
            boolean hasUsed = false;
            // An empty preference splits into a single empty string, so an empty code counts as
            // already used.
            final String[] usedCodes = savedCode.split("\n");
            // 验证兑换码
            for (int i = 0; i < usedCodes.length; i++) {
                if (usedCodes[i].equals(this.code)) {
                    hasUsed = true;
                    break;
                }
            }
            // 已经验证过了
            if (hasUsed) {
                // The toast is posted because this runs off the main thread.
                sdk.handler.post(() -> Toast.makeText(sdk.activity,
                        R.string.wd1redemption_invalid_str,
                        Toast.LENGTH_SHORT).show());
                // This branch returns early, so it dismisses the progress dialog itself instead of
                // reaching the call at the end.
                RedeemHelper.dismissProgress();
                return;
            }
            // 提交到服务器进行验证
            String uuid;
            // The id is created once as 32 hex characters with the dashes removed, saved, and
            // reused on every later request.
            if (prefs.contains("redemptioncodeuuid")) {
                uuid = prefs.getString("redemptioncodeuuid", "");
            } else {
                uuid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("redemptioncodeuuid", uuid).apply();
            }
            // The placeholders are filled in order: code, package, then id.
            final String urlStr = String.format(RedeemHelper.urlFormat, this.code, this.pak, uuid);
            final URL url = new URL(urlStr);
            RedeemHelper.connection = (HttpURLConnection) url.openConnection();
            RedeemHelper.connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            RedeemHelper.connection.setDoInput(true);
            RedeemHelper.connection.setRequestMethod("GET");
            RedeemHelper.connection.setUseCaches(false);
            RedeemHelper.connection.setInstanceFollowRedirects(true);
            RedeemHelper.connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            RedeemHelper.connection.setRequestProperty("Content-Length", "0");
            RedeemHelper.connection.connect();
            final InputStream stream = RedeemHelper.connection.getInputStream();
            // The body is read in 1024-byte chunks and gathered into data, which grows as needed.
            // allLen counts the total bytes copied.
            final byte[] buffer = new byte[1024];
            byte[] data = new byte[2048];
            int len = 0;
            int allLen = 0;
            while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
                // For example, data starts at 2048 bytes. Two full 1024-byte chunks fill it, and a
                // third chunk needs 3072 bytes, so data grows to 6144.
                if (allLen + len > data.length) {
                    data = Arrays.copyOf(data, (allLen + len) * 2);
                }
                for (int k = 0; k < len; ++k) {
                    data[allLen] = buffer[k];
                    ++allLen;
                }
            }
            stream.close();
            RedeemHelper.connection.disconnect();
            // Copies only the allLen bytes that were received, so unused buffer space is not part
            // of the reward string.
            if (allLen > 0) {
                final byte[] realData = new byte[allLen];
                for (int i = 0; i < realData.length; ++i) {
                    realData[i] = data[i];
                }
                final String reward = new String(realData);
                if (RedeemHelper.listener != null) {
                    // 返回结果和回调
                    sdk.handler.post(new RedeemResultTask(this, reward, sdk));
                }
            } else {
                if (RedeemHelper.listener != null) {
                    // 服务器出错
                    sdk.handler.post(new RedeemServerErrorTask(this, sdk));
                }
            }
        } catch (Exception e) {
            if (sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
            if (RedeemHelper.connection != null) {
                RedeemHelper.connection.disconnect();
            }
            if (RedeemHelper.listener != null) {
                // 连接失败
                sdk.handler.post(new RedeemConnectErrorTask(this, sdk));
            }
        }
        // Reached after a result, an empty body or a caught exception.
        RedeemHelper.dismissProgress();
    }
}
