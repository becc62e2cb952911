/*
 * Runs the note search screen. Each edit of the search box stores the text in keyword, and tapping
 * the search button hides the keyboard, shows a loading dialog and sends one note-list request
 * with that keyword. A non-empty reply has the image sources pulled out of each note's HTML and is
 * shown with a fall-down layout animation; an empty reply, an error or a cleared box brings back
 * the empty-state image and text. Tapping a result opens EditNoteActivity. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy, where the pending request's subscription
 * is also cleared.
 */
package com.mellevia.stu.notetool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.View.LoadDialog;
import com.mellevia.stu.notetool.adapter.NoteAdapter;
import com.mellevia.stu.notetool.callback.ItemClickListener;
import com.mellevia.stu.notetool.model.NoteBean;
import com.mellevia.stu.notetool.model.NotifyFinishEvent;
import com.mellevia.stu.notetool.network.api.SafeApiManager;
import com.mellevia.stu.notetool.network.intercepter.NetworkTransformer;
import com.mellevia.stu.notetool.network.postbody.NoteInfoPostBody;
import com.mellevia.stu.notetool.network.response.ApiResponse;
import com.mellevia.stu.notetool.network.response.NoteResponse;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.HtmlUtil;
import com.mellevia.stu.notetool.utils.ScreenUtil;
import com.mellevia.stu.notetool.utils.SoftInputUtil;
import com.mellevia.stu.notetool.utils.TextViewUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchNoteActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText ed_search;//搜索框的输入框
    private TextView tv_search;//搜索按钮
    private ImageView iv_left_back;//返回的箭头
    private ImageView iv_empty;//空数据的图片提示
    private TextView tv_empty;//空数据的文字提示
    private RelativeLayout rl_search;//中间的输入框父控件
    private ImageView iv_clear_text;//清空输入框
    private ImageView iv_search_close;
    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter when it is built, then replaced by the list from each successful
     * reply; item clicks look up the tapped note here by position.
     */
    private List<NoteBean> noteBeans = new ArrayList<>();
    private NoteAdapter mAdapter;//适配器
    private LinearLayout ll_left_back;
    /**
     * Created with the activity, so it posts to the main thread; the zero-delay posts in onClick
     * run after the current click has been handled.
     */
    private Handler mHandler = new Handler();
    /**
     * Built once in findViews, shown just before a request and dismissed by both onNext and
     * onError.
     */
    private LoadDialog mLoadDialog;
    private String mCurrentSysID = "";
    private String mCurrentSysName = "";
    /**
     * The last non-empty text from the search box, or "" after the box is cleared; the search
     * button only sends a request when this is non-empty.
     */
    private String keyword = "";
    /**
     * Holds the request subscription so onDestroy can dispose it and stop reply callbacks from
     * reaching this screen's views after it is gone.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_note);
        UltimateBar.Companion.with(this)
                .applyNavigation(false)
                .create()
                .transparentBar();
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews();
    }

    /**
     * Delivered on the main thread; finish signs 0 and 1 close this screen and any other value is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(NotifyFinishEvent event) {
        if (event.getFinishSigin() == 0 || event.getFinishSigin() == 1) {
            // The keyboard is hidden before finishing so it does not stay open over the screen
            // underneath.
            SoftInputUtil.hideSystemKeyBoard(this, tv_search);
            finish();
        }

    }

    private void findViews() {
        // Not cancelable, so the user cannot dismiss it while a request is running; only the reply
        // callbacks close it.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog.Builder(this)
                    .setMsg("搜索中..")
                    .setCancelable(false)
                    .build();
        }
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_search);
        iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
        ed_search = (EditText) findViewById(R.id.ed_search);
        iv_search_close = (ImageView) findViewById(R.id.iv_clear_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_left_back = (LinearLayout) findViewById(R.id.ll_left_back);
        // Waits 500 ms after setup before focusing the box and opening the keyboard, so the
        // keyboard comes up once the screen is on display.
        ed_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                ed_search.requestFocus();
                opeSystemKeyBoard();
            }
        }, 500);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.bottomMargin = 10;
        // Places the empty-state image 30% of the screen height from the top, centred
        // horizontally; on a 2000 px tall screen the top margin is 600 px.
        params1.topMargin = (int) (ScreenUtil.getScreenHeight(this) * 0.3);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_empty.setLayoutParams(params1);

        ll_left_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_clear_text.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        mAdapter = new NoteAdapter(this, noteBeans);
        mAdapter.setmCurrentSysName(mCurrentSysName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int positon, View itemView) {
                Intent intent = new Intent(SearchNoteActivity.this, EditNoteActivity.class);
                // The cast needs NoteBean to be Serializable; the IsFromSearch flag tells the
                // editor it was opened from search.
                intent.putExtra("NoteBean", (Serializable) noteBeans.get(positon));
                intent.putExtra("IsFromSearch", true);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, View itemView) {

            }
        });
        //添加TextWatcher监听输入框
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // onTextChanged and afterTextChanged both pass the same text to handleInputString, and
            // the second call reaches the same state as the first.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyWord = s.toString();
                handleInputString(keyWord);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the box has text; INVISIBLE keeps its space
                // in the layout.
                if (!editable.toString().equals("")) {
                    iv_clear_text.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_text.setVisibility(View.INVISIBLE);
                }
                handleInputString(editable.toString());
            }
        });
        // The screen starts in the empty state until a search returns results.
        iv_empty.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Only records the keyword and sends no request; empty input resets keyword and hides any
     * earlier results behind the empty state.
     */
    private void handleInputString(String input) {
        if (!input.equals("")) {
            keyword = input;
        } else {
            keyword = "";
            //搜索不到笔记文字提示
            iv_empty.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    //获取笔记信息列表
    private void getNoteList(String sysID, String subjectID, String keyCon) {
        // Most fields get fixed values (empty strings, IsKeyPoint -1, page and size 0); only the
        // keyword, system, subject and user fields change between calls.
        NoteInfoPostBody body = new NoteInfoPostBody();
        body.setBackUpOne("");
        body.setBackUpTwo("");
        body.setSecretKey("");
        body.setEndTime("");
        body.setStartTime("");
        body.setIsKeyPoint(-1);
        body.setKeycon(keyCon);
        body.setPage(0);
        body.setSize(0);
        // When the fixed system id is b30 in either case, the subject id is sent empty instead of
        // the passed subjectID.
        if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) {
            body.setSubjectID("");
        } else {
            body.setSubjectID(subjectID);
        }
        body.setSysID(sysID);
        body.setUserID(ConstrantManager.childUserID);
        body.setUserType(ConstrantManager.userType);

        body.setNoteID("");
        if (ConstrantManager.fixSystemid.equals("All")) {
            body.setMaterialID("");
            body.setResourceID("");
        } else {
            body.setResourceID("");
            body.setMaterialID("");
        }
        // subscribeWith returns the observer itself, so the subscription can be added to
        // mDisposables and disposed in onDestroy.
        mDisposables.add(SafeApiManager.getTestApi(3).getNoteList(body).compose(NetworkTransformer.<ApiResponse<NoteResponse>>commonSchedulers())
                .subscribeWith(new ResourceObserver<ApiResponse<NoteResponse>>() {
                    @Override
                    public void onNext(ApiResponse<NoteResponse> noteResponseApiResponse) {
                        // The dialog is dismissed first, so it closes whether the reply has notes
                        // or not.
                        if (mLoadDialog != null) {
                            mLoadDialog.dismiss();
                        }
                        // The previous result list is emptied before the field is pointed at the
                        // reply's list.
                        if (noteBeans != null) {
                            noteBeans.clear();
                        }
                        noteBeans = noteResponseApiResponse.Result.NoteList;
                        // A null or empty NoteList falls through to the empty state.
                        if (noteBeans != null && noteBeans.size() > 0) {
                            // The adapter gets keyCon, the keyword this request was sent with, not
                            // the keyword field, which may have changed while the request was
                            // running.
                            mAdapter.setKeyWord(keyCon);
                            List<NoteBean> dataList = noteBeans;
                            //【在这里对notebeans的获取图片的src】
                            ArrayList<String> list = null;
                            for (int i = 0; i < dataList.size(); i++) {
                                NoteBean noteBean = dataList.get(i);

                                noteBean.setNormal(true);

                                if (noteBean.isNormal()) {
                                    String noteContent = noteBean.getNoteContent();
                                    // Image sources are read from the note's HTML content, and
                                    // imageUrls is set only when at least one is found, so notes
                                    // without images keep their current value.
                                    list = HtmlUtil.getImageSrcFromText(noteContent);
                                    if (list != null && list.size() > 0) {
                                        noteBean.setImageUrls(list);
                                    }
                                }
                            }
                            Log.e("最终拿到的数据", dataList.size() + "");
                            // Old items are removed before the animation is set; addAll followed
                            // by scheduleLayoutAnimation makes the new rows animate in.
                            mAdapter.removeAllItemFromDataList();

                            final Context context = mRecyclerView.getContext();
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

                            mRecyclerView.setLayoutAnimation(controller);
                            mAdapter.addAll(dataList);
                            mRecyclerView.scheduleLayoutAnimation();
                            iv_empty.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            iv_empty.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mLoadDialog != null) {
                            mLoadDialog.dismiss();
                        }
                        iv_empty.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 一个用于EditText的过滤器，添加过滤器之后EditText将不能输入空格和回车
     */
    public static void setEditTextInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ") || text.contains("\n"))
                    return text.replace(" ", "").replace("\n", "");
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View view) {
        // Branches on the id of the view that was clicked.
        int action = view.getId();
        if (action == R.id.ll_left_back) {
            hideSystemKeyBoard();
            finish();
        } else if (action == R.id.tv_search) {
            // keyword is read when the posted task runs; if it is empty, a toast asks for a
            // keyword and no request is sent.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSystemKeyBoard();
                    if (!keyword.equals("")) {
                        if (mLoadDialog != null) {
                            mLoadDialog.show();
                        }
                        // System and subject ids come from the shared values in ConstrantManager,
                        // not from this activity's own fields.
                        getNoteList(ConstrantManager.fixSystemid, ConstrantManager.fixNoteSubjectID, keyword);
                    } else {
                        TextViewUtils.showToast(SearchNoteActivity.this, 1, "请输入搜索关键字！");
                    }
                }
            }, 0);
        } else if (action == R.id.iv_clear_search) {
            // Setting empty text fires the watcher, which also resets keyword and shows the empty
            // state.
            ed_search.setText("");
            iv_clear_text.setVisibility(View.INVISIBLE);
        } else if (action == R.id.rl_search) {
            // Tapping anywhere on the search bar focuses the box and opens the keyboard.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed_search.requestFocus();
                    opeSystemKeyBoard();
                }
            }, 0);
        }
    }

    //控制软键盘
    public void opeSystemKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for whichever view has focus, which the callers set to the search box
        // just before calling.
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    //关闭键盘的方法
    public void hideSystemKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token identifies this window, so the search button's token is enough
        // to hide the keyboard.
        imm.hideSoftInputFromWindow(tv_search.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending request, so no reply callback touches views after destroy;
        // the EventBus unregister pairs with the registration in onCreate.
        mDisposables.clear();
        EventBus.getDefault().unregister(this);
    }
}
