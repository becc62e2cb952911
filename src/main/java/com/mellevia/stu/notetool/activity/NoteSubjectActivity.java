/*
 * Lets the user choose a note subject and a system from two three-column grids, each filled by a
 * network request started in onCreate. The starting choice comes from static values in
 * ConstrantManager, and each response reloads its list and marks the stored choice again by ID. A
 * tap updates the highlight, this activity's fields and ConstrantManager at once. Commit posts an
 * OnSubjectChoosedEvent on the default EventBus and then finishes; onDestroy disposes both
 * requests.
 */
package com.mellevia.stu.notetool.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.Utils;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.adapter.SubjectAdapter;
import com.mellevia.stu.notetool.adapter.SystemAdapter;
import com.mellevia.stu.notetool.model.MySubjectBean;
import com.mellevia.stu.notetool.model.MySystemBean;
import com.mellevia.stu.notetool.model.OnSubjectChoosedEvent;
import com.mellevia.stu.notetool.network.api.SafeApiManager;
import com.mellevia.stu.notetool.network.intercepter.NetworkTransformer;
import com.mellevia.stu.notetool.network.postbody.GetNoteSubjectPostBody;
import com.mellevia.stu.notetool.network.postbody.GetSystemInfro;
import com.mellevia.stu.notetool.network.response.MySubjectResponse;
import com.mellevia.stu.notetool.network.response.MySystemInfro;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.TextViewUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class NoteSubjectActivity extends AppCompatActivity implements View.OnClickListener {
    private TagFlowLayout fl_subject;
    private ImageView iv_left_back;
    private LinearLayout ll_left_back;
    private Button bt_commit;

    private TagFlowLayout fl_system;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private SubjectAdapter adapter;
    private SystemAdapter adapter1;
    private List<MySubjectBean> subjectList = new ArrayList<>();
    private List<MySystemBean> systemBeans = new ArrayList<>();

    /**
     * These fields are copied from ConstrantManager when the activity is constructed, so a
     * reopened screen starts from the last clicked subject and system; after that only item clicks
     * change them.
     */
    private String mCurrentChooseOfSubject = ConstrantManager.currnetNoteSubject;
    private String mCurrentChooseOfSubjectID = ConstrantManager.currentNoteSubjectID;
    /**
     * A saved index is kept when its stored ID cannot be found in a reloaded list.
     */
    private int subjectPosition = ConstrantManager.currentNoteSubjectPosition;
    private Handler mHandler = new Handler();

    private Subscription mSystemSub;
    private Subscription mSubjectSub;
    /**
     * Holds both request subscriptions so onDestroy can cancel them together.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private String mCurrentChooseOfSytemId = ConstrantManager.currentSystemid;
    private String mCurrentChooseOfSytemName = ConstrantManager.currentSystemName;
    private int systemPosition = ConstrantManager.currentSystemPostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_subject);
        Utils.init(this);
        UltimateBar.Companion.with(this).applyNavigation(false).create().transparentBar();

        // findViews must run first, because both response handlers call adapter and adapter1,
        // which it creates.
        findViews();
        getNoteSubjectList();
        getSystemInfro();
    }

    private void getSystemInfro() {
        // The request body carries empty backup and key fields, plus the token, user ID and user
        // type taken from ConstrantManager.
        GetSystemInfro infro = new GetSystemInfro();
        infro.setBackUpOne("");
        infro.setBackUpTwo("");
        infro.setSecretKey("");
        infro.setToken(ConstrantManager.Token);
        infro.setUserID(ConstrantManager.childUserID);
        infro.setUserType(ConstrantManager.userType);

        mDisposables.add(SafeApiManager.getTestApi(3).getSystemInfo(infro)
                .compose(NetworkTransformer.<MySystemInfro>commonSchedulers())
                .subscribeWith(new ResourceObserver<MySystemInfro>() {
                    @Override
                    public void onNext(MySystemInfro mySystemInfro) {
                        // A null or empty result leaves the earlier list and selection as they
                        // were.
                        if (mySystemInfro.Result != null && mySystemInfro.Result.size() > 0) {
                            // Clearing and refilling keeps the same list instance that adapter1
                            // was built with.
                            systemBeans.clear();
                            systemBeans.addAll(mySystemInfro.Result);

                            adapter1.setDataList(systemBeans);
                            // The stored ID is looked up in the freshly loaded list to find
                            // the item to mark.
                            systemPosition = findSystemPosition(mCurrentChooseOfSytemId, systemPosition);
                            adapter1.setCurrentSelected(systemPosition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, and the grid keeps what it held
                        // before, which is empty on the first load.
                        TextViewUtils.showToast(NoteSubjectActivity.this, 0, "获取系统列表失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    private void getNoteSubjectList() {
        GetNoteSubjectPostBody body = new GetNoteSubjectPostBody();
        body.setBackUpOne("");
        body.setBackUpTwo("");
        // Unlike the system request, this body also carries the school ID.
        body.setSchoolID(ConstrantManager.childSchoolID);
        body.setToken(ConstrantManager.Token);
        body.setBackUpOne("");
        body.setUserID(ConstrantManager.childUserID);
        body.setUserType(ConstrantManager.userType);

        mDisposables.add(SafeApiManager.getTestApi(3).getNoteSubjectList(body)
                .compose(NetworkTransformer.<MySubjectResponse>commonSchedulers())
                .subscribeWith(new ResourceObserver<MySubjectResponse>() {
                    @Override
                    public void onNext(MySubjectResponse mySubjectResponse) {
                        // As with systems, an empty result changes nothing, and the list is
                        // refilled in place so the adapter's list instance stays the same.
                        if (mySubjectResponse.Result != null && mySubjectResponse.Result.size() > 0) {
                            subjectList.clear();
                            subjectList.addAll(mySubjectResponse.Result);
                            if (subjectList != null && subjectList.size() > 0) {
                                adapter.setDataList(subjectList);
                                // The stored ID is looked up in the freshly loaded list.
                                subjectPosition = findSubjectPosition(mCurrentChooseOfSubjectID, subjectPosition);
                                adapter.setCurrentSelected(subjectPosition);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtils.showToast(NoteSubjectActivity.this, 0, "获取学科列表失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Linear search by subject ID. Example: if the stored ID now belongs to index 1 of three items
     * while the saved position was 2, it returns 1. A null ID or no match returns the saved
     * position unchanged.
     */
    private int findSubjectPosition(String id, int fallback) {
        for (int i = 0; i < subjectList.size(); i++) {
            if (id != null && id.equals(subjectList.get(i).getSubjectID())) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * The same search over systemBeans by system ID, with the same fallback to the saved index.
     */
    private int findSystemPosition(String id, int fallback) {
        for (int i = 0; i < systemBeans.size(); i++) {
            if (id != null && id.equals(systemBeans.get(i).getSystemID())) {
                return i;
            }
        }
        return fallback;
    }

    private void findViews() {
        fl_subject = (TagFlowLayout) findViewById(R.id.id_subject_flowlayout);
        iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
        ll_left_back = (LinearLayout) findViewById(R.id.ll_left_back);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        fl_system = (TagFlowLayout) findViewById(R.id.id_system_flowlayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        // Both grids have three columns and are backed by subjectList and systemBeans, which the
        // requests refill later.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SubjectAdapter(this, subjectList, recyclerView);
        adapter.setItemClickListener(new SubjectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int positon, View itemView) {
                // The highlight, the local fields and ConstrantManager all take the clicked item,
                // so the static values change even if the user then leaves through back without
                // committing.
                adapter.setCurrentSelected(positon);
                mCurrentChooseOfSubject = subjectList.get(positon).getSubjectName();
                mCurrentChooseOfSubjectID = subjectList.get(positon).getSubjectID();

                ConstrantManager.currentNoteSubjectID = subjectList.get(positon).getSubjectID();
                ConstrantManager.currnetNoteSubject = subjectList.get(positon).getSubjectName();
                subjectPosition = positon;
                ConstrantManager.currentNoteSubjectPosition = positon;

            }

            @Override
            public void onItemLongClick(int position, View itemView) {

            }
        });


        recyclerView.setAdapter(adapter);

        recyclerView1.setLayoutManager(new GridLayoutManager(this, 3));
        adapter1 = new SystemAdapter(this, systemBeans, recyclerView1);
        adapter1.setItemClickListener(new SystemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int positon, View itemView) {
                // Same pattern for systems; the log lines print the chosen name and ID.
                adapter1.setCurrentSelected(positon);
                mCurrentChooseOfSytemName = systemBeans.get(positon).getSystemName();
                mCurrentChooseOfSytemId = systemBeans.get(positon).getSystemID();
                Log.e("mCurrentSytemName", "" + mCurrentChooseOfSytemName);
                Log.e("mCurrentChooseOfSytemId", "" + mCurrentChooseOfSytemId);
                ConstrantManager.currentSystemid = systemBeans.get(positon).getSystemID();
                ConstrantManager.currentSystemName = systemBeans.get(positon).getSystemName();
                systemPosition = positon;
                ConstrantManager.currentSystemPostion = positon;
            }

            @Override
            public void onItemLongClick(int position, View itemView) {

            }
        });


        recyclerView1.setAdapter(adapter1);


        // One onClick handles both back and commit, choosing by view ID.
        bt_commit.setOnClickListener(this);
        ll_left_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ll_left_back) {
            // Back closes the screen without posting any event.
            finish();
        } else if (id == R.id.bt_commit) {
            // The event carries the subject ID and the system ID and name; the subject name is not
            // included.
            OnSubjectChoosedEvent event = new OnSubjectChoosedEvent();
            event.setSubjectID(mCurrentChooseOfSubjectID);
            event.setSystemID(mCurrentChooseOfSytemId);
            event.setSystemName(mCurrentChooseOfSytemName);
            EventBus.getDefault().post(event);
            // finish is posted with zero delay, so it runs on a later turn of the main loop, after
            // post() has returned.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 0);
        }
    }


    @Override
    protected void onDestroy() {
        // Disposing before super keeps late responses from reaching the adapters of a destroyed
        // screen.
        mDisposables.dispose();
        super.onDestroy();
    }
}
