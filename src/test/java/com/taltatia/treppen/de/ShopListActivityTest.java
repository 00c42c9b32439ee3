/*
 * Robolectric tests that open ShopListActivity by clicking "Liste" on a started MapActivity,
 * reusing MapActivityTest's click and next and StartApp's loading. They read rows through the
 * adapter, exercise the two sort buttons, and follow a row to DetailActivity, its route intent and
 * its back button. Each test starts a fresh map, so the nearest-first order of six shops is its
 * starting point.
 */
package com.taltatia.treppen.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

	private static ShopListActivity openList() throws Exception {
		MapActivity map = StartApp.start();
		MapActivityTest.click(map, "Liste");
		return MapActivityTest.next(map, ShopListActivity.class);
	}

	private static View row(ShopListActivity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.listView_shoplist);
		// A null convertView makes the adapter build a new row each call, so the row reflects the
		// current sort even without a layout pass.
		return listView.getAdapter().getView(position, null, listView);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static DetailActivity openDetail(ShopListActivity list, int position) {
		((ListView) list.findViewById(R.id.listView_shoplist)).performItemClick(row(list, position), position, 0);
		return MapActivityTest.next(list, DetailActivity.class);
	}

	@Test
	public void listShowsEachShopNearestFirstWithTownDistanceAndB2bIcon() throws Exception {
		ShopListActivity list = openList();

		assertEquals(6, ((ListView) list.findViewById(R.id.listView_shoplist)).getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Grazer Treppenhaus", text(first, R.id.name));
		assertEquals("8010 Graz", text(first, R.id.sub_name));
		// This equals the arc from 0,0, the start point the route test shows, to 47.0707,15.4395:
		// about 48.96 degrees, roughly 5444 km.
		assertEquals("5444km", text(first, R.id.distance));
		assertEquals(R.drawable.icon_regional,
				shadowOf(first.findViewById(R.id.roe_img).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_bundesweit,
				shadowOf(row(list, 2).findViewById(R.id.roe_img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void sortButtonsReorderTheListAndShowOnlyTheOtherOrder() throws Exception {
		ShopListActivity list = openList();
		View az = list.findViewById(R.id.sortAzBtn);
		View km = list.findViewById(R.id.sortKmBtn);
		// The list opens nearest-first, so only the A–Z button is visible.
		assertEquals(View.INVISIBLE, km.getVisibility());

		az.performClick();
		assertEquals("Alpentreppen", text(row(list, 0), R.id.name));
		// In alphabetical order, the six names run from Alpentreppen to Treppenbau Nord.
		assertEquals("Treppenbau Nord", text(row(list, 5), R.id.name));
		assertEquals(View.INVISIBLE, az.getVisibility());
		assertEquals(View.VISIBLE, km.getVisibility());

		km.performClick();
		assertEquals("Grazer Treppenhaus", text(row(list, 0), R.id.name));
		assertEquals(View.VISIBLE, az.getVisibility());
		assertEquals(View.INVISIBLE, km.getVisibility());
	}

	@Test
	public void rowOpensThatShopsDetailAndBackClosesIt() throws Exception {
		ShopListActivity list = openList();
		list.findViewById(R.id.sortAzBtn).performClick();

		// After A–Z sorting, position 1 is Grazer Treppenhaus, which is 0 in load order, so the
		// detail must follow the sorted list.
		DetailActivity detail = openDetail(list, 1);
		View screen = detail.getWindow().getDecorView();

		assertEquals("Grazer Treppenhaus", text(screen, R.id.title_list));
		assertEquals("Grazer Treppenhaus", text(screen, R.id.manTxt));
		assertEquals("Herrengasse 9", text(screen, R.id.secondTxt));
		assertEquals("8010 Graz", text(screen, R.id.thirdTxt));
		assertEquals("0316 123123", text(screen, R.id.fourTxt));
		assertEquals("www.treppenhaus.example", text(screen, R.id.fiveTxt));
		// Opened from the list, manImg is visible and acts as back; clicking it finishes the
		// detail.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.manImg).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.mapBckImg).getVisibility());
		// The detail's own map fragment, R.id.map, gets one marker at the shop's coordinates.
		Marker marker = StartApp.map(detail, R.id.map).markers.get(0);
		assertEquals(47.0707, marker.getPosition().latitude, 1e-9);
		assertEquals(15.4395, marker.getPosition().longitude, 1e-9);
		assertEquals(R.drawable.google_maps_marker, marker.icon.resourceId);

		detail.findViewById(R.id.manImg).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void showRouteStartsGoogleMapsFromTheStartPointToTheShop() throws Exception {
		DetailActivity detail = openDetail(openList(), 0);

		MapActivityTest.click(detail, "Route");
		Intent route = shadowOf(detail).getNextStartedActivity();

		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
		// The start is 0.0,0.0 and the destination is the nearest shop, row 0 of the unsorted
		// list.
		assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=47.0707,15.4395", route.getDataString());
	}

	@Test
	public void showInfoOpensTheInfoScreenAndShowMapClosesTheList() throws Exception {
		ShopListActivity list = openList();

		MapActivityTest.click(list, "Info");
		// next takes the Info intent off the queue, so the list is checked alone after the "Karte"
		// click.
		MapActivityTest.next(list, InfoActivty.class);

		MapActivityTest.click(list, "Karte");
		assertTrue(list.isFinishing());
	}
}
