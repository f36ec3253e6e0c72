/*
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: it keeps no account and serves no
 * ads. Only the member that PipPics calls.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	/**
	 * All four arguments are ignored, whereas the SDK's init sets itself up with the given ids.
	 */
	public static void init(Activity activity, String accountId, String appId,
			boolean debug) {
	}
}
