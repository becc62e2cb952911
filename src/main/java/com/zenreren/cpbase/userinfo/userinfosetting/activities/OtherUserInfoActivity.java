/*
 * Shows another user's profile by reading a user ID from the launching Intent and building a
 * GetUserInfo request URL with the shared token. The request runs on a background AsyncTask while
 * a progress dialog is shown. The reply's "error" and "data" fields choose one of three view
 * states: the profile header and list, a no-data hint, or an error hint. The parsed Person fills
 * the header text views, the photo and the list adapter, which init creates while person is still
 * null and which receives the data later through notifyList.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.adapter.OtherInfoAdapter;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.Person;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ImageUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetworkStateUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.CircularImageView;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;
import com.lidroid.xutils.BitmapUtils;

public class OtherUserInfoActivity extends AsBaseActivity {
    /**
     * Intent extra key for the user whose profile is loaded; a missing or empty value shows the
     * error view without any request.
     */
    public static final String FLAG_USERID = "userID";
    public static final String FLAG_IS_CURRENT = "isCurrent";
    private ListView listView;
    private OtherInfoAdapter infoAdapter;
    private ProDialog proDialog;
    private String userID;
    private TextView tv_userinfo_otheruserinfo;
    private LinearLayout ll_userinfo_otheruserinfo_top;
    private CircularImageView civ_accountset_otheruserinfo;
    private Person person;
    private TextView tvUserName, tvUserId, tvClassName;
    private BitmapUtils bitmapUtils;
    protected boolean isCurrent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_userinfosetting_otherperson);
        // init must run before the extras are checked, because errorView below uses the views that
        // init looks up.
        init();
        userID = getIntent().getStringExtra(FLAG_USERID);
        isCurrent = getIntent().getBooleanExtra(FLAG_IS_CURRENT, false);

        if (TextUtils.isEmpty(userID)) {
            errorView();
        } else {
            // bitmapUtils is only created on the request path, and the only code that uses it is
            // onPostExecute, which runs after the request.
            bitmapUtils = ImageUtil.create(this, Personalset.PHOTOPATH);
            // address comes from the base activity; the user ID is the only request parameter.
            String url = address + "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx" + WebApiUtil.getRequestPm("GetUserInfo", new String[]{userID}, Personalset.token);
            NetGetPersonInfoAsync netGetPersonInfo = new NetGetPersonInfoAsync();
            netGetPersonInfo.execute(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity if the task is still
        // running at destroy time.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        tv_userinfo_otheruserinfo = (TextView) findViewById(R.id.tv_userinfo_top_hint);
        ll_userinfo_otheruserinfo_top = (LinearLayout) findViewById(R.id.ll_userinfo_otheruserinfo_top);
        listView = (ListView) findViewById(R.id.lv_otherperson_info);
        tvUserName = (TextView) findViewById(R.id.tv_accountset_otheruserinfo_name);
        tvUserId = (TextView) findViewById(R.id.tv_accountset_otheruserinfoID);
        tvClassName = (TextView) findViewById(R.id.tv_accountset_otheruserinfoClassName);
        civ_accountset_otheruserinfo = (CircularImageView) findViewById(R.id.civ_accountset_otheruserinfo);
        setCenterTitle(R.string.manager_person_actionbar_title);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // person is still null at this point, so the list starts empty until onPostExecute passes
        // it the parsed Person.
        infoAdapter = new OtherInfoAdapter(this,person);
        listView.setAdapter(infoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Shared by the back key and the left action-bar button, so both close the screen the same
     * way.
     */
    private void exit() {
        finish();
    }


    /**
     * Shows the hint view with the no-data drawable above its text and hides both the profile
     * header and the list.
     */
    private void noDataView() {
        tv_userinfo_otheruserinfo.setVisibility(View.VISIBLE);
        tv_userinfo_otheruserinfo.setCompoundDrawables(null, draw_nodata_view, null, null);
        ll_userinfo_otheruserinfo_top.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Same layout switch as noDataView but with the error drawable.
     */
    private void errorView() {
        tv_userinfo_otheruserinfo.setVisibility(View.VISIBLE);
        tv_userinfo_otheruserinfo.setCompoundDrawables(null, draw_error_view, null, null);
        ll_userinfo_otheruserinfo_top.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void normalView() {
        tv_userinfo_otheruserinfo.setVisibility(View.GONE);
        ll_userinfo_otheruserinfo_top.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    private class NetGetPersonInfoAsync extends AsyncTask<String, Void, String> {
        private String json = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the first run and reused on later runs.
            if (proDialog == null)
                proDialog = ProDialog.show(OtherUserInfoActivity.this);
            else
                proDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // 0 means no network connection
            if (NetworkStateUtil.getNetworkState(OtherUserInfoActivity.this) != 0)
                json = WebApiUtil.doGet(params[0]);
            // With no network json stays null, so onPostExecute takes the empty-result branch and
            // shows the error view.
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // proDialog is never null here because onPreExecute always sets or shows it first.
            if (proDialog.isShowing()) proDialog.cancel();
            if (!TextUtils.isEmpty(result)) {
                try {
                    JsonElement jsonElement = WebApiUtil.getResult(result);
                    JsonObject jsonObj = jsonElement.getAsJsonObject();
                    int errorCode = jsonObj.get("error").getAsInt();
                    // A code of 0 means success; any other code shows the no-data view.
                    if (errorCode == 0) {
                        // The no-data view is set first and is replaced by normalView only when
                        // data holds fields; for example, data of "{}" leaves the no-data hint on
                        // screen.
                        noDataView();
                        if (!jsonObj.get("data").toString().equals("{}")) {
                            normalView();
                            // The data object is re-serialized to a string and parsed into a
                            // Person, which is stored in the field and shared with the adapter.
                            person = new ZxGsonUtil().jsonToObject(jsonObj.get("data").toString(), Person.class);
                            infoAdapter.notifyList(person);
                            bitmapUtils.display(civ_accountset_otheruserinfo, person.getPhotoPath(), new ImageUtil.BaseBitmapCallBack());
                            tvUserName.setText(person.getUserName());
                            tvUserId.setText(person.getUserID());
                            tvClassName.setText(person.getGroupName());
                        }

                    } else {
                        noDataView();
                    }

                } catch (Exception e) {
                    // Any failure while parsing, such as a reply without an "error" field or with
                    // non-object data, falls back to the error view.
                    errorView();
                    e.printStackTrace();
                    Log.e("cloud", e.getMessage());
                }
            } else {
                // Reached when the fetch returned null or an empty body, including when there was
                // no network.
                errorView();
            }
        }

    }
}
