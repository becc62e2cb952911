/*
 * Read-only memo detail screen that shows the "content" and "createtime" intent extras with a
 * character counter. It sits under a common action bar titled as memo details, whose operate
 * button is hidden. Either extra may be missing, and both cases are handled.
 */
package com.zenreren.cpbase.message.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.view.ActionBarView;

public class InfoMessageDetail extends BaseComActivity {
    TextView currentNumText;
    TextView tv_info_message_detail_activity_content;
    TextView tv_info_message_detail_activity_createtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_message_detail_activity);

        initActionBar();
        inti();
    }

    private void inti() {
        currentNumText = (TextView) findViewById(R.id.currentNumText);
        tv_info_message_detail_activity_content = (TextView) findViewById(R.id.tv_info_message_detail_activity_content);
        tv_info_message_detail_activity_createtime = (TextView) findViewById(R.id.tv_info_message_detail_activity_createtime);

        String content = getIntent().getStringExtra("content");
        String createtime = getIntent().getStringExtra("createtime");

        // The reminder line appears only for a non-empty time; with null or "" the view is GONE
        // and takes no space.
        if (createtime != null && !createtime.equals("")) {
            tv_info_message_detail_activity_createtime.setVisibility(View.VISIBLE);
            // The time string is shown exactly as received, after a fixed label, with no parsing
            // or formatting.
            tv_info_message_detail_activity_createtime.setText("提醒时间：" + createtime);
        } else {
            tv_info_message_detail_activity_createtime.setVisibility(View.GONE);
        }

        // A missing content extra is treated as empty, so that length() below cannot throw.
        if (content == null) {
            content = "";
        }

        tv_info_message_detail_activity_content.setText(content);
        int CurrentLength = content.length();
        // The counter shows the length out of 200, for example "12/200" for a 12-character memo;
        // nothing here limits the text to 200.
        currentNumText.setText(CurrentLength + "/200");


    }

    //初始化标题
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);//actionbar

        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView barOperateText = (TextView) actionBarView.getView(R.id.operateText);;

        titleText.setText("备忘详情");
        barOperateText.setText("添加");
        // INVISIBLE rather than GONE keeps the button's space, so the title stays in place; the
        // "添加" text is never seen.
        barOperateText.setVisibility(View.INVISIBLE);
        //返回事件
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
