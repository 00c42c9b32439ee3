/*
 * Turns a list of shop rows into list rows showing the shop name, the postal code with the town,
 * the distance in whole kilometres and an icon chosen by the b2b field. Each call inflates a fresh
 * row view, and the adapter reads the list it was given on every call, so getCount follows that
 * list's current size.
 */
package com.taltatia.treppen.de;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MySimpleArrayAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<LocationData> values;

	public MySimpleArrayAdapter(Context context, ArrayList<LocationData> values) {

		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.list_row, parent, false);

		ImageView imageView = (ImageView) view.findViewById(R.id.roe_img);
		TextView txt_name = (TextView) view.findViewById(R.id.name);
		TextView txt_sub_name = (TextView) view.findViewById(R.id.sub_name);
		TextView txt_distance = (TextView) view.findViewById(R.id.distance);
		txt_name.setText(values.get(position).getShopname().toString().trim()
				.replace("\"", ""));
		txt_sub_name.setText((values.get(position).getPlz().toString().trim()
				.replace("\"", ""))
				+ " "
				+ (values.get(position).getOrt().toString().trim()
						.replace("\"", "")));
		// The cast truncates toward zero, so a distance of "3.87" shows as "3km". A distance that
		// does not parse throws here.
		txt_distance.setText((int) Double.parseDouble(values.get(position)
				.getDistance())
				+ "km");

		if (values.get(position).getB2b().trim().replace("\"", "")
				.equalsIgnoreCase("ja")) {
			imageView.setBackgroundResource(R.drawable.icon_bundesweit);
		} else {
			imageView.setBackgroundResource(R.drawable.icon_regional);
		}
		return view;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0 for every position, so callers only receive the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
