/*
 * Shows the help and feedback screen: onCreate inflates its layout, then init makes the left
 * toolbar button finish the activity and sets the title.
 */
package com.zenreren.cpbase.basic.activities;

import android.os.Bundle;
import android.view.View;

import com.zenreren.cpbase.R;

public class HelpFeedbackActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_feedback);
		init();
	}

	private void init(){
		setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		setCenterTitle(R.string.set_help_feedback);
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
