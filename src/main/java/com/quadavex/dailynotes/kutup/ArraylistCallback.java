/*
 * Callback pair that passes a SpinnerItem list back to the caller, both when a load succeeds and
 * when it fails.
 */
package com.quadavex.dailynotes.kutup;

import com.quadavex.dailynotes.menu.SpinnerItem;

import java.util.List;

public interface ArraylistCallback<T> {
        void handleResponse(List<SpinnerItem> listdataheader);
        void handleFail(List<SpinnerItem> listdataheader);
    }
