/*
 * Hosts the memo list. The layout hook supplies the container layout, and initViews builds the
 * action bar and then adds InfoForgetFragment into R.id.content. The back icon closes the screen,
 * and "添加" opens InfoCreatePersonalActivity.
 */
package com.zenreren.cpbase.message.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.message.fragment.InfoForgetFragment;
import com.zenreren.cpbase.questionnaire.create.base.BaseCompatActivity;
import com.zenreren.cpbase.view.ActionBarView;

public class InfoForgetActivity extends BaseCompatActivity {
    public TextView titleText;
    @Override
    protected int attachLayoutRes() {
        return R.layout.notice_temp_activity;
    }

    @Override
    protected void initInjector() {

    }
    @Override
    protected void initViews() {
        initActionBar();
        // The action bar is built first, then the fragment is placed into the layout's content
        // container.
        addFragment(R.id.content,new InfoForgetFragment());
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }
    private void initActionBar() {
        ActionBarView view = new ActionBarView();
        view.createActionBar(this, R.layout.common_actionbar);

        ImageView mBackImageView = (ImageView) view.getView(R.id.backImageView);
        titleText = (TextView) view.getView(R.id.titleText);
        TextView barOperateText = (TextView) view.getView(R.id.operateText);
        titleText.setText("备忘录");
        barOperateText.setText("添加");
        // 设置事件
        mBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InfoForgetActivity.this.finish();
            }
        });
        barOperateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No extras are passed, so the create screen gets a null infoID and opens in
                // create mode.
                startActivityByClass(InfoCreatePersonalActivity.class);
            }
        });
    }
}
