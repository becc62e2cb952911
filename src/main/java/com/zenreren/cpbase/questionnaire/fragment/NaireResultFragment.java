/*
 * Shows a list whose adapter is supplied from outside by NaireSurveyResultActivity through
 * setList. The view is inflated once and kept across onCreateView calls, so it is detached from
 * any old parent before being returned. setList may run before or after the view exists: the
 * adapter is stored and applied at once if the view is built, otherwise onCreateView applies it.
 */
package com.zenreren.cpbase.questionnaire.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.questionnaire.activities.NaireSurveyResultActivity;

public class NaireResultFragment extends BaseComFragment {
	Unbinder unbinder;
	ListView listview;
	View view;
	NaireSurveyResultActivity.ListBaseAdapter listBaseAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view ==null) {
			view = inflater.inflate(R.layout.naire_result_listview, null);
			findView(view);
		}
			if (listBaseAdapter!=null){
				listview.setAdapter(listBaseAdapter);
				listBaseAdapter.notifyDataSetChanged();
			}
		// A kept view may still belong to its previous container; removing it avoids adding a
		// child that already has a parent.
		ViewGroup viewGroup= (ViewGroup) view.getParent();
		if (viewGroup!=null){
			viewGroup.removeView(view);
		}
		LogI(listview + " Fragemt0  " + view);
		// Binding is redone on every onCreateView and undone in onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}
	private void findView(View view){
		listview = (ListView) view.findViewById(R.id.naire_listview);
	}
	/*
	* 嵌套adapter
	* */
	public void setList(NaireSurveyResultActivity.ListBaseAdapter naiReSultItemAdapter){
		LogI(listview + " Fragemt1  " + view);
		this.listBaseAdapter = naiReSultItemAdapter;
		// Before the view exists only the adapter is stored, and onCreateView attaches it later.
		if (view!=null){
			listview.setAdapter(naiReSultItemAdapter);
			naiReSultItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
