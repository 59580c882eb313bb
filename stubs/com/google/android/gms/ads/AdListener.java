package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): no ad is ever loaded, so nothing calls these. */
public abstract class AdListener {
	
	public void onAdLoaded() {
	}
	
	public void onAdFailedToLoad(int _errorCode) {
	}
	
	public void onAdOpened() {
	}
	
	public void onAdClosed() {
	}
}
