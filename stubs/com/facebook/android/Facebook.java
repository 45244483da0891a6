/*
 * Stand-in for the old Facebook SDK, which no registry serves: sign-in always succeeds, and a
 * dialog such as the feed post is logged with its parameters instead of sent.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook {

	public static final String TAG = "Facebook";

	public Facebook(String appId) {
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		StringBuilder posted = new StringBuilder(action);
		for (String key : parameters.keySet())
			posted.append(' ').append(key).append('=').append(parameters.getString(key));
		Log.i(TAG, posted.toString());
		listener.onComplete(new Bundle());
	}
}
