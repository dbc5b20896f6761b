package com.garvivik;

/**
 * Told true when the user agreement is accepted (or was before), false when it is rejected.
 */
public interface Wedo1AgreementListener {
    void OnResult(boolean accepted);
}
