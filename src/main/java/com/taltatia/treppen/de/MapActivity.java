/*
 * Runs the main map screen. A background task downloads the semicolon-separated shop list once
 * into the static listData, computes each shop's distance from latCord/longCord, sorts by that
 * distance and places one marker per shop. The search bar geocodes the typed address in the
 * background, keeps only results located in Germany or Austria, and moves the camera there.
 * Tapping a marker's info window stores the marker title in the static id and opens
 * DetailActivity. DetailActivity and the list screen read the same static fields, so listData must
 * be filled before those screens look up a shop.
 */
package com.taltatia.treppen.de;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MapActivity extends FragmentActivity {
	private ProgressDialog progress;
	private EditText searchBarET;
	private Button keyboardHideBtn;

	/**
	 * Selected shop name, set from the marker title on an info-window click and matched by
	 * DetailActivity against cleaned shop names.
	 */
	public static String id = "";
	public static String lat = "";
	public static String longt = "";
	/**
	 * User position read as the origin for distances, for the start camera and for route requests
	 * in DetailActivity.
	 */
	public static Double latCord = 0.0;
	public static Double longCord = 0.0;

	private SupportMapFragment mapfragment;
	private GoogleMap map;
	InputStreamReader is;
	Double lat1, longt1;
	/**
	 * Shared by every screen and kept for the life of the process; the load task fills it only
	 * while it is empty.
	 */
	public static ArrayList<LocationData> listData = new ArrayList<LocationData>();
	private GoogleMap googleMap;
	/**
	 * Coordinates of the geocode result, kept as text and filled by the search task's loop.
	 */
	private String slong = "";
	private String slat = "";
	boolean typeIsCountry = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		searchBarET = (EditText) findViewById(R.id.serachbar);
		keyboardHideBtn = (Button) findViewById(R.id.keyBoardHideBtn);

		// Allows everything on the main thread. The geocode request of the search listener and the
		// CSV download run in background tasks.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("Please wait...");
		progress.setCancelable(false);

		mapfragment = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapfragment));

		map = mapfragment.getMap();
		map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
		map.setMyLocationEnabled(true);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		// The shop list starts loading before the listeners are set; its result is drawn later in
		// onPostExecute on the UI thread.
		new LoadShopListTask().execute("");
		searchBarET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				System.out.println("call ho raha h kya!!!!");
				// Only the search key triggers a lookup, but the method returns true for every
				// action, so other editor actions are consumed too.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBarET.getWindowToken(),
							0);
					if (searchBarET.getText().toString().length() > 0) {
					}

					if (isOnline(getApplicationContext())) {
						System.out.println("enter to main");
						searchBarET.getText().toString();
						final HttpClient hc = new DefaultHttpClient();
						// The base address can be overridden by the geocode.url system property.
						// The typed text is URL-encoded, and region and language are both set to
						// German.
						final HttpGet request = new HttpGet(
								System.getProperty("geocode.url", "http://maps.googleapis.com/maps/api/geocode/json") + "?address="
										+ URLEncoder.encode(searchBarET.getText()
												.toString())
										+ "&sensor=false&region=de&language=de");
								
						// The request runs in the background, so a slow network leaves the screen free; the
						// camera moves on the UI thread once the answer is in.
						new AsyncTask<Void, Void, LatLng>() {
							@Override
							protected LatLng doInBackground(Void... params) {
								try {
									HttpResponse resp = hc.execute(request);
									String response = EntityUtils.toString(
											resp.getEntity(), "UTF-8");
									System.out.println("response" + response);
									JSONObject jobjresult;
									jobjresult = new JSONObject(response);

									JSONArray jarr = jobjresult.getJSONArray("results");
									// Reset before each search so coordinates from an earlier
									// search never carry over.
									slat = "";
									slong = "";
									if (jarr.length() > 0) {
										// For each result, every address component is checked.
										// Whenever a component of type country has short name DE
										// or AT, that result's location overwrites slat/slong, so
										// the last matching result wins: for results Paris (FR)
										// and Wien (AT), Wien is used.
										for (int i = 0; i < jarr.length(); i++) {
											JSONObject obj = jarr.getJSONObject(i);
											System.out.println("outer loop");

											JSONArray jrrcom = obj
													.getJSONArray("address_components");
											for (int j = 0; j < jrrcom.length(); j++) {
												JSONObject obja = jrrcom
														.getJSONObject(j);
												JSONArray jar = obja
														.getJSONArray("types");

												// Reset for each component so a country flag never
												// carries over from the previous component.
												typeIsCountry = false;
												for (int iii = 0; iii < jar.length(); iii++) {
													if (jar.getString(iii)
															.equalsIgnoreCase(
																	"country")) {
														typeIsCountry = true;
														System.out.println("oset truep");
													}
												}

												if (typeIsCountry) {
													String countryStr = obja
															.getString("short_name");
													System.out.println("short name loop");
													if (countryStr
															.equalsIgnoreCase("DE")
															|| countryStr
																	.equalsIgnoreCase("AT")) {
														System.out.println("set alat long loop");
														JSONObject jj = obj
																.getJSONObject("geometry");

														JSONObject jloc = jj
																.getJSONObject("location");
														slat = jloc.getString("lat");
														slong = jloc.getString("lng");
														System.out.println("lat long"
																+ slat + slong);
													}
												}
											}
										}

										// If no result matched, slat/slong are still "", so parseDouble
										// throws, the catch below swallows it, and the camera does not move.
										return new LatLng(Double.parseDouble(slat),
												Double.parseDouble(slong));
									}

								} catch (Exception e) {

									e.printStackTrace();
								}
								// Null is returned when results is empty or any step throws, and
								// onPostExecute then leaves the camera alone.
								return null;
							}

							@Override
							protected void onPostExecute(LatLng found) {
								if (found != null) {
									map.animateCamera(CameraUpdateFactory
											.zoomTo(17.0f));
									map.moveCamera(CameraUpdateFactory
											.newLatLng(found));
								}
							}
						}.execute();

					} else {
						Toast.makeText(getApplicationContext(),
								"No Network Available", Toast.LENGTH_LONG)
								.show();
					}
				}
				return true;
			}
		});

		keyboardHideBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchBarET.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBarET.getWindowToken(), 0);
			}
		});

		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Returning false keeps the map's default marker tap: the info window opens and
				// the camera centres on the marker.
				return false;
			}
		});

		map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				// Returning null from both methods makes the map draw its default info window with
				// the marker title.
				return null;
			}

			@Override
			public View getInfoContents(Marker arg0) {
				return null;
			}
		});

		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				// Clearing the list's id makes DetailActivity take its map branch and look up this
				// marker's title.
				ShopListActivity.id = "";
				marker.getPosition();
				id = marker.getTitle();
				Intent i = new Intent(getApplicationContext(),
						DetailActivity.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Adds one marker per row. An empty coordinate becomes 0.0, and a b2b value of "ja"
	 * (case-insensitive) picks the nationwide icon, with any other value picking the regional
	 * icon. The camera then centres on the stored user position at zoom level 15.
	 */
	public void setmapData() {
		for (int i = 0; i < listData.size(); i++) {
			String lat = listData.get(i).getGeol().trim().replace("\"", "");
			if (lat.equals("")) {
				lat1 = 0.0;
			} else {
				lat1 = Double.parseDouble(lat);
			}
			String longt = listData.get(i).getGeob().trim().replace("\"", "");

			if (longt.equals("")) {
				longt1 = 0.0;
			} else {
				longt1 = Double.parseDouble(longt);
			}

			LatLng shopPosition = new LatLng(lat1, longt1);

			if (map != null) {
				if (listData.get(i).getB2b().trim().replace("\"", "")
						.equalsIgnoreCase("ja")) {
					map
							.addMarker(new MarkerOptions()
									.position(shopPosition)
									.title(listData.get(i).getShopname().trim()
											.replace("\"", ""))
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.icon_bundesweit)));
				} else {
					map.addMarker(new MarkerOptions()
							.position(shopPosition)
							.title(listData.get(i).getShopname().trim()
									.replace("\"", ""))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_regional)));
				}
			}
		}
		LatLng start = new LatLng(latCord, longCord);
		map.moveCamera(CameraUpdateFactory.newLatLng(start));
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 15.0f));
	}

	public void showList(View v) {
		startActivity(new Intent(getApplicationContext(), ShopListActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	public boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives false; otherwise a network that is still connecting also counts
		// as online.
		return (ni != null) ? ni.isConnectedOrConnecting() : false;
	}

	public void showInfo(View v) {
		startActivity(new Intent(getApplicationContext(), InfoActivty.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	/**
	 * Rows are collected in the task's own list, and failed records whether the download or the
	 * reading threw, which later triggers the toast.
	 */
	class LoadShopListTask extends AsyncTask<String, Void, Void> {
		ArrayList<LocationData> rows = new ArrayList<LocationData>();
		boolean failed = false;

		@Override
		public void onPreExecute() {
			progress.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// listData is static and survives activity re-creation, so the CSV is loaded only
			// while the list is empty. Rows are collected in the task and put into listData on the
			// UI thread, so another screen's task never sees or sorts a partly filled list.
			if ((listData == null) || (listData.size() == 0)) {
				Log.v("in reume ", "list");
				try {
					URL u = new URL(
							System.getProperty("shoplist.url", "https://shopdata.example/shopliste.csv"));

					BufferedReader br = new BufferedReader(
							new InputStreamReader(u.openStream()));
					String line;

					// skip the header row
					br.readLine();
					while ((line = br.readLine()) != null) {

						// A row needs at least 14 fields. split drops trailing empty fields, so a
						// line with fewer fields, or with empty trailing fields, throws on
						// indexing and is skipped by the empty catch. A row whose coordinate does
						// not parse is skipped the same way.
						String[] RowData = line.split(";");
						LocationData l = new LocationData();
						try {
							l.setId("" + RowData[0]);
							l.setKd_nr("" + RowData[1]);
							l.setShopname("" + RowData[2]);
							l.setStrasse("" + RowData[3]);
							l.setPlz("" + RowData[4]);
							l.setOrt("" + RowData[5]);
							l.setLand("" + RowData[6]);
							l.setTelefon("" + RowData[7]);
							l.setEmail("" + RowData[8]);
							l.setWebsite("" + RowData[9]);
							l.setEmpfehlung("" + RowData[10]);
							l.setB2b("" + RowData[11]);
							l.setGeol("" + RowData[12]);
							l.setGeob("" + RowData[13]);
							l.setDistance(getGeoDistance(
									String.valueOf(latCord),
									String.valueOf(longCord), RowData[12],
									"" + RowData[13]));

							rows.add(l);
						} catch (Exception e) {
						}
					}
					br.close();

				} catch (Exception e) {
					failed = true;
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			progress.dismiss();
			if (failed) {
				Toast.makeText(getApplicationContext(),
						"Shop list could not be loaded", Toast.LENGTH_LONG).show();
			}
			// Rows are only added if listData is still empty, so a task that finishes after
			// another has filled it adds no duplicates. The list is sorted and drawn even when
			// this task loaded nothing.
			if (listData.size() == 0) {
				listData.addAll(rows);
			}
			Collections.sort(listData, new DistanceComparator());
			setmapData();
		}
	}

	 /**
	  * Orders rows by ascending parsed distance through the sign of the difference: 2.5 against
	  * 10.0 gives -1, so the nearer shop comes first.
	  */
	 class DistanceComparator implements Comparator<LocationData> {
		@Override
		public int compare(LocationData o1, LocationData o2) {
			return ((Double.parseDouble(o1.getDistance())
					- Double.parseDouble(o2.getDistance()) > 0) ? 1 : (Double
					.parseDouble(o1.getDistance())
					- Double.parseDouble(o2.getDistance()) < 0) ? -1 : 0);
		}
	}

	/**
	 * Haversine great-circle distance in kilometres on a 6371 km sphere, returned as text. Only
	 * the second point is cleaned of spaces and quotes. Example: (0,0) to (0,1) gives dLon
	 * 0.017453 rad, a ≈ 7.615e-5, c ≈ 0.017453 and d ≈ 111.19 km. Text that does not parse as a
	 * number throws NumberFormatException.
	 */
	public static String getGeoDistance(String lat1Text,
			String lon1Text,
			String lat2Text,
			String lon2Text) {
		
		
		lat2Text = lat2Text.trim().replace("\"", "");
		lon2Text = lon2Text.trim().replace("\"", "");

		final double pi = Math.PI;

		double latitud1 = Double.valueOf(lat1Text) / 180.0 * pi;
		double longitud1 = Double.valueOf(lon1Text) / 180.0 * pi;
		double latitud2 = Double.valueOf(lat2Text) / 180.0 * pi;
		double longitud2 = Double.valueOf(lon2Text) / 180.0 * pi;

		double R = 6371; // km
		double dLat = latitud2 - latitud1;
		double dLon = longitud2 - longitud1;

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(latitud1)
				* Math.cos(latitud2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		double d = R * c;

		return String.valueOf(d);
	}

}
