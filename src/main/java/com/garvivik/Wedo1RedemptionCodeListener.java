package com.garvivik;

/**
 * Told true and the reward when a code is redeemed, or false and the error's text.
 */
public interface Wedo1RedemptionCodeListener {
    void OnResult(boolean success, String result);
}
