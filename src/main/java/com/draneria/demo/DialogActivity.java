/*
 * Shows a screen whose whole content comes from the activity_dialog layout, with no other setup.
 */
package com.draneria.demo;

import android.app.Activity;
import android.os.Bundle;

import com.draneria.R;

public class DialogActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		
	}

}
