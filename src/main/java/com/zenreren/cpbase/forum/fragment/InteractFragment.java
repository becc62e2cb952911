package com.zenreren.cpbase.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.bean.EventMessage;
import com.zenreren.cpbase.email.activities.EmailActivity;
import com.zenreren.cpbase.forum.activities.ForumActivity;
import com.zenreren.cpbase.forum.entity.Rtn_InteractEntity;
import com.zenreren.cpbase.message.activities.InfoListActivity;
import com.zenreren.cpbase.message.bean.Rtn_PollingBean;
import com.zenreren.cpbase.notice.activities.NoticeActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交互界面：通知、邮件、问卷、论坛和消息的入口，未读数量随消息轮询的结果（EventMessage 100）更新
 */
public class InteractFragment extends BaseComFragment {

    private TextView mNoticeCountText;
    private TextView mEmailCountText;
    private TextView mNaireCountText;
    private TextView mInfoCountText;
    private Rtn_InteractEntity mInteractEntity = new Rtn_InteractEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_interact_fragment, null);
        mNoticeCountText = (TextView) view.findViewById(R.id.interactNoticeCount);
        mEmailCountText = (TextView) view.findViewById(R.id.interactEmailCount);
        mNaireCountText = (TextView) view.findViewById(R.id.interactNaireCount);
        mInfoCountText = (TextView) view.findViewById(R.id.interactInfoCount);
        View.OnClickListener listener = new ItemClickListener();
        view.findViewById(R.id.interactNoticeLayout).setOnClickListener(listener);
        view.findViewById(R.id.interactEmailLayout).setOnClickListener(listener);
        view.findViewById(R.id.interactNaireLayout).setOnClickListener(listener);
        view.findViewById(R.id.interactForumLayout).setOnClickListener(listener);
        view.findViewById(R.id.interactInfoLayout).setOnClickListener(listener);
        showCounts(0);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        if (event.getCode() == 100 && event.getData() instanceof Rtn_PollingBean) {
            Rtn_PollingBean.ItemCountBean count = ((Rtn_PollingBean) event.getData()).getItemCount();
            if (count != null) {
                mInteractEntity.setNoticeUnReadCount(count.getNoticeCount());
                mInteractEntity.setEmailUnReadCount(count.getEmailCount());
                mInteractEntity.setQuestionnaireUnReadCount(count.getQtnCount());
                showCounts(count.getRemindMsgCount() + count.getRemindTaskCount());
            }
        }
    }

    private void showCounts(int infoCount) {
        setCount(mNoticeCountText, mInteractEntity.getNoticeUnReadCount());
        setCount(mEmailCountText, mInteractEntity.getEmailUnReadCount());
        setCount(mNaireCountText, mInteractEntity.getQuestionnaireUnReadCount());
        setCount(mInfoCountText, infoCount);
    }

    private void setCount(TextView textView, int count) {
        if (count > 0) {
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.interactNoticeLayout:
                    startActivityByClass(NoticeActivity.class);
                    break;
                case R.id.interactEmailLayout:
                    startActivityByClass(EmailActivity.class);
                    break;
                case R.id.interactNaireLayout:
                    startActivityByClass(NaireActivity.class);
                    break;
                case R.id.interactForumLayout:
                    startActivityByClass(ForumActivity.class);
                    break;
                case R.id.interactInfoLayout:
                    startActivityByClass(InfoListActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
}
