package com.taltatia.treppen.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/** Clicks the view that shows the text, as a user taps a button that its layout binds. */
	static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
	}

	/** Starts the activity that the last one asked for, with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static GoogleMap search(MapActivity activity, String address) {
		EditText searchBar = (EditText) activity.findViewById(R.id.serachbar);
		searchBar.setText(address);
		searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return StartApp.map(activity, R.id.mapfragment);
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
		assertEquals(47.0707, map.markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(15.4395, map.markers.get(0).getPosition().longitude, 1e-9);
		assertEquals(0.0, map.cameraTarget.latitude, 0);
		assertEquals(15.0f, map.cameraZoom, 0);
	}

	@Test
	public void searchMovesTheCameraToAPlaceInGermanyOrAustriaOnly() throws Exception {
		MapActivity activity = StartApp.start();

		GoogleMap map = search(activity, "Basel");
		assertEquals(0.0, map.cameraTarget.latitude, 0);

		search(activity, "wien");
		assertEquals(48.2082, map.cameraTarget.latitude, 1e-9);
		assertEquals(16.3738, map.cameraTarget.longitude, 1e-9);
		assertEquals(17.0f, map.cameraZoom, 0);
	}

	@Test
	public void searchWithoutNetworkSaysSo() throws Exception {
		MapActivity activity = StartApp.start();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);

		GoogleMap map = search(activity, "Berlin");

		assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
		assertEquals(0.0, map.cameraTarget.latitude, 0);
	}

	@Test
	public void clearButtonEmptiesTheSearchFieldAndHidesTheKeyboard() throws Exception {
		MapActivity activity = StartApp.start();
		EditText searchBar = (EditText) activity.findViewById(R.id.serachbar);
		searchBar.setText("Berlin");
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBar, 0);

		activity.findViewById(R.id.keyBoardHideBtn).performClick();

		assertEquals("", searchBar.getText().toString());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void infoWindowClickOpensTheShopsDetailFromTheMap() throws Exception {
		MapActivity activity = StartApp.start();
		Marker marker = StartApp.map(activity, R.id.mapfragment).markers.get(2);

		StartApp.map(activity, R.id.mapfragment).onInfoWindowClickListener.onInfoWindowClick(marker);
		DetailActivity detail = next(activity, DetailActivity.class);

		assertEquals("Alpentreppen", ((TextView) detail.findViewById(R.id.manTxt)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mapBckImg).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.manImg).getVisibility());
	}

	@Test
	public void showInfoOpensTheInfoText() throws Exception {
		MapActivity activity = StartApp.start();

		click(activity, "Info");
		InfoActivty info = next(activity, InfoActivty.class);

		TextView text = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(info.getString(R.string.info_text), text.getText().toString());
	}

	@Test
	public void geoDistanceOfOneDegreeOfLatitude() {
		assertEquals(111.19, Double.parseDouble(MapActivity.getGeoDistance("0", "0", "1", "0")), 0.005);
	}
}
