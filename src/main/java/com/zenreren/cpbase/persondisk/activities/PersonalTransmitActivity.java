/*
 * Shows the transmit list by adding a PersonalTransmitFragment to R.id.framelayout, passing the
 * launching intent's "target" extra through as the fragment's "target" argument. The back button
 * returns result 119 and closes the screen.
 */
package com.zenreren.cpbase.persondisk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.persondisk.fragments.PersonalTransmitFragment;

public class PersonalTransmitActivity extends BaseActivity {
	private String target;
	public String baseUrl, token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_trans_activity);
		initToolBar(R.layout.hinata_moduls_actionbar_layout);
		// Must run before the bundle is built, because it is what reads target from the intent.
		init();
		Bundle bundle = new Bundle();
		bundle.putString("target", target);
		PersonalTransmitFragment personalTransmitFragment = new PersonalTransmitFragment();
		personalTransmitFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.framelayout, personalTransmitFragment).commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so the public baseUrl and token fields hold the current global
		// values.
		baseUrl = CommonGlobal.mWebBaseUrl;
		token = CurrentUser.Token;
	}
	private void init() {
		setCenterTitle(R.string.personal_resshare_transmitList);
		setLeftEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(119);
				PersonalTransmitActivity.this.finish();
			}
		});
		baseUrl = CommonGlobal.mWebBaseUrl;
		token = CurrentUser.Token;
		Intent mIntent = getIntent();
		target = mIntent.getStringExtra("target");
	}
}
