/*
 * Lets the user pick a replacement classroom for one scheduled class. onCreate reads the class
 * identifiers from the intent and runs a first classroom search with an empty keyword; a keyboard
 * search action runs it again with the typed keyword. Tapping a row marks it selected, tracked by
 * preposition, and the toolbar's right button sends the chosen room to one of three server
 * operations chosen by Opeate_Type: a plain classroom change, undoing a stop after a classroom
 * change, or undoing a stop with a new teacher and classroom. Each request shows one shared
 * progress dialog, and each response is parsed from a JSON envelope whose error field must be 0.
 * The placeholder area switches between no-data, error and list views.
 */
package com.zenreren.cpbase.schedule.activities;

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

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.adapter.SearchClassRoomAdapter;
import com.zenreren.cpbase.schedule.api.ScheduleStringLoader;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.ClassRoomInfoBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class SeachClassRoomActivity extends ScheduleBaseActivity implements View.OnClickListener {

    private FrameLayout fl_search_classroom_content;
    private EditText et_schedule_Search_classroom;
    private ListView lv_schedule_searchclassroom;

    private RelativeLayout rl_include_top_nodata;
    private TextView tv_include_top_nodata;
    private SearchClassRoomAdapter scra;
    private ArrayList<ClassRoomInfoBean> mData;

    /**
     * Identifiers read from the intent. All of these, plus ScheduleID, must be non-empty;
     * otherwise the screen shows a parameter error and no search or item-click listeners are
     * registered.
     */
    private String SchoolID, ClassDate, ClassHourNO, ClassRoomID, ClassRoomType;


    private String ScheduleID, ScheduleTeacherID;
    /**
     * Integer.MAX_VALUE means no row is selected; any other value is the index in mData of the
     * highlighted row.
     */
    private int preposition = Integer.MAX_VALUE;
    private ProDialog proDialog;
    /**
     * Stays true until a search returns at least one room. After that, empty results show the
     * keyword message, and the placeholder tap stops reloading.
     */
    private boolean isFirstDisplay = true;//控制数据为空时候的显示
    /**
     * Set only when the undo-stop with teacher and classroom succeeds, so the calling screen can
     * tell that outcome apart.
     */
    private final int RESULT_CODE = 6;
    private static final int OPERATETYPE_UNDOSTOPCLASS_CHANGECLASSROOM = 122;
    private static final int OPERATETYPE_UNDOSTOPCLASS_CHANGETEACHER_CHANGECLASSROOM = 123;
    /**
     * Any value other than 122 or 123, including the default 0, makes the confirm button do a
     * plain classroom change.
     */
    private int opeateType = 0;//操作的业务逻辑类型 可能是换课而已，也可能是调串换课提醒 0 默认 122 调串 123换课

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_classroomseach);
        findView();
        // Removes the end icon so the right button shows only the confirm text that findView set.
        setRightIconInVisible();
        Intent intent = getIntent();
        ScheduleID = intent.getStringExtra("ScheduleID");
        SchoolID = intent.getStringExtra("SchoolID");
        ClassDate = intent.getStringExtra("ClassDate");
        ClassHourNO = intent.getStringExtra("ClassHourNO");
        ClassRoomID = intent.getStringExtra("ClassRoomID");
        ClassRoomType = intent.getStringExtra("ClassRoomType");
        opeateType = intent.getIntExtra("Opeate_Type", 0);
        // ScheduleTeacherID is read only for type 123; for other types it stays null and is never
        // sent.
        if (opeateType == OPERATETYPE_UNDOSTOPCLASS_CHANGETEACHER_CHANGECLASSROOM)
            ScheduleTeacherID = intent.getStringExtra("ScheduleTeacherID");
        if (TextUtils.isEmpty(SchoolID) ||
                TextUtils.isEmpty(ClassDate) ||
                TextUtils.isEmpty(ClassHourNO) ||
                TextUtils.isEmpty(ClassRoomID) ||
                TextUtils.isEmpty(ClassRoomType) ||
                TextUtils.isEmpty(ScheduleID)) {
            noDataView();
            // The two-argument setReloadText sets enableClicked to false, so the placeholder tap
            // does nothing on this error.
            setReloadText(tv_include_top_nodata, R.string.pass_params_failed);
        } else {
            initView();
            // The empty string fills the keyword slot; the order matches the parameter list
            // documented on initSearchClassRoom.
            String[] params = {SchoolID, "", ClassDate, ClassHourNO, ClassRoomID, ClassRoomType};
            String strParam = NetParamsUtils.getRequestPm(params);
            initSearchClassRoom(strParam);
        }

    }

    private void findView() {
        setLeftEvent(this);
        setCenterTitle(R.string.schedule_chooseclassroom);
        setRightTvVisible(View.VISIBLE);
        setRightTvText(R.string.confirm);
        setRightEvent(this);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);

        fl_search_classroom_content = (FrameLayout) findViewById(R.id.fl_search_classroom_content);
        lv_schedule_searchclassroom = (ListView) findViewById(R.id.lv_schedule_searchclassroom);
        et_schedule_Search_classroom = (EditText) findViewById(R.id.et_schedule_Search_classroom);
        // The adapter holds this same list object, so later clear, addAll and notifyDataSetChanged
        // refresh the rows without a new adapter.
        mData = new ArrayList<>();
        scra = new SearchClassRoomAdapter(mData, this);
        lv_schedule_searchclassroom.setAdapter(scra);
    }

    private void initView() {
        watchSearch();
        lv_schedule_searchclassroom.setOnItemClickListener(new SeachClassRoomActivity.lvOnItemClickListener());
    }

    //listview item点击
    private class lvOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the old and new rows are redrawn, not the whole list. Example: tapping row 2
            // and then row 5 unselects 2, selects 5, and leaves preposition at 5.
            if (preposition != Integer.MAX_VALUE) {
                mData.get(preposition).setSelected(false);
                scra.updateSingleRow(lv_schedule_searchclassroom, preposition);
            }
            mData.get(position).setSelected(true);
            scra.updateSingleRow(lv_schedule_searchclassroom, position);
            preposition = position;
        }
    }

    private void watchSearch() {
        //键盘输入监听
        et_schedule_Search_classroom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // The typed keyword is percent-encoded before it joins the request parameters.
                    String key = encode(et_schedule_Search_classroom.getText().toString());
                    String[] params = {SchoolID, key, ClassDate, ClassHourNO, ClassRoomID, ClassRoomType};
                    // The selection is cleared before searching because the list contents will be
                    // replaced, and an old index would then point at a different room.
                    if (preposition != Integer.MAX_VALUE) {
                        mData.get(preposition).setSelected(false);
                        scra.updateSingleRow(lv_schedule_searchclassroom, preposition);
                    }
                    preposition = Integer.MAX_VALUE;
                    String strParam = NetParamsUtils.getRequestPm(params);
                    initSearchClassRoom(strParam);
                    // Returning true consumes the search action; any other editor action returns
                    // false, so default handling continues.
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.tvActionBarRight:
                // The confirm button chooses its request from opeateType, which was fixed when
                // onCreate read the intent.
                if (opeateType == OPERATETYPE_UNDOSTOPCLASS_CHANGETEACHER_CHANGECLASSROOM) {//进入这里的是换教师换教室
                    undoStopClassWithChangeTeacherAndClassroom();
                } else if (opeateType == OPERATETYPE_UNDOSTOPCLASS_CHANGECLASSROOM) {//调串换教室
                    undoStopClass();
                } else
                    confirm();
                break;
        }
    }

    public void includeOnClickReLoadData(View view) {
        // Reloads only while the last placeholder text enabled it and no list has shown yet.
        // Network, parse and server-error messages enable it; the keyword-empty message and the
        // parameter error do not.
        if (enableClicked && isFirstDisplay) {
            String[] params = {SchoolID, "", ClassDate, ClassHourNO, ClassRoomID, ClassRoomType};
            String strParam = NetParamsUtils.getRequestPm(params);
            initSearchClassRoom(strParam);
        }
    }

    private void confirm() {//这个是换教室
        // Without a selection, or when the user id, the schedule id or the room's id or type is
        // empty, only a failure toast is shown and no request is sent.
        if (preposition != Integer.MAX_VALUE) {
            if (TextUtils.isEmpty(Schedule.userid) || TextUtils.isEmpty(ScheduleID) ||
                    TextUtils.isEmpty(mData.get(preposition).getClassRoomID()) ||
                    TextUtils.isEmpty(mData.get(preposition).getClassRoomType())) {
                toast(R.string.operate_fail);
            } else {
                String[] params = {Schedule.userid, ScheduleID,
                        mData.get(preposition).getClassRoomID(),
                        mData.get(preposition).getClassRoomType()};
                String strParams = NetParamsUtils.getRequestPm(params);
                changeClassRoom(strParams);

            }

        } else
            toast(R.string.operate_fail);
    }

    /**
     * 换课撤销停课，仅选择了教室,调串换教室
     */
    private void undoStopClass() {
        // Same checks as confirm, but the valid case sends the undo-stop request instead of a
        // plain change.
        if (preposition != Integer.MAX_VALUE) {
            if (TextUtils.isEmpty(Schedule.userid) || TextUtils.isEmpty(ScheduleID) ||
                    TextUtils.isEmpty(mData.get(preposition).getClassRoomID()) ||
                    TextUtils.isEmpty(mData.get(preposition).getClassRoomType())) {
                toast(R.string.operate_fail);
            } else {
                String[] params = {Schedule.userid, ScheduleID,
                        mData.get(preposition).getClassRoomID(),
                        mData.get(preposition).getClassRoomType()};
                String strParams = NetParamsUtils.getRequestPm(params);
                undoStopAfterChangeClassRoom(strParams);
            }

        } else
            toast(R.string.operate_fail);
    }

    /**
     * 换课撤销停课，选择了教师，选择了教室，调串换教室
     */
    private void undoStopClassWithChangeTeacherAndClassroom() {
        // Sends ScheduleTeacherID as read in onCreate. With no row selected, the button does
        // nothing here.
        if (preposition != Integer.MAX_VALUE) {
            String[] params = {Schedule.userid, ScheduleID, ScheduleTeacherID, mData.get(preposition).getClassRoomID(), mData.get(preposition).getClassRoomType()};
            String strParams = NetParamsUtils.getRequestPm(params);
            undoStopAfterChangeTeacherAndClassRoom(strParams);

        }
    }

    private String encode(String param) {
        // Uri.encode percent-encodes the text as UTF-8; its second argument lists extra characters
        // to leave unencoded.
        return Uri.encode(param, "UTF-8");
    }

    /**
     * The no-data and error views differ only in the drawable above the placeholder text; both
     * hide the list container.
     */
    private void noDataView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        fl_search_classroom_content.setVisibility(View.GONE);
    }

    private void errorView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        fl_search_classroom_content.setVisibility(View.GONE);
    }

    private void normalView() {
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        fl_search_classroom_content.setVisibility(View.VISIBLE);
    }


    //显示ProDialog代码
    private void showProcessDialog() {

        // One dialog instance is created on first use and shown again afterwards, so repeated
        // requests never stack dialogs.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else
            proDialog.show();
    }


    //关闭ProDialog代码
    private void dismissProcessDialog() {
        // The guard skips dismissing when no dialog was ever created or it is already closed.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * @param params SchoolID,Keywords,ClassDate,InputClassHourNO,OldClassRoomID,OldClassRoomType
     */
    private void initSearchClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.searchClassRoom(params).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        // The response is parsed before the dialog closes; parsing switches the
                        // visible view and fills the list.
                        initSearchClassRoomDataParse(string);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error the dialog is closed and the network error view
                        // with a reload hint is shown.
                        dismissProcessDialog();
                        errorView();
                        setReloadText(tv_include_top_nodata, R.string.network_no_network, R.string.onclick_to_reload_data);
                    }
                });
    }

    /**
     * 接口中关于教室查找方法的解析操作
     */
    private void initSearchClassRoomDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                // Envelope layout: error 0 means success, and data holds an item array of rooms.
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    object = object.get("data").getAsJsonObject();
                    // A missing item key is handled the same way as an empty list.
                    if (object.get("item") == null) {
                        noDataView();
                        // The first load offers a tap to reload; after a list has been shown once,
                        // an empty keyword search shows a plain message and disables reload.
                        if (isFirstDisplay)
                            setReloadText(tv_include_top_nodata, R.string.schedule_search_classroom_nodata, R.string.onclick_to_reload_data);
                        else
                            setReloadText(tv_include_top_nodata, R.string.schedule_search_classroom_keywordnodata);
                        return;
                    }
                    ArrayList<ClassRoomInfoBean> tmplist = WebApiUtil.getArrayList(object.get("item").toString(), ClassRoomInfoBean.class);
                    if (tmplist != null && tmplist.size() > 0) {
                        // The first non-empty result sets isFirstDisplay to false, and nothing in
                        // this class sets it back to true.
                        isFirstDisplay = false;
                        normalView();
                        // The list is replaced in place, keeping the adapter's reference valid.
                        mData.clear();
                        mData.addAll(tmplist);
                        scra.notifyDataSetChanged();
                    } else {
                        noDataView();
                        if (isFirstDisplay)
                            setReloadText(tv_include_top_nodata, R.string.schedule_search_classroom_nodata, R.string.onclick_to_reload_data);
                        else
                            setReloadText(tv_include_top_nodata, R.string.schedule_search_classroom_keywordnodata);
                    }


                } else {
                    // A non-zero server error code shows the failure message with a reload hint.
                    noDataView();
                    setReloadText(tv_include_top_nodata, R.string.schedule_search_getclassroom_failed, R.string.onclick_to_reload_data);
                }
            } catch (Exception e) {
                // Missing keys, wrong JSON types or a failed list conversion all land here and
                // show the parse-error message.
                noDataView();
                setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
                e.printStackTrace();
            }
        } else {
            // An empty response body is shown like a network failure, with a reload hint.
            errorView();
            setReloadText(tv_include_top_nodata, R.string.network_no_network, R.string.onclick_to_reload_data);

        }
    }

    /**
     * @param params UserID,ScheduleID,ClassRoomID,ClassRoomType
     */
    private void changeClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.changeClassroom(params).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        // Here the dialog closes before parsing, while the search and undo
                        // callbacks parse first and then close it.
                        dismissProcessDialog();
                        changeClassRoomDataParse(string);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.network_no_network);
                    }
                });
    }

    /**
     * 换教室结果的解析
     */
    private void changeClassRoomDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    // Success requires both error 0 and data.result equal to "0"; only then does
                    // the screen close.
                    String flag = object.get("data").getAsJsonObject().get("result").getAsString();
                    if (flag != null && flag.equals("0")) {//0代表成功
                        toast(R.string.schedule_changeclassroomsuccess);
                        finish();
                    } else {
                        toast(R.string.schedule_changeclassroom_failed);
                    }
                } else {
                    toast(R.string.schedule_changeclassroom_failed);
                }

            } catch (Exception e) {
                toast(R.string.data_parse_error);
                e.printStackTrace();
            }
        } else {
            toast(R.string.network_no_network);
        }
    }

    /**
     * @param params UserID,ScheduleID,ClassRoomID,ClassRoomType
     */
    private void undoStopAfterChangeClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.undoStopClassAfterChangeClassroom(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        // Parsing can call finish before the dialog is dismissed in the next line.
                        undoStopAfterChangeClassRoomDataParse(string);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.network_no_network);
                    }
                });
    }

    /**
     * 换课撤销停课，仅选择了教室,调串换教室
     */
    private void undoStopAfterChangeClassRoomDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    String flag = object.get("data").getAsJsonObject().get("result").getAsString();
                    // Same rule as the plain change: result "0" means success and closes the
                    // screen, and anything else shows the undo failure toast.
                    if (flag != null && flag.equals("0")) {//0代表成功
                        toast(R.string.schedule_undostopclass_success);
                        finish();
                    } else {
                        toast(R.string.schedule_undostopclass_failed);
                    }
                } else {
                    toast(R.string.schedule_undostopclass_failed);
                }

            } catch (Exception e) {
                toast(R.string.data_parse_error);
                e.printStackTrace();
            }
        } else {
            toast(R.string.network_no_network);
        }
    }

    /**
     * @param params UserID,ScheduleID,ScheduleTeacherID,ClassRoomID,ClassRoomType
     */
    private void undoStopAfterChangeTeacherAndClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.undoStopClassAfterChangeTeacherAndClassroom(params).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        undoStopAfterChangeTeacherAndClassRoomDataParse(string);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.network_no_network);
                    }
                });
    }

    /**
     * 换课撤销停课，选择了教师和教室
     */
    private void undoStopAfterChangeTeacherAndClassRoomDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    String flag = object.get("data").getAsJsonObject().get("result").getAsString();
                    // The flag is converted to an int; only 0 counts as success, and every other
                    // value falls through to the failure toast.
                    int errorType = StringUtils.safeStringToInt(flag);
                    switch (errorType) {
                        case 0:
                            toast(R.string.schedule_undostopclass_success);
                            // The result is set before finish so the caller receives RESULT_CODE.
                            // The other success paths finish without setting a result.
                            setResult(RESULT_CODE);
                            finish();
                            break;
                        default:
                            toast(R.string.schedule_undostopclass_failed);
                    }

                } else {
                    toast(R.string.schedule_undostopclass_failed);
                }

            } catch (Exception e) {
                // Unlike the other parsers, this catch shows the toast without printing the stack
                // trace.
                toast(R.string.data_parse_error);
            }
        } else {
            // An empty body is reported as no network, the same as in the other parsers.
            toast(R.string.network_no_network);
        }

    }


}
