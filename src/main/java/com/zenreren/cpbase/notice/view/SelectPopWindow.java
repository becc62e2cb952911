/*
 * Popup that inflates the select_pop layout and binds its three radio buttons through ButterKnife.
 * setOnClickListener sends clicks on all three buttons to one caller-supplied listener. The
 * buttons are set only once onCreatePopupView has bound them.
 */
package com.zenreren.cpbase.notice.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;

import razerdp.basepopup.BasePopupWindow;

public class SelectPopWindow extends BasePopupWindow {

    View.OnClickListener listener;

    @BindView(R.id.notice_all)
    RadioButton noticeAll;
    @BindView(R.id.notice_unread)
    RadioButton noticeUnread;
    @BindView(R.id.cancel)
    RadioButton cancel;

    public SelectPopWindow(Activity context) {
        super(context);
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
        View view = createPopupById(R.layout.select_pop);
        // Binding fills noticeAll, noticeUnread and cancel from the inflated view;
        // setOnClickListener needs them to be non-null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        // One listener serves all three buttons, so the caller has to tell them apart, for example
        // by view id.
        setViewClickListener(listener, noticeAll, noticeUnread, cancel);
    }

}
