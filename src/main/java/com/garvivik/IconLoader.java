package com.garvivik;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Fills the icon slots from the config's "icons" entries: a ".zip" icon is downloaded as a package
 * (cached), any other as a plain image file whose extension is its format.
 */
public class IconLoader extends Thread {
    public final Wedo1Icon icon;
    public IconLoader(Wedo1Icon icon) {
        this.icon = icon;
    }
    @Override
    public void run() {
        try {
            final JSONArray icons = new JSONArray(Utils.getValue(icon.sdk.config, "icons"));
            final String cachePath = Utils.getCachePath(icon.context) + File.separator;
            for (int i = 0; i < icon.count && i < icons.length(); i++) {
                final JSONObject entry = icons.getJSONObject(i);
                icon.urls[i] = entry.toString();
                final String iconUrl = entry.getString("icon");
                final String format = iconUrl.substring(iconUrl.lastIndexOf('.') + 1);
                final String path = cachePath + "wedo1icon" + i + "." + format;
                if (Utils.downloadFile(iconUrl, path)) {
                    icon.cached[i] = format.equals("zip");
                    icon.formats[i] = format;
                    icon.paths[i] = path;
                }
            }
        } catch (Exception e) {
            if (icon.sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
