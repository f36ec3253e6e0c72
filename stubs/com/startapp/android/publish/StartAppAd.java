/*
 * Stand-in for the StartApp ad SDK's interstitial ad, which is not rebuilt here: it shows no ad.
 * Only the members that PipPics calls.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	/**
	 * The context is ignored and every method is empty, whereas the SDK's ad loads and shows
	 * interstitials.
	 */
	public StartAppAd(Context context) {
	}

	public void showAd() {
	}

	public void loadAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
