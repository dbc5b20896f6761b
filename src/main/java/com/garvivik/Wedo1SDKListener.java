package com.garvivik;

/**
 * Told on the SDK handler whether the config was read (true, "") or not (false, the reason).
 */
public interface Wedo1SDKListener {
    void OnInitialized(boolean success, String message);
}
