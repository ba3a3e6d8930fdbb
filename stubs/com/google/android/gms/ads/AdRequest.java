// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads). No request is ever sent,
// so the builder only keeps the app's calls compiling and chaining.
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
