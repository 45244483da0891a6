/*
 * Stand-in for the old Facebook SDK: an error in showing a dialog.
 */
package com.facebook.android;

public class DialogError extends Throwable {
}
