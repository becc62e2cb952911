/*
 * Lets the user pick a teacher for one scheduled lesson and then apply that choice. onCreate
 * checks the intent extras and calls initSearchTeacher. initSearchTeacherDataParse then refills
 * memberList, which prepareData tags with index letters and sorts for the side bar. Tapping a row
 * stores its index in preposition. The confirm button then uses operateType to choose an action:
 * send a change-teacher request, send an undo-stop-class request, or open SeachClassRoomActivity
 * with the chosen teacher. A search keyword re-runs the same teacher query with the encoded text
 * as the second parameter.
 */
package com.zenreren.cpbase.schedule.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.adapter.SearchTeacherAdapter;
import com.zenreren.cpbase.schedule.api.ScheduleStringLoader;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.TeacherInfoBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.commumication.crowd.utils.SortUtil;
import com.zenreren.realtime.view.SideBar;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshListView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Retrofit;

public class SeachTeachActivity extends ScheduleBaseActivity implements View.OnClickListener {
    /**
     * Created once in init and handed to the adapter; every load clears and refills this same
     * list, then calls notifyDataSetChanged.
     */
    private ArrayList<TeacherInfoBean> memberList;
    private SearchTeacherAdapter adapter;

    private EditText et_schedule_Search_teacher;
    private PullSlideListView pullSlideListView;
    private ProDialog proDialog;

    private String SchoolID;
    private String ClassDate;
    private String ClassHourNO;
    private String TeacherID;
    private String ScheduleID;

    /**
     * Chooses what the confirm button does: 121 undoes a stopped class with a new teacher, 123
     * goes on to pick a classroom, and any other value (0 when the extra is missing) changes the
     * teacher directly.
     */
    private int operateType = 0;
    private String ClassRoomID;
    private String ClassRoomType;

    private TextView tv_include_top_nodata;
    private RelativeLayout rl_include_top_nodata;
    private FrameLayout fl_search_teacher_content;

    /**
     * Index into memberList of the selected row; Integer.MAX_VALUE means no selection, and while
     * it holds that value all three confirm paths do nothing.
     */
    private int preposition = Integer.MAX_VALUE;
    /**
     * Stays true until the first non-empty teacher list arrives; it picks which no-data text is
     * shown and gates the reload click.
     */
    private boolean isFirstDisplay = true;

    /**
     * Request code for SeachClassRoomActivity; RESULT_CODE is both the result expected back from
     * that screen and the result this screen passes on to its own caller.
     */
    private final int REQUEST_CODE_SEARCHCLASSROOM = 5;
    private final int RESULT_CODE = 6;

