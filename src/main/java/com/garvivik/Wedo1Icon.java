/*
 * Singleton that holds the icon-ad slots. Load sizes four parallel arrays to count and hands the
 * instance to an IconLoader thread. IsReady says whether a slot has both a URL entry and a path.
 * GetDrawableRaw returns image bytes: from an icon entry inside the file at paths[index] when the
 * slot is cached, and from the whole file otherwise. OpenAdUrl extracts the "url" value of a slot
 * and opens it.
 */
package com.garvivik;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class Wedo1Icon {

    public Wedo1SDK sdk;

    public static Wedo1Icon instance = null;

    public int count = 0;

    public String[] urls = null;
    public String[] paths = null;
    public boolean[] cached = null;
    public String[] formats = null;

    public Context context = null;

    public static Wedo1Icon Share()
    {
        // The instance is created on the first call and returned on every call after it.
        if ( instance != null )
        {
            return instance;
        }
        instance = new Wedo1Icon();
        return instance;
    }

    public String GetDrawableFormat(int index)
    {
        // An index past the slot count returns "". A format is filled in only after GetDrawableRaw
        // has read a cached slot.
        if ( cached.length <= index )
        {
            return "";
        }

        return formats[index];
    }


    public byte[] GetDrawableRaw(int index)
    {
        if ( cached.length <= index )
        {
            return null;
        }


        try
        {

            // Tries the "icon.jpg" entry first and then "icon.png". formats records which entry
            // was read, and it is set to "png" whenever the jpg entry is missing.
            if ( cached[index] )
            {
                byte[] data = Utils.readEntry( paths[index],"icon.jpg");
                if (data == null) {

                    data = Utils.readEntry( paths[index],"icon.png");
                    formats[index] = "png";
                }
                else{
                    formats[index] = "jpg";
                }

                return data;
            }


            // An uncached slot is read whole from its path, using a single read of available()
            // bytes.
            final File file = new File(paths[index]);
            final FileInputStream fin = new FileInputStream(file);
            final int len = fin.available();
            final byte[] bts = new byte[len];
            fin.read(bts);

            fin.close();
            return bts;

        }
        catch ( Exception e)
        {

            if ( Wedo1SDK.Share().debug )
            {
                Log.e("WEDO1", e.toString());
            }

            return null;
        }
    }


    public boolean IsReady(int index)
    {
        // A slot counts as ready only when both its URL string and its path are non-null and
        // non-empty.
        return urls != null && paths != null && urls.length > index && urls[index] != null && paths[index] != null && !urls[index].isEmpty() && !paths[index].isEmpty();
    }

    public void Load(Context context, int count)
    {
        sdk = Wedo1SDK.Share();
        this.context = context;

        // A count of zero or less keeps the earlier arrays, but sdk and context are still updated.
        if ( count <= 0 )
        {
            return ;
        }


        this.urls = new String[count];
        this.paths = new String[count];
        this.cached = new boolean[count];
        this.formats = new String[count];
        this.count = count;


        Thread loader = new IconLoader(this);
        loader.start();
    }

    public void OpenAdUrl(int index, String code)
    {
        if ( urls.length > index && urls[index] != null )
        {
            // urls[index] holds a string from which Utils.getValue extracts the "url" value.
            final String url = Utils.getValue(urls[index], "url");

            if ( Wedo1SDK.Share().debug)
            {
                Log.i("WEDO1", "打开链接" + url);
            }

            if ( url != null && !url.isEmpty() )
            {

                Utils.openUrl(context, url, code);
                if ( sdk.debug )
                {
                    Log.i("WEDO1", "点击ICON广告:" + url);
                }
            }
            else if ( sdk.debug )
            {
                Log.e("WEDO1", "点击无链接ICON广告");
            }
        }

    }
}
