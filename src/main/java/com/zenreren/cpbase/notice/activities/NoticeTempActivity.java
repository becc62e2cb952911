/*
 * Hosts a NoticeTempTabFragment in R.id.content and hands a chosen notice template back to the
 * calling screen. The fragment reports a pick through callback1. If the template is not removed,
 * the activity packs its id, title and extra flag into an Intent, keeps it in intent and canSend,
 * sets result code 323 and finishes at once. The action bar's operate text is a second exit: it
 * returns the stored intent, or asks the user to choose when nothing has been picked.
 */
package com.zenreren.cpbase.notice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.notice.bean.Rtn_TempNotice;
import com.zenreren.cpbase.notice.fragment.NoticeTempTabFragment;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ActionBarView;

public class NoticeTempActivity extends BaseComActivity implements NoticeTempTabFragment.FragmentCallBack {
    /**
     * Both views are assigned in initActionBar, which onCreate runs before adding the fragment, so
     * they exist before any fragment callback uses them.
     */
    TextView mBarOperateText, titleText;
    /**
     * canSend and intent together hold the pending selection; callback1 sets both, and the operate
     * button reads them.
     */
    boolean canSend = false;
    Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_temp_activity);
        initActionBar();
        NoticeTempTabFragment fragment = new NoticeTempTabFragment();
        addFragment(R.id.content, fragment);
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        titleText = (TextView) actionBarView.getView(R.id.titleText);
        mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
        titleText.setText(R.string.notice_temp_tab);
        mBarOperateText.setText(R.string.notice_temp_use);
        hideViewHasSpace(mBarOperateText);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBarOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt shows only when both are unset. After a removed template clears
                // canSend, an intent stored by an earlier pick is still returned.
                if (intent == null && !canSend) {
                    ToastUtil.toast(NoticeTempActivity.this,R.string.notice_temp_choose);
                } else {
                    setResult(323, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void callback1(Object parm) {
        try {
            // A parm of any other type throws ClassCastException, which the catch below prints,
            // leaving canSend and intent unchanged.
            Rtn_TempNotice tempNotice = (Rtn_TempNotice) parm;
            System.out.println("");
            if (!tempNotice.isRemoved()) {
                Bundle bundle = new Bundle();
                // The 413 code travels inside the extras for the receiver; it is separate from the
                // 323 activity result code set below.
                bundle.putInt("resultCode", 413);
                bundle.putString("noticeID", tempNotice.getNoticeID());
                bundle.putString("noticeTitle", tempNotice.getNoticeTitle());
                bundle.putBoolean("isHaveExtra", tempNotice.isIsHaveExtra());

                Intent intent = new Intent(NoticeTempActivity.this, NoticeCreateActivity.class);
                intent.putExtras(bundle);

                // Assigns the field, which the local variable of the same name shadows, so the
                // operate button can return the same intent later.
                this.intent = intent;
                canSend = true;
                setResult(323, intent);
                finish();
            } else {
                canSend = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void search(View view) {
        startActivityByClass(NoticeSearchActivity.class);
    }

    @Override
    public void numCallback(boolean hasnum) {
        // The hasnum flag is ignored; the operate text is hidden the same way on every call.
        hideViewHasSpace(mBarOperateText);
    }

    @Override
    public void RefreshTitlsCount(int count) {
        // A count of 3 gives the template tab title followed by "•3".
        titleText.setText(getResources().getString(R.string.notice_temp_tab) + "•" + count);
    }

}
