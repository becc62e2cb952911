/*
 * Hosts two tabs, contacts and crowd, and swaps the matching child fragments inside
 * R.id.content_communi. Fragments are added under fixed tags so that after recreation
 * onViewCreated can find the existing ones instead of adding duplicates. mFragment tracks the
 * visible fragment, and switchContent hides it and then either adds or shows the target. The tab
 * TextViews' selected state decides whether a click switches at all, and initView must run before
 * any click because onClick reads both tab views.
 */
package com.zenreren.realtime.commumication.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.contact.fragment.ContactsFragment;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;

/**
 * 首页 ----> 通讯录 联系人群组
 */
public class CommuniFragment extends Fragment implements View.OnClickListener {

    //-------------------------------- 全局变量 ---------------------------------------
    private TextView tvConstant;    // 联系人
    private TextView tvCrowd;       // 群组

    private ContactsFragment contactsFragment;  // 联系人 Fragment
    private CrowdFragment crowdFragment;        // 群组 Fragment

    private Fragment mFragment; // 记录当前页面展示的Fragment

    private static final String TAG_CONTACTS = "communi_contacts";
    private static final String TAG_CROWD = "communi_crowd";


    //-------------------------------- 重写方法 ---------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.real_communi_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化 View
        initView(view);

        // 增加联系人fragment
        Fragment restored = getFragmentManager().findFragmentByTag(TAG_CONTACTS);
        if (restored instanceof ContactsFragment) {
            contactsFragment = (ContactsFragment) restored;
            Fragment crowd = getFragmentManager().findFragmentByTag(TAG_CROWD);
            crowdFragment = crowd instanceof CrowdFragment ? (CrowdFragment) crowd : null;
            if (crowdFragment != null) {
                // Contacts is forced visible because initView has just marked the contacts tab
                // selected.
                getFragmentManager().beginTransaction().hide(crowdFragment).show(contactsFragment).commit();
            }
            mFragment = contactsFragment;
        } else {
            contactsFragment = new ContactsFragment();
            mFragment = contactsFragment;
            getFragmentManager().beginTransaction().add(R.id.content_communi, mFragment, TAG_CONTACTS).commit();
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tvConstant) {
            // 选中联系人

            if (!tvConstant.isSelected()) {
                tvConstant.setSelected(true);
                tvCrowd.setSelected(false);

                switchContent(contactsFragment);

            }

        } else if (id == R.id.tvCrowd) {
            // 选中群组

            if (!tvCrowd.isSelected()) {
                tvCrowd.setSelected(true);
                tvConstant.setSelected(false);

                // The crowd fragment is only created the first time its tab is selected.
                if (crowdFragment == null) {
                    crowdFragment = new CrowdFragment();
                }
                switchContent(crowdFragment);
            }
        }
    }


    //-------------------------------- Fragment 相关操作 ---------------------------------
    private void switchContent(Fragment to) {

        if (mFragment != to) {
            // A fragment not yet added is added with the tag matching its type, which is the tag
            // onViewCreated looks up later. Adding an already added fragment would throw, so in
            // that case it is only shown.
            if (!to.isAdded()) {
                getFragmentManager().beginTransaction().hide(mFragment)
                        .add(R.id.content_communi, to, to instanceof CrowdFragment ? TAG_CROWD : TAG_CONTACTS).commit();

            } else {
                getFragmentManager().beginTransaction().hide(mFragment).show(to).commit();
            }

            mFragment = to;
        }
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {

        tvConstant = view.findViewById(R.id.tvConstant);
        // The contacts tab starts selected to match the contacts fragment that is shown first.
        tvConstant.setSelected(true);
        tvConstant.setOnClickListener(this);

        tvCrowd = view.findViewById(R.id.tvCrowd);
        tvCrowd.setOnClickListener(this);

    }
}
