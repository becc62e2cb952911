/*
 * Shows the people a survey was published to, as a four-column grid. initViews has to run before
 * updateViews, because it creates the list that the adapter and the response handler share.
 * updateViews reads the "surveyID" extra and calls getSurveyObjs. On success it either appends the
 * returned people to that list and refreshes the adapter, or switches the empty layout to a
 * no-data state; on failure it sets an error state. Tapping the empty layout sends the request
 * again.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.adapter.RecyclerSpace;
import com.zenreren.cpbase.questionnaire.api.NaireService;
import com.zenreren.cpbase.questionnaire.bean.Rtn_Person;
import com.zenreren.cpbase.questionnaire.create.adapter.NairePersonAdapter;
import com.zenreren.cpbase.questionnaire.create.base.BaseCompatActivity;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
import com.zenreren.cpbase.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class NaireResultPersonActivity extends BaseCompatActivity {
    /**
     * Raw list owned by this activity and handed to the adapter by reference, so new rows appear
     * by adding to this list and calling notifyDataSetChanged.
     */
    ArrayList list;
    NairePersonAdapter adapter;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        setCenterTitle("发布对象详情");
        list = new ArrayList();
        adapter = new NairePersonAdapter(this,list);
        // Four items per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,4);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new RecyclerSpace(1,getResources().getColor(R.color.color_ededed)));
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Retries with the same path as the first load, so it re-reads the extra and
                // appends any result to the existing list.
                updateViews(false);
            }
        });
    }

    @Override
    protected void updateViews(boolean isRefresh) {
        // Read on every call rather than cached, so a retry uses the extra of the current intent.
        String SurveyID = getIntent().getStringExtra("surveyID");
        NaireService service = ApiUtils.create(NaireService.class);
        service.getSurveyObjs(SurveyID).compose(RxSchedulers.<List<Rtn_Person>>io_main()).subscribe(new BaseSubscriber<List<Rtn_Person>>(thisActivity) {
            @Override
            public void onSucess(List<Rtn_Person> rtn_person) {
                if(isEmpty(rtn_person)){
                    emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK,"暂无对象数据");
                }else {
                    // Appends rather than replaces, so rows already in the list stay in front of
                    // the new ones.
                    list.addAll(rtn_person);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
               emptyLayout.setErrorType(2);
            }
        });
    }




}
