// Stand-in for the Google Mobile Ads (AdMob) library, written for this app.
package com.google.android.gms.ads;

/** Why a full-screen ad could not be shown. */
public class AdError {
}
