/*
 * Callback pair that receives a path on success or a response string on failure.
 */
package com.quadavex.dailynotes.back;

public interface DenemeCallback<T>{
     void handleResponse(String path);
     void handleFail(String response);
}
