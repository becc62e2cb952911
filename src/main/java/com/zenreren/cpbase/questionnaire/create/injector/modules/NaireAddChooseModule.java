/*
 * Dagger module that captures an activity and a list of choose-option beans at construction and
 * supplies a ChooseAddAdapter built from them.
 */
package com.zenreren.cpbase.questionnaire.create.injector.modules;

import android.app.Activity;

import com.zenreren.cpbase.questionnaire.create.adapter.ChooseAddAdapter;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.questionnaire.create.injector.PerActivity;

import dagger.Provides;

import java.util.List;

@dagger.Module
public class NaireAddChooseModule {

    Activity context;

    List<ChooseOptionBean> mDataList;

    public NaireAddChooseModule(Activity context, List<ChooseOptionBean> dataList){
        this.context = context;
        this.mDataList = dataList;
    }

    /**
     * Scoped PerActivity, so each component builds this adapter once; it receives the list
     * reference held here.
     */
    @PerActivity
    @Provides
    public ChooseAddAdapter provideAdapter(){
        return new ChooseAddAdapter(mDataList, context);
    }

}
