/*
 * Hosts two tabs that swap an education-bureau fragment and a school fragment in one container,
 * each given the EnvironmentType from the intent. init first looks up fragments the fragment
 * manager already holds under their class-name tags, restoring which tab is current; if none is
 * found it adds a new bureau fragment. mFragment tracks the visible fragment, and switchContent
 * hides it and then adds or shows the target, so fragments are kept alive rather than replaced.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.netinfo.fragments.EduBureauFragment;
import com.zenreren.cpbase.netinfo.fragments.SchoolFragment;
import com.zenreren.cpbase.view.AutoBgImageView;

public class EduBureauOnlineUserActivity extends BaseActivity implements
        View.OnClickListener {

    private EduBureauFragment eduFragment;
    private SchoolFragment schoolFragment;
    /**
     * Currently visible fragment; switchContent hides it, so it must be set before the first tab
     * click.
     */
    private Fragment mFragment;

    private TextView eduTV;
    private TextView schoolTV;

    private int environmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_bureau_online_user_activity_layout);

        findView();
        init();
        registeListener();
    }

    private void findView() {
        eduTV = (TextView) findViewById(R.id.education);
        schoolTV = (TextView) findViewById(R.id.school);
    }

    private void init() {
        ((AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft))
                .setImageResource(R.drawable.data_base_ivactionbae_left_icon);
        setLeftEvent(this);
        setCenterTitle("在线用户管理");

        environmentType = getIntent().getIntExtra("EnvironmentType", 0);

        // The bureau tab starts selected, and the selected state also decides in onClick whether a
        // tab change is needed.
        eduTV.setSelected(true);

        eduFragment = (EduBureauFragment) getSupportFragmentManager()
                .findFragmentByTag(EduBureauFragment.class.getName());
        schoolFragment = (SchoolFragment) getSupportFragmentManager()
                .findFragmentByTag(SchoolFragment.class.getName());
        // A bureau fragment found by tag means the fragments already exist; the school fragment
        // becomes current only if it exists and is not hidden.
        if (eduFragment != null) {
            mFragment = eduFragment;
            if (schoolFragment != null && !schoolFragment.isHidden()) {
                eduTV.setSelected(false);
                schoolTV.setSelected(true);
                mFragment = schoolFragment;
            }
            // Returning here avoids adding a second bureau fragment on top of the restored one.
            return;
        }

        eduFragment = new EduBureauFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EnvironmentType",environmentType);
        eduFragment.setArguments(bundle);

        mFragment = eduFragment;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentLayout, mFragment, EduBureauFragment.class.getName()).commit();
    }

    private void registeListener() {
        eduTV.setOnClickListener(this);
        schoolTV.setOnClickListener(this);
    }

    private void switchContent(Fragment fragment) {
        // Tapping the tab that is already visible does nothing.
        if (mFragment != fragment) {
            // Added under its class name, the same tag init uses to find it again.
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(mFragment)
                        .add(R.id.fragmentLayout, fragment, fragment.getClass().getName()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragment)
                        .show(fragment).commit();
            }
            mFragment = fragment;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.education:
                if (!eduTV.isSelected()) {
                    eduTV.setSelected(true);
                    schoolTV.setSelected(false);

                    if (eduFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("EnvironmentType", environmentType);

                        eduFragment = new EduBureauFragment();
                        eduFragment.setArguments(bundle);
                    }
                }

                // Runs even when the tab was already selected; the identity check in switchContent
                // makes that a no-op.
                switchContent(eduFragment);
                break;
            case R.id.school:
                if (!schoolTV.isSelected()) {
                    schoolTV.setSelected(true);
                    eduTV.setSelected(false);

                    // The school fragment is created on its first tap, with the same
                    // EnvironmentType argument as the bureau fragment.
                    if (schoolFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("EnvironmentType", environmentType);

                        schoolFragment = new SchoolFragment();
                        schoolFragment.setArguments(bundle);
                    }
                }

                switchContent(schoolFragment);
                break;

            default:
                break;
        }
    }
}
