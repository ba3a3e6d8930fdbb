/*
 * Callback pair that hands a list of NotPopulation items to the caller on success or on failure.
 */
package com.quadavex.dailynotes.kutup;

import com.quadavex.dailynotes.fragment.NotPopulation;

import java.util.List;

public interface ArrayNotCallback<T> {
    void handleResponse(List<NotPopulation> notpopulation);
    void handleFail(List<NotPopulation> notpopulation);
}
