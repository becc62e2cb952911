/*
 * Shows a student's score types as groups in an expandable list, loaded from the teaching-info
 * service using the user, school, token and address held in ResultQuery. GetSysInfoAsyncTask
 * fetches on a background thread and parses on the UI thread. On a non-empty success it saves the
 * raw response to a cache file, and it falls back to that cache when the request fails, returns an
 * error or cannot be parsed. makeFakeData pads empty groups with a placeholder score, and the
 * listeners keep groups expanded and open list or detail screens for real entries only. The same
 * request is sent again after a token error on the next resume, and from the reload tap.
 */
package com.zenreren.cpbase.teachinfo.stuscore.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.stuscore.adapter.MainPageAdapter;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.teachinfo.stuscore.bean.Group;
import com.zenreren.cpbase.teachinfo.stuscore.bean.Score;
import com.zenreren.cpbase.teachinfo.stuscore.utils.StringUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ProDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainPageActivity extends ScoreBaseActivity {
    private MainPageAdapter mAapter;
    private ExpandableListView elv_stuscore_homepage;
    private RelativeLayout rl_include_top_nodata;
    private TextView tv_include_top_nodata;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced, which
     * keeps the adapter's reference valid.
     */
    private List<Group> mData;
    /**
     * Used for saving, checking and reading the same cache file.
     */
    private final String CACHE_FILE_NAME = "SCORE_MAINPAGE_CACHE";
    /**
     * Set when the server answers with error 3, so that onResume sends the request once more and
     * then clears it.
     */
    private boolean isTokenInvalid = false;
    /**
     * Created on the first request and reused by later ones.
     */
    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuscore_syspage);
        // Must run before any request, because the task's callbacks use the views, mData and the
        // adapter set up there.
        init();
        // The request goes out only when school id, user id and address are all present; otherwise
        // the missing-parameters message is shown and the cache is not consulted.
        if (!TextUtils.isEmpty(ResultQuery.schoolId) && !TextUtils.isEmpty(ResultQuery.userid) && !TextUtils.isEmpty(ResultQuery.address)) {
            GetSysInfoAsyncTask getSysinfo = new GetSysInfoAsyncTask();
            String[] paramsList = new String[]{ResultQuery.userid, ResultQuery.schoolId};
            // Builds the query from the action name, the user id and then the school id, plus the
            // token, and appends it to the service path.
            String pm = WebApiUtil.getRequestPm("GetTypeAndAllScore", paramsList, ResultQuery.token);
            getSysinfo.execute(ResultQuery.address + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx" + pm);
        } else {
            noDataView();
            tv_include_top_nodata.setText(R.string.pass_params_failed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTokenInvalid) {
            GetSysInfoAsyncTask getSysinfo = new GetSysInfoAsyncTask();
            String[] paramsList = new String[]{ResultQuery.userid, ResultQuery.schoolId};
            String pm = WebApiUtil.getRequestPm("GetTypeAndAllScore", paramsList, ResultQuery.token);
            getSysinfo.execute(ResultQuery.address + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx" + pm);
            // Cleared after sending so that each token error leads to only one retry on resume.
            isTokenInvalid = false;
        }
    }

    /**
     * A new instance is made for every request, because an AsyncTask can be executed only once.
     */
    private class GetSysInfoAsyncTask extends AsyncTask<String,Void,String> {

        /**
         * Stays null when no request is made, which sends onPostExecute down the cache-or-error
         * path.
         */
        private String json = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (proDialog == null) {
                proDialog = ProDialog.show(MainPageActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // When the network state is 0 no request is sent, and null is returned.
            if (NetworkStateUtil.getNetworkState() != 0) {
                this.json = WebApiUtil.doGet(params[0]);
            }
            return this.json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // proDialog is non-null here because onPreExecute always creates it or reuses it
            // first.
            if (proDialog.isShowing()) {
                proDialog.cancel();
            }
            if (!TextUtils.isEmpty(json)) {
                try {
                    JsonElement element = WebApiUtil.getResultNoDecode(result);
                    JsonObject jsonObject = element.getAsJsonObject();
                    // A code of 0 means data, 3 means an invalid token, and any other value falls
                    // back to the cache. A missing error or data key throws an exception and lands
                    // in the catch block.
                    int errorCode = jsonObject.get("error").getAsInt();
                    if (errorCode == 0) {
                        JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().get("itemType").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // The cache is written only for a non-empty success, so an empty
                            // answer never overwrites earlier cached scores.
                            saveCacheToFile(json,CACHE_FILE_NAME);
                            normalView();
                            List<Group> groupList = WebApiUtil.getArrayList(jsonArray.toString(),Group.class);
                            groupList = makeFakeData(groupList);
                            mData.clear();
                            mData.addAll(groupList);
                            mAapter.notifyDataSetChanged();
                            // Runs after notifyDataSetChanged so that the expanded group count
                            // matches the new data.
                            expandAll();
                        } else {
                            noDataView();
                            setReloadText(tv_include_top_nodata,R.string.score_mainpage_nodata, R.string.onclick_to_reload_data);
                        }
                    }else if (errorCode == 3) {
                        toast(R.string.get_data_failed_tokeninvalid);
                        checkToken(errorCode);
                        // Lets onResume retry after checkToken has dealt with the invalid token.
                        isTokenInvalid = true;
                        noDataView();
                        setReloadText(tv_include_top_nodata,R.string.get_data_failed_tokeninvalid, R.string.onclick_to_reload_data);
                    } else {
                        if (!isCacheExist(CACHE_FILE_NAME)) {
                            noDataView();
                            setReloadText(tv_include_top_nodata,R.string.score_getdatafailed, R.string.onclick_to_reload_data);
                        } else {
                            showCacheData();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures use the cache when there is one. Without a cache they show a
                    // parse-error message.
                    if (!isCacheExist(CACHE_FILE_NAME)) {
                        noDataView();
                        setReloadText(tv_include_top_nodata,R.string.data_parse_error, R.string.onclick_to_reload_data);
                    } else {
                        showCacheData();
                    }
                }
            } else {
                // An empty or null response shows the error drawable and the timeout text instead
                // of the no-data view, unless a cache exists.
                if (!isCacheExist(CACHE_FILE_NAME)) {
                    errorView();
                    setReloadText(tv_include_top_nodata,R.string.network_timeout, R.string.onclick_to_reload_data);
                } else {
                    showCacheData();
                }
            }
        }
    }

    /**
     * Only the first line of the cache file is read, so the parse depends on the saved JSON being
     * on one line. The toast appears even when the file is missing. Any read or parse failure is
     * only logged and leaves the current views unchanged.
     */
    private void showCacheData() {
        toast(R.string.score_getdata_failed_usercache);
        BufferedReader br = null;
        File cacheFile = getCacheFile(CACHE_FILE_NAME);
        if (cacheFile.exists()) {
            try {
                br = new BufferedReader(new FileReader(cacheFile));
                String cache = br.readLine();
                JsonElement element = WebApiUtil.getResultNoDecode(cache);
                JsonObject jsonObject = element.getAsJsonObject();
                int error = jsonObject.get("error").getAsInt();
                if (error == 0) {
                    JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().get("itemType").getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        normalView();
                        List<Group> groupList = WebApiUtil.getArrayList(jsonArray.toString(),Group.class);
                        groupList = makeFakeData(groupList);
                        mData.clear();
                        mData.addAll(groupList);
                        mAapter.notifyDataSetChanged();
                        expandAll();
                    }else {
                        noDataView();
                        tv_include_top_nodata.setText(R.string.score_mainpage_nodata);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("cloud",e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("cloud",e.getMessage());
            } catch (Exception e){
                e.printStackTrace();
                Log.e("cloud",e.getMessage());
            } finally {
                if (br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Gives every empty group a placeholder item so it still shows in the list
    private List<Group> makeFakeData(List<Group> groupList) {
        // The list is changed in place and also returned. For example, group A with 2 scores is
        // left as is, while group B with null data gets a new list holding one placeholder. A null
        // or empty groupList comes back as a new empty list.
        List<Score> data = null;
        Score score = null;
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                data = groupList.get(i).getItemData();
                if (data == null || data.size() <= 0) {
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    score = new Score();
                    score.setFakeData(true);
                    data.add(score);
                }
                groupList.get(i).setItemData(data);
            }
        } else {
            groupList = new ArrayList<>();
        }
        return groupList;
    }

    /**
     * The collapse listener turns a collapse tap into navigation, so groups never stay collapsed.
     */
    private void init() {
        setCenterTitle(R.string.resultquery);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_include_top_nodata = (RelativeLayout)findViewById(R.id.rl_include_top_nodata);
        elv_stuscore_homepage = (ExpandableListView)findViewById(R.id.elv_stuscore_homepage);
        tv_include_top_nodata = (TextView)findViewById(R.id.tv_include_top_nodata);

        mData = new ArrayList<>();
        mAapter = new MainPageAdapter(mData,this);
        elv_stuscore_homepage.setAdapter(mAapter);
        elv_stuscore_homepage.setOnGroupCollapseListener(new CollListener());
        elv_stuscore_homepage.setOnChildClickListener(new ChildListener());
    }

    /**
     * Every group is expanded so that all scores show without tapping.
     */
    private void expandAll() {
        for (int i = 0; i < mData.size(); i++) {
            elv_stuscore_homepage.expandGroup(i);
        }
    }

    /**
     * Sends the same request as onCreate, but only while enableClickReLoad is true.
     */
    public void includeOnClickReLoadData(View view){
        if(enableClickReLoad){
            GetSysInfoAsyncTask getSysinfo = new GetSysInfoAsyncTask();
            String[] paramsList = new String[]{ResultQuery.userid, ResultQuery.schoolId};
            String pm = WebApiUtil.getRequestPm("GetTypeAndAllScore", paramsList, ResultQuery.token);
            getSysinfo.execute(ResultQuery.address + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx" + pm);
        }
    }

    /**
     * Differs from errorView only in the drawable shown above the message.
     */
    private void noDataView(){
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null,draw_nodata_view,null,null);
        elv_stuscore_homepage.setVisibility(View.GONE);
    }

    private void errorView(){
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null,draw_error_view,null,null);
        elv_stuscore_homepage.setVisibility(View.GONE);
    }

    private void normalView() {
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        elv_stuscore_homepage.setVisibility(View.VISIBLE);
    }

    // Groups stay expanded; tapping a group header opens its full list instead
    private class CollListener implements ExpandableListView.OnGroupCollapseListener {

        @Override
        public void onGroupCollapse(int groupPosition) {
            // The group is expanded again at once. A type list is opened only when its first item
            // is a real score, so groups padded by makeFakeData lead nowhere.
            elv_stuscore_homepage.expandGroup(groupPosition);
            if (mData.get(groupPosition).getItemData() != null && mData.get(groupPosition).getItemData().size() > 0 && !mData.get(groupPosition).getItemData().get(0).isFakeData()) {
                Intent intent = new Intent();
                intent.setClass(MainPageActivity.this, ResultListPageActivity.class);
                intent.putExtra("Type", mData.get(groupPosition).getTypeID());
                intent.putExtra("TypeName", mData.get(groupPosition).getTypeName());
                startActivity(intent);
            }
        }
    }

    private class ChildListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Taps on placeholder children are ignored. The type id is converted with safeToInt,
            // and returning false leaves the click unconsumed.
            if (!mData.get(groupPosition).getItemData().get(childPosition).isFakeData()) {
                Intent intent = new Intent();
                intent.putExtra("SysId", StringUtil.safeToInt(mData.get(groupPosition).getTypeID()));
                intent.putExtra("ID", mData.get(groupPosition).getItemData().get(childPosition).getScoreID());
                intent.putExtra("ItemTime", mData.get(groupPosition).getItemData().get(childPosition).getTerm());
                intent.putExtra("SysName",mData.get(groupPosition).getItemData().get(childPosition).getScoreName());
                intent.setClass(MainPageActivity.this,ResultDetailsActivity.class);
                startActivity(intent);
            }
            return false;
        }
    }
}
