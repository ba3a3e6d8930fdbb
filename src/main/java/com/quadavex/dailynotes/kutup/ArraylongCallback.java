/*
 * Single-method callback that hands back an ArrayList of its type parameter.
 */
package com.quadavex.dailynotes.kutup;

import java.util.ArrayList;

public interface ArraylongCallback<SpinnerItem> {
    void handleResponse(ArrayList<SpinnerItem> spinnerItems);
}
