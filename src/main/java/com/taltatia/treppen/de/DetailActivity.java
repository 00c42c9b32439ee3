/*
 * Shows the details and a fixed map marker for one shop picked either from the map's info window
 * or from the shop list. onCreate binds the views and the map, then calls setmapData. setmapData
 * searches the static MapActivity.listData for the row whose cleaned shop name equals the selected
 * id, fills the text views from it and places the marker. Which static id is read depends on which
 * one the opener left empty. showRoute passes the user's stored position and this shop's
 * coordinates to the Google Maps app, so it needs setmapData to have set lat1 and longt1 first.
 */
package com.taltatia.treppen.de;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DetailActivity extends FragmentActivity {
	
	TextView titleTxt, webTxt, thirdtxt, phoneTxt, secondTxt, titleListTxt;
	ImageView listBck, mapBack;
	private GoogleMap map;
	private SupportMapFragment mapfragment;

	/**
	 * Cleaned row values copied by setmapData: second holds the street and third holds the postal
	 * code and town.
	 */
	String second, third, manTitle, website, phone;
	Double lat1, longt1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		titleTxt = (TextView) findViewById(R.id.manTxt);
		webTxt = (TextView) findViewById(R.id.fiveTxt);
		phoneTxt = (TextView) findViewById(R.id.fourTxt);
		thirdtxt = (TextView) findViewById(R.id.thirdTxt);
		secondTxt = (TextView) findViewById(R.id.secondTxt);
		titleListTxt = (TextView) findViewById(R.id.title_list);
		listBck = (ImageView) findViewById(R.id.manImg);
		mapBack = (ImageView) findViewById(R.id.mapBckImg);

		// The opener clears the other screen's id, so an empty ShopListActivity.id means the map
		// opened this screen and the map-back image is shown. If both ids are empty the first
		// branch wins; if neither is empty, both images keep their layout visibility.
		if (ShopListActivity.id.equals("")) {
			mapBack.setVisibility(View.VISIBLE);
			listBck.setVisibility(View.INVISIBLE);
		} else if (MapActivity.id.equals("")) {
			mapBack.setVisibility(View.INVISIBLE);
			listBck.setVisibility(View.VISIBLE);
		}

		mapfragment = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map));
		map = mapfragment.getMap();
		map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
		// All gestures and zoom controls are off, so the small map stays centred on the one shop
		// marker.
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(false);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		setmapData();
	}

	public void manClick(View v) {
		finish();
	}

	/**
	 * The directions request uses MapActivity.latCord/longCord as the start and this shop as the
	 * destination. The shop coordinates pass through Float.parseFloat, so they are written with
	 * float precision rather than full double precision.
	 */
	public void showRoute(View v) {
		Intent intent3 = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr="
						+ MapActivity.latCord + ","
						+ MapActivity.longCord + "&daddr="
						+ Float.parseFloat("" + lat1) + ","
						+ Float.parseFloat("" + longt1)));
		intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent3.addCategory(Intent.CATEGORY_LAUNCHER);
		// Setting the class name sends the intent straight to the Google Maps app instead of
		// letting the system choose a handler.
		intent3.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		startActivity(intent3);
	}

	public void setmapData() {
		// The key is the shop name with spaces trimmed and quotes removed, the same form
		// MapActivity uses as a marker title. Because of the break, the first match in listData
		// wins; listData is sorted by distance, so with duplicate names that is the nearest shop.
		for (int i = 0; i < MapActivity.listData.size(); i++) {
			
			String id = MapActivity.listData.get(i).getShopname().trim().replace("\"", "");
            if (ShopListActivity.id.equals("")){
                if (id.equals(MapActivity.id)){

					String lat = MapActivity.listData.get(i).getGeol().trim()  .replace("\"", "");
					// An empty coordinate becomes 0.0 instead of reaching Double.parseDouble,
					// which would throw on "".
					if (lat.equals("")) {
						lat1 = 0.0;
					} else {
						lat1 = Double.parseDouble(lat);
					}
					String longt = MapActivity.listData.get(i).getGeob().trim()
							.replace("\"", "");

					if (longt.equals("")) {
						longt1 = 0.0;
					} else {
						longt1 = Double.parseDouble(longt);
					}
					manTitle = MapActivity.listData.get(i).getShopname().trim().replace("\"", "");
					website = MapActivity.listData.get(i).getWebsite().trim().replace("\"", "");
					phone = MapActivity.listData.get(i).getTelefon().trim().replace("\"", "");
					second = MapActivity.listData.get(i).getStrasse().trim().replace("\"", "");
					// The postal code and town are joined with one space, for example "10115" and
					// "Berlin" give "10115 Berlin".
					third = (MapActivity.listData.get(i).getPlz().trim().replace("\"", "") + " " + MapActivity.listData.get(i).getOrt().trim().replace("\"", ""));

                    break;
                }
            }else if (MapActivity.id.equals("")){
                if (id.equals(ShopListActivity.id)){
					String lat = MapActivity.listData.get(i).getGeol().trim()  .replace("\"", "");
					if (lat.equals("")) {
						lat1 = 0.0;
					} else {
						lat1 = Double.parseDouble(lat);
					}
					String longt = MapActivity.listData.get(i).getGeob().trim()
							.replace("\"", "");

					if (longt.equals("")) {
						longt1 = 0.0;
					} else {
						longt1 = Double.parseDouble(longt);
					}

					manTitle = MapActivity.listData.get(i).getShopname().trim().replace("\"", "");
					website = MapActivity.listData.get(i).getWebsite().trim().replace("\"", "");
					phone = MapActivity.listData.get(i).getTelefon().trim().replace("\"", "");
					second = MapActivity.listData.get(i).getStrasse().trim().replace("\"", "");
					third = (MapActivity.listData.get(i).getPlz().trim().replace("\"", "") + " " + MapActivity.listData.get(i).getOrt().trim().replace("\"", ""));

                    break;
                }
            }


		}
		titleListTxt.setText("" + manTitle);
		titleTxt.setText("" + manTitle);
		webTxt.setText("" + website);
		phoneTxt.setText("" + phone);
		secondTxt.setText("" + second);
		thirdtxt.setText("" + third);

		// moveCamera centres on the shop at once, and the animation then sets zoom level 15 at
		// that same point.
		LatLng shopPosition = new LatLng(lat1, longt1);
		if (map != null) {

                map
                        .addMarker(new MarkerOptions()
                                .position(shopPosition)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.google_maps_marker)));
		
		
			map.moveCamera(CameraUpdateFactory.newLatLng(shopPosition));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(shopPosition,
					15.0f));
			
		}
	}

}
