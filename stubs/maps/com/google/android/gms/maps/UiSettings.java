/*
 * Stand-in for the Google Maps Android API, which needs Google Play services on a device.
 * It draws nothing: it keeps what the activities give it, in fields that a run or a test can read.
 */
package com.google.android.gms.maps;

public class UiSettings {
	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}
}
