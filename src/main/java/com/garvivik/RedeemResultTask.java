/*
 * Runnable run after a successful redemption: it appends the code to the saved list in preferences
 * and then reports success with the reward to RedeemHelper's listener.
 */
package com.garvivik;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the redeemed code in "redemptioncode" of "user_pre" (newline-separated) and hands the
 * reward to the listener.
 */
public class RedeemResultTask implements Runnable {
    public final RedeemCodeTask task;
    public final String reward;
    public final Wedo1SDK sdk;
    public RedeemResultTask(RedeemCodeTask task, String reward, Wedo1SDK sdk) {
        this.task = task;
        this.reward = reward;
        this.sdk = sdk;
    }
    @Override
    public void run() {
        final SharedPreferences p = this.sdk.activity.getSharedPreferences(
                "user_pre", Context.MODE_PRIVATE);
        // The code is always preceded by a newline, so with an empty prior value saving "A" stores
        // "\nA"; earlier codes are kept in front.
        p.edit().putString("redemptioncode",
                p.getString("redemptioncode", "") + "\n" + this.task.code).apply();
        RedeemHelper.listener.OnResult(true, this.reward);
    }
}
