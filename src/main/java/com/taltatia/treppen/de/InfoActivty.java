/*
 * Its only work after the base setup is to make the info layout the whole screen.
 */
package com.taltatia.treppen.de;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's info text.
 */
public class InfoActivty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
