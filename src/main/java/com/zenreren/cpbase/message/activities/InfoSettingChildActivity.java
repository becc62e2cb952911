/*
 * Shows one group's message types as a list of switches and sends each switch change to the server
 * as a push on/off setting. The launching intent supplies the children to show ("list"), the full
 * group list ("data") and the group index ("position"). The adapter binds each child to a row and
 * gives its switch a listener, and each change starts its own SettingListSwitchAsyncTask. On
 * success the task updates the matching child in data2 and returns data2 to the caller with result
 * code 1. When there is no network or the request fails, the task puts the switch back.
 */
package com.zenreren.cpbase.message.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseFragmentActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.message.bean.Rtn_InfoRemindMsgdealtypeinfolist;
import com.zenreren.cpbase.message.bean.Rtn_InfoSettingRootBean;
import com.zenreren.cpbase.message.bean.Rtn_Result;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.ShSwitchView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoSettingChildActivity extends BaseFragmentActivity {
    @ViewInject(R.id.pullToRefreshListView)
    private PullToRefreshListView mPullToRefreshListView = null;
    private PullListView mPullListView = null;
    private ListBaseAdapter2 mListAdapter2 = null;
    private ArrayList<Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean> mDataList2 = null;
    /**
     * Written by each task from its isOn value, 1 for on and 0 for off, and sent as the Flag
     * parameter. Every task shares this one field.
     */
    int status;
    /**
     * The full group list from the "data" extra. It is indexed as
     * data2.get(group).getChildren().get(child) after a successful toggle and sent back under
     * "data2".
     */
    ArrayList<Rtn_InfoSettingRootBean.GroupListBean> data2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_setting_child);
        ViewUtils.inject(this);
        initActionBar();
        initView();
    }

    private void initView() {
        try {
            // These casts are unchecked. Any exception here, such as a ClassCastException or one
            // thrown while building the list, is caught below, and the list is then left without
            // an adapter.
            mDataList2 = (ArrayList<Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean>) getIntent().getSerializableExtra("list");
            data2 = (ArrayList<Rtn_InfoSettingRootBean.GroupListBean>) getIntent().getSerializableExtra("data");
            // A missing "position" extra gives group index 0. The adapter keeps this index as
            // position0 and hands it to every row's listener.
            mListAdapter2 = new ListBaseAdapter2(this, mDataList2, R.layout.info_setting_listview_item_child, getIntent().getIntExtra("position", 0));
            mPullListView = new PullListView();
            mPullListView.setView(mPullToRefreshListView, mListAdapter2, false, false);
            // A null divider removes the lines between rows.
            mPullListView.getListView().setDivider(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
        hideViewHasSpace(mBarOperateText);
        try {
            // getStringExtra returns null for a missing extra and does not throw, so the catch
            // below runs only if something in this call throws.
            titleText.setText(getIntent().getStringExtra("name"));

        } catch (Exception e) {
            titleText.setText(R.string.info_title);
        }
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs one switch change in the background. doInBackground gets the parameters and calls the
     * server, and onPostExecute updates the data or restores the switch on the UI thread. The
     * values 16, 17 and 18 are only markers for the three outcomes.
     */
    private class SettingListSwitchAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        boolean isOn;
        Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean bean;
        ShSwitchView switchView;
        int position, position0;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            // The arguments must arrive in the order execute passes them: Boolean on state, switch
            // view, group index, child index, child bean. Any other order throws
            // ClassCastException at these casts.
            isOn = (boolean) params[0];
            switchView = (ShSwitchView) params[1];
            position0 = (int) params[2];
            position = (int) params[3];
            bean = (Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean) params[4];
            // A network state of 0 means no connection. In that case no request is sent, and the
            // no_network branch of onPostExecute rolls the switch back.
            if (NetworkStateUtil.getNetworkState() == 0)
                result = no_network;
            else {
                String baseUrl = CommonGlobal.mWebBaseUrl
                        + "PsnInfo/Remind/Interface/ForMobile/API_PsnI_SetUnPushForMobile.ashx";
                // Example: turning a switch on sends Flag=1, and turning it off sends Flag=0.
                if (isOn) {
                    status = 1;
                } else {
                    status = 0;
                }

                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("UserID", CurrentUser.UserID);
                params2.put("Flag", status + "");
                params2.put("MsgDealType", bean.getMsgDealType());
                // A null or empty reply is treated as failure, the same as a Result other than 1.
                ArrayList<Rtn_Result> resultBeanList = WebApiUtil.doGet(baseUrl, params2, Rtn_Result.class, false);
                if (resultBeanList != null && !resultBeanList.isEmpty()) {
                    // This local shadows the task's bean field only inside this block.
                    // onPostExecute still uses the child bean.
                    Rtn_Result bean = resultBeanList.get(0);


                    // Only a Result of exactly 1 counts as success.
                    if (bean.getResult() == 1) {
                        result = success;
                    } else {
                        result = fail;
                    }
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == no_network) {
                toast(R.string.no_network);
                switchView.setOn(!isOn);
            } else if (result == success) {
                // This flips the stored value instead of setting it from isOn. Example: an
                // IsUnPush of 1 becomes 0.
                if (data2.get(position0).getChildren().get(position).getIsUnPush() == 0) {
                    data2.get(position0).getChildren().get(position).setIsUnPush(1);
                } else {
                    data2.get(position0).getChildren().get(position).setIsUnPush(0);
                }
                // The row's bean is set from the new switch state: on gives 0, off gives 1. This
                // matches how convert reads IsUnPush back into the switch.
                bean.setIsUnPush(isOn ? 0 : 1);
                Intent intent = new Intent();
                // The result is set again after every success, so the caller receives data2 as it
                // stands after the latest successful change.
                intent.putExtra("data2", data2);
                setResult(1, intent);
            } else {
                toast("推送设置失败！");
                // This reads this task's own isOn and restores the state before the failed toggle.
                if (!isOn) {
                    switchView.setOn(true);
                } else {
                    switchView.setOn(false);
                }

            }
        }

    }


    /**
     * Binds each child to a row that has a title and a switch. position0 is the group index shared
     * by every row.
     */
    private class ListBaseAdapter2 extends CommonBaseAdapter<Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean> {
        int position0;

        public ListBaseAdapter2(Context context, ArrayList<Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean> dataList, int itemLayoutId, int position) {
            super(context, dataList, itemLayoutId);
            position0 = position;
        }

        Rtn_InfoRemindMsgdealtypeinfolist dataList;

        @Override
        public void convert(ViewHolder holder, Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean t, int position) {
            final TextView titleTextView = (TextView) holder.getView(R.id.setting_child_title);
            final ShSwitchView switchView = (ShSwitchView) holder.getView(R.id.setting_child_switch);
            titleTextView.setText(t.getMsgDealTypeDescription());
            //设置提醒是否开启
            if (t.getIsUnPush() == 1) {
                switchView.setOn(false);
            } else {
                switchView.setOn(true);
            }
            //开关开闭回调事件
            switchView.setOnSwitchStateChangeListener(new SwitchStateChangeListener(switchView, position0, position, t));

        }

    }

    /**
     * Holds one row's switch, group index, child index and bean. Each state change starts a new
     * task with these values.
     */
    public class SwitchStateChangeListener implements ShSwitchView.OnSwitchStateChangeListener {
        ShSwitchView switchView;
        int position, position0;
        Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean bean;

        public SwitchStateChangeListener(
                ShSwitchView switchView, int position0, int position, Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean bean) {
            this.switchView = switchView;
            this.position = position;
            this.position0 = position0;
            this.bean = bean;
        }

        @Override
        public void onSwitchStateChange(boolean isOn) {
            new SettingListSwitchAsyncTask().execute(isOn, switchView, position0, position, bean);
        }

    }
}
