/*
 * Reads the multi-file picker options from the launching Intent and copies them into a Bundle.
 * That Bundle becomes the arguments of a SelectMultiFileFragment added to the framelayout
 * container. The title bar's left button closes the screen.
 */
package com.zenreren.cpbase.persondisk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.persondisk.fragments.SelectMultiFileFragment;

public class SelectMultiFileFragmentActivity extends BaseActivity
{
    /**
     * Missing extras fall back to multiple choice, a MaxChoice of -1 and all four file categories
     * shown.
     */
    private boolean isSingleChoice;
    private int maxChoice;
    private boolean ShowPhoto;
    private boolean ShowVideo;
    private boolean ShowMusic;
    private boolean ShowDoc;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_trans_activity);

        // If reading an extra throws, the fields not yet assigned keep Java's defaults (false and
        // 0), not the fallback values in the calls below.
        Intent intent = getIntent();
        try
        {
            isSingleChoice = intent.getBooleanExtra("SingleChoice", false);
            maxChoice = intent.getIntExtra("MaxChoice", -1);
            ShowPhoto = intent.getBooleanExtra("ShowPhoto", true);
            ShowVideo = intent.getBooleanExtra("ShowVideo", true);
            ShowMusic = intent.getBooleanExtra("ShowMusic", true);
            ShowDoc = intent.getBooleanExtra("ShowDoc", true);
        }catch (Exception ex){}

        init();

        // The Bundle keys are the same names as the Intent extras, so the fragment gets the
        // caller's options under unchanged keys.
        Bundle bundle = new Bundle();
        bundle.putBoolean("SingleChoice", isSingleChoice);
        bundle.putInt("MaxChoice", maxChoice);
        bundle.putBoolean("ShowPhoto", ShowPhoto);
        bundle.putBoolean("ShowVideo", ShowVideo);
        bundle.putBoolean("ShowMusic", ShowMusic);
        bundle.putBoolean("ShowDoc", ShowDoc);

        SelectMultiFileFragment fragment = new SelectMultiFileFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.framelayout, fragment).commit();
    }

    private void init()
    {
        setCenterTitle(R.string.personal_resshare_get_multi_file);
        setLeftEvent(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }
}
