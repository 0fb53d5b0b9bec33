// Stand-in for the Google Mobile Ads (AdMob) library, written for this app.
package com.google.android.gms.ads;

/** Told when a full-screen ad closes or fails to show. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
