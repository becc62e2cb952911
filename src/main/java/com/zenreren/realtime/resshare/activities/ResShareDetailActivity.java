/*
 * Shows how a group's shared-resource storage is used. The crowd ID and group type from the
 * launching intent are sent as a GetResStatisticInfo request, and the reply fills a list with one
 * row per resource category, under a header holding a used/total progress bar. The success and
 * fail callbacks both clear beanList, which the adapter displays, and then refill it with parsed
 * rows, five zero-count placeholder rows or five "fetch failed" rows. parseJson sets TotalSpace
 * and UseSpace before addHeadView reads them, so after a failed reply the header keeps the last
 * parsed totals, or zero before any. The request runs again on every onRestart, so the list is
 * rebuilt each time the screen comes back.
 */
package com.zenreren.realtime.resshare.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.resshare.adapter.ResShareDetailAdapter;
import com.zenreren.realtime.resshare.bean.RSDetailBean;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源共享明细
 */
public class ResShareDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the action name to netUtils.getParams, together with the params array and the token.
     */
    private String GET_RES_STATISTIC_INFO = "GetResStatisticInfo";
    private String crowdID;//群组编号
    /**
     * Read from the "GroupType" extra and sent as the second request parameter, after crowdID.
     */
    private String groupType;
    private NetUtils netUtils;
    /**
     * The same list object the adapter was built with. It is cleared and refilled in place, so the
     * adapter keeps showing it without being recreated.
     */
    private ArrayList<RSDetailBean> beanList;//每笔的数据
    private ListView listView;//列表控件
    private ResShareDetailAdapter adapter;
    /**
     * Formatted strings most recently written to the header text, set by addHeadView.
     */
    private String maxSize;
    private String currentSize;
    /**
     * Raw totals from the first data element of the reply, written by parseJson and read by
     * addHeadView. Both are reset to zero when the reply lacks them or they fail to parse as
     * numbers.
     */
    private double TotalSpace;
    private double UseSpace;
    /**
     * Built once in init. The same bean objects are added to beanList whenever a successful reply
     * has no statistic rows.
     */
    private ArrayList<RSDetailBean> noDataList;//无数据
    /**
     * Built once in init and added to beanList whenever the reply cannot be used.
     */
    private ArrayList<RSDetailBean> failList;//获取失败
    /**
     * Inflated on first use and kept, so later refreshes reuse it instead of adding a second
     * header.
     */
    private View headerView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail_activity);
        crowdID = getIntent().getStringExtra("crowdID");
        groupType = getIntent().getStringExtra("GroupType");
        // Without a crowd ID there is nothing to query, so the activity closes before any view is
        // set up.
        if (!TextUtils.isEmpty(crowdID)) {
            init();
        } else {
            finish();
        }
    }

    private void init() {
        setLeftEvent(this);
        setCenterTitle(R.string.share_actionbar_title);
        listView = (ListView) findViewById(R.id.lvShareDetail);
        // The list is disabled, so its rows are only shown and do not respond to clicks.
        listView.setEnabled(false);
        beanList = new ArrayList<>();
        noDataList = new ArrayList<>();
        failList = new ArrayList<>();
        netUtils = new NetUtils();
        // Both placeholder lists must exist before the first reply arrives, because either
        // callback may add them.
        initNoDataList();
        initFailList();
        // The adapter wraps beanList itself. It is only attached to listView in the callbacks,
        // after addHeadView, because older Android versions accept a header only before an adapter
        // is set.
        adapter = new ResShareDetailAdapter(this, beanList);
        getShareCapacity();
    }

    /**
     * Refetches when the user returns, so counts changed in the meantime are shown.
     */
    protected void onRestart() {
        super.onRestart();
        getShareCapacity();
    }

    /**
     * 初始化无数据的集合
     */
    private void initNoDataList() {
        // Keys 1 to 5 become ResType "1" to "5", named document, video, audio, image and other,
        // with every count at "0".
        for (int i = 0; i < 5; i++) {
            int key = i + 1;
            RSDetailBean bean = new RSDetailBean();
            bean.setResType("" + key);
            bean.setResDownCount("0");
            bean.setResTotalCount("0");
            bean.setResTotalSpace("0");
            switch (key) {
                case 1:
                    bean.setResTypeName("文档类");
                    break;
                case 2:
                    bean.setResTypeName("视频类");
                    break;
                case 3:
                    bean.setResTypeName("音频类");
                    break;
                case 4:
                    bean.setResTypeName("图片类");
                    break;
                case 5:
                    bean.setResTypeName("其他");
                    break;
            }
            noDataList.add(bean);
        }
    }

    /**
     * 初始化获取失败的集合
     */
    private void initFailList() {
        // Same five categories as the no-data list, but each count shows the "fetch failed" text
        // instead of a number.
        for (int i = 0; i < 5; i++) {
            int key = i + 1;
            RSDetailBean bean = new RSDetailBean();
            bean.setResType("" + key);
            bean.setResDownCount("获取失败");
            bean.setResTotalCount("获取失败");
            bean.setResTotalSpace("获取失败");
            switch (key) {
                case 1:
                    bean.setResTypeName("文档类");
                    break;
                case 2:
                    bean.setResTypeName("视频类");
                    break;
                case 3:
                    bean.setResTypeName("音频类");
                    break;
                case 4:
                    bean.setResTypeName("图片类");
                    break;
                case 5:
                    bean.setResTypeName("其他");
                    break;
            }
            failList.add(bean);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ivActionBarLeft) {
            finish();
        }
    }

    /**
     * 获取资源共享情况
     */
    private void getShareCapacity() {
        String url = ChatManager.getInstance().getAddress() + "SysMgr/ResShare/Api/Service_ResShare.ashx";
        // Order matters to the request: crowdID first, then groupType.
        String[] params = {crowdID, groupType};
        RequestParams pm = netUtils.getParams(GET_RES_STATISTIC_INFO, params, ChatManager.getInstance().getToken());
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            public void success(String string) {
                super.success(string);
                // Clearing first makes a refresh replace the rows from the previous reply instead
                // of appending to them.
                beanList.clear();
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JsonObject object = (JsonObject) netUtils.getResult(string);
                        // Error 0 means success. Error 3 is handed to ChatManager.onTokenExpiry
                        // and returns before any rows are added. Any other code falls through to
                        // the failure rows.
                        int error = object.get("error").getAsInt();
                        if (error == 0) {
                            List<RSDetailBean> resultListBean = parseJson(object);
                            // A successful reply without statistic rows still shows the five
                            // categories, each with zero counts.
                            if (resultListBean != null && resultListBean.size() > 0) {
                                beanList.addAll(resultListBean);
                            } else {
                                beanList.addAll(noDataList);
                            }
                            addHeadView();
                            adapter.notifyDataSetChanged();
                            // The first call attaches the adapter; later calls set the same
                            // adapter again.
                            listView.setAdapter(adapter);
                            return;
                        } else if (3 == error) {
                            ChatManager.getInstance().onTokenExpiry(error);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //其他情况添加"获取失败"的标志
                beanList.addAll(failList);
                addHeadView();
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
            }

            public void fail(int error) {
                super.fail(error);
                beanList.clear();
                // All three branches do the same thing: any failure code shows the "fetch failed"
                // rows.
                switch (error) {
                    case NetUtils.ERROR_NO_NETWORK:
                        beanList.addAll(failList);
                        addHeadView();
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                        break;
                    case NetUtils.ERROR_TIMEOUT:
                        beanList.addAll(failList);
                        addHeadView();
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                        break;
                    default://默认
                        beanList.addAll(failList);
                        addHeadView();
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                        break;
                }
            }
        });
    }

    /**
     * 解析JSON数据
     *
     * @param object 需要解析的json对象
     * @return 返回List集合
     */
    private List<RSDetailBean> parseJson(JsonObject object) {
        List<RSDetailBean> list = new ArrayList<RSDetailBean>();
        // Only the first element of "data" is read. Its StatisticInfo array gives the rows, and
        // its TotalSpace and UseSpace give the header totals.
        JsonArray arr = object.get("data").getAsJsonArray();
        if (arr != null && arr.size() > 0) {
            JsonObject jsonObject = arr.get(0).getAsJsonObject();
            JsonArray jsonArr = jsonObject.get("StatisticInfo").getAsJsonArray();
            try {
                // If either total is missing or not numeric, both are set to 0, so the header
                // shows "0B/0B". The rows are still parsed.
                TotalSpace = jsonObject.get("TotalSpace").getAsDouble();
                UseSpace = jsonObject.get("UseSpace").getAsDouble();
            } catch (Exception e) {
                TotalSpace = 0;
                UseSpace = 0;
            }
            if (jsonArr != null && jsonArr.size() > 0) {
                for (int i = 0; i < jsonArr.size(); i++) {
                    JsonObject obj = jsonArr.get(i).getAsJsonObject();
                    RSDetailBean bean = new RSDetailBean();
                    bean.setResType(obj.get("ResType").getAsString());
                    // The type name arrives percent-encoded and is decoded here; for example
                    // "a%20b" becomes "a b".
                    bean.setResTypeName(Uri.decode(obj.get("ResTypeName").getAsString()));
                    // Counts are kept as the strings received. A missing key throws, and the
                    // caller then shows the failure rows.
                    bean.setResTotalCount(obj.get("ResTotalCount").getAsString());
                    bean.setResDownCount(obj.get("ResDownCount").getAsString());
                    bean.setResTotalSpace(obj.get("ResTotalSpace").getAsString());
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 显示共享情况的进度
     */
    private void addHeadView() {
        // Inflated and attached only on the first call; later calls just update the bar and the
        // text.
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.share_detail_head_view, null);
            listView.addHeaderView(headerView);
        }
        ProgressBar sdProgressBar = (ProgressBar) findViewById(R.id.pbShareDetail);
        TextView tvSDCapacity = (TextView) findViewById(R.id.tvSDCapacity);
        // Both values are cast to int, so fractions are dropped. For example, TotalSpace 2048.7
        // gives a maximum of 2048.
        sdProgressBar.setMax((int) TotalSpace);// Total
        sdProgressBar.setProgress((int) UseSpace);// Use
        currentSize = formatSize(UseSpace);
        maxSize = formatSize(TotalSpace);
        // Example: UseSpace 1536 and TotalSpace 1073741824 give "1.5K/1024.0M". The total is not
        // strictly greater than 1024³, so it falls into the M branch.
        tvSDCapacity.setText(currentSize + "/" + maxSize);
    }

    /**
     * 格式化单位
     */
    private String formatSize(double size) {
        String fmSize = "";
        DecimalFormat df;
        // Zero is handled first so it prints "0B" rather than "0.0B".
        if (size == 0) {
            fmSize = "0B";
        } else if (size > 1024 * 1024 * 1024) {
            for (int i = 0; i < 3; i++)
                size = size / 1024.0;
            df = new DecimalFormat("#.0");
            fmSize = df.format(size) + "G";
        } else if (size > 1024 * 1024) {
            for (int i = 0; i < 2; i++)
                size = size / 1024.0;
            df = new DecimalFormat("#.0");
            fmSize = df.format(size) + "M";
        } else if (size > 1024) {
            size = size / 1024.0;
            df = new DecimalFormat("#.0");
            fmSize = df.format(size) + "K";
        } else {
            // Small sizes print the raw double, so 500 becomes "500.0B".
            fmSize = size + "B";
        }
        return fmSize;
    }
}
