package com.garvivik;

/**
 * Tells the user and the listener that the server could not be reached.
 */
public class RedeemConnectErrorTask extends RedeemServerErrorTask {
    public RedeemConnectErrorTask(RedeemCodeTask task, Wedo1SDK sdk) {
        super(task, sdk, R.string.wd1redemption_connect_error_str);
    }
}
