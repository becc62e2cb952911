/*
 * Favorites home screen. It sets up the toolbar with a back action, a title and a search icon on
 * the right. It then places a FavoriteMainFragment in the framelayout container. The back action
 * finishes the activity, and the search icon opens SearchActivity. Every startActivity call from
 * here adds a slide transition and ignores a missing target activity.
 */
package com.zenreren.cpbase.favorite.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.favorite.fragment.FavoriteMainFragment;
import com.zenreren.cpbase.view.AutoBgImageView;

/**
 * 功能： 收藏首页界面
 */

public class FavoriteMainActivity extends BaseActivity implements View.OnClickListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_main_activity_layout);
        // init runs after setContentView because it looks up views in the toolbar.
        init();

        FavoriteMainFragment fragment = new FavoriteMainFragment();

        // The fragment is added with a plain commit, so it appears asynchronously after onCreate
        // returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.framelayout, fragment).commit();

    }

    //初始化
    private void init(){
        // This activity is the left button's listener; onClick finishes it on ivActionBarLeft.
        setLeftEvent(this);
        setCenterTitle(R.string.collect_textview_title);

        AutoBgImageView search = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.fatovrite_search_icon);
        // Clicks on the right icon reach onClick under ivActionBarRight and open the search
        // screen.
        search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.ivActionBarRight:

                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 启动activity
     */
    @Override
    public void startActivity(Intent intent) {

        // A null intent is ignored. If no activity matches, the exception is swallowed and no
        // transition is applied, since overridePendingTransition follows a successful start only.
        if(intent != null){
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

}
