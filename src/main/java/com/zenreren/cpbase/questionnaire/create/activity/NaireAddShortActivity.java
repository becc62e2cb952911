/*
 * Screen for creating or editing a short-answer question, with a title field and an AddFileView
 * for attachments. initViews fills both from an optional "bean" extra, and file-pick results are
 * forwarded to the AddFileView. Pressing 完成 builds a new bean from the current inputs and returns
 * it with result code 2, but only when the title is non-empty.
 */
package com.zenreren.cpbase.questionnaire.create.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.base.BaseCompatActivity;
import com.zenreren.cpbase.questionnaire.create.bean.ShortTopicBean;
import com.zenreren.cpbase.questionnaire.view.AddFileView;
import com.zenreren.cpbase.view.ActionBarView;

import org.videolan.vlc.gui.audio.AudioManager;

public class NaireAddShortActivity extends BaseCompatActivity {
    @BindView(R.id.title)
    EditText title;
    private ShortTopicBean shortTopicBean;
    @BindView(R.id.myAddFileView)
    AddFileView mAddFileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_naire_add_short;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initViews() {
        initActionBar();
        // A missing extra yields an empty bean, so the fields start blank for a new question.
        shortTopicBean = (ShortTopicBean) getIntent().getSerializableExtra("bean");
        if (shortTopicBean == null) {
            shortTopicBean = new ShortTopicBean();
        }
        title.setText(shortTopicBean.getTitle());
        mAddFileView.addTitleExtra(shortTopicBean.getExtraPathList(), shortTopicBean.getExtraType());
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView operateText = (TextView) actionBarView.getView(R.id.operateText);
        titleText.setText("简答题");
        operateText.setText("完成");
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        operateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finshAndSaveBean();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the VLC player through AudioManager when this screen is destroyed, as the
        // choice screen also does.
        AudioManager.getInstance().destroyVLC();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the AddFileView; this screen checks no request codes of its own.
        mAddFileView.onActivityResult(requestCode, resultCode, data);
    }

    private void finshAndSaveBean() {
        // A fresh bean is built rather than editing the received one, so the returned bean carries
        // only the title and attachment data set below.
        shortTopicBean = new ShortTopicBean();
        shortTopicBean.setTitle(title.getText().toString());
        shortTopicBean.setExtraPathList(mAddFileView.getExtraPathList());
        shortTopicBean.setExtraType(mAddFileView.getExtraType());
        // An empty title shows a toast and keeps the screen open without setting a result.
        if (isNotEmpty(shortTopicBean.getTitle())) {
            Intent intent = new Intent();
            intent.putExtra("bean", shortTopicBean);
            setResult(2, intent);
            finish();
        } else {
            toast("请输入简答题标题");
        }
    }
}
