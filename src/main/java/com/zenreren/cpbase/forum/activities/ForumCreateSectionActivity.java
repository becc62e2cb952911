/*
 * Collects a request to create a forum board (board name, description, reason and the user groups
 * allowed in) and sends it to the forum web API. onCreate looks up the views, fills the applicant
 * field with the current user's name, then registers click listeners. The submit handler builds a
 * "|"-joined permission string from the role buttons, checks that every field is filled and starts
 * CreateSectionAsyncTask. That task checks connectivity, sends the parameters by GET or form POST,
 * and reduces the reply to one of three result codes. Its onPostExecute turns the code into a
 * toast and closes the screen on success. The flags mIsClickSubmit, mIsActivityStop and
 * mIsActivityDestroy are shared between the click handler and the task callback.
 */
package com.zenreren.cpbase.forum.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.bean.Prm_CreateBoardBean;
import com.zenreren.cpbase.forum.bean.Rtn_CreateBoardResultBean;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用-讨论群组--申请创建板块
 */
public class ForumCreateSectionActivity extends AppCompatActivity
{
    /**
     * Assigned in initActionBar rather than findView, because the back button belongs to the
     * action bar layout, not the content layout.
     */
    private ImageView mBackImageView = null;

    private EditText mPersonNameText = null;
    private EditText mSectionNameText = null;
    private EditText mDescribeText = null;

    private RadioButton mAllRadioButton = null;
    private RadioButton mExpertRadioButton = null;
    private RadioButton mTeacherRadioButton = null;
    private RadioButton mStudentRadioButton = null;
    private RadioButton mParentRadioButton = null;

    private EditText mReasonText = null;
    private Button mSubmitButton = null;

