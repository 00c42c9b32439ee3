package com.taltatia.treppen.de;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * Starts the app as Android's launcher would, against the stand-in shop list and geocoder of
 * stubs/server, and prints each marker the map got: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private static HttpServer server;

	/** Starts MapActivity in a fresh app and waits until its shops are loaded and put on the map. */
	public static MapActivity start() throws Exception {
		if (server == null) {
			server = ShopServer.start();
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("shoplist.url", base + "/shopliste.csv");
			System.setProperty("geocode.url", base + "/maps/api/geocode/json");
		}
		MapActivity.listData.clear();
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		loaded();
		return activity;
	}

	/** Waits until the progress dialog of the last MapActivity closes, once its shops are on the map. */
	static void loaded() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static GoogleMap map(FragmentActivity activity, int id) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
	}

	@Test
	public void run() throws Exception {
		for (Marker marker : map(start(), R.id.mapfragment).markers) {
			System.out.println(marker.getTitle() + " at " + marker.getPosition().latitude + ","
					+ marker.getPosition().longitude + ", icon "
					+ (marker.icon.resourceId == R.drawable.icon_bundesweit ? "icon_bundesweit" : "icon_regional"));
		}
	}
}
