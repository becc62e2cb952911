/*
 * Shows the personal forum screen from its layout, with an action bar whose title is the
 * self-forum tab string and whose back button finishes the activity.
 */
package com.zenreren.cpbase.forum.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.ActionBarView;

public class ForumSelfActivity extends BaseComActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_self_forum_activity);

        initActionBar();
    }

    private void initActionBar(){
        ActionBarView actionBarView=new ActionBarView();
        actionBarView.createActionBar(this,R.layout.common_actionbar);

        ImageView backImage=(ImageView)actionBarView.getView(R.id.backImageView);
        TextView titleText=(TextView)actionBarView.getView(R.id.titleText);
        TextView operateText=(TextView)actionBarView.getView(R.id.operateText);

        titleText.setText(R.string.forum_self_tab);
        // INVISIBLE, unlike GONE, keeps the operate text's space in the action bar layout while
        // hiding it.
        operateText.setVisibility(View.INVISIBLE);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
