/*
 * Runs the security-question step of password recovery: it shows the questions held in the host
 * FindPwdActivity's question map, lets the user pick one and type an answer, and asks the server
 * whether that answer is right. onViewCreated copies the map's entries into list and their texts
 * into quenamelist, then selects the first entry; a tap on a drop-down row writes the chosen
 * entry's key into queID. The Next button trims the answer and, if it is not empty, sends a
 * CheckSecQA request built from the account, queID, the question text and the answer. A correct
 * reply hands the question and answer to activity.goToNewPwd, and wrong replies are counted in
 * mErrorCount, which changes the message to a hint dialog after three.
 */
package com.zenreren.cpbase.authentication.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.utils.DialogUtil;
import com.zenreren.cpbase.authentication.utils.DimensionUtils;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.view.PickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAnswerFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreate; it supplies the question map, the account, the progress
     * dialog and toasts, and the next-step navigation.
     */
    private FindPwdActivity activity;
    private EditText etAnswer;//答案编辑框
    private TextView tvQue;//问题下拉框
    private RelativeLayout rlQue;//问题下拉内容布局
    /**
     * Built on the first tap of rlQue and reused after that, so its rows show quenamelist as it
     * was at that moment.
     */
    private PopupWindow mPwDropDownList;//问题下拉框
    /**
     * Filled in onViewCreated by iterating the same entry set as list, so index i names the same
     * question as list.get(i).
     */
    private List<String> quenamelist;//问题字符串数组
    private AlertDialog mchoicDialog;//问题选择器dialog
    private StringBuffer sb;
    /**
     * Key of the selected question; it starts as the first entry's key, is sent to the server, and
     * is used to look the question text back up in verifyAnswer.
     */
    private String queID;//选中问题的id
    private Set<Map.Entry<String, String>> set;
    /**
     * Entries are copied out of the map because a Set has no index, and the first one must be read
     * by position.
     */
    private List<Map.Entry<String, String>> list;
    /**
     * Reset to 0 when a different question is picked. Example: three wrong answers give counts 1,
     * 2 and 3, each with a toast; the fourth makes it 4, which is over 3, so the hint dialog is
     * shown instead. Failed requests also add to it.
     */
    private int mErrorCount = 0;//密保答案错误次数 提示信息，大于三次提示更改密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException under any other activity; it runs in onCreate so that
        // activity is set before onViewCreated uses it.
        activity = (FindPwdActivity) getActivity();
        list = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authentication_find_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAnswer = (EditText) view.findViewById(R.id.etAnswer);
        tvQue = (TextView) view.findViewById(R.id.tvQue);
        rlQue = (RelativeLayout) view.findViewById(R.id.rlQue);
        ImageView ivChoiceFlag = (ImageView) view.findViewById(R.id.ivChoiceFlag);

        rlQue.setOnClickListener(this);
        view.findViewById(R.id.btnNext).setOnClickListener(this);

        //获得问题集合
        set = activity.getQueMap().entrySet();
        //set不能直接get,遍历set，将set里面的值存到list里面，再取数据
        list.addAll(set);
        // Needs at least one question, because get(0) throws on an empty list; FindGetQueFragment
        // only moves to this step after storing one or more questions.
        Map.Entry<String, String> entry = list.get(0);
        tvQue.setText(entry.getValue());
        queID = entry.getKey();
        // With a single question there is nothing to choose, so the drop-down arrow is hidden,
        // though the row still responds to taps.
        if (list.size() <= 1) {
            ivChoiceFlag.setVisibility(View.GONE);
        }

        /**密保问题名称集合*/
        quenamelist = new ArrayList<>();
        for (Map.Entry<String, String> data : set) {
            quenamelist.add(data.getValue());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //弹出问题下拉框
        if (id == R.id.rlQue) {
            // A tap on the question row toggles the drop-down, so a second tap closes it.
            if (mPwDropDownList != null && mPwDropDownList.isShowing()) {
                mPwDropDownList.dismiss();
            } else {
                showSelectQueDropDownListDialog(tvQue);
            }
        } else if (id == R.id.btnNext) {//下一步
            dealAnswerEvent();
        }
    }

    /**
     * 显示问题选择器
     */
    private void showChoiceDialog(final TextView tv) {
        if (mchoicDialog == null) {

            View contentview = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_authentication_select_que,null);
            PickerView pv = (PickerView) contentview.findViewById(R.id.pv_login_dialog_choosequestion);
            pv.setData(quenamelist);
            sb = new StringBuffer();
            contentview.findViewById(R.id.tv_login_dialog_selectque_Sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(sb.toString())) {
                        tv.setText(sb.toString());
                    } else {
                        if (quenamelist.size() >= 0) {
                            tv.setText(quenamelist.get(quenamelist.size() / 2));
                        } else {
                            tv.setText("");
                        }
                    }
                    mchoicDialog.dismiss();
                }
            });

            contentview.findViewById(R.id.tv_login_dialog_selectque_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mchoicDialog.dismiss();
                }
            });

            pv.setSelectedListener(new PickerView.OnItemSelectListener() {
                @Override
                public void onItemSelect(String text) {
                    if (sb.length() > 0) {
                        sb.delete(0, sb.length());
                    }
                    sb.append(text);
                    for (Map.Entry<String, String> data : list) {
                        if (text.equals(data.getValue())) {
                            queID = data.getKey();
                        }
                    }
                }
            });
            mchoicDialog = new AlertDialog.Builder(getActivity()).setView(contentview).create();

        }
        mchoicDialog.show();
    }

    /**
     * 弹出密保问题下拉框
     *
     * @param tvQue 显示所选问题的控件
     */
    private void showSelectQueDropDownListDialog(final TextView tvQue) {
        if (quenamelist != null && quenamelist.size() >= 0) {
            if (mPwDropDownList == null) {
                // Builds a vertical list of plain TextViews, one per question text, each at least
                // 40dp tall with 10dp of left padding, on a gray background.
                LinearLayout linearLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(llp);
                linearLayout.setBackgroundColor(Color.GRAY);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < quenamelist.size(); i++) {
                    final TextView textView = new TextView(getActivity());
                    textView.setMinHeight(DimensionUtils.dip2px(getActivity(), 40));
                    textView.setLayoutParams(llp);
                    textView.setText(quenamelist.get(i));
                    textView.setPadding(DimensionUtils.dip2px(getActivity(), 10), 0, 0, 10);
                    textView.setGravity(Gravity.CENTER_VERTICAL);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = textView.getText().toString();
                            // Picking a different question (compared ignoring case against the
                            // trimmed current text) restarts the wrong-answer count; picking the
                            // same one keeps it.
                            if (!text.equalsIgnoreCase(tvQue.getText().toString().trim())){
                                mErrorCount = 0;
                            }
                            tvQue.setText(textView.getText().toString());
                            // The ID is found by exact text match, so if two questions share the
                            // same text the last matching entry in list wins.
                            for (Map.Entry<String, String> data : list) {
                                if (text.equals(data.getValue())) {
                                    queID = data.getKey();
                                }
                            }
                            mPwDropDownList.dismiss();
                        }
                    });
                    linearLayout.addView(textView);
                }
                mPwDropDownList = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int[] location = new int[2];
            rlQue.getLocationOnScreen(location);
            // Places the popup just under rlQue in screen coordinates: a row whose top is at y=300
            // with height 120 puts the popup at y=420.
            mPwDropDownList.showAtLocation(rlQue, Gravity.TOP, 0, location[1] + rlQue.getHeight());
        }
    }

    private void dealAnswerEvent() {
        // An answer of only spaces counts as empty and is refused before any request is made.
        String answer = etAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            activity.toast(R.string.login_find_answer_cant_null);
        } else {
            verifyAnswer(answer);
        }
    }

    //验证答案正确与否
    private void verifyAnswer(final String answer) {
        activity.showDialog();
        LoginNetUtil netUtil = new LoginNetUtil();
        String address = FileManager.getInstence().getAddress();
        // Question text for the selected ID, read back from the shared map; it is sent with the
        // request and passed to goToNewPwd on success.
        final String que = activity.getQueMap().get(queID);
        // changeParams gets the values in this order: account, question ID, question text, answer.
        String param = netUtil.changeParams("CheckSecQA", new String[]{activity.getAccount(), queID, que, answer});
        String url = address + "UserMgr/Login/API/Login.ashx" + param;
        new BaseTask(netUtil, activity, url) {
            @Override
            protected void onPostExecute(JSONObject result) {
                // Closes the progress dialog that verifyAnswer opened, once the task completes.
                super.onPostExecute(result);
                activity.closeDialog();
            }

            @Override
            public void onSuccess(JSONObject result) {
                int error = -1;
                try {
                    error = result.getInt("error");
                    // Only error 0 with data.result equal to "true" (in any case) means the answer
                    // is right; each return skips the generic failure toast below.
                    if (0 == error) {
                        String reply = result.getJSONObject("data").getString("result");
                        if ("true".equalsIgnoreCase(reply)) {
                            activity.goToNewPwd(que, answer);
                            return;
                        } else{
                            mErrorCount++;
                            if (mErrorCount > 3){
                                showHintDialog();
                                return;
                            }
                            Toast.makeText(getActivity(), R.string.login_find_answer_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("FindAndswerFragment", e.getCause() + e.getMessage());
                }
                // Reached when error is non-zero or the reply lacks the expected fields; this also
                // adds to mErrorCount.
                activity.toast(R.string.login_find_answer_verify_failed);
                mErrorCount++;
            }
        }.execute();
    }

    private void showHintDialog() {
        // The hint joins the wrong-answer message and the extra hint text with a comma.
        String hintStr = getResources().getString(R.string.login_find_answer_error) + "," + getResources().getString(R.string.answer_fail_hint);
        DialogUtil.showHintDialog(getActivity(), hintStr);
    }
}
