/*
 * Stand-in for the Google Maps Android API, which needs Google Play services on a device.
 * It draws nothing: it keeps what the activities give it, in fields that a run or a test can read.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
