/*
 * Stand-in for the OpenFeint game network SDK: draws no dashboard, only logs that it was opened.
 */
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Dashboard {

	public static void open() {
		Log.i(OpenFeint.TAG, "dashboard opened");
	}
}
