package com.engine;

import com.garvivik.Utils;
import com.garvivik.Wedo1SDK;

/**
 * Hands out full-screen ad ids and reads values from the downloaded SDK config.
 */
public class AdMgr {

    int fullAdIdCounter = 0;

    public int GetFullAdIdCounter()
    {
        return fullAdIdCounter++;
    }

    public String GetCfgString(String key)
    {
        return Utils.getValue(Wedo1SDK.Share().config, key);
    }
}
