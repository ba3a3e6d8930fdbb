/*
 * Sets the order of use for a backup connection: init with an activity, then start, then stop.
 */
package com.quadavex.dailynotes.als;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;

interface Backup {
    void init(@NonNull Activity activity);
    GoogleApiClient getClient();
    void start();
    void stop();
}
