/*
 * Asks for an account name, fetches that account's security questions from the server and, if
 * there are any, moves the host FindPwdActivity on to the answer step. onClick checks the trimmed
 * input and calls getQue, which sends a GetSecQue request. onSuccess then rebuilds the activity's
 * shared question map from the reply, and FindAnswerFragment later reads that map. Each outcome
 * ends in a toast or in activity.goToAnswer(account).
 */
package com.zenreren.cpbase.authentication.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：根据账户获取密保问题
 */

public class FindGetQueFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreate; it owns the shared question map and the dialog and toast
     * helpers.
     */
    private FindPwdActivity activity;
    private EditText etAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FindPwdActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authentication_find_que, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAccount = (EditText) view.findViewById(R.id.et_authentication__dialog_Account);
        view.findViewById(R.id.btnNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that spaces alone count as empty; the account pattern check runs only on
        // non-empty input.
        final String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)){
            activity.toast(R.string.login_input_accountIsNull);
        }else {
            if (StringUtil.checkUserAccount(account)){
                // The progress dialog is shown before getQue, which shows it again and closes it
                // itself if no server address is set.
                activity.showDialog();
                getQue(account);
            }else {
                activity.toast(R.string.login_input_account_pattern);
            }
        }
    }

    private void getQue(final String account) {
        String address = FileManager.getInstence().getAddress();
        // With no server address set, no request is sent, and the dialog opened in onClick is
        // closed here.
        if (TextUtils.isEmpty(address)) {
            activity.closeDialog();
            activity.toast(R.string.serverset_server_not_set);
        } else {
            activity.showDialog();
            LoginNetUtil netUtil = new LoginNetUtil();
            String param = netUtil.changeParams("GetSecQue", new String[]{account});
            String queUrl = address + "UserMgr/Login/API/Login.ashx" + param;
            new BaseTask(netUtil, activity, queUrl) {
                @Override
                protected void onPostExecute(JSONObject object) {
                    super.onPostExecute(object);
                    // Closes the progress dialog once the request finishes, whatever the outcome.
                    activity.closeDialog();
                }

                @Override
                public void onSuccess(JSONObject object) {
                    int error = -1;
                    try {
                        error = object.getInt("error");
                        if (0 == error) {
                            JSONArray array = object.getJSONArray("data");
                            Map<String, String> map = activity.getQueMap();
                            // Cleared first so that questions from an earlier lookup, such as one
                            // for another account, do not remain in the map the answer step reads.
                            map.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject queObj = array.getJSONObject(i);
                                String id = queObj.getString("ID");
                                String que = queObj.getString("Que");
                                // Keyed by question ID; each question text goes through
                                // StringUtil.decode before it is stored.
                                map.put(id, StringUtil.decode(que));
                            }
                            // error 0 with an empty data array means the account has no questions,
                            // so the answer step, which needs at least one, is not opened.
                            if (map.size() <= 0) {
                                activity.toast(R.string.login_find_cant_use);
                                return;
                            }

                            /**跳转到密保问题回答页面*/
                            activity.goToAnswer(account);
                            return;
                        } else if (-1 == error) {
                            activity.toast(R.string.login_find_canot_use_type);
                            return;
                        }
                    } catch (JSONException e) {
                        Log.e("FindGetQueFragment", e.getCause() + e.getMessage());
                    }
                    activity.toast(R.string.login_find_get_safeque_failed);
                }
            }.execute();
        }
    }
}
