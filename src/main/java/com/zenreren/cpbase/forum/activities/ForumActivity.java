/*
 * Hosts the forum screen, where a three-tab radio group swaps a posts fragment, a sections
 * fragment and a personal fragment inside R.id.content, hiding the previous one rather than
 * removing it. The floating create button accepts one click per two seconds. It asks
 * ForumNetWorkUtil whether the user may post and then opens ForumCreateCardActivity with request
 * code 1552, passing a board ID list under "BlackBoardID". getBoardListByNet is a second check
 * that loads the user's boards in a background task before opening the same screen. Every activity
 * result is forwarded to the fragment of the tab last selected, which mForumShowedView tracks.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.bean.Prm_GetForumBoardListBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteTopicResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoard;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoardBean;
import com.zenreren.cpbase.forum.fragment.ForumFragment;
import com.zenreren.cpbase.forum.fragment.ForumTabMyFragment;
import com.zenreren.cpbase.forum.fragment.ForumTabSectionFragment;
import com.zenreren.cpbase.forum.util.ForumNetWorkUtil;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ForumActivity extends BaseComActivity {
    //for top bar
    private ImageView mBackImageView;
    @BindView(R.id.createActionButton)
    SlideFloatActionButton createActionButton;

    /**
     * First tab's fragment. addFirstFragment creates it, and the left tab reuses it.
     */
    private ForumFragment forumFragment;

    /**
     * 当前选中的Fragment
     */
    private Fragment mFragment;


    /**
     * The radio group and buttons are assigned in initActionBar, not by ButterKnife, so they stay
     * null until that method runs.
     */
    RadioGroup radioGroup;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    /**
     * Tab fragments are created on first selection and kept, so their state survives switching
     * tabs.
     */
    Fragment mForumTabSectionFragment;
    Fragment mForumTabMyFragment;
    /**
     * Values 0, 1 and 2 stand for the left, middle and right tabs. It starts at 0 because
     * ForumFragment is shown first, and onActivityResult reads it.
     */
    int mForumShowedView = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity, false);
        // Binding must come before showView(createActionButton), because the field is null until
        // then.
        ButterKnife.bind(this);
        showView(createActionButton);
        getView(R.id.actionbar_layout).setBackgroundResource(R.drawable.actionbar_bg);
        hideView(getView(R.id.searchLinearLayout));
        // Order matters here. initActionBar assigns the radio fields that initForumTab uses, and
        // addFirstFragment sets mFragment, which switchContent hides, before any tab change can
        // fire.
        initActionBar();
        addFirstFragment();
        initForumTab();
        createActionButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnCreadteClick();
            }
        });
    }

    public void OnCreadteClick()
    {
        // Result 0 opens the create screen with an empty BlackBoardID. Result 1 with a non-empty
        // board ID passes those IDs on. Result 1 with a null or empty ID shows the banned message
        // and stops. Any other value is reported as a network failure.
        new ForumNetWorkUtil(this, new ForumNetWorkUtil.OnBlackGet() {
            @Override
            public void onBlackGetResut(Rtn_DeleteTopicResultBean answer) {
                if (answer.getResult() == 0) {
                    Intent intent = new Intent(thisActivity, ForumCreateCardActivity.class);
                    intent.putExtra("BlackBoardID","");
                    // The result for request code 1552 comes back through onActivityResult to the
                    // current tab's fragment.
                    startActivityForResult(intent, 1552);
                } else if (answer.getResult() == 1) {

                    if( answer.getBoardID()==null || answer.getBoardID().equals(""))
                    {
                        toast("很抱歉，您已被禁言");
                        return;
                    }

                    Intent intent = new Intent(thisActivity, ForumCreateCardActivity.class);
                    intent.putExtra("BlackBoardID",answer.getBoardID());
                    startActivityForResult(intent, 1552);

                } else {
                    toast("网络连接失败");
                }
            }
        });


    }

    public void getBoardListByNet(String BoardId)
    {

        // Requests page 1 with page size 1000 of the current user's boards, taking school, user
        // and user type from the CurrentUser statics.
        Prm_GetForumBoardListBean param = new Prm_GetForumBoardListBean("getuserboardpagedata", CurrentUser.SchoolID,
                CurrentUser.UserID, CurrentUser.UserType, 1, 1000);

        String method = "get";
        GetForumBoardListAsyncTask task = new GetForumBoardListAsyncTask(BoardId);
        // The argument order must match the casts in doInBackground: URL, then parameter bean,
        // then method string.
        task.execute(ForumGlobal.BASE_URL+"API_Forum_GetUserBoardListForMobile.ashx", param, method);
    }

    /**
     * Runs the request off the UI thread, then on the UI thread opens the create screen unless
     * every returned board is listed in BoardId.
     */
    private class GetForumBoardListAsyncTask extends AsyncTask<Object, Void, Integer> {

        /**
         * Private status codes passed from doInBackground to onPostExecute. They only need to be
         * distinct from one another.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int success_nodata = 18;
        private final int fail = 19;

        private ArrayList<Rtn_ForumBoard> boardList = null;
        String BoardId="";
        private GetForumBoardListAsyncTask(String BoardId) {
            this.BoardId = BoardId;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            Integer result = fail;

            // A network state of 0 is treated as no connection, so the request is skipped.
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
                return result;
            }

            String baseUrl = (String) params[0];
            Prm_GetForumBoardListBean paramBean = (Prm_GetForumBoardListBean) params[1];
            String httpMethod = (String) params[2];

            ArrayList<Rtn_ForumBoardBean> forumBoardBeanList = null;
            // A method of "get", in any letter case, sends the bean fields as query parameters,
            // with numbers turned into text by string concatenation. Any other method posts the
            // bean as a form.
            if ("get".equalsIgnoreCase(httpMethod)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Method", paramBean.getMethod());
                map.put("SchoolID", paramBean.getSchoolID());
                map.put("UserID", paramBean.getUserID());
                map.put("UserType", "" + paramBean.getUserType());
                map.put("PageIndex", "" + paramBean.getPageIndex());
                map.put("PageSize", "" + paramBean.getPageSize());
                forumBoardBeanList = WebApiUtil.doGet(baseUrl, map, Rtn_ForumBoardBean.class);
            } else {
                forumBoardBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ForumBoardBean.class);
            }

            // A null list and an empty list both count as failure. Only the first element of the
            // response is read.
            if (forumBoardBeanList == null || forumBoardBeanList.size() == 0) {
                result = fail;
                return result;
            }
            Rtn_ForumBoardBean bean = forumBoardBeanList.get(0);
            boardList = bean.getUserBoardPageList();

            // A null or empty board list yields success_nodata, which shows a no-boards toast and
            // opens nothing.
            if (boardList != null && boardList.size() != 0) {
                result = success;
            } else {
                result = success_nodata;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // onPostExecute runs on the UI thread, so toasts and startActivityForResult can be
            // called here.
            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == success_nodata || result == success) {
                if (result == success_nodata) {
                    toast("暂无板块可选");
                }
                else {

                    // Stays true only when every returned board ID occurs inside BoardId. One
                    // board ID not found there allows posting. An ID must match a whole entry, so
                    // ID "12" does not count as found in "112".
                    boolean isForbid = true;
                    for(Rtn_ForumBoard rtnBoard:boardList)
                    {
                        if(!containsBoardId(BoardId, rtnBoard.getBoardID()))
                        {
                            isForbid = false;
                            break;
                        }
                    }
                    if(isForbid)
                    {
                        toast("很抱歉，您已被禁言");
                        return;
                    }
                    Intent intent = new Intent(thisActivity, ForumCreateCardActivity.class);
                    // Passes on the same BoardId string that was checked against the boards.
                    intent.putExtra("BlackBoardID",BoardId);
                    startActivityForResult(intent, 1552);

                }
            } else if (result == fail) {
                toast(R.string.forum_get_section_fail);
            }
        }
    }

    /** Whether id is a whole entry of the board ID list ids (entries split by any other character). */
    static boolean containsBoardId(String ids, String id) {
        // An empty ID counts as found, so a board with an empty ID never permits posting on its
        // own.
        if (id.isEmpty()) {
            return true;
        }
        // Example with ids "112,12" and id "12": the match at index 1 follows the digit '1' and is
        // rejected. The search then resumes and finds index 4, which follows ',' and ends at the
        // string's end, so the method returns true.
        int i = ids.indexOf(id);
        while (i >= 0) {
            int end = i + id.length();
            // Letters, digits and '-' belong to an ID, and any other character separates entries.
            // For example, "12-3" does not contain the ID "12".
            boolean startOk = i == 0 || !(Character.isLetterOrDigit(ids.charAt(i - 1)) || ids.charAt(i - 1) == '-');
            boolean endOk = end == ids.length() || !(Character.isLetterOrDigit(ids.charAt(end)) || ids.charAt(end) == '-');
            if (startOk && endOk) {
                return true;
            }
            // The search resumes one past the previous start, so overlapping occurrences are also
            // tried.
            i = ids.indexOf(id, i + 1);
        }
        return false;
    }

    private void addFirstFragment() {
        // Setting both fields makes the first tab's fragment the current one, and the left tab
        // reuses it later.
        mFragment = forumFragment = new ForumFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment).commit();
    }

    private void initActionBar() {

        mBackImageView = (ImageView) getView(R.id.backImageView);

        // The back control shows a home icon and simply finishes the activity.
        mBackImageView.setImageResource(R.drawable.ic_home);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup = (RadioGroup) getView(R.id.tab_group);
        radioButton1 = (RadioButton) getView(R.id.tab_left);
        radioButton2 = (RadioButton) getView(R.id.tab_mid);
        radioButton3 = (RadioButton) getView(R.id.tab_right);
        radioGroup.setVisibility(View.VISIBLE);
        ImageView mBarOperateText;
        // The action-bar search image opens ForumSearchCardActivity, with the same two-second
        // click guard.
        mBarOperateText = (ImageView) getView(R.id.searchImage);
        mBarOperateText.setImageResource(R.drawable.fatovrite_search_icon);
        showView(mBarOperateText);
        mBarOperateText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityByClass(ForumSearchCardActivity.class);
            }
        });


    }

    private void initForumTab() {
        // The middle tab is made visible here. Its label is a literal string, while the other two
        // labels come from resources.
        radioButton2.setVisibility(View.VISIBLE);
        radioButton1.setText(R.string.forum_tab1);

        radioButton2.setText("论坛板块");
        radioButton3.setText(R.string.forum_tab3);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // Reads the group's checked ID rather than the callback argument. IDs outside the
                // three tabs are ignored.
                switch (group.getCheckedRadioButtonId()){
                    case R.id.tab_left:
                        if(forumFragment==null){
                            forumFragment = new ForumFragment();
                        }
                        switchContent(forumFragment);
                        mForumShowedView = 0;
                        break;
                    case R.id.tab_mid:
                        if(mForumTabSectionFragment==null){
                            mForumTabSectionFragment = new ForumTabSectionFragment();
                        }
                        switchContent(mForumTabSectionFragment);
                        mForumShowedView = 1;
                        break;
                    case R.id.tab_right:
                        if(mForumTabMyFragment==null){
                            mForumTabMyFragment= new ForumTabMyFragment();
                        }
                        switchContent(mForumTabMyFragment);
                        mForumShowedView = 2;
                        break;

                }
            }
        });

    }

    /**
     * 切换Fragment
     *
     * @param fragment
     */
    private void switchContent(Fragment fragment) {
        // Does nothing when the target is already shown. A fragment is added on first use and only
        // shown afterwards. mFragment must be non-null, which addFirstFragment ensures.
        if (mFragment != fragment) {
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(mFragment).add(R.id.content, fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragment).show(fragment).commit();
            }
            mFragment = fragment;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the last selected tab receives the result. Fragments hidden on
        // other tabs do not.
        switch (mForumShowedView) {
            case 0:
                if (null != forumFragment) {
                    forumFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1:
                if (null != mForumTabSectionFragment) {
                    mForumTabSectionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 2:
                if (null != mForumTabMyFragment) {
                    mForumTabMyFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * 防止触发多次点击事件
     */
    public abstract class  NoDoubleClickListener implements View.OnClickListener {
         /**
          * Window in milliseconds. Each listener instance keeps its own timer.
          */
         private int MIN_CLICK_DELAY_TIME = 2000;
         private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The very first click always passes because lastClickTime starts at 0. Ignored clicks
            // don't update the timer, so the window counts from the last accepted click, and a
            // click exactly 2000 ms later is still ignored.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        public abstract void onNoDoubleClick(View v);
    }



    /**
     * Same path as the create button, but without the two-second click guard.
     */
    public void create(View view) {
        OnCreadteClick();

    }


}
