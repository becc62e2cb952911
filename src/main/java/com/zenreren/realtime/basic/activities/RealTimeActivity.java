/*
 * Hosts the chat screen. It sets up the toolbar with a search icon on the right and places a
 * RealTimeFragment into R.id.framelayout on first creation. Its toolbar clicks finish the activity
 * (left) or open SearchActivity (right).
 */
package com.zenreren.realtime.basic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.fragment.RealTimeFragment;
import com.zenreren.realtime.commumication.activities.SearchActivity;
import com.zenreren.cpbase.view.AutoBgImageView;

/**
 * 聊天Activity
 */
public class RealTimeActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_activity);
        init();

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment it already holds, so adding one here again would put a second copy in the
        // container.
        if (savedInstanceState == null)
        {
            RealTimeFragment realTimeFragment = new RealTimeFragment();
            getFragmentManager().beginTransaction().add(R.id.framelayout, realTimeFragment).commit();
        }
    }

    private void init()
    {
        setLeftEvent(this);
        setCenterTitle(R.string.real);
        // The right toolbar icon is made visible and wired to onClick, which tells it apart from
        // the left icon by view id.
        AutoBgImageView ivSearch = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setImageResource(R.drawable.real_search);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft)
        {
            finish();
        }
        else if (id == R.id.ivActionBarRight)
        {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("fromFlag", 100);
            startActivity(intent);
        }
    }
}
