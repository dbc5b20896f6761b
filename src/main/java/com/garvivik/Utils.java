package com.garvivik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shared helpers: the cache folder, downloads, opening links, zip entries and config values.
 */
public class Utils {

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Saves the body of url to path. True only when the whole body was saved.
     */
    public static boolean downloadFile(String url, String path) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(path)) {
                copy(in, out);
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (Exception e) {
            if (Wedo1SDK.Share().debug) {
                Log.e("WEDO1", "下载失败 " + url + " " + e);
            }
            return false;
        }
    }

    /**
     * Opens url in a new task. A non-empty code is added as the query parameter "code".
     */
    public static void openUrl(Context context, String url, String code) {
        Uri uri = Uri.parse(url);
        if (code != null && !code.isEmpty()) {
            uri = uri.buildUpon().appendQueryParameter("code", code).build();
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The bytes of entry name in the zip file at zipPath, or null when it is not there.
     */
    public static byte[] readEntry(String zipPath, String name) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            final ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                copy(in, out);
            }
            return out.toByteArray();
        }
    }

    /**
     * The value under key in the JSON object text, as a string (an object or array as its JSON
     * text); null when the text is null, not JSON, or lacks the key.
     */
    public static String getValue(String text, String key) {
        try {
            final Object value = new JSONObject(text).opt(key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
