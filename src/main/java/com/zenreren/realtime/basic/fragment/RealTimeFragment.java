/*
 * Shows three tabs (conversations, contacts and groups), each backed by a fragment in
 * R.id.content_realtime, plus a search bar that opens SearchContactActivity. onViewCreated uses
 * the user type to decide whether the group tab is offered. It reuses fragments the manager
 * already holds under their class-name tag and shows the conversations fragment first. Tab clicks
 * update the selected flags of the three layouts and call switchContent, which hides the current
 * fragment and adds or shows the target. The contacts and groups fragments are created only when
 * first needed. mFragment tracks the visible fragment across these calls.
 */
package com.zenreren.realtime.basic.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.activities.SearchContactActivity;
import com.zenreren.realtime.commumication.contact.fragment.ContactsFragment;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.realtime.conver.fragment.ConversFragment;
import com.zenreren.realtime.utils.ChatManager;

public class RealTimeFragment extends Fragment implements View.OnClickListener
{
	private LinearLayout mSearchLinearLayout = null;
	private TextView mSearchHint;
	private Fragment mFragment;

	private RelativeLayout rlConver, rlContact, rlGroup;
	private ConversFragment conversFragment;
	private ContactsFragment contactsFragment;
	private CrowdFragment crowdFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.real_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		rlConver = (RelativeLayout) view.findViewById(R.id.rlConver);
		rlConver.setOnClickListener(this);
		// The conversations tab starts selected, matching the fragment shown at the end of this
		// method; onClick relies on the selected flag to ignore taps on the current tab.
		rlConver.setSelected(true);

		rlContact = (RelativeLayout) view.findViewById(R.id.rlContact);
		rlContact.setOnClickListener(this);

		rlGroup = (RelativeLayout) view.findViewById(R.id.rlGroup);
		rlGroup.setOnClickListener(this);

		mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);
		mSearchHint = (TextView) view.findViewById(R.id.searchHint);
		mSearchLinearLayout.setOnClickListener(this);

		// 用户类型为0或6时隐藏"群组"，只能搜索联系人
		if (ChatManager.getInstance().getUserType() == 0 || ChatManager.getInstance().getUserType() == 6)
		{
			// With the tab GONE it cannot be clicked, so crowdFragment is not created through
			// onClick for these user types.
			rlGroup.setVisibility(View.GONE);
			mSearchHint.setText(R.string.real_search_contact_only);
		}
		else
		{
			mSearchHint.setText(R.string.real_search_contact_and_crowd);
			rlGroup.setVisibility(View.VISIBLE);
		}

		// Fragments restored by the fragment manager are reused, so none is added twice.
		conversFragment = (ConversFragment) getFragmentManager().findFragmentByTag(ConversFragment.class.getName());
		contactsFragment = (ContactsFragment) getFragmentManager().findFragmentByTag(ContactsFragment.class.getName());
		crowdFragment = (CrowdFragment) getFragmentManager().findFragmentByTag(CrowdFragment.class.getName());
		// Hiding any restored contacts or groups fragment in the same transaction that shows
		// conversations leaves only one fragment visible after recreation, matching the tab
		// selection above.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (contactsFragment != null)
		{
			ft.hide(contactsFragment);
		}
		if (crowdFragment != null)
		{
			ft.hide(crowdFragment);
		}
		if (conversFragment == null)
		{
			conversFragment = new ConversFragment();
			ft.add(R.id.content_realtime, conversFragment, ConversFragment.class.getName());
		}
		else
		{
			ft.show(conversFragment);
		}
		// mFragment must point at the shown fragment, because switchContent hides it on the first
		// switch.
		mFragment = conversFragment;
		ft.commit();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.rlConver)
		{
			// A tap on the tab already selected is ignored; otherwise the three flags are reset so
			// exactly one tab stays selected.
			if (!rlConver.isSelected())
			{
				rlConver.setSelected(true);
				rlContact.setSelected(false);
				rlGroup.setSelected(false);
				switchContent(conversFragment);
			}
		}
		else if (id == R.id.rlContact)
		{
			if (!rlContact.isSelected())
			{
				rlContact.setSelected(true);
				rlConver.setSelected(false);
				rlGroup.setSelected(false);

				// Created on the first visit; switchContent then adds it because it is not yet
				// attached to the manager.
				if (contactsFragment == null)
				{
					contactsFragment = new ContactsFragment();
				}
				switchContent(contactsFragment);
			}
		}
		else if (id == R.id.rlGroup)
		{
			if (!rlGroup.isSelected())
			{
				rlGroup.setSelected(true);
				rlConver.setSelected(false);
				rlContact.setSelected(false);

				if (crowdFragment == null)
				{
					crowdFragment = new CrowdFragment();
				}
				switchContent(crowdFragment);
			}
		}
		else if (id == R.id.searchLinearLayout)
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchContactActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens the same contact search screen as a click on the search bar.
	 */
	public void search(View view)
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchContactActivity.class);
		startActivity(intent);
	}

	/**
	 * 按钮切换Fragment
	 *
	 * @param to
	 */
	private void switchContent(Fragment to)
	{
		// Switching to the fragment already shown does nothing. Example: on the first switch from
		// conversations to contacts, contacts is not added yet, so one transaction hides
		// conversations and adds contacts. Returning to conversations then only hides contacts and
		// shows conversations.
		if (mFragment != to)
		{
			if (!to.isAdded())
			{ // 先判断是否被add过
				// The class-name tag lets onViewCreated find this fragment again after recreation.
				getFragmentManager().beginTransaction().hide(mFragment).add(R.id.content_realtime, to, to.getClass().getName()).commit(); // 隐藏当前的fragment，add下一个到Activity中
			}
			else
			{
				getFragmentManager().beginTransaction().hide(mFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			// Recorded after committing so the next switch hides this fragment.
			mFragment = to;
		}
	}
}
