/*
 * Stand-in for the old Facebook SDK: an error the server reports.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
