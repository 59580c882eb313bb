package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): an interstitial that loads no ad. */
public class InterstitialAd {
}
