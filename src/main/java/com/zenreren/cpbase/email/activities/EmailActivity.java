/*
 * Hosts the email screen: a three-tab bar switches the content area between the received, draft
 * and sent mail fragments. A popup on the filter icon narrows the received list to all, unread or
 * important mail. onCreate builds the views, picks the starting filter from the launching intent
 * and shows the received tab. EventBus events from elsewhere switch the action bar between normal
 * mode and multi-select mode. onActivityResult forwards results to whichever fragments exist, then
 * refreshes lists according to the result code.
 */
package com.zenreren.cpbase.email.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.email.fragment.EmailReceiveTabFragment;
import com.zenreren.cpbase.email.fragment.EmailSendTabFragment;
import com.zenreren.cpbase.email.fragment.EmailTempTabFragment;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.EmailGlobal;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.activities.NoticeSearchActivity;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.TabViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmailActivity extends BaseComActivity {
    /**
     * Static, so every instance shares it: 0 means received, 1 draft, 2 sent; only 0 keeps the
     * filter icon visible.
     */
    static public int showedView = 0;

    private AutoBgImageView mBackImageView = null;
    private ImageView mBarOperateText = null;

    private FragmentManager mFragmentManager = null;
    private Fragment mCurrentFragment = null;

    /**
     * Fragments are created lazily on first tab selection and then reused, so each keeps its state
     * while hidden; only the received one is created up front.
     */
    private EmailReceiveTabFragment mReceiveFragment = null;
    private EmailTempTabFragment mTempFragment = null;
    private EmailSendTabFragment mSendFragment = null;

    private LinearLayout mSearchLinearLayout = null;
    RadioButton emailRradioButton1;
    /**
     * Received-list filter: 0 all, 1 unread, 2 important; it starts from the "selectType" intent
     * extra and the filter popup changes it.
     */
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of the following calls matters: init reaches initActionBar before using the
        // tab buttons, and initBus attaches listeners to text views that initActionBar looks up.
        setContentView(R.layout.notice_activity, false);

        findView();
        init();
        registerListener();
        initBus();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each fragment that exists gets the result first; the checks below then refresh lists
        // without regard to which fragment started the request.
        super.onActivityResult(requestCode, resultCode, data);

        if (mReceiveFragment != null) {
            mReceiveFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mSendFragment != null) {
            mSendFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mTempFragment != null) {
            mTempFragment.onActivityResult(requestCode, resultCode, data);
        }


        // A successful compose (REQUEST_CODE_EMAIL) or draft edit (REQUEST_CODE_TEMP_TAB)
        // refreshes the sent list, whatever the request code's RESULT_OK outcome meant for the
        // other tabs.
        if (resultCode == RESULT_OK) {
            if (requestCode == EmailGlobal.REQUEST_CODE_EMAIL || requestCode == EmailGlobal.REQUEST_CODE_TEMP_TAB) {
                if (mSendFragment != null) {
                    mSendFragment.refreshList();
                }
            }
        }
        // A saved draft only affects the draft tab, so only that list gets the light refresh.
        if (resultCode == EmailGlobal.RESULT_CODE_SAVE)
        {
            if (mTempFragment != null) {
                mTempFragment.refreshListLigtly();
            }

        }
        // Returning from search may have changed any message, so all three lists get a light
        // refresh.
        if (resultCode == NoticeGlobal.RESULT_CODE_SEARCH) {
            if (mSendFragment != null)
                mSendFragment.refreshListLigtly();
            if (mReceiveFragment != null)
                mReceiveFragment.refreshListLigtly();
            if (mTempFragment != null)

                mTempFragment.refreshListLigtly();
        }


    }

    private void findView() {
        mSearchLinearLayout = (LinearLayout) this.findViewById(R.id.searchLinearLayout);
    }

    private void init() {
        initActionBar();

        mFragmentManager = this.getSupportFragmentManager();
        mReceiveFragment = new EmailReceiveTabFragment();
        // With extra 1 the tab label gets the grey unread marker and a smaller size (13 instead of
        // 16) to fit both parts.
        selectType = getIntent().getIntExtra("selectType", 0);
        if (selectType == 1) {
            emailRradioButton1.setText(Html.fromHtml("收件箱<font color='#C6C6C6' size='5'>•未读</font>"));
            emailRradioButton1.setTextSize(13);
        }
        // The fragment reads the filter from its arguments, which must be set before it is
        // attached by changeFragment.
        Bundle args = new Bundle();
        args.putInt("selectType", selectType);
        mReceiveFragment.setArguments(args);
        changeFragment(mReceiveFragment);

        showView(findViewById(R.id.createActionButton));
    }

    private void registerListener() {
        this.mBackImageView.setOnClickListener(new ViewClickListener());
        this.mBarOperateText.setOnClickListener(new ViewClickListener());
    }
    /**
     * Multi-select controls: leftOperateText cancels selection and mOperateText toggles
     * select-all; both stay hidden until a long-press event arrives.
     */
    TextView leftOperateText, mOperateText;
    private void initActionBar() {
        RelativeLayout relativeLayout = (RelativeLayout) this.getView(R.id.tab_actionbar);

        mBackImageView = (AutoBgImageView) relativeLayout.findViewById(R.id.backImageView);
        leftOperateText = (TextView) getView(R.id.leftOperateText);
        TextView title = (TextView) this.getView(R.id.titleText);
        mOperateText = (TextView) getView(R.id.operateText);
        // The select-all control keeps its space in the bar but is hidden until multi-select mode.
        hideViewHasSpace(mOperateText);
        mBarOperateText = (ImageView) relativeLayout.findViewById(R.id.searchImage);

        mBackImageView.setImageResource(R.drawable.ic_home);
        mBarOperateText.setImageResource(R.drawable.filter_item);
        showView(mBarOperateText);
        RadioGroup radioGroup= (RadioGroup) this.getView(R.id.tab_group);
        emailRradioButton1 = (RadioButton) this.getView(R.id.tab_left);
        RadioButton radioButton2= (RadioButton) this.getView(R.id.tab_mid);
        RadioButton radioButton3= (RadioButton) this.getView(R.id.tab_right);
        // The middle tab is made visible here, turning the shared layout's tab group into a
        // three-tab bar.
        radioButton2.setVisibility(View.VISIBLE);
        emailRradioButton1.setText(R.string.email_receive_tab);
        radioButton2.setText(R.string.email_temp_tab);
        radioButton3.setText(R.string.email_send_tab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching tabs first leaves multi-select mode on the received list, so the
                // action bar never keeps selection controls for another tab.
                restItem();
                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.tab_left:
                        if (mReceiveFragment == null) {
                            mReceiveFragment = new EmailReceiveTabFragment();
                        }
                        showedView = 0;
                        changeFragment(mReceiveFragment);
                        break;
                    case R.id.tab_mid:
                        if (mTempFragment == null) {
                            mTempFragment = new EmailTempTabFragment();
                        }
                        showedView = 1;
                        changeFragment(mTempFragment);
                        break;
                    case R.id.tab_right:
                        if (mSendFragment == null) {
                            mSendFragment = new EmailSendTabFragment();
                        }
                        showedView = 2;
                        changeFragment(mSendFragment);
                        break;
                }

                // The filter icon only applies to the received list, so it is hidden on the draft
                // and sent tabs.
                if (showedView == 0) {
                    showView(mBarOperateText);
                } else {
                    hideView(mBarOperateText);
                }
            }
        });
    }

    /**
     * The first call replaces the container's content; later calls hide the current fragment and
     * add the target if it was never attached, or show it if it was. Example: received shown, tap
     * draft gives hide(received) plus add(draft); tap received again gives hide(draft) plus
     * show(received). Selecting the fragment already shown commits an empty transaction.
     */
    @Override
    public void changeFragment(Fragment targetFragment){
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if(mCurrentFragment == null){
            transaction.replace(R.id.content, targetFragment);
        }else if(mCurrentFragment != targetFragment){
            transaction.hide(mCurrentFragment);
            if(!targetFragment.isAdded()){
                transaction.add(R.id.content, targetFragment);
            }else{
                transaction.show(targetFragment);
            }
        }
        mCurrentFragment = targetFragment;
        transaction.commit();
    }

    /**
     * Started for a result so onActivityResult can refresh lists when search returns
     * RESULT_CODE_SEARCH; the "Email" extra of 1 points the search screen at mail.
     */
    public void search(View view) {
        Intent intent = new Intent(this, NoticeSearchActivity.class);
        intent.putExtra("Email", 1);
        startActivityForResultAndroid5(intent, NoticeGlobal.REQUEST_CODE_SEARCH, view);
    }

    @Override
    public void onBackPressed() {
        // The first back press in multi-select mode only cancels the selection; the activity
        // closes only when no selection mode is active.
        if (restItem())
            super.onBackPressed();
    }

    /**
     * Returns true when there was nothing to cancel. Otherwise it leaves check mode and posts
     * false, which onlongClickEvent receives to bring back the normal action bar.
     */
    public boolean restItem() {
        boolean result = false;
        if (mReceiveFragment!=null && mReceiveFragment.isLongClickCheckMode()) {
            mReceiveFragment.cancelLongClickCheckMode();
            EventBus.getDefault().post(false);
        } else {
            result = true;
        }

        return result;
    }



    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.backImageView:
                    finish();
                    break;
                // This layout gets no listener in registerListener, so this branch runs only if a
                // listener is attached to it elsewhere; it opens search without waiting for a
                // result.
                case R.id.searchLinearLayout: {
                    Intent intent = new Intent(EmailActivity.this, NoticeSearchActivity.class);
                    intent.putExtra("Email", 1);
                    startActivity(intent);
                }
                break;
                case R.id.searchImage: {
                    showPopUp(view);
                }
                break;
                default:
                    break;
            }
        }
    }

    private class TabOnClickListener implements TabViewGroup.TabViewOnClickListener {
        @Override
        public void onClick(View view) {
            // Mirrors the tab-group listener: cancel selection first, then show the tab's
            // fragment, creating it on first use.
            restItem();
            switch (view.getId()) {
                case R.id.tab1Text:
                case R.id.tab1LinearLayout:
                    if (mReceiveFragment == null) {
                        mReceiveFragment = new EmailReceiveTabFragment();
                    }
                    changeFragment(mReceiveFragment);
                    break;
                case R.id.tab2Text:
                case R.id.tab2LinearLayout:
                    if (mTempFragment == null) {
                        mTempFragment = new EmailTempTabFragment();
                    }

                    changeFragment(mTempFragment);
                    break;
                case R.id.tab3Text:
                case R.id.tab3LinearLayout:
                    if (mSendFragment == null) {
                        mSendFragment = new EmailSendTabFragment();
                    }
                    changeFragment(mSendFragment);
                    break;
            }
        }
    }

    private void initBus() {
        // Registration is paired with unregister in onDestroy; between the two, the two @Subscribe
        // methods get Boolean and Integer events on the main thread.
        EventBus.getDefault().register(this);
        leftOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restItem();
            }
        });
        mOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle uses isAllCheck, which changes only when onAllCheckedEvent reports
                // the fragment's new state, not when this button is tapped.
                if (mReceiveFragment != null)
                    mReceiveFragment.checkAll(!isAllCheck);
            }
        });
    }

    /**
     * Mirrors the received list's select-all state as last reported through an Integer event; it
     * decides the label and the next checkAll argument.
     */
    boolean isAllCheck = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlongClickEvent(Boolean customEvent) {
        // true swaps the back and filter icons for cancel and select-all; false reverses it.
        // Hidden views keep their space so the title stays where it is.
        if (customEvent) {//长按
            leftOperateText.setText(R.string.cancel);
            mOperateText.setText(R.string.select_all);
            showView(leftOperateText);
            showView(mOperateText);
            hideViewHasSpace(mBackImageView);
            hideViewHasSpace(mBarOperateText);
        } else {
            showView(mBackImageView);
            showView(mBarOperateText);
            hideViewHasSpace(leftOperateText);
            hideViewHasSpace(mOperateText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllCheckedEvent(Integer allcheck) {
        // Only the value 1 counts as all selected; any other number resets the flag and the label
        // to select-all.
        if (allcheck == 1) {//全选
            isAllCheck = true;
            mOperateText.setText(R.string.cancle_all);
        } else {
            isAllCheck = false;
            mOperateText.setText(R.string.select_all);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void create(View view) {
        Bundle bundle = new Bundle();
        // The refresh code tells the compose screen which result to send back; its request code is
        // one of those that refreshes the sent list.
        bundle.putInt("refreshCode", EmailGlobal.RESULT_CODE_REFRESH_EMAIL);
        Intent intent = new Intent(this, EmailCreateActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, EmailGlobal.REQUEST_CODE_EMAIL);
    }

    private void showPopUp(View view) {

        // A new popup view is inflated on each call, so option labels and the check marker start
        // from the layout each time.
        final View mMenuView = getLayoutInflater().inflate(R.layout.select_pop, null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout mainLayout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
        RadioGroup radioGroup = (RadioGroup) mMenuView.findViewById(R.id.notice_radioGroup);
        RadioButton first = (RadioButton) mMenuView.findViewById(R.id.notice_all);
        RadioButton second = (RadioButton) mMenuView.findViewById(R.id.notice_unread);
        RadioButton email_important = (RadioButton) mMenuView.findViewById(R.id.email_important);
        TextView cancel = (TextView) mMenuView.findViewById(R.id.cancel);
        first.setText("全部邮件");
        second.setText("未读邮件");
        showView(email_important);

        //设置
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        mainLayout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.in_from_down));
        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Placed at the filter icon's screen position; the view fills the screen, so touches
        // outside the menu card land on mMenuView.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //判断是否点击了外面，如果在外面、则消失
                int height = mMenuView.findViewById(R.id.alert_layout).getTop();// 得到菜单界面的位置
                int y = (int) event.getY();// 点击的坐标
                if (y < height) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {//假设手势提起
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // The current filter is checked before the change listener is attached, so opening the
        // popup does not trigger a refresh.
        radioGroup.clearCheck();
        if (selectType == 0) {
            radioGroup.check(R.id.notice_all);
            setLeftImg(first);
        } else if (selectType == 1) {
            radioGroup.check(R.id.notice_unread);
            setLeftImg(second);
        } else {
            radioGroup.check(R.id.email_important);
            setLeftImg(email_important);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each choice updates selectType, restyles the received tab label to show the
                // filter, refreshes the received list with the new value and closes the popup.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.notice_all:
                        selectType = 0;
                        emailRradioButton1.setText(R.string.email_receive_tab);
                        emailRradioButton1.setTextSize(16);
                        break;
                    case R.id.notice_unread:
                        emailRradioButton1.setText(Html.fromHtml("收件箱<font color='#C6C6C6' size='5'>•未读</font>"));
                        emailRradioButton1.setTextSize(13);
                        selectType = 1;
                        break;
                    case R.id.email_important:
                        emailRradioButton1.setText(Html.fromHtml("收件箱<font color='#C6C6C6' size='5'>•重要</font>"));
                        emailRradioButton1.setTextSize(13);
                        selectType = 2;
                        break;
                }
                if (mReceiveFragment != null)
                    mReceiveFragment.refreshList(selectType);
                popupWindow.dismiss();
            }


        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }



    public void setLeftImg(RadioButton tv_show) {
        // "a" is a placeholder: the span below replaces its single character with the
        // selected-mark drawable, and two spaces separate it from the label.
        SpannableString spanText = new SpannableString("a" + "  " + tv_show.getText().toString());
        Drawable drawable = getResources().getDrawable(R.drawable.item_selected);
        // Fixed 50 by 50 pixel bounds are needed because ImageSpan draws with the drawable's
        // bounds, and a drawable from resources starts with none.
        drawable.setBounds(0, 0, 50, 50);
        ImageSpan span = new ImageSpan(drawable);
        spanText.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_show.setText(spanText);
    }
}
