/*
 * Stand-in for the old AdMob SDK: a request for an ad, which the stand-in never fills.
 */
package com.google.ads;

public class AdRequest {

	public void setTesting(boolean testing) {
	}
}
