/*
 * Receives a fingerprint status message and a flag that is true only on success.
 */
package com.quadavex.dailynotes.kutup;

public interface FingerCallback<T> {
    void handleResponse(String response, boolean encrypted);

}
