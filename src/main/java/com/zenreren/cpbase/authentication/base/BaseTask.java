/*
 * Runs one GET request to a fixed URL off the main thread after checking the network. Back on the
 * main thread, it either shows a toast for no network or a timeout, or passes the JSON to
 * onSuccess, which subclasses override. The background step records its outcome in rState, and
 * onPostExecute reads it afterwards.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class BaseTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * A value of -10 means no failure was recorded, 1 means there was no network, and 2 means a
     * socket timeout.
     */
    private int rState = -10;
    private LoginNetUtil netUtil;
    private Context context;
    private String url;

    public BaseTask(LoginNetUtil netUtil, Context context, String url) {
        this.context = context;
        this.url = url;
        this.netUtil = netUtil;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        //网络判断
        int state = netUtil.getNetworkState(context);
        // A state of 0 from getNetworkState is treated as no network, so no request is sent.
        if (state != 0) {
            try {
                JSONObject json = netUtil.get(url);
                return json;
            } catch (SocketTimeoutException e) {
                rState = 2;
            }
        } else {
            rState = 1;
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Failures are checked before the result, so a toast replaces onSuccess. If rState is
        // still -10 and the result is null, nothing happens at all.
        if (rState == 1) {
            toast(R.string.network_no_network);
        } else if (rState == 2) {
            toast(R.string.network_timeout);
        } else if (result != null) {
            onSuccess(result);
        }
    }

    /**
     * 如果请求成功要做的事情
     *
     * @param result
     */
    public void onSuccess(JSONObject result) {

    }

    private void toast(int i) {
        // The toast is skipped when no context was given, and otherwise uses the application
        // context rather than the one passed in.
        if (context != null) {
            ToastUtil.show(context.getApplicationContext(), i, Toast.LENGTH_LONG);
        }
    }
}
