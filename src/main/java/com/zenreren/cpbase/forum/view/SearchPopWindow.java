/*
 * Shows a popup with a two-column grid of strings passed in through setList. The constructor
 * builds the adapter over nameList. onCreatePopupView then inflates the layout, binds the
 * RecyclerView and attaches that adapter. setList refills nameList in place and notifies the
 * adapter, so the grid picks up each new list.
 */
package com.zenreren.cpbase.forum.view;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.adapter.ForumSearchAdapter;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class SearchPopWindow extends BasePopupWindow {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    ForumSearchAdapter forumSearchAdapter;
    ArrayList<String> nameList = new ArrayList<>();
    View.OnClickListener listener;
    public SearchPopWindow(Activity context) {
        super(context);
        forumSearchAdapter = new ForumSearchAdapter(context,nameList);
    }
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        View view = createPopupById(R.layout.forum_search_pop);
        // Binding must come before the next two lines, because recyclerview is filled in by
        // ButterKnife from the inflated view and is null until then.
        ButterKnife.bind(this,view);

        // A span count of 2 puts two items in each row, so five names take three rows.
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerview.setAdapter(forumSearchAdapter);

        return view;
    }

    @Override
    public View initAnimaView() {
        return null;
    }
    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;

    }

    public void setList(ArrayList<String> nameList){
        // Clearing first makes each call replace the list rather than add to it. A null argument
        // leaves the list empty, and the adapter is still notified.
        this.nameList.clear();
        if (nameList!=null)
            this.nameList.addAll(nameList);
        forumSearchAdapter.notifyDataSetChanged();
    }
}
