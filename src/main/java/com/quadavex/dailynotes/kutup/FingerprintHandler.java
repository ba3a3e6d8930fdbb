/*
 * Turns FingerprintManagerCompat authentication events into FingerCallback calls. Errors, help
 * hints and failed matches arrive as resource text with false; success arrives as an empty string
 * with true. startAuth listens only when USE_FINGERPRINT is granted. stopAuth cancels the scan and
 * drops the callback, so later events are ignored.
 */
package com.quadavex.dailynotes.kutup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.quadavex.dailynotes.R;

public class FingerprintHandler extends FingerprintManagerCompat.AuthenticationCallback {


    private Context context;
    private FingerCallback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(Context mContext, FingerCallback callback) {

        context = mContext;
        this.callback = callback;

    }


    public void startAuth(FingerprintManagerCompat manager, FingerprintManagerCompat.CryptoObject cryptoObject) {

        // A fresh signal is made per call, so stopAuth cancels the most recent scan; without the
        // permission no scan starts and no callback ever fires.
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            manager.authenticate(cryptoObject, 0, cancellationSignal, this, null);
        }

    }

    public void stopAuth() {

        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        // Cancelling can still deliver onAuthenticationError afterwards; with the callback null,
        // that event reaches no one.
        callback = null;

    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

        if (callback != null) {


            // The system's error text follows the resource text on a new line.
            callback.handleResponse(context.getResources().getString(R.string.fingerauthenterror) + "\n" + errString, false);

        }

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        if (callback != null) {
            callback.handleResponse(context.getResources().getString(R.string.fingerauthenthelp) + "\n" + helpString, false);

        }


    }

    @Override
    public void onAuthenticationFailed() {

        if (callback != null) {
            callback.handleResponse(context.getResources().getString(R.string.fingerauthent), false);

        }

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

        if (callback != null) {
            callback.handleResponse("", true);

        }

    }


}
