/*
 * Shows one questionnaire page as a vertical RecyclerView list. Its adapter is built from the
 * fragment's current list when the view is created, so setList must be called before the
 * fragment's view exists.
 */
package com.zenreren.cpbase.questionnaire.create.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.adapter.NaireCreatePreviewAdapter;
import com.zenreren.cpbase.questionnaire.create.bean.NairePreviewBean;

import java.util.ArrayList;

/**
 * One page of the questionnaire being built: the preview of its topic (title with media and,
 * for a choice topic, the options), drawn by NaireCreatePreviewAdapter.
 */
public class NaireCreateFragment extends Fragment {

    /**
     * The list starts empty so onCreateView still has one if setList is never called.
     */
    private ArrayList<NairePreviewBean> mDataList = new ArrayList<>();

    public void setList(ArrayList<NairePreviewBean> list) {
        // A null argument becomes an empty list. The field is only read in onCreateView, so a
        // later call does not reach an adapter that is already built.
        mDataList = list == null ? new ArrayList<NairePreviewBean>() : list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.naire_create_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new NaireCreatePreviewAdapter(getActivity(), mDataList));
        return view;
    }
}
