/*
 * Connects to Google Drive with file scope and shows a spinner until the connection settles. init
 * must run first: it creates the dialog and builds the client, with this object as both the
 * connection and the failure listener. start and stop then connect and disconnect that client.
 * Each callback closes the spinner; a failed connection first tries the resolution Play services
 * offers.
 */
package com.quadavex.dailynotes.als;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.quadavex.dailynotes.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import java.lang.ref.WeakReference;

class GDrBa implements Backup, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Held weakly so the client does not keep the activity alive. It is checked before each use
     * because it can be cleared.
     */
    @Nullable
    private WeakReference<Activity> activityRef;
    @Nullable
    private GoogleApiClient googleApiClient;
    @Nullable
    private ProgressDialog dialogprgs;

    @Override
    public void init(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
        // Shown at once and not cancelable, so it stays up until one of the callbacks below
        // dismisses it.
        dialogprgs = new ProgressDialog(activity);
        dialogprgs.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogprgs.setMessage(activity.getResources().getString(R.string.connecting));
        dialogprgs.setCancelable(false);
        dialogprgs.show();
        // Registering this object for both callbacks is what lets the spinner close on success,
        // suspension and failure.
        googleApiClient = new GoogleApiClient.Builder(activity).addApi(Drive.API).
                addScope(Drive.SCOPE_FILE).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).build();
    }

    @Override
    public GoogleApiClient getClient() {
        return googleApiClient;
    }

    @Override
    public void start() {
        // Both start and stop throw if init has not built the client.
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();
        } else {
            throw new IllegalStateException("You should call init before start");
        }
    }

    @Override
    public void stop() {
        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        } else {
            throw new IllegalStateException("You should call init before start");
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Dismissal is guarded by isShowing, so a second callback on an already closed dialog does
        // nothing.
        if(dialogprgs != null){
            if (dialogprgs.isShowing()) {
                dialogprgs.dismiss();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if(dialogprgs != null){
            if (dialogprgs.isShowing()) {
                dialogprgs.dismiss();
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("Connection Failed", "GoogleApiClient connection failed: " + connectionResult.toString());
        int showError = 0;
        Activity activity = null;
        // A resolution is tried only if one exists and the activity has not been collected;
        // otherwise the else branch just closes the spinner and logs.
        if (connectionResult.hasResolution() && this.activityRef != null && this.activityRef.get() != null) {
            activity = this.activityRef.get();
            try {
                // Launches the recovery flow with request code 1. The activity's result for that
                // code is handled outside this class.
                connectionResult.startResolutionForResult(activity, 1);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                // If the resolution intent cannot be sent, the standard Play services error dialog
                // for the same error code is shown instead.
                GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), 0).show();
            }
            if(dialogprgs != null){
                if (dialogprgs.isShowing()) {
                    dialogprgs.dismiss();
                }
            }
        } else {
            if(dialogprgs != null){
                if (dialogprgs.isShowing()) {
                    dialogprgs.dismiss();
                }
            }
            Log.d("error", "cannot resolve connection issue");
            if (showError != 0) {
                showSuccessDialog(activity, activity.getResources().getString(R.string.baglasrnucozulem));
            }
        }
    }

    private void showSuccessDialog(Activity activity, String mesaj) {

        Toast.makeText(activity, mesaj, Toast.LENGTH_SHORT).show();
    }
}