    /**
     * Set when a request starts and cleared only when it fails or finds no network. While it is
     * set, further submit taps just show a wait message, so duplicate requests are not sent.
     */
    private boolean mIsClickSubmit = false;
    /**
     * True between onStop and onStart; toast() checks it so that no messages appear while the
     * screen is not visible.
     */
    private boolean mIsActivityStop = false;
    /**
     * Read by the task callback so that a late reply neither toasts nor finishes an activity that
     * has already been destroyed.
     */
    private boolean mIsActivityDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_create_section_activity);

        // Order matters: registerListener uses mBackImageView, which only init assigns (through
        // initActionBar), so registering listeners first would hit a null field.
        findView();
        init();
        registerListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
    }

    private void findView()
    {
        mPersonNameText = (EditText) findViewById(R.id.personNameText);
        mSectionNameText = (EditText) findViewById(R.id.sectionNameText);
        mDescribeText = (EditText) findViewById(R.id.describeText);

        mAllRadioButton = (RadioButton) findViewById(R.id.allRadioButton);
        mExpertRadioButton = (RadioButton) findViewById(R.id.expertRadioButton);
        mTeacherRadioButton = (RadioButton) findViewById(R.id.teacherRadioButton);
        mStudentRadioButton = (RadioButton) findViewById(R.id.studentRadioButton);
        mParentRadioButton = (RadioButton) findViewById(R.id.parentRadioButton);

        mReasonText = (EditText) findViewById(R.id.reasonText);
        mSubmitButton = (Button) findViewById(R.id.submitButton);
    }

    private void init()
    {
        initActionBar();

        // The applicant name is only prefilled for display; submit never reads it back, and the
        // request identifies the user through the CurrentUser fields.
        mPersonNameText.setText(CurrentUser.UserName);
    }

    private void registerListener()
    {
        mBackImageView.setOnClickListener(new ViewClickListener());
        mSubmitButton.setOnClickListener(new ViewClickListener());
        mAllRadioButton.setOnClickListener(new ViewClickListener());
        mExpertRadioButton.setOnClickListener(new ViewClickListener());
        mTeacherRadioButton.setOnClickListener(new ViewClickListener());
        mStudentRadioButton.setOnClickListener(new ViewClickListener());
        mParentRadioButton.setOnClickListener(new ViewClickListener());
    }

    /**
     * Shared toast path for the click handler and the task callback; the message is dropped while
     * the activity is stopped.
     */
    private void toast(int msgId)
    {
        if(!mIsActivityStop)
        {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    private void initActionBar()
    {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);

        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView barOperateText = (TextView) actionBarView.getView(R.id.operateText);

        titleText.setText(R.string.forum_actionbar_createSection);
        // The shared action bar layout has an operate text that this screen does not use;
        // INVISIBLE hides it but keeps its space in the layout.
        barOperateText.setVisibility(View.INVISIBLE);
    }

    private void createSectionByNet(String sectionName, String describe, String reason, String power)
    {
        // School, user id and user type come from CurrentUser together with the method name
        // "addboardapply". The bean constructor takes power before reason, which is the reverse of
        // this method's parameter order.
        Prm_CreateBoardBean paramBean = new Prm_CreateBoardBean("addboardapply", CurrentUser.SchoolID, CurrentUser.UserID, CurrentUser.UserType, sectionName, describe, power, reason);
        // Always "get", so doInBackground takes the query-string branch; the form POST branch runs
        // only if this value changes.
        String httpMethod = "get";

        CreateSectionAsyncTask createSectionAsyncTask = new CreateSectionAsyncTask();
        // Arguments are positional: doInBackground casts params[0] to the URL, params[1] to the
        // bean and params[2] to the HTTP method, so this order must be kept.
        createSectionAsyncTask.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    private class CreateSectionAsyncTask extends AsyncTask<Object, Void, Integer>
    {
        /**
         * Result codes passed from doInBackground to onPostExecute; only the fact that they differ
         * from each other matters.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params)
        {
            int result;
            // A network state of 0 is treated as offline and returns before any request is built.
            if(NetworkStateUtil.getNetworkState() == 0)
            {
                result = no_network;
            }
            else
            {
                String baseUrl = (String) params[0];
                Prm_CreateBoardBean paramBean = (Prm_CreateBoardBean) params[1];
                String httpMethod = (String) params[2];

                ArrayList<Rtn_CreateBoardResultBean> createBoardResultBeanList = null;
                if("get".equalsIgnoreCase(httpMethod))
                {
                    // Each bean field becomes one query parameter; UserType is concatenated with
                    // "" to turn it into a string.
                    HashMap<String, String> paramMap = new HashMap<String,String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("SchoolID", paramBean.getSchoolID());
                    paramMap.put("CreatorID", paramBean.getCreatorID());
                    paramMap.put("UserType", paramBean.getUserType() + "");
                    paramMap.put("BoardName", paramBean.getBoardName());
                    paramMap.put("BoardDescription", paramBean.getBoardDescription());
                    paramMap.put("BoardPower", paramBean.getBoardPower());
                    paramMap.put("ApplyReason", paramBean.getApplyReason());

                    createBoardResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_CreateBoardResultBean.class);
                }
                else
                {
                    createBoardResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_CreateBoardResultBean.class);
                }

                // A null or empty reply counts as failure. Otherwise only the first bean is read:
                // a result of 1 means success and any other value means failure.
                if(createBoardResultBeanList == null || createBoardResultBeanList.size() == 0)
                {
                    result = fail;
                }
                else
                {
                    Rtn_CreateBoardResultBean bean = createBoardResultBeanList.get(0);
                    if(bean.getResult() == 1)
                    {
                        result = success;
                    }
                    else
                    {
                        result = fail;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // After success mIsClickSubmit stays true because the activity finishes; after the
            // other two outcomes it is cleared so the user can try again.
            if(!mIsActivityDestroy)
            {
                if(result == no_network)
                {
                    mIsClickSubmit = false;
                    toast(R.string.no_network);
                }
                else if(result == success)
                {
                    toast(R.string.forum_submit_success);
                    finish();
                }
                else if(result == fail)
                {
                    mIsClickSubmit = false;
                    toast(R.string.forum_submit_fail);
                }
            }
        }
    }

    /**
     * A separate instance is registered on each view, but every instance runs the same switch on
     * view id and holds no state of its own.
     */
    private class ViewClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.backImageView:
                    finish();
                    break;

                case R.id.submitButton:
                    String sectionName = mSectionNameText.getText().toString().trim();
                    String describe = mDescribeText.getText().toString().trim();
                    String reason = mReasonText.getText().toString().trim();

                    // Role codes are expert 4, teacher 2, student 1 and parent 3. Choosing "all"
                    // sends "1|2|3|4" and ignores the other buttons; otherwise the checked roles
                    // are appended in expert, teacher, student, parent order. Example: teacher and
                    // parent checked gives "2|3|", which is trimmed to "2|3". With nothing
                    // checked, power stays empty and the check below rejects it.
                    String power = "";
                    if(mAllRadioButton.isChecked())
                    {
                        power = "1|2|3|4";
                    }
                    else
                    {
                        if(mExpertRadioButton.isChecked())
                        {
                            power += "4|";
                        }
                        if(mTeacherRadioButton.isChecked())
                        {
                            power += "2|";
                        }
                        if(mStudentRadioButton.isChecked())
                        {
                            power += "1|";
                        }
                        if(mParentRadioButton.isChecked())
                        {
                            power += "3|";
                        }
                        // drop the trailing separator
                        if(power.length() > 0)
                        {
                            power = power.substring(0, power.length() - 1);
                        }

                    }

                    // The fields were trimmed above, so input made only of spaces counts as empty
                    // and produces the "incomplete" toast.
                    if(!mIsClickSubmit)
                    {
                        if("".equals(sectionName) || "".equals(describe) || "".equals(reason) || "".equals(power))
                        {
                            toast(R.string.forum_please_input_complete);
                        }
                        else
                        {
                            // Set before the task starts, so a quick second tap is refused while
                            // the first request is still running.
                            mIsClickSubmit = true;
                            createSectionByNet(sectionName, describe, reason, power);
                        }
                    }
                    else
                    {
                        toast(R.string.forum_is_doing_to_submit);
                    }
                    break;

                case R.id.allRadioButton:
                    // A plain RadioButton cannot be unchecked by clicking it. Here the selected
                    // flag remembers the toggle state: each click flips it and copies it to the
                    // checked state, so a second click clears the button. The same pattern repeats
                    // for every role button below.
                    mAllRadioButton.setSelected(mAllRadioButton.isSelected() ? false : true);
                    mAllRadioButton.setChecked(mAllRadioButton.isSelected());
                    break;

                case R.id.expertRadioButton:
                    mExpertRadioButton.setSelected(mExpertRadioButton.isSelected() ? false : true);
                    mExpertRadioButton.setChecked(mExpertRadioButton.isSelected());
                    break;

                case R.id.teacherRadioButton:
                    mTeacherRadioButton.setSelected(mTeacherRadioButton.isSelected() ? false : true);
                    mTeacherRadioButton.setChecked(mTeacherRadioButton.isSelected());
                    break;

                case R.id.studentRadioButton:
                    mStudentRadioButton.setSelected(mStudentRadioButton.isSelected() ? false : true);
                    mStudentRadioButton.setChecked(mStudentRadioButton.isSelected());
                    break;

                case R.id.parentRadioButton:
                    mParentRadioButton.setSelected(mParentRadioButton.isSelected() ? false : true);
                    mParentRadioButton.setChecked(mParentRadioButton.isSelected());
                    break;

                default:
                    break;
            }
        }
    }
}
