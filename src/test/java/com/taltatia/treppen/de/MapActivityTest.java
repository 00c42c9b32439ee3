package com.taltatia.treppen.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/** Clicks the view that shows the text, as a user taps a button that its layout binds. */
	static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// The match is a case-insensitive substring, so a longer label containing the text can
		// come first; with no match, get(0) throws IndexOutOfBoundsException and fails the test.
		views.get(0).performClick();
	}

	/** Starts the activity that the last one asked for, with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// The intent is taken off Robolectric's queue, and it is null if nothing was started,
		// which fails the next line with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The same intent is passed on so its extras reach the new activity, and setup runs it
		// through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static GoogleMap search(MapActivity activity, String address) {
		EditText searchBar = (EditText) activity.findViewById(R.id.serachbar);
		searchBar.setText(address);
		// This fires the field's editor-action listener just as the keyboard's search key would;
		// the call does not wait for the lookup it starts.
		searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return StartApp.map(activity, R.id.mapfragment);
	}

	/** Waits for the AsyncTasks run so far, then for what they hand to the UI thread. */
	private static void finishTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
		// every task queued on it earlier. A task on another executor is not awaited.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// On timeout, await returns false and nothing fails here; the assertions that follow then
		// see the old state.
		done.await(10, TimeUnit.SECONDS);
		// Results that tasks post back, such as onPostExecute, run only when the main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers as the stand-in server does, but holds back the second half of each answer until let go. */
	private static HttpServer halfThenRest(CountDownLatch rest) throws Exception {
		// The base is read from shoplist.url at call time, so this must be called before a test
		// points that property at the proxy, or the proxy would forward to itself.
		String base = System.getProperty("shoplist.url").replace("/shopliste.csv", "");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = new URL(base + exchange.getRequestURI()).openStream().readAllBytes();
			// The header gives the full length, so the client waits for the missing half rather
			// than seeing the end of the body.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			// For a 7-byte body, this sends bytes 0–2 now and the final write sends the other 4.
			out.write(body, 0, body.length / 2);
			out.flush();
			try {
				// If the test never lets go, the rest is still sent after 2 seconds, so the
				// request always ends.
				rest.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			out.write(body, body.length / 2, body.length - body.length / 2);
			out.close();
		});
		server.start();
		return server;
	}

	@Test
	public void loadsOneMarkerPerGoodRowNearestFirstWithItsB2bIcon() throws Exception {
		GoogleMap map = StartApp.map(StartApp.start(), R.id.mapfragment);

		String[] titles = {"Grazer Treppenhaus", "Schwabenstufe", "Alpentreppen", "Holztreppen Main",
				"Stufenwerk Berlin", "Treppenbau Nord"};
		int[] icons = {R.drawable.icon_regional, R.drawable.icon_regional, R.drawable.icon_bundesweit,
				R.drawable.icon_bundesweit, R.drawable.icon_regional, R.drawable.icon_bundesweit};
		assertEquals(titles.length, map.markers.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], map.markers.get(i).getTitle());
			assertEquals(icons[i], map.markers.get(i).icon.resourceId);
		}
		// The tolerance of 1e-9 checks that the nearest shop's coordinates arrive unchanged.
		assertEquals(47.0707, map.markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(15.4395, map.markers.get(0).getPosition().longitude, 1e-9);
		assertEquals(0.0, map.cameraTarget.latitude, 0);
		assertEquals(15.0f, map.cameraZoom, 0);
	}

	@Test
	public void searchMovesTheCameraToAPlaceInGermanyOrAustriaOnly() throws Exception {
		MapActivity activity = StartApp.start();

		// A place outside Germany and Austria, or no result, must leave the camera at its start
		// latitude of 0.0.
		GoogleMap map = search(activity, "Basel");
		finishTasks();
		assertEquals(0.0, map.cameraTarget.latitude, 0);

		search(activity, "wien");
		finishTasks();
		assertEquals(48.2082, map.cameraTarget.latitude, 1e-9);
		assertEquals(16.3738, map.cameraTarget.longitude, 1e-9);
		assertEquals(17.0f, map.cameraZoom, 0);
	}

	@Test
	public void searchOnASlowNetworkLeavesTheScreenFreeAndMovesWhenTheAnswerComes() throws Exception {
		MapActivity activity = StartApp.start();
		CountDownLatch rest = new CountDownLatch(1);
		HttpServer slow = halfThenRest(rest);
		// start() has already set this, so the saved value is not null, which setProperty would
		// reject when restoring.
		String url = System.getProperty("geocode.url");
		System.setProperty("geocode.url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/maps/api/geocode/json");
		try {
			GoogleMap map = search(activity, "wien");
			// The call has returned while half the answer is still held back, and the camera has
			// not moved, so the lookup did not block the UI thread.
			assertEquals(0.0, map.cameraTarget.latitude, 0);

			rest.countDown();
			finishTasks();
			assertEquals(48.2082, map.cameraTarget.latitude, 1e-9);
		} finally {
			System.setProperty("geocode.url", url);
			slow.stop(0);
		}
	}

	@Test
	public void rotatingWhileTheShopsLoadStillShowsThemAll() throws Exception {
		StartApp.start();
		CountDownLatch rest = new CountDownLatch(1);
		HttpServer slow = halfThenRest(rest);
		String url = System.getProperty("shoplist.url");
		System.setProperty("shoplist.url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/shopliste.csv");
		// Android 2.3 and older, which the manifest's minSdk 9 includes, runs AsyncTasks side by side, as this does.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		try {
			MapActivity.listData.clear();
			ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
			// The first task reads the first half of the rows, or a second passes; then the screen turns.
			for (int i = 0; i < 20 && MapActivity.listData.isEmpty(); i++) {
				Thread.sleep(50);
			}
			// recreate destroys this activity and builds a new one, the way a rotation does.
			controller.recreate();
			shadowOf(Looper.getMainLooper()).idle();
			rest.countDown();
			// loaded watches the latest dialog, which is the recreated activity's.
			StartApp.loaded();

			assertEquals(6, StartApp.map(controller.get(), R.id.mapfragment).markers.size());
			// Exactly six rows means the two activities' loads did not add the rows twice to the
			// shared list.
			assertEquals(6, MapActivity.listData.size());
		} finally {
			// Resetting the executor keeps later tests on the default AsyncTask behaviour.
			ShadowPausedAsyncTask.reset();
			System.setProperty("shoplist.url", url);
			slow.stop(0);
		}
	}

	@Test
	public void searchWithoutNetworkSaysSo() throws Exception {
		MapActivity activity = StartApp.start();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);

		GoogleMap map = search(activity, "Berlin");

		// The toast appears and the camera stays put without idling any tasks, so the missing
		// network is handled before any request is made.
		assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
		assertEquals(0.0, map.cameraTarget.latitude, 0);
	}

	@Test
	public void clearButtonEmptiesTheSearchFieldAndHidesTheKeyboard() throws Exception {
		MapActivity activity = StartApp.start();
		EditText searchBar = (EditText) activity.findViewById(R.id.serachbar);
		searchBar.setText("Berlin");
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that the later assertion proves the button hid it.
		imm.showSoftInput(searchBar, 0);

		activity.findViewById(R.id.keyBoardHideBtn).performClick();

		assertEquals("", searchBar.getText().toString());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void infoWindowClickOpensTheShopsDetailFromTheMap() throws Exception {
		MapActivity activity = StartApp.start();
		// Index 2 is Alpentreppen in the nearest-first order checked by the first test.
		Marker marker = StartApp.map(activity, R.id.mapfragment).markers.get(2);

		// The stub keeps the listener in a public field, so the test calls it directly, as a tap
		// on the info window would.
		StartApp.map(activity, R.id.mapfragment).onInfoWindowClickListener.onInfoWindowClick(marker);
		DetailActivity detail = next(activity, DetailActivity.class);

		assertEquals("Alpentreppen", ((TextView) detail.findViewById(R.id.manTxt)).getText().toString());
		// Opened from the map, the detail shows mapBckImg and hides manImg; opened from the list,
		// ShopListActivityTest expects the reverse.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mapBckImg).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.manImg).getVisibility());
	}

	@Test
	public void showInfoOpensTheInfoText() throws Exception {
		MapActivity activity = StartApp.start();

		click(activity, "Info");
		InfoActivty info = next(activity, InfoActivty.class);

		// The first child of the content frame is the root of the info layout, expected here to be
		// the TextView itself.
		TextView text = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(info.getString(R.string.info_text), text.getText().toString());
	}

	@Test
	public void geoDistanceOfOneDegreeOfLatitude() {
		// One degree of arc on a sphere of radius 6371 km is 6371 × π / 180 ≈ 111.195 km, inside
		// 111.19 ± 0.005. The result is a string, so it is parsed first.
		assertEquals(111.19, Double.parseDouble(MapActivity.getGeoDistance("0", "0", "1", "0")), 0.005);
	}
}
