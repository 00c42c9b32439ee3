/*
 * Lists the shops held in MapActivity.listData, sorted by distance at first and re-sorted in place
 * by distance or by name from two buttons, one of which is shown at a time. Tapping a row keeps
 * its position and the cleaned shop name in static fields, clears MapActivity.id, and opens
 * DetailActivity.
 */
package com.taltatia.treppen.de;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.Collections;
import java.util.Comparator;

public class ShopListActivity extends Activity {
	
	ListView listofshop;
	public static String id = "";
	public static int index;
	
	Button sortkmBtn;
	Button sortAzBtn;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.shoplist);
		
		listofshop = (ListView) findViewById(R.id.listView_shoplist);
		
		sortkmBtn = (Button) findViewById(R.id.sortKmBtn);
		
		// Sorting before the adapter is set at the end of this method makes the first view ordered
		// by distance.
		Collections.sort(MapActivity.listData, new DistanceComparator());
		
		sortAzBtn = (Button) findViewById(R.id.sortAzBtn);
		
		sortkmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				sortkmBtn.setVisibility(View.INVISIBLE);
				sortAzBtn.setVisibility(View.VISIBLE);
				Collections.sort(MapActivity.listData, new DistanceComparator());
		        // A new adapter over the re-sorted shared list makes the ListView redraw in the
		        // new order.
		        listofshop.setAdapter(new MySimpleArrayAdapter(getApplicationContext(), MapActivity.listData));
				
			}
		});
		
		sortAzBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				sortkmBtn.setVisibility(View.VISIBLE);
				sortAzBtn.setVisibility(View.INVISIBLE);
				
				// Sort data by name of shop
				Collections.sort(MapActivity.listData, new NameComparator());

		        listofshop.setAdapter(new MySimpleArrayAdapter(getApplicationContext(), MapActivity.listData));
				
			}
		});
		
        listofshop.setAdapter(new MySimpleArrayAdapter(getApplicationContext(), MapActivity.listData));
		
		listofshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The position refers to listData in its current sort order, so it changes after
				// re-sorting.
				ShopListActivity.index = arg2;
				
				MapActivity.id = "";
				// Outer whitespace and every double quote are dropped, so a stored name of "Shop
				// A" padded with spaces becomes Shop A.
				id = MapActivity.listData.get(arg2).getShopname().trim().replace("\"", "");
				
				Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
				startActivity(intent);

			}
		});
		
		
	}
	
	class NameComparator implements Comparator<LocationData> {
        @Override
        public int compare(LocationData o1, LocationData o2) {
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
            return o1.getShopname().compareTo(o2.getShopname());
            
        }
    }
	
	/**
	 * Distances are strings parsed on every comparison, so a non-numeric distance throws
	 * NumberFormatException during the sort.
	 */
	class DistanceComparator implements Comparator<LocationData> {
        @Override
        public int compare(LocationData o1, LocationData o2) {
            // Only the sign of the distance difference is returned, so fractions are not lost to
            // an int cast: 1.2 against 1.5 differs by -0.3 and yields -1, not 0.
            return ((Double.parseDouble(o1.getDistance()) - Double.parseDouble(o2.getDistance()) > 0) ? 1 : (Double.parseDouble(o1.getDistance()) - Double.parseDouble(o2.getDistance()) < 0) ? -1 : 0);
            
        }
    }
	
	public void showMap(View v) {
		// Closes this screen and returns to the activity beneath it.
		finish();
	}
	
	public void showInfo(View v) {
		// SINGLE_TOP reuses InfoActivty if it is already on top rather than stacking another.
		startActivity(new Intent(getApplicationContext(), InfoActivty.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}


}
