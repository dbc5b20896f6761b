package com.garvivik;

/**
 * Events of the full-screen page ad, told on the SDK handler.
 */
public interface Wedo1PageListener {
    void OnLoaded(boolean success, String message);
    void OnShowed(boolean showed);
    void OnDismissed();
    void OnClicked();
}
