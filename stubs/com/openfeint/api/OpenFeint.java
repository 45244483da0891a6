/*
 * Stand-in for the OpenFeint game network SDK, which no registry serves. It keeps the
 * leaderboards and scores in memory on this device and talks to no server.
 */
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {

	public static final String TAG = "OpenFeint";

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i(TAG, "initialized " + settings.name);
	}
}
