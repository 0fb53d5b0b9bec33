// Stand-in for the Google Mobile Ads (AdMob) library, written for this app.
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
