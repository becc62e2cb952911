package com.zenreren.cpbase.notice.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.bean.Prm_GetReadStatusBean;
import com.zenreren.cpbase.notice.bean.Prm_SendWarnBean;
import com.zenreren.cpbase.notice.bean.Rtn_ReadStatusBean;
import com.zenreren.cpbase.notice.bean.Rtn_ReadStatusBeanList;
import com.zenreren.cpbase.notice.bean.Rtn_ReadStatusChildRenList;
import com.zenreren.cpbase.notice.bean.Rtn_SendWarnResultBean;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.notice.view.PieChartView;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeReadStatusActivity extends BaseComActivity {

    private ImageView mBackImageView = null;
    private TextView mBarOperateText = null;

    private String mNoticeID = null;
    private boolean mIsSendWarn = false;

    private boolean mIsActivityStop = false;
    private boolean mIsActivityDestroy = false;
    private boolean mIsRefreshing = false;//正在刷新
    private EmptyLayout mEmptyLayout;

    ExpandableListView elv_notice_read_status_activity;
    TextView tv_notice_read_status_activity_notice_not_read;
    TextView tv_notice_read_status_activity_notice_have_read;
    PieChart pc_notice_read_status_activity_percent;
    ReadStatesAdapter adapter;
    ArrayList<Rtn_ReadStatusBeanList> readStatusBeanList = new  ArrayList<Rtn_ReadStatusBeanList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_read_status_activity);
        ButterKnife.bind(this);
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

    /**
     * 获取控件的引用
     */
    private void findView() {
        elv_notice_read_status_activity=(ExpandableListView)findViewById(R.id.elv_notice_read_status_activity);
        tv_notice_read_status_activity_notice_not_read=(TextView)findViewById(R.id.tv_notice_read_status_activity_notice_not_read);
        tv_notice_read_status_activity_notice_have_read=(TextView)findViewById(R.id.tv_notice_read_status_activity_notice_have_read);
        pc_notice_read_status_activity_percent=(PieChart)findViewById(R.id.pc_notice_read_status_activity_percent);
        elv_notice_read_status_activity.setGroupIndicator(null);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.el_notice_read_status_activity_errorshow);
        mEmptyLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideView(mEmptyLayout);
                getReadStatusByNet();
            }
        });

    }
    private void initExtras() {
        mNoticeID = getIntent().getStringExtra("noticeID");
    }
    private void init() {
        initExtras();
        initActionBar();
        getReadStatusByNet();


    }


    @Override
    public void toast(int msgId) {
        if(!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    /**
     * 注册控件与事件的监听器
     */
    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        mBarOperateText.setOnClickListener(new ViewClickListener());
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        ActionBarView barView = new ActionBarView();
        barView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) barView.getView(R.id.backImageView);
        TextView mBarTitleText = (TextView) barView.getView(R.id.titleText);
        mBarOperateText = (TextView) barView.getView(R.id.operateText);
        mBarTitleText.setText(R.string.notice_actionbar_readStatus);

        showView(mBarOperateText);
        mBarOperateText.setText(R.string.notice_actionbar_sendInfo);
    }

    /**
     * 按钮、图标监听器
     */

    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView://返回键
                    finish();
                    break;
                case R.id.operateText:
                    if (!mIsSendWarn) {
                        mIsSendWarn = true;
                        sendWarnByNet();
                    } else {
                        toast(R.string.notice_is_doing_to_send_warn);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addPieChartView(LinearLayout llContent, int notReadCount, int readedCount) {
        PieChartView pieChartView = new PieChartView(thisActivity, notReadCount, notReadCount
                + readedCount);
        llContent.addView(pieChartView);
    }

    /**
     * 获取回执阅读状态，需提供NoticeID。
     */
    private void getReadStatusByNet() {
        String url = CommonGlobal.mWebBaseUrl+"PsnInfo/Comm/Interface/API_Notice_GetReadDetailForMobile.ashx";//阅读状态接口（Http请求类型为GET）
        Prm_GetReadStatusBean prm_getreadstatusbean=new Prm_GetReadStatusBean(mNoticeID);
        String Mehhod="get";
        GetReadStatusAsyncTask task= new GetReadStatusAsyncTask();
        task.execute(url, prm_getreadstatusbean,Mehhod);
    }

    /**
     * 催办，需提供NoticeID
     */
    private void sendWarnByNet() {

        String url=CommonGlobal.mWebBaseUrl+"PsnInfo/Comm/Interface/API_Notice_RemindUnReadForMobile.ashx";
        Prm_SendWarnBean prm_sendwarnbean=new Prm_SendWarnBean(NoticeGlobal.SAFE_CODE,NoticeGlobal.SYS_ID,mNoticeID);
        String Method="get";
        SendWarnAsyncTask task= new SendWarnAsyncTask();
        task.execute(url,prm_sendwarnbean,Method);
    }

    private void  setExpanderList(){

        adapter=new ReadStatesAdapter(this,elv_notice_read_status_activity);
        elv_notice_read_status_activity.setAdapter(adapter);

        //设置分组和子项的点击监听
        elv_notice_read_status_activity.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int Position, long id) {

                // 节点类型1：直接打开详情；节点类型2：展开/收起
                if(readStatusBeanList.get(0).getReadDetails().get(Position).getNodeType()==1)
                {
                    Intent intent=new Intent(thisActivity,NoticeDetailChildActivity.class);
                    intent.putExtra("ObjUniqID",readStatusBeanList.get(0).getReadDetails().get(Position).getObjUniqID());

                    if (readStatusBeanList.get(0).getReadDetails().get(Position).getObjType().equals("0"))
                    {
                        intent.putExtra("ObjUniqType", "0");
                    }
                    else
                    {
                        intent.putExtra("ObjUniqType", "1");
                    }

                    intent.putExtra("NoticeID",mNoticeID);
                    startActivity(intent);

                }
                else if(readStatusBeanList.get(0).getReadDetails().get(Position).getNodeType()==2)
                {
                    if(elv_notice_read_status_activity.isGroupExpanded(Position)){
                        elv_notice_read_status_activity.collapseGroup(Position);
                    }else{
                        elv_notice_read_status_activity.expandGroup(Position);
                    }
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });

        elv_notice_read_status_activity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int Position, int childPosition, long id) {


                Intent intent=new Intent(thisActivity,NoticeDetailChildActivity.class);
                intent.putExtra("ObjUniqID",readStatusBeanList.get(0).getReadDetails().get(Position).getChildren().get(childPosition).getObjUniqID());

                if (readStatusBeanList.get(0).getReadDetails().get(Position).getChildren().get(childPosition).getObjType().equals("0"))
                {
                    intent.putExtra("ObjUniqType", "0");
                }
                else
                {
                    intent.putExtra("ObjUniqType", "1");
                }

                intent.putExtra("NoticeID",mNoticeID);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * 获得回执阅读情况异步线程
     *
     */
    private class GetReadStatusAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        private  int notReadCount = 0;
        private  int readedCount = 0;

        private LoadProgressDialog dialog = null;

        /**
         * 在执行后台任务前调用界面线程
         */
        @Override
        protected void onPreExecute() {
            dialog = LoadProgressDialog.show(NoticeReadStatusActivity.this, false);
        }

        @Override
        protected Integer doInBackground(Object... args) {
            int result;
            // 先获取网络状态
            int state = NetworkStateUtil.getNetworkState();
            if (state == 0) { // 没有网络，退出
                result = no_network;
            } else {
                String url = (String) args[0];//此处获取url地址
                Prm_GetReadStatusBean prm_getReadStatusBean = (Prm_GetReadStatusBean) args[1];
                String MehhodType = (String) args[2];
                if ("get".equalsIgnoreCase(MehhodType)) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("NoticeID", prm_getReadStatusBean.getNoticeID());

                    //请求结果是一个数组(列表)
                    readStatusBeanList = WebApiUtil.doGet(url, paramsMap, Rtn_ReadStatusBeanList.class);
                } else {
                    readStatusBeanList = WebApiUtil.doPostByForm(url, prm_getReadStatusBean, Rtn_ReadStatusBeanList.class);
                }

                // 判断请求结果
                if (readStatusBeanList == null || readStatusBeanList.size() == 0) {
                    // 请求结果为空，表示存在错误
                    result = fail;
                } else {
                    List<Rtn_ReadStatusBean> rtn_readStatusBeanList=readStatusBeanList.get(0).getReadDetails();
                    if (rtn_readStatusBeanList == null||isEmpty(readStatusBeanList.get(0).getReadDetails())) {
                        // 请求结果为空，表示存在错误
                        result = fail;
                    }else{
                        result=success;
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy ) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                mIsRefreshing = false;
                if (result == no_network) {//没有网络
                    hideViewHasSpace(mBarOperateText);
                    if(isNotEmpty(readStatusBeanList)){
                        toast(R.string.no_network);
                    }
                    else{
                        mEmptyLayout.setErrorType(2);
                    }
                } else if (result == fail) {
                    hideViewHasSpace(mBarOperateText);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK,"暂无阅读详情数据");
                } else {
                    // 显示回执
                    showView(mBarOperateText);
                    hideView(mEmptyLayout);
                    tv_notice_read_status_activity_notice_not_read.setText("未阅"+(readStatusBeanList.get(0).getTotalCount()-readStatusBeanList.get(0).getReadCount()));
                    tv_notice_read_status_activity_notice_have_read.setText("已阅"+readStatusBeanList.get(0).getReadCount());
                    SetCirClePercent(pc_notice_read_status_activity_percent,readStatusBeanList.get(0).getReadCount(),readStatusBeanList.get(0).getTotalCount());
                    setExpanderList();
                }
            }
        }
    }

    /**
     * 催办异步线程
     *
     */
    private class SendWarnAsyncTask extends AsyncTask<Object, Void, Integer> {

        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... args) {
            int result;
            // 先获取网络状态
            int state = NetworkStateUtil.getNetworkState();
            if (state == 0) { // 没有网络，退出
                result = no_network;
            } else {
                String url = (String) args[0];//此处获取url地址
                Prm_SendWarnBean prm_sendWarnBean=(Prm_SendWarnBean) args[1];
                String MehhodType=(String)args[2];
                ArrayList<Rtn_SendWarnResultBean> sendWarnResultBeanList;
                if ("get".equalsIgnoreCase(MehhodType)) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("NoticeID", prm_sendWarnBean.getNoticeID());
                    //请求结果是一个数组(列表)
                    sendWarnResultBeanList = WebApiUtil.doGet(url, paramsMap, Rtn_SendWarnResultBean.class);
                } else {
                    sendWarnResultBeanList = WebApiUtil.doPostByForm(url, prm_sendWarnBean, Rtn_SendWarnResultBean.class);
                }

                // 判断请求结果
                if (sendWarnResultBeanList == null || sendWarnResultBeanList.size() == 0) {
                    // 请求结果为空，表示存在错误
                    result = fail;
                } else {
                    // 提取请求结果status
                    Rtn_SendWarnResultBean sendWarnResultBean=sendWarnResultBeanList.get(0);
                    int status=sendWarnResultBean.getResult();
                    // 请求成功，status为1
                    if (status == 1) {
                        result = success;
                    } else {//未成功
                        result=status;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy ) {
                if (result == no_network) {//没有网络
                    toast(R.string.no_network);
                } else if (result == success) {//操作成功
                    toast(R.string.notice_send_warn_success);
                } else if(result==2){
                    toast(R.string.notice_send_warn_fail,R.string.request_error_premission);
                } else if(result==3){
                    toast("暂无未读通知用户，无法发送消息提醒其它!");
                } else if (result==4) {
                    toast(getString(R.string.notice_send_warn_fail)+"！该通知已不存在");
                }
                else{
                    toast(R.string.notice_send_warn_fail);
                }

                mIsSendWarn = false;
            }
        }
    }

    /**
     * 阅读情况分组列表适配器
     */
    public class ReadStatesAdapter extends BaseExpandableListAdapter {

        LayoutInflater inflater;
        private Context context;
        ExpandableListView expandablelistview;
        public ReadStatesAdapter(Context context, ExpandableListView expandablelistview) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.expandablelistview = expandablelistview;

        }


        @Override
        public Rtn_ReadStatusChildRenList getChild(int groupPosition, int childPosition) {
            return readStatusBeanList.get(0).getReadDetails().get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
                convertView = inflater.inflate(R.layout.notice_listview_item_read_status_baexpander_child, null, false);

            ImageView iv_read_status_baexpander_child_leftimg=(ImageView)convertView.findViewById(R.id.iv_read_status_baexpander_child_leftimg);
            TextView tv_read_status_baexpander_child_content=(TextView)convertView.findViewById(R.id.tv_read_status_baexpander_child_content);
            TextView tv_read_status_baexpander_child_percent=(TextView)convertView.findViewById(R.id.tv_read_status_baexpander_child_percent);
            View v_read_status_baexpander_child_bottomlines=convertView.findViewById(R.id.v_read_status_baexpander_child_bottomlines);
            tv_read_status_baexpander_child_content.setText(getChild(groupPosition, childPosition).getObjName());
            tv_read_status_baexpander_child_percent.setText("(" + getChild(groupPosition, childPosition).getObjReadCount()+"/"+ getChild(groupPosition, childPosition).getObjTotalCount() + ")");
            // 最后一个子项不显示底部分隔线
            if (childPosition==getChildrenCount(groupPosition)-1) {
                v_read_status_baexpander_child_bottomlines.setVisibility(View.GONE);
            }
            else
            {
                v_read_status_baexpander_child_bottomlines.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return (readStatusBeanList.get(0).getReadDetails().get(groupPosition).getChildren()) != null? readStatusBeanList.get(0).getReadDetails().get(groupPosition).getChildren().size() : 0;
        }

        @Override
        public Rtn_ReadStatusBean getGroup(int groupPosition) {
            return readStatusBeanList.get(0).getReadDetails().get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return readStatusBeanList.get(0).getReadDetails().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            convertView=inflater.inflate(R.layout.notice_listview_item_read_status_baexpander_group, null);
            View v_read_status_baexpander_group_bottomlines= convertView.findViewById(R.id.v_read_status_baexpander_group_bottomlines);
            ImageView iv_read_status_baexpander_group_arrowright = (ImageView) convertView.findViewById(R.id.iv_read_status_baexpander_group_arrowright);
            TextView tv_read_status_baexpander_group_percent = (TextView) convertView.findViewById(R.id.tv_read_status_baexpander_group_percent);
            TextView tv_read_status_baexpander_group_content= (TextView) convertView.findViewById(R.id.tv_read_status_baexpander_group_content);
            ImageView iv_read_status_baexpander_group_leftimg=(ImageView)convertView.findViewById(R.id.iv_read_status_baexpander_group_leftimg);
            View v_read_status_baexpander_group_topview= convertView.findViewById(R.id.v_read_status_baexpander_group_topview);
            //相对上一级分组的描述
            TextView txt_read_status_baexpander_group_bottomtxt=(TextView)convertView.findViewById(R.id.txt_read_status_baexpander_group_bottomtxt);

            if (groupPosition == 0) {
                v_read_status_baexpander_group_topview.setVisibility(View.GONE);
            }else{
                v_read_status_baexpander_group_topview.setVisibility(View.VISIBLE);
            }

            int childcount=getChildrenCount(groupPosition);

            if (childcount == 0) {
                v_read_status_baexpander_group_bottomlines.setVisibility(View.GONE);
            }else{
                v_read_status_baexpander_group_bottomlines.setVisibility(View.VISIBLE);
            }

            tv_read_status_baexpander_group_content.setText(getGroup(groupPosition).getNodeName());
            if (getGroup(groupPosition).getNodeType() == 2) {
                tv_read_status_baexpander_group_percent.setVisibility(View.GONE);
                iv_read_status_baexpander_group_arrowright.setVisibility(View.GONE);
                iv_read_status_baexpander_group_leftimg.setVisibility(View.VISIBLE);
                if (elv_notice_read_status_activity.isGroupExpanded(groupPosition)) {
                    iv_read_status_baexpander_group_leftimg.setImageResource(R.drawable.forum_section_t);
                } else {
                    iv_read_status_baexpander_group_leftimg.setImageResource(R.drawable.homepage_black_arrow_right);
                }

            } else
            {
                iv_read_status_baexpander_group_leftimg.setVisibility(View.GONE);
                tv_read_status_baexpander_group_percent.setVisibility(View.VISIBLE);
                iv_read_status_baexpander_group_arrowright.setVisibility(View.VISIBLE);
                tv_read_status_baexpander_group_percent.setText("(" + getGroup(groupPosition).getObjReadCount() + "/" + getGroup(groupPosition).getObjTotalCount() + ")");
            }

            // 把名称末尾括号里的内容拆出来，放到一条新的下级描述
            String nodeNmae=getGroup(groupPosition).getNodeName();
            if(nodeNmae!=null&&nodeNmae.contains("(")&&nodeNmae.endsWith(")"))
            {
                tv_read_status_baexpander_group_content.setText(nodeNmae.substring(0,nodeNmae.indexOf("(")));
                txt_read_status_baexpander_group_bottomtxt.setText(nodeNmae.substring(nodeNmae.indexOf("(")+1,nodeNmae.length()-1));
                txt_read_status_baexpander_group_bottomtxt.setVisibility(View.VISIBLE);
            }
            else
            {
                txt_read_status_baexpander_group_bottomtxt.setVisibility(View.GONE);
                if(nodeNmae==null)
                    nodeNmae="";
                tv_read_status_baexpander_group_content.setText(nodeNmae);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 画饼图
     */
    private void SetCirClePercent(PieChart pieChartView,final int readCount,final int totalCount){
        pieChartView.setNoDataText("");
        List<PieEntry> pieEntries = new ArrayList<>();
        pieEntries.add(new PieEntry( readCount, readCount));
        pieEntries.add(new PieEntry( totalCount - readCount,totalCount - readCount));
        PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
        List<Integer> colors = new ArrayList<>();
        // 已读
        colors.add(Color.rgb(92,184,244));
        // 未读颜色
        colors.add(Color.rgb(58,192,137));
        iPieDataSet.setColors(colors);
        iPieDataSet.setValueTextColor(R.color.black);
        iPieDataSet.setSliceSpace(3f);

        iPieDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int count = (int)value;
                if(readCount==0||readCount==totalCount){
                    return "";
                } else{
                    return count+"";
                }
            }
        });

        PieData pieData = new PieData(iPieDataSet);

        pieData.setValueTextSize(14f);//设置值文字大小
        pieData.setValueTextColor(Color.argb(0,0,0,0));//设置隐藏掉对应的值的数字

        pieData.setDrawValues(true);
        pieChartView.setData(pieData);
        pieChartView.setDrawEntryLabels(false);//设置取消饼状图标签文字
        pieChartView.setEntryLabelColor(Color.BLACK);
        pieChartView.setEntryLabelTextSize(14);//设置饼状图标签文字大小
        pieChartView.setUsePercentValues(false);

        pieChartView.setDrawEntryLabels(true);
        pieChartView.setEntryLabelColor(Color.BLACK);//设置饼状图标签文字颜色
        pieChartView.setEntryLabelTextSize(14);//设置饼状图标签文字大小
        pieChartView.setCenterText(String.valueOf(totalCount));//设置中间的文字
        if(totalCount==0) {//在没有任何数据时，显示占满整个圆的中空圆,默认绿色的
            pieChartView.setHoleRadius(100);//设置中心空洞的半径
            pieChartView.setTransparentCircleRadius(100);//设置半透明圆的半径

            ///设置中心空洞的颜色是绿色
            pieChartView.setHoleColor(Color.rgb(58, 192, 137));
            pieChartView.setTransparentCircleColor(Color.rgb(58, 192, 137));

        }
        else
        {
            pieChartView.setHoleRadius(32); //设置中心空洞的半径
            pieChartView.setTransparentCircleRadius(32);//设置半透明圆的半径

            ///设置中心空洞的颜色是 白色
            pieChartView.setHoleColor(Color.rgb(255, 255, 255));
            pieChartView.setTransparentCircleColor(Color.rgb(255, 255, 255));
        }

        pieChartView.setCenterTextColor(Color.BLACK);  //设置中心文字的颜色
        pieChartView.setCenterTextSize(12);             //设置中心文字大小
        pieChartView.setCenterTextRadiusPercent(100);

        pieChartView.setTransparentCircleAlpha(255);
        pieChartView.setRotationEnabled(false);//设置饼状不可以旋转
        pieChartView.getDescription().setEnabled(false);//设置描述
        pieChartView.setMaxAngle(360);
        pieChartView.getLegend().setEnabled(false);//设置图表的注解(就是图表的标示)是不是启用状态
        pieChartView.setTouchEnabled(false);//设置禁止点击
    }



}
