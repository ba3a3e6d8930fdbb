// Billing stand-in for the Google Play in-app billing v3 helper (IabHelper). Google Play billing
// is not rebuilt: setup succeeds, nothing is owned, and a purchase flow ends without a purchase
// (user cancelled). Only a test's own call to setPurchaseForTest gives it a purchase; no code of
// the app calls that.
package com.quadavex.dailynotes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** The purchase the next flow ends with; set only by a test. */
    private static Purchase testPurchase;
    private Purchase owned;

    private boolean setupDone;
    private boolean disposed;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: the next purchase flow ends with this purchase. */
    public static void setPurchaseForTest(Purchase purchase) {
        testPurchase = purchase;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        setupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone();
        Purchase bought = testPurchase != null && testPurchase.getSku().equals(sku) ? testPurchase : null;
        testPurchase = null;
        if (bought != null) {
            owned = bought;
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(bought != null
                    ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                    : new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), bought);
        }
    }

    /** The flow above ends at once, so no activity result belongs to it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        checkSetupDone();
        Inventory inventory = new Inventory();
        if (owned != null) {
            inventory.addPurchase(owned);
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        checkSetupDone();
        boolean consumed = purchase != null && purchase == owned;
        if (consumed) {
            owned = null;
        }
        listener.onConsumeFinished(purchase, consumed
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(IABHELPER_BAD_RESPONSE, "Nothing to consume."));
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone() {
        checkNotDisposed();
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }
}