    private SideBar mSideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_teacherseach);

        // Must run before the extras are checked, because noDataView and setReloadText use views
        // that init looks up.
        init();
        Intent intent = getIntent();
        SchoolID = intent.getStringExtra("SchoolID");
        ClassDate = intent.getStringExtra("ClassDate");
        ClassHourNO = intent.getStringExtra("ClassHourNO");
        TeacherID = intent.getStringExtra("TeacherID");
        ScheduleID = intent.getStringExtra("ScheduleID");
        operateType = intent.getIntExtra("Opeate_Type", 0);

        setRightIconInVisible();
        // All five extras are required; if any is null or empty, the no-data panel shows a
        // parameter-failure message and no request is sent.
        if (TextUtils.isEmpty(SchoolID) || TextUtils.isEmpty(ClassDate) || TextUtils.isEmpty(ClassHourNO)
                || TextUtils.isEmpty(TeacherID) || TextUtils.isEmpty(ScheduleID)) {
            noDataView();
            setReloadText(tv_include_top_nodata, R.string.pass_params_failed);
            return;
        }
        // Only the choose-classroom flow also needs the classroom extras, because
        // goToSearchClassroom forwards them.
        if (operateType == 123) {
            ClassRoomID = intent.getStringExtra("ClassRoomID");
            ClassRoomType = intent.getStringExtra("ClassRoomType");
            if (TextUtils.isEmpty(ClassRoomID) || TextUtils.isEmpty(ClassRoomType)) {
                noDataView();
                setReloadText(tv_include_top_nodata, R.string.pass_params_failed);
                return;
            }
        }
        // The second slot is the search keyword, left empty here so the first load is unfiltered;
        // watchSearch and includeOnClickReLoadData build the array in the same order.
        String[] params = {SchoolID, "", ClassDate, ClassHourNO, TeacherID};
        String strParams = NetParamsUtils.getRequestPm(params);
        initSearchTeacher(strParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the classroom screen reports RESULT_CODE, this screen passes the same code up and
        // closes; any other result keeps the picker open so another teacher can be chosen.
        if (requestCode == REQUEST_CODE_SEARCHCLASSROOM) {
            if (resultCode == RESULT_CODE) {
                setResult(RESULT_CODE);
                finish();
            }
        }
    }

    /**
     * Sets up the action bar (back on the left, confirm text on the right), the list bound to
     * memberList, and the letter side bar.
     */
    private void init() {
        setCenterTitle(R.string.schedule_chooseteacher);
        setLeftEvent(this);
        setRightTvVisible(View.VISIBLE);
        setRightTvText(R.string.confirm);
        setRightEvent(this);
        memberList = new ArrayList<TeacherInfoBean>();
        et_schedule_Search_teacher = (EditText) findViewById(R.id.et_schedule_Search_teacher);
        watchSearch();
        PullToRefreshListView refreshView = (PullToRefreshListView) findViewById(R.id.lv_schedule_searchteacher);
        mSideBar = ((SideBar) findViewById(R.id.tv_schedule_searchteacher_sidrbar));
        refreshView.setVisibility(View.VISIBLE);

        ListView listView = refreshView.getRefreshableView();
        listView.setDividerHeight(0);

        adapter = new SearchTeacherAdapter(this, memberList, R.layout.listitem_schedule_searchteacherinfo_item,
                R.layout.actionbar_userinfo);

        pullSlideListView = new PullSlideListView();
        pullSlideListView.setView(refreshView, adapter, false, false);
        pullSlideListView.setOnItemClickListener(new ItemClickListener());

        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        fl_search_teacher_content = (FrameLayout) findViewById(R.id.fl_search_teacher_content);

        findViewById(R.id.rl_schedule_Search_teacher).setOnClickListener(this);

        mSideBar.setVisibility(View.VISIBLE);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter's first character to the first row of that
                // section; -1 means no row has that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    pullSlideListView.getListView().setSelection(position);
                }
            }
        });

    }

    /**
     * Gives each teacher an index letter: the upper-cased first character of getSelling for the
     * name, or "#" if that character is not A to Z. For example, "li ming" gives "L" and "3a"
     * gives "#". It then sorts the list by that letter.
     */
    @SuppressLint("DefaultLocale")
    private void prepareData() {
        SortUtil mSortUtil = SortUtil.getInstance();

        for (TeacherInfoBean content : memberList) {
            String contentName = mSortUtil.getSelling(content.getTeacherName());
            String sortString = contentName.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                content.setSortLetters(sortString.toUpperCase());
            } else {
                content.setSortLetters("#");
            }
        }

        // Equal letters compare as 0, so the stable Collections.sort keeps the server's order
        // within a letter. "#" sorts after every letter: for lhs "B" and rhs "#", the second
        // branch returns -1, so B comes first.
        Collections.sort(memberList, new Comparator<TeacherInfoBean>() {
            @Override
            public int compare(TeacherInfoBean lhs, TeacherInfoBean rhs) {
                if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
                    return 0;
                } else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
                    return -1;
                } else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return lhs.getSortLetters().compareTo(rhs.getSortLetters());
                }
            }
        });
    }

    /**
     * 按钮的监听
     */
    @Override
    public void onClick(View v) {
        // The two checks are independent: the left icon closes the screen and the right text runs
        // the confirm action.
        int viewId = v.getId();
        if (viewId == R.id.ivActionBarLeft) {
            SeachTeachActivity.this.finish();
        }
        if (viewId == R.id.tvActionBarRight) {
            // 确定
            if (operateType == 121) {
                undoStopClassChangeTeacher();
            } else if (operateType == 123) {
                goToSearchClassroom();
            } else {
                confirmTeacher();
            }
        }
    }

    /**
     * Only retries the initial unfiltered load, and only while enableClicked is true and no list
     * has loaded yet; after a successful load this click does nothing.
     */
    public void includeOnClickReLoadData(View view) {
        if (enableClicked) {
            if (isFirstDisplay) {
                String[] params = {SchoolID, "", ClassDate, ClassHourNO, TeacherID};
                String strParams = NetParamsUtils.getRequestPm(params);
                initSearchTeacher(strParams);

            }
        }

    }

    /**
     * 查询
     */
    private void watchSearch() {
        et_schedule_Search_teacher.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; other actions return false
                // so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    String key = encode(et_schedule_Search_teacher.getText().toString());
                    String[] params = {SchoolID, key, ClassDate, ClassHourNO, TeacherID};
                    // Clears the selection because the new results replace memberList, so the old
                    // index could point at a different teacher.
                    preposition = Integer.MAX_VALUE;
                    String strParams = NetParamsUtils.getRequestPm(params);
                    initSearchTeacher(strParams);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 确定老师
     */
    private void confirmTeacher() {
        // Sends the current user id, the schedule id and the selected teacher's id, in that order.
        if (preposition != Integer.MAX_VALUE) {
            String[] params = {Schedule.userid, ScheduleID, memberList.get(preposition).getTeacherID()};
            String strparams = NetParamsUtils.getRequestPm(params);
            confirmTeacher(strparams);
        }
    }

    /**
     * 临时停课代课
     */
    private void undoStopClassChangeTeacher() {
        // Builds the same three parameters as confirmTeacher but sends them to the undo-stop-class
        // endpoint.
        if (preposition != Integer.MAX_VALUE) {
            String[] params = {Schedule.userid, ScheduleID, memberList.get(preposition).getTeacherID()};
            String strParams = NetParamsUtils.getRequestPm(params);
            undoStopAfterChangeTeacher(strParams);
        }
    }

    /**
     * 前往查询空闲教室
     */
    private void goToSearchClassroom() {
        // Forwards the lesson and classroom context plus the chosen teacher. It is started for a
        // result so that onActivityResult can close this screen when the classroom step succeeds.
        if (preposition != Integer.MAX_VALUE) {
            Intent intent = new Intent();
            intent.setClass(SeachTeachActivity.this, SeachClassRoomActivity.class);
            intent.putExtra("ScheduleID", ScheduleID);
            intent.putExtra("SchoolID", SchoolID);
            intent.putExtra("ClassDate", ClassDate);
            intent.putExtra("ClassHourNO", ClassHourNO);
            intent.putExtra("ClassRoomID", ClassRoomID);
            intent.putExtra("ClassRoomType", ClassRoomType);
            intent.putExtra("Opeate_Type", operateType);
            intent.putExtra("ScheduleTeacherID", memberList.get(preposition).getTeacherID());
            startActivityForResult(intent, REQUEST_CODE_SEARCHCLASSROOM);
        }
    }

    private class ItemClickListener implements OnListItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears and redraws the previous row before marking the new one, so at most one row
            // shows as selected; the list position is used directly as the memberList index.
            if (preposition != Integer.MAX_VALUE) {

                memberList.get(preposition).setSelected(false);
                adapter.updateSingleRow(pullSlideListView.getListView(), preposition);
            }
            memberList.get(position).setSelected(true);
            adapter.updateSingleRow(pullSlideListView.getListView(), position);
            preposition = position;
        }
    }

    /**
     * noDataView and errorView differ only in the drawable above the text; both hide the list
     * content, and normalView reverses that.
     */
    private void noDataView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        fl_search_teacher_content.setVisibility(View.GONE);
    }

    private void errorView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        fl_search_teacher_content.setVisibility(View.GONE);
    }

    private void normalView() {
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        fl_search_teacher_content.setVisibility(View.VISIBLE);
    }

    /**
     * encode进行URL加码
     */
    private String encode(String str) {
        // Percent-encodes the typed keyword before it is placed in the request parameters.
        return Uri.encode(str, "UTF-8");
    }

    private void showProcessDialog() {
        // Reuses one dialog instance: the first call creates and shows it, and later calls show it
        // again.
        if (proDialog == null) {
            proDialog = ProDialog.show(SeachTeachActivity.this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * 查询老师
     */
    private void initSearchTeacher(String params) {
        showProcessDialog();
        // Each request builds a fresh loader from Schedule.addreess. On success the dialog is
        // dismissed before parsing; on failure the error panel shows no-network text with a reload
        // hint.
        final Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.seachTeacher(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        dismissProcessDialog();
                        initSearchTeacherDataParse(string);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        errorView();
                        setReloadText(tv_include_top_nodata, R.string.network_no_network, R.string.onclick_to_reload_data);
                    }
                });
    }

    private void initSearchTeacherDataParse(String string) {
        // An empty response shows the error panel. A non-zero error shows the no-data panel
        // without changing its text. A missing or empty data.item shows no-data text, and any
        // parse exception shows a parse-error reload message.
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject jsonObject = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = jsonObject.get("error").getAsInt();
                if (error == 0) {
                    JsonElement jsonElement = jsonObject.get("data").getAsJsonObject().get("item");
                    if (jsonElement != null) {
                        ArrayList<TeacherInfoBean> tmplist = WebApiUtil.getArrayList(jsonElement.toString(), TeacherInfoBean.class);
                        // On an empty result memberList is not cleared; the old rows stay in the
                        // adapter but are hidden behind the no-data panel.
                        if (tmplist.size() <= 0) {
                            noDataView();
                            // Before any list has loaded, the text says there are no teachers;
                            // after that, an empty result is reported as a keyword with no
                            // matches.
                            if (isFirstDisplay) {
                                tv_include_top_nodata.setText(R.string.schedule_search_teacher_nodata);
                            } else {
                                tv_include_top_nodata.setText(R.string.schedule_search_teacher_keywordnodata);
                            }
                        } else {
                            // From now on the reload click no longer retries, and empty results
                            // count as keyword misses.
                            isFirstDisplay = false;
                            normalView();
                            memberList.clear();
                            memberList.addAll(tmplist);
                            // Letters must be assigned and the list sorted before the adapter is
                            // notified, so rows and side-bar sections match.
                            prepareData();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        noDataView();
                        if (isFirstDisplay) {
                            tv_include_top_nodata.setText(R.string.schedule_search_teacher_nodata);
                        } else {
                            tv_include_top_nodata.setText(R.string.schedule_search_teacher_keywordnodata);
                        }
                    }
                } else {
                    noDataView();
                }
            } catch (Exception e) {
                noDataView();
                setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
                e.printStackTrace();
            }
        } else {
            errorView();
            setReloadText(tv_include_top_nodata, R.string.network_no_network, R.string.onclick_to_reload_data);
        }
    }

    private void confirmTeacher(String params) {
        showProcessDialog();
        final Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        // Unlike the other requests, the success path parses the response, which may call finish,
        // before dismissing the dialog.
        stringLoader.changeTeacher(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        confirmTeacherDataParse(string);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.schedule_changeteacher_failed);
                    }
                });
    }

    private void confirmTeacherDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject jsonObject = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = jsonObject.get("error").getAsInt();
                if (error == 0) {
                    JsonElement jsonElement = jsonObject.get("data").getAsJsonObject().get("result");
                    String flag = jsonElement.getAsString();
                    // Only a data.result string of exactly "0" counts as success: for example, "1"
                    // shows the failure toast. On success the screen closes without setting a
                    // result.
                    if (flag != null && flag.equals("0")) {
                        toast(R.string.schedule_changeteacher_success);
                        finish();
                    } else {
                        toast(R.string.schedule_changeteacher_failed);
                    }
                } else {
                    toast(R.string.schedule_changeteacher_failed);
                }
            } catch (Exception e) {
                toast(R.string.data_parse_error);
                e.printStackTrace();
            }
        } else {
            toast(R.string.schedule_changeteacher_failed);
        }
    }

    private void undoStopAfterChangeTeacher(String params) {
        showProcessDialog();
        final Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.undoStopClassAfterChangeTeacher(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        dismissProcessDialog();
                        undoStopAfterChangeTeacherDataParse(string);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.schedule_undostopclass_failed);
                    }
                });
    }

    private void undoStopAfterChangeTeacherDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject jsonObject = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = jsonObject.get("error").getAsInt();
                if (error == 0) {
                    JsonElement jsonElement = jsonObject.get("data").getAsJsonObject().get("result");
                    String flag = jsonElement.getAsString();
                    // Here the result goes through safeStringToInt, and the undo counts as
                    // successful only when that yields 0; success also closes the screen without
                    // setting a result.
                    int errorType = StringUtils.safeStringToInt(flag);
                    if (errorType == 0) {
                        toast(R.string.schedule_undostopclass_success);
                        finish();
                    } else {
                        toast(R.string.schedule_undostopclass_failed);
                    }
                } else {
                    toast(R.string.schedule_undostopclass_failed);
                }
            } catch (Exception e) {
                // A parse exception only shows a toast here; no stack trace is printed, unlike the
                // other parse methods.
                toast(R.string.data_parse_error);
            }
        } else {
            toast(R.string.schedule_undostopclass_failed);
        }
    }
}
