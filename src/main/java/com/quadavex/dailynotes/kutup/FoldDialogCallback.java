/*
 * Results from FoldDialog: the chosen folder id and icon, a request for a new folder, or a failed
 * write.
 */
package com.quadavex.dailynotes.kutup;

public interface FoldDialogCallback<T> {

    void handleResponse(String foldid, int imgresid);
    void handleNaturale();

    void handleFail();
}
