/*
 * Builds a questionnaire on screen, either new or loaded from an existing one, and submits it to
 * the server. Topics live in mPreviewDataList, which is shown one topic per page by
 * ViewPagerAdapter and kept in step with the counter, arrows and jump grid through updateButton.
 * Topics come in three ways: parsed from a JSON extra in AddDataToPreview, passed as a bean list
 * extra, or returned from the choice and short-answer editor activities in onActivityResult. On
 * submit, sendNaire turns the list into a Prm_NaireTopic and queues any local attachment files in
 * mFileList. uploadFiles sends those files first and then hands over to SubmitAsyncTask; when
 * nothing is queued, SubmitAsyncTask runs directly.
 */
package com.zenreren.cpbase.questionnaire.create.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.questionnaire.bean.Attachment;
import com.zenreren.cpbase.questionnaire.bean.Rtn_PersonalQtn;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SubmitResultBean;
import com.zenreren.cpbase.questionnaire.create.adapter.NaireCreateAdapter;
import com.zenreren.cpbase.questionnaire.create.base.BaseCompatActivity;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseTopicBean;
import com.zenreren.cpbase.questionnaire.create.bean.CommonUploadBean;
import com.zenreren.cpbase.questionnaire.create.bean.NaireCreateBean;
import com.zenreren.cpbase.questionnaire.create.bean.NairePreviewBean;
import com.zenreren.cpbase.questionnaire.create.bean.Prm_NaireTopic;
import com.zenreren.cpbase.questionnaire.create.bean.ShortTopicBean;
import com.zenreren.cpbase.questionnaire.create.event.QuestionSortCompleteEvent;
import com.zenreren.cpbase.questionnaire.create.fragment.NaireCreateFragment;
import com.zenreren.cpbase.questionnaire.create.util.net.UploadFileUtil;
import com.zenreren.cpbase.utils.FileUrlPathUtils;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.DeleteDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.vlc.gui.audio.AudioManager;

public class NaireCreateActivity extends BaseCompatActivity {
    public static final String INTENT_EXTRA_KEY_BEAN = "list_NairePreviewBean";
    public static final String INTENT_EXTRA_KEY_QUESTIONID = "QuestionId";
    /**
     * Non-empty when an existing questionnaire is being edited. It picks the bar title and dialog
     * texts, and is sent as Qtnid so the server updates instead of creating.
     */
    String QuestionId;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.create_title)
    EditText createTitle;
    @BindView(R.id.create_viewpager)
    ViewPager createViewpager;
    @BindView(R.id.create_choose)
    Button createChoose;
    @BindView(R.id.create_short)
    Button createShort;
    @BindView(R.id.naire_edit)
    ImageView naireEdit;
    @BindView(R.id.naire_delete)
    ImageView naireDelete;
    @BindView(R.id.naire_pre)
    TextView nairePre;
    @BindView(R.id.naire_number)
    Button naireNumber;
    @BindView(R.id.naire_next)
    TextView naireNext;
    @BindView(R.id.bottonLayout)
    RelativeLayout bottonLayout;
    @BindView(R.id.btn_sort)
    AutoBgImageView mBtnSort;
    View popView;
    private PopupWindow mPopupWindow = null;
    private TableLayout mTableLayout = null;


    /**
     * Index of the page now shown. Both updateButton and onPageSelected write it, and the edit,
     * delete and onActivityResult edit paths use it to find the topic to replace or remove.
     */
    private int mCurrentPager;
    NaireCreateAdapter mAdapter;
    List<NaireCreateBean> mDataList;
    /**
     * Topics in questionnaire order. The same list object is handed to ViewPagerAdapter, so
     * adding, removing or replacing items here changes the pages after notifyDataSetChanged.
     */
    ArrayList<NairePreviewBean> mPreviewDataList;
    ViewPagerAdapter viewPagerAdapter;

    /**
     * CommonUploadBean entries for local files that must be uploaded before submitting. sendNaire
     * clears it and getExtraList and addFileToUploadList fill it.
     */
    List mFileList;
    UploadFileUtil uploadFileUtil;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_naire_create;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        // Order matters: init creates mAdapter and the topic list that initListener and the popup
        // grid depend on. EventBus is registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        init();
        initPopupWindow(); //初始化弹出窗
        initListener();
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    public void init(){


        // A QuestionId extra marks edit mode. It is read before initActionBar because the bar
        // title depends on it.
        Intent intent = getIntent();
        QuestionId=intent.getStringExtra(INTENT_EXTRA_KEY_QUESTIONID);

        initActionBar();

        uploadFileUtil = UploadFileUtil.getInstance(this, " /Qtn/");
        mFileList = new ArrayList();

		// GIF helper images are capped at a third of the screen width, so 1080 px gives 360 px.
		int mBitmapMaxWidth = getScreenWidth()/3;
		GifTextViewHelper.getInstance(this, mBitmapMaxWidth, mBitmapMaxWidth);

        mDataList = new ArrayList<>();
        mAdapter = new NaireCreateAdapter(mDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        //设置拖拽
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        //垂直移动
        itemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        // 开启拖拽
        mAdapter.enableDragItem(itemTouchHelper);


        mPreviewDataList=new ArrayList<>();
        // Fills mPreviewDataList and the title from the server's JSON form of an existing
        // questionnaire.
        if (intent.hasExtra("Json_Naire_List")) {
            String Json_Naire_List=intent.getStringExtra("Json_Naire_List");
            AddDataToPreview(Json_Naire_List);
        }

        // A serialized bean list replaces whatever the JSON step added, and the title is taken
        // from the question_title extra instead.
        if(intent.hasExtra(INTENT_EXTRA_KEY_BEAN)){
           mPreviewDataList= (ArrayList<NairePreviewBean>) intent.getSerializableExtra(INTENT_EXTRA_KEY_BEAN);
           createTitle.setText(intent.getStringExtra("question_title"));
        }

        controlSortBtnVisible();

        ChooseTopicBean chooseTopicBean=new ChooseTopicBean();
        ArrayList<ChooseOptionBean> list=new ArrayList<>();
        list.add(new ChooseOptionBean());
        list.add(new ChooseOptionBean());
        list.add(new ChooseOptionBean());
        chooseTopicBean.setOptionList(list);

        NairePreviewBean nairePreviewBean=new NairePreviewBean();
        nairePreviewBean.setChooseTopicBean(chooseTopicBean);

        NairePreviewBean nairePreviewBean1=new NairePreviewBean();
        nairePreviewBean1.setShortTopicBean(new ShortTopicBean());

        // This runs before viewPagerAdapter exists. It is reached only when the list is non-empty,
        // and then with mCurrentPager still 0, so the branch that touches the adapter is skipped
        // and only the counter and arrow colours are set.
        updateButton(0);
        // The adapter receives the final list object; mPreviewDataList is not reassigned after
        // this point.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPreviewDataList);
        createViewpager.setAdapter(viewPagerAdapter);
        dealBottonLayout();
    }

    private void controlSortBtnVisible() {
        // Sorting needs at least two topics, so the sort button is hidden for zero or one.
        if (isNotEmpty(mPreviewDataList) && (mPreviewDataList.size() > 1)) {
            showView(mBtnSort);
        } else {
            hideView(mBtnSort);
        }
    }

    /**
     * Parses the JSON result into preview beans in array order. A JSONException anywhere stops the
     * loop, but the title and any topics already added stay.
     */
    private void AddDataToPreview(String Json) {
        System.out.println("获取json正常数据："+Json);
        // WebApiUtil.getResult unwraps the response before it is parsed as the questionnaire
        // object holding QtnName and QtnContent.
        String s = WebApiUtil.getResult(Json).toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String QtnName = jsonObject.getString("QtnName");
            createTitle.setText(QtnName);
            JSONArray jsonArray = jsonObject.getJSONArray("QtnContent");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                JSONArray jsonArrayAttachment = json.getJSONArray("TopicAttachment");
                JSONArray jsonArrayOption = json.getJSONArray("Options");
                NairePreviewBean nairePreviewBean = new NairePreviewBean();
                String TopicContent = json.getString("TopicContent");
                System.out.println("获取题干内容1"+TopicContent);
                try {
                    // Topic text arrives URL-encoded. If decoding fails, the raw text is kept.
                    TopicContent=URLDecoder.decode(TopicContent,"UTF-8");
                    System.out.println("获取题干内容2"+TopicContent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                System.out.println("获取题干内容3"+TopicContent);
                if (TopicContent==null){
                    TopicContent="";
                }
                System.out.println("获取题干内容4"+TopicContent);
                int TopicType = json.getInt("TopicType");
                int OrderNO = json.getInt("OrderNO");

                // TopicType 3 is a short-answer topic. Type 1 is single choice, and any other
                // value is treated as multiple choice.
                if (TopicType == 3) {
                    ShortTopicBean shortTopicBean = new ShortTopicBean();
                    // Short-answer titles are decoded a second time with Uri.decode; choice titles
                    // are not.
                    shortTopicBean.setTitle(Uri.decode(TopicContent));

                    //添加附件
                    SetEnclosure(null, shortTopicBean, jsonArrayAttachment);

                    nairePreviewBean.setShortTopicBean(shortTopicBean);
                } else {
                    ChooseTopicBean chooseTopicBean = new ChooseTopicBean();
                    chooseTopicBean.setTitle(TopicContent);
                    if (TopicType == 1) {
                        chooseTopicBean.setMultChoose(false);
                    } else {
                        chooseTopicBean.setMultChoose(true);
                    }
                    //添加附件
                    SetEnclosure(chooseTopicBean, null, jsonArrayAttachment);
                    //设置选项数据
                    SetOption(jsonArrayOption, chooseTopicBean);

                    nairePreviewBean.setChooseTopicBean(chooseTopicBean);
                }
                // The server order is stored, but ViewPagerAdapter.getItem renumbers each topic to
                // its page position plus one when it is shown.
                nairePreviewBean.setTopicNum(OrderNO);
                mPreviewDataList.add(nairePreviewBean);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Copies the attachment URLs into whichever bean is non-null. Every URL goes into one list
     * with a single type, and that type comes from the last attachment. With no attachments the
     * list is empty and the type stays 0.
     */
    private void SetEnclosure(ChooseTopicBean chooseTopicBean, ShortTopicBean shortTopicBean, JSONArray jsonArrayAttach) throws JSONException {
        ArrayList<String> attachmentListtemp = new ArrayList<String>();
        int mdataType=0;
        for (int j = 0; j < jsonArrayAttach.length(); j++) {
            JSONObject jsAt = jsonArrayAttach.getJSONObject(j);
            //这个路径注意判断判断是否http 如果是http 新建选项不重新上传
            String AttachmentUrl = jsAt.getString("AttachmentUrl");
            int AttachmentType = jsAt.getInt("AttachmentType");
            // NaireGlobal codes are mapped to SelectFile codes. Anything other than the photo and
            // music codes becomes video.
            if (AttachmentType==NaireGlobal.PHTOT1){
                mdataType=SelectFile.PHTOT;
            }else if(AttachmentType==NaireGlobal.MUSIC1){
                mdataType=SelectFile.MUSIC;
            }else{
                mdataType=SelectFile.VIDEO;
            }
            attachmentListtemp.add(AttachmentUrl);
        }
        if (shortTopicBean!=null) {
            shortTopicBean.setExtraPathList(attachmentListtemp);
            shortTopicBean.setExtraType(mdataType);
        }
        if (chooseTopicBean!=null) {
            chooseTopicBean.setExtraPathList(attachmentListtemp);
            chooseTopicBean.setExtraType(mdataType);
        }
    }

    /**
     * Rebuilds the option list from JSON. Each option's letter comes from its OrderNO, and its
     * text and image path are restored.
     */
    private void SetOption(JSONArray jsonArrayOption, ChooseTopicBean chooseTopicBean) throws JSONException {
        ArrayList<ChooseOptionBean> optionListtemp = new ArrayList<ChooseOptionBean>();
        for (int k = 0; k < jsonArrayOption.length(); k++) {
            JSONObject jsOp = jsonArrayOption.getJSONObject(k);
            String OptionContent = jsOp.getString("OptionContent");
            System.out.println("获取换行内容："+OptionContent);
            try {
                OptionContent=URLDecoder.decode(OptionContent,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (OptionContent==null){
                OptionContent="";
            }
            String OptionImg = jsOp.getString("OptionImg");
            String IsBlank = jsOp.getString("IsBlank");
            int OrderNO = jsOp.getInt("OrderNO");
            ChooseOptionBean optionBean1 = new ChooseOptionBean();
            // Only the exact string "False" means not blank. Any other non-null value, such as
            // "True", marks the option as blank.
            if (IsBlank != null){
                if (IsBlank.equals("False")) {
                    optionBean1.setBlank(false);
                } else {
                    optionBean1.setBlank(true);
                }
            }else {
                optionBean1.setBlank(false);
            }
            // OrderNO is turned into a letter: 1 gives 'A' and 3 gives 'C'. sendNaire reverses
            // this with charAt(0) - 65 + 1, so 'C' (67) gives 3 again.
            optionBean1.setOption(String.valueOf((char) ('A' + OrderNO - 1)));
            optionBean1.setChooseText(Uri.decode(OptionContent));
            // An empty image string is stored as null so the later isNotEmpty check in sendNaire
            // skips the option.
            if (OptionImg!=null&&!OptionImg.equals("")) {
                optionBean1.setPathUrl(OptionImg);
            }else{
                optionBean1.setPathUrl(null);
            }

            optionListtemp.add(optionBean1);
        }
        if (chooseTopicBean!=null) {
            chooseTopicBean.setOptionList(optionListtemp);
        }
    }


    private void dealBottonLayout(){
        // The previous/next/counter bar only makes sense with at least one topic, so it is hidden
        // for an empty list.
        if(isEmpty(mPreviewDataList)){
            hideView(bottonLayout);
        }else{
            showView(bottonLayout);
        }
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.naire_actionbar);

        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        ImageView numImageView = (ImageView) actionBarView.getView(R.id.numImageView);
        TextView mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);

        // Edit mode shows "编辑问卷", and a new questionnaire shows "新建问卷".
        if (isNotEmpty(QuestionId)){
            titleText.setText("编辑问卷");
        }else{
            titleText.setText("新建问卷");
        }
        numImageView.setImageResource(R.drawable.naire_save);
        // The save icon is hidden but still takes its space, so the bar layout stays the same.
        // Only the "完成" text submits.
        hideViewHasSpace(numImageView);
        mBarOperateText.setText("完成");
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //发布问卷
        mBarOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNaire();
            }
        });
    }

    private void back(){
        // A confirm dialog is shown only when there is something to lose, meaning at least one
        // topic or a typed title. The message differs between new and edit mode. Otherwise the
        // screen closes at once.
        if(isNotEmpty(mPreviewDataList)||isNotEmpty(createTitle.getText().toString())){
            DeleteDialog.show(this, isEmpty(QuestionId) ? R.string.naire_dialog_exit : R.string.naire_dialog_exit_operate, new DeleteDialog.OnDeleteListener() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {
                }
            });

        }else{
            finish();
        }
    }


    private void initListener() {
        // Swipes are tracked so mCurrentPager and the counter follow the pager. The two add
        // buttons open the editors with request codes that onActivityResult uses to tell add from
        // edit.
        createViewpager.addOnPageChangeListener(new ViewPagerOnPageChangeListener());
        createChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(thisActivity,NaireAddChooseActivity.class),NaireGlobal.REQUEST_CODE_CHOOSE_ADD);
            }
        });
        createShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(thisActivity, NaireAddShortActivity.class), NaireGlobal.REQUEST_CODE_SHORT_ADD);
            }
        });

        //recycleView拖拽
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // The moved item is taken out at from and put back at to, so dragging index 0 to 2
                // in [a,b,c] gives [b,c,a]. The adapter is told of the single move, and
                // onItemDragEnd then redraws every row.
                NaireCreateBean moveItem = mDataList.get(from);
                mDataList.remove(from);
                mDataList.add(to, moveItem);
                mAdapter.notifyItemMoved(from, to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        // The popup holds a TableLayout that initTableLayout refills with numbered buttons each
        // time it opens.
        popView = View.inflate(this, R.layout.naire_popupwindow_do_survey_activity, null);
        mTableLayout = (TableLayout) popView.findViewById(R.id.tableLayout);

        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // Giving the focusable popup a background drawable lets touches outside it and the back
        // key close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 显示弹出窗
     */
    private void showPopupWindow(View view) {
        // The grid is rebuilt each time from the current topic count, so added or deleted topics
        // show up. The popup opens 25 px below the counter button.
        initTableLayout(mPreviewDataList.size());
        mPopupWindow.showAsDropDown(view, 0, 25);
    }

    /**
     * 初始化TableLayout
     *
     * @param mTabSize 和mTabSize个item布局
     */
    private void initTableLayout(int mTabSize) {
        // Old rows are removed first so rebuilding does not stack a second grid under the first.
        mTableLayout.removeAllViews();

        int margin = (int) getResources().getDimension(R.dimen.naire_tablerow_margin1);
        //列数
        int buttonWidth=(int) getResources().getDimension(R.dimen.naire_button_width_tablelayout_cell_popupwindow);
        int cellWidth = buttonWidth+margin * 2;
        // The column count is how many cells, each a button width plus a margin on both sides, fit
        // across the screen. For example, a 1080 px screen with 120 px cells gives 9 columns.
        int col = getScreenWidth() / cellWidth;

        int row=0;
        // Rows are rounded up. With 20 topics and 9 columns this gives 2 full rows plus 1, so 3
        // rows and 27 cells.
        if(mTabSize%col==0){
            row = mTabSize / col;
        }else{
            row=mTabSize / col+1;
        }

        int count =1;
        TableRow tableRow;
        Button button;
        TableRow.LayoutParams numParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        //设置每个单元格的边距
        numParams.setMargins(margin,margin,margin,margin);
        for (int i = 0; i < row; i++) {
            tableRow = new TableRow(this);
            for (int j = 0; j < col; j++) {
                button = (Button) View.inflate(this, R.layout.naire_tablelayout_cell_popupwindow, null);
                button.setText(""+count);
                button.setLayoutParams(numParams);
                button.setBackgroundResource(R.drawable.naire_num_shape);
                button.setTextColor(getResources().getColor(R.color.color_naire_num));

                // Cells past the topic count stay invisible but keep their space, so the last row
                // still lines up. In the example, cells 21 to 27 are hidden.
                if(count<=mTabSize) {
                    final int k=count;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopupWindow.dismiss();
                            // Button numbers start at 1, so button k opens page k - 1.
                            mCurrentPager = k - 1;
                            updateButton(mCurrentPager);
                            viewPagerAdapter.notifyDataSetChanged();
                            createViewpager.setCurrentItem(mCurrentPager);
                        }
                    });
                }else{
                    button.setVisibility(View.INVISIBLE);
                }

                tableRow.addView(button);
                count++;
            }
            //把元素加入到TableLayout
            mTableLayout.addView(tableRow);
        }
    }


    /**
     * Moves to a page and refreshes the counter text, arrow colours and sort button. It is the
     * shared path for the arrows, grid, swipes, adds and deletes.
     */
    public void updateButton(int index) {
        // A negative index is clamped to 0. An index at or past the end returns before anything
        // changes, so "next" on the last page does nothing, and neither does any call on an empty
        // list.
        if (index < 0) {
            index = 0;
        } else if (index >= mPreviewDataList.size()) {
            index = mPreviewDataList.size();
            return;
        }
        // The pager is moved only when the page really changes. notifyDataSetChanged comes first
        // so the pages are rebuilt from the current list.
        if (mCurrentPager != index) {
            viewPagerAdapter.notifyDataSetChanged();    //动态更新
            createViewpager.setCurrentItem(index);
        }
        mCurrentPager = index;
        naireNumber.setText((index + 1) + "/" + mPreviewDataList.size());
        // Grey text on the previous or next arrow shows that there is no page in that direction.
        // On a single topic, both are grey.
        if (index == 0) {
            nairePre.setTextColor(Color.parseColor("#818181"));
        } else {
            nairePre.setTextColor(Color.parseColor("#000000"));
        }
        if (index == mPreviewDataList.size() - 1) {
            naireNext.setTextColor(Color.parseColor("#818181"));
        } else {
            naireNext.setTextColor(Color.parseColor("#000000"));
        }
        controlSortBtnVisible();
    }



    @OnClick({R.id.naire_edit,R.id.naire_delete,R.id.naire_pre,R.id.naire_number,R.id.naire_next,R.id.btn_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.naire_edit:
                Intent intent=new Intent();
                NairePreviewBean bean ;
                // With no topics, a fresh NairePreviewBean is used. Its getItemType then decides
                // which editor opens, and the editor gets an empty bean.
                if(isNotEmpty(mPreviewDataList)){
                    bean=mPreviewDataList.get(mCurrentPager);
                }else{
                    bean=new NairePreviewBean();
                }
                // Choice topics open the choice editor and short-answer topics open the short
                // editor. The edit request codes make onActivityResult replace the topic at
                // mCurrentPager instead of adding one.
                if(bean.getItemType()==NairePreviewBean.CHOOSE){
                    intent.setClass(thisActivity, NaireAddChooseActivity.class);
                    intent.putExtra("bean", bean.getChooseTopicBean());
                    startActivityForResult(intent,NaireGlobal.REQUEST_CODE_CHOOSE_EDIT);
                }else{
                    intent.setClass(thisActivity, NaireAddShortActivity.class);
                    intent.putExtra("bean", bean.getShortTopicBean());
                    startActivityForResult(intent,NaireGlobal.REQUEST_CODE_SHORT_EDIT);
                }
                break;
            case R.id.naire_delete:

                DeleteDialog.show(thisActivity, R.string.naire_dialog_delete_topic, new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void confirm() {
                        // The bounds check guards against a stale index. After the removal, the
                        // next topic moves into the same index, and the pager, counter and bottom
                        // bar are refreshed.
                        if (mCurrentPager < mPreviewDataList.size() && mCurrentPager >= 0) {
                            mPreviewDataList.remove(mCurrentPager);
                            updateButton(mCurrentPager);
                            viewPagerAdapter.notifyDataSetChanged();
                            dealBottonLayout();
                        }
                    }
                    @Override
                    public void cancel() {
                    }
                });
                break;
            case R.id.naire_pre:
                // The arrows only ask updateButton for the neighbouring index; its clamping
                // handles the ends.
                updateButton(mCurrentPager - 1);
                break;
            case R.id.naire_number:
                showPopupWindow(view);
                break;
            case R.id.naire_next:
                updateButton(mCurrentPager + 1);
                break;
            case R.id.btn_sort:
                // The sort screen gets the topics, title and QuestionId. When it posts
                // QuestionSortCompleteEvent, questionSortComplete closes this screen.
                startActivity(QuestionSortActivity.getInstance(this, mPreviewDataList, createTitle.getText().toString(), QuestionId));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*选择题和简答题 1选择题编辑*/
        LogI(requestCode+" "+data+"@@" + resultCode);
        // A result without a "bean" extra, such as a cancelled editor, changes nothing.
        if (data==null||!data.hasExtra("bean")) return;
        LogI(data + " data");
        switch (requestCode) {
            case NaireGlobal.REQUEST_CODE_CHOOSE_ADD:
                ChooseTopicBean chooseTopicBean = (ChooseTopicBean) data.getSerializableExtra("bean");
                NairePreviewBean nairePreviewBean = new NairePreviewBean();
                nairePreviewBean.setChooseTopicBean(chooseTopicBean);
                mPreviewDataList.add(nairePreviewBean);
                // The new choice topic is appended and shown as the last page. getItem sets its
                // number again from its position.
                nairePreviewBean.setTopicNum(mPreviewDataList.size());
                updateButton(mPreviewDataList.size()-1);
                break;
            case NaireGlobal.REQUEST_CODE_SHORT_ADD:
                ShortTopicBean shortTopicBean = (ShortTopicBean) data.getSerializableExtra("bean");
                NairePreviewBean nairePreviewBean1 = new NairePreviewBean();
                nairePreviewBean1.setShortTopicBean(shortTopicBean);
                // The number is set before the append here, but getItem renumbers the topic from
                // its page position when it is shown.
                nairePreviewBean1.setTopicNum(mPreviewDataList.size());
                mPreviewDataList.add(nairePreviewBean1);
                updateButton(mPreviewDataList.size() - 1);
                break;
            case NaireGlobal.REQUEST_CODE_CHOOSE_EDIT:
                ChooseTopicBean bean = (ChooseTopicBean) data.getSerializableExtra("bean");
                NairePreviewBean nairePreviewBean3 = new NairePreviewBean();
                // In edit mode, the returned bean replaces the topic at mCurrentPager in a new
                // wrapper, so the page keeps its place and number.
                bean.setTopicNum(mCurrentPager + 1);
                nairePreviewBean3.setChooseTopicBean(bean);
                mPreviewDataList.remove(mCurrentPager);
                mPreviewDataList.add(mCurrentPager, nairePreviewBean3);
                break;
            case NaireGlobal.REQUEST_CODE_SHORT_EDIT:
                ShortTopicBean s = (ShortTopicBean) data.getSerializableExtra("bean");
                s.setTopicNum(mCurrentPager + 1);
                NairePreviewBean n = new NairePreviewBean();
                n.setShortTopicBean(s);
                mPreviewDataList.remove(mCurrentPager);
                mPreviewDataList.add(mCurrentPager, n);
                break;
        }
        dealBottonLayout();
        viewPagerAdapter.notifyDataSetChanged();
    }


    /**
     * vlc音频播放上下控制
     */
    @Override
    protected void onPause() {
        // Stops VLC playback when the screen loses focus, so attachment audio does not keep
        // playing in the background.
        super.onPause();
        AudioManager.getInstance().destroyVLC();
    }


    //进入新建问卷时候启用
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The same list object as mPreviewDataList, not a copy. pagerDataList and getCount read it
         * directly.
         */
        private ArrayList<NairePreviewBean> pagerDataList;
        private ArrayList<NaireCreateFragment> aliveFragmentList;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<NairePreviewBean> mpagerDataList) {
            super(fm);
            pagerDataList = mpagerDataList;
            aliveFragmentList = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            NaireCreateFragment fragment = new NaireCreateFragment();
            ArrayList<NairePreviewBean> list = new ArrayList<>();
            NairePreviewBean nairePreviewBean = pagerDataList.get(position);
            // Each page gets a one-item list holding its topic. The topic number is rewritten to
            // its 1-based position, so numbering follows the list order after adds, deletes and
            // edits.
            nairePreviewBean.setTopicNum(position + 1);
            list.add(nairePreviewBean);
            fragment.setList(list);
            return fragment;
        }

        @Override
        public int getCount() {
            return pagerDataList.size();
        }

        /*
         * 返回POSITION_NONE，刷新数据时重建页面
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all
            // pages. Without it, a deleted or replaced topic would keep showing its old fragment.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NaireCreateFragment fragment = (NaireCreateFragment) super.instantiateItem(container, position);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }


    private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Swipes write the new page into mCurrentPager before updateButton, so updateButton
            // sees no page change and does not move the pager again.
            mCurrentPager = position;
            updateButton(mCurrentPager);

            // Leaving a page stops any audio that page's attachment started.
            AudioManager.getInstance().setCurrentViewExit();
            AudioManager.getInstance().destroyVLC();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }



    /**
     * 发布问卷
     */

    private class SubmitAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Internal result codes start at 16 so they stay apart from the server's small result
         * values, which doInBackground converts.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private final int haveappear = 19;
        Prm_NaireTopic paramBean;
        private Rtn_SubmitResultBean resultBean=null;
        private boolean isSend = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dismissProgressDialog();
            showProgressDialog("发布中...");
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result;
            // A network state of 0 is treated as no network, and no request is made.
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                paramBean = (Prm_NaireTopic) params[1];

                //如果是编辑的问卷
                paramBean.setQtnid(isEmpty(QuestionId)?"":QuestionId);
                ArrayList<Rtn_SubmitResultBean> resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_SubmitResultBean.class);

                if (resultBeanList == null || resultBeanList.size() == 0) {
                    result = fail;
                } else {
                    resultBean = resultBeanList.get(0);
                    // Server result 1 becomes success and 3 means a questionnaire with the same
                    // name already exists. Other server values pass through unchanged, and
                    // onPostExecute treats any that do not match its own codes as failure.
                    switch (resultBean.getResult()) { //因为为了与API统一，进行服务器返回值的转换
                        case 1:
                            result = success;
                            break;
                        case 3:
                            result = haveappear;
                            break;
                        default:
                            result = resultBean.getResult();
                            break;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissProgressDialog();
            // Each outcome shows a message worded for new or edit mode. Only success closes the
            // screen.
            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == success) {
                if (isNotEmpty(QuestionId)) {
                    toast("编辑成功！已保存到个人问卷库");
                } else {
                    toast("新建成功！已保存到个人问卷库");
                }
                {//发布问卷成功刷新问卷中心
                    // On success, a local broadcast asks the questionnaire centre to refresh, and
                    // an EventBus post carries the new id from the server and the title.
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(NaireCreateActivity.this);
                    Intent intent = new Intent("NaireGlobal.naire.NAIRE_HAVE_BUILT_ORUPDATE_SUCCESS");
                    localBroadcastManager.sendBroadcast(intent);
                    EventBus.getDefault().post(new Rtn_PersonalQtn(resultBean.getQtnid(), paramBean.getQtnName(), null));
                }

                finish();
            } else if (result == haveappear) {
                if (isNotEmpty(QuestionId)) {
                    toast("编辑失败！您的问卷库已包含有相同名字的问卷");
                } else {
                    toast("新建失败！您的问卷库已包含有相同名字的问卷");
                }

            } else {
                if (isNotEmpty(QuestionId)) {
                    toast("编辑失败");
                } else {
                    toast("新建失败");
                }
            }
        }
    }

    /**
     * 上传文件
     */
    public void uploadFiles(final Prm_NaireTopic prm_naireTopicBean) {
        UploadFileUtil.UploadListener listener;
        // Without a file server address nothing is uploaded. The upload helper is created again,
        // and the user is told to retry.
        if (isEmpty(CommonGlobal.mFileBaseUrl)) {
            uploadFileUtil = UploadFileUtil.getInstance(this, " /Qtn/");
            toast("资源服务器地址获取失败,请重试");
            return;
        } else {
            showProgressDialog("提交中...", false);
            // The per-file onFinish and onProgress callbacks only log. The no-argument onFinish
            // marks the end of all uploads and is the only place that goes on to submit.
            listener = new UploadFileUtil.UploadListener() {
                @Override
                public void onProgress(int progress) {
                    LogI(" progress： " + progress);
                }

                @Override
                public void onFinish(int num) {
                    super.onFinish(num);
                    LogI(mFileList.size() + " @@ " + num);
                }

                @Override
                public void onError(int num) {
                    // A failed upload closes the dialog and nothing is submitted, so the user can
                    // send again.
                    super.onError(num);
                    dismissProgressDialog();
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                    submitCreateNaire(prm_naireTopicBean);
                }
            };

            uploadFileUtil.upLoadFromLocal(mFileList, listener);

        }
    }

    /**
     * 通过HTTP或网络传输将数据传输到服务器
     */
    private void submitCreateNaire(Prm_NaireTopic prm_naireTopicBean) {

        submitByNet(prm_naireTopicBean);
    }

    private void submitByNet(Prm_NaireTopic prm_naireTopicBean) {
        // The questionnaire is posted as a form to this handler under the web base URL, with the
        // URL as the first task parameter and the bean as the second.
        String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Questionnaire/Interface/API_Qtn_CreateQtnForMobile.ashx";
        SubmitAsyncTask task = new SubmitAsyncTask();
        task.execute(baseUrl, prm_naireTopicBean);
    }

    private void sendNaire() {
        // A title and at least one topic are required; otherwise a toast is shown and nothing is
        // sent.
        if (isEmpty(createTitle.getText().toString())) {
            toast("请输入问卷标题");
        } else if (isEmpty(mPreviewDataList)) {
            toast("请至少添加一道题目");
        } else {
            // The queue is cleared so files from an earlier failed attempt are not uploaded twice.
            mFileList.clear();
            Prm_NaireTopic naireTopic = new Prm_NaireTopic();
            naireTopic.setUserID(CurrentUser.UserID);
            naireTopic.setQtnName(createTitle.getText().toString());

            //问卷内容提交数据
            List<Prm_NaireTopic.QtnContent> qtnContents = new ArrayList<>();
            //问卷内容选项数据
            List<Prm_NaireTopic.QtnContent.OptionsBean> optionsBean;
            Prm_NaireTopic.QtnContent bean;
            Prm_NaireTopic.QtnContent.OptionsBean opBean;
            for (int i = 0; i < mPreviewDataList.size(); i++) {
                NairePreviewBean naireBean = mPreviewDataList.get(i);
                bean = new Prm_NaireTopic.QtnContent();
                // The server order comes from the current list position, so the order on screen
                // after sorting or deleting is what gets saved.
                bean.setOrderNO(i + 1);
                if (naireBean.getItemType() == NairePreviewBean.CHOOSE) {
                    bean.setTopicContent(naireBean.getChooseTopicBean().getTitle());
                    if (naireBean.getChooseTopicBean().isMultChoose()) {
                        bean.setTopicType(2);
                    } else {
                        bean.setTopicType(1);
                    }
                    // Attachments are resolved here. Server URLs are trimmed to relative paths,
                    // and local files get new server names and are queued for upload.
                    List<Attachment> attachArray = getExtraList(naireBean.getChooseTopicBean().getExtraType(), naireBean.getChooseTopicBean().getExtraPathList());
                    bean.setAttachArray(attachArray);
                    //选项数据
                    optionsBean = new ArrayList<>();
                    for (int j = 0; j < naireBean.getChooseTopicBean().getOptionList().size(); j++) {
                        opBean = new Prm_NaireTopic.QtnContent.OptionsBean();
                        ChooseOptionBean chooseBean = naireBean.getChooseTopicBean().getOptionList().get(j);
                        // Turns the option letter back into its number, so 'A' gives 1 and 'B'
                        // gives 2.
                        opBean.setOrderNO(chooseBean.getOption().charAt(0) - 65 + 1);
                        opBean.setIsBlank(chooseBean.isBlank());
                        opBean.setOptionContent(chooseBean.getChooseText());
                        opBean.setFileType(chooseBean.getFileType());
                        //图片处理
                        if (isNotEmpty(chooseBean.getPathUrl())) {
                            //已经分享过的题干路径不需要更改
                            if (chooseBean.getPathUrl().startsWith("http")) {
                                // An image already on the server is sent as a path relative to its
                                // attachment folder. A path ending in
                                // "//Questionaire/Attachment/a.jpg" keeps its leading slash
                                // ("/Questionaire/Attachment/a.jpg"). With a single slash, the
                                // leading slash is dropped ("Questionaire/Attachment/a.jpg"). URLs
                                // outside that folder are sent as an empty string.
                                String path = chooseBean.getPathUrl();
                                if (path.contains("/Questionaire/Attachment/")) {
                                    String DirPath;
                                    if (path.contains("//Questionaire/Attachment/")) {
                                        DirPath = path.substring(path.indexOf("/Questionaire/Attachment/"), path.length());
                                    } else {
                                        DirPath = path.substring(path.indexOf("/Questionaire/Attachment/") + 1, path.length());
                                    }
                                    opBean.setOptionImg(DirPath);
                                } else {
                                    opBean.setOptionImg("");
                                }
                                System.out.println("获取选项图片：带网络：" + opBean.getOptionImg());
                            } else {
                                // A local image gets a random UUID name in the folder for its file
                                // type, keeping its own extension. The same UUID is queued with
                                // the local path so the upload ends up where the submitted path
                                // points.
                                String httpPath = UUID.randomUUID().toString();
                                String httpDir = FileUrlPathUtils.getNaireDirectory(opBean.getFileType()) + httpPath + "." + SelectFile.getFileTypeFromPath(chooseBean.getPathUrl());
                                opBean.setOptionImg(httpDir);
                                System.out.println("获取选项图片：重新生成：" + httpDir);
                                addFileToUploadList(chooseBean.getPathUrl(), httpPath, opBean.getFileType());
                            }
                        }
                        optionsBean.add(opBean);
                    }
                    bean.setAttachArray(attachArray);
                    bean.setOptions(optionsBean);

                } else {
                    bean.setTopicContent(naireBean.getShortTopicBean().getTitle());
                    bean.setTopicType(3);
                    List<Attachment> attachArray = getExtraList(naireBean.getShortTopicBean().getExtraType(), naireBean.getShortTopicBean().getExtraPathList());
                    bean.setAttachArray(attachArray);
                }

                qtnContents.add(bean);
            }
            naireTopic.setQtnContent(qtnContents);
            // Uploads run first, and the questionnaire is sent from the upload listener only after
            // they all finish. Otherwise it is sent at once.
            if (isNotEmpty(mFileList)) {
                uploadFiles(naireTopic);
            } else {
                submitCreateNaire(naireTopic);
            }
        }
    }

    /**
     * Turns a topic's attachment paths into Attachment beans, all with the topic's single type. It
     * returns null rather than an empty list when there are no paths.
     */
    private List<Attachment> getExtraList(int extraType, ArrayList<String> extraList) {
        List<Attachment> attachArray;
        Attachment attachment;
        if (isEmpty(extraList)) {
            attachArray = null;
        } else {
            attachArray = new ArrayList<>();
            for (int e = 0; e < extraList.size(); e++) {
                String path = extraList.get(e);
                // Paths already on the server are not uploaded again; they are only cut down to
                // the attachment-folder path, with the same slash handling as for option images.
                if (path != null && path.startsWith("http")) {
                    attachment = new Attachment();
                    if (path.contains("/Questionaire/Attachment/")) {
                        String DirPath;
                        if (path.contains("//Questionaire/Attachment/")) {
                            DirPath = path.substring(path.indexOf("/Questionaire/Attachment/"), path.length());
                        } else {
                            DirPath = path.substring(path.indexOf("/Questionaire/Attachment/") + 1, path.length());
                        }
                        attachment.setAttachmentUrl(DirPath);
                    } else {
                        attachment.setAttachmentUrl("");
                    }
                    System.out.println("获取题干图片：带网络断：" + attachment.getAttachmentUrl());
                    attachment.setAttachmentType(extraType);
                    attachArray.add(attachment);
                } else {
                    // A local file gets a UUID name in the type's folder with its own extension.
                    // For example, a photo "x.jpg" becomes the photo folder + UUID + ".jpg", and
                    // the file is queued under that UUID.
                    String httpPath = UUID.randomUUID().toString();
                    String httpDir = FileUrlPathUtils.getNaireDirectory(extraType) + httpPath + "." + SelectFile.getFileTypeFromPath(path);
                    attachment = new Attachment();
                    System.out.println("获取题干图片：重新生成：" + httpDir);
                    attachment.setAttachmentUrl(httpDir);
                    attachment.setAttachmentType(extraType);
                    attachArray.add(attachment);
                    addFileToUploadList(path, httpPath, extraType);
                }
            }
        }
        return attachArray;
    }

    private void addFileToUploadList(String path, String uid, int fileType) {
        // Empty paths are skipped, so nothing is queued for them. Each entry keeps the local path,
        // the target folder, the UUID name and the file type the uploader needs.
        if (!isEmpty(path)) {
            CommonUploadBean uploadBean = new CommonUploadBean();
            uploadBean.setLocalPath(path);
            uploadBean.setHttpPath(FileUrlPathUtils.getNaireDirectory(fileType));
            uploadBean.setGuid(uid);
            uploadBean.setFileType(fileType);
            mFileList.add(uploadBean);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so a destroyed screen gets no more sort
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same confirm-before-leaving check as the bar's
        // back icon.
        back();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void questionSortComplete(QuestionSortCompleteEvent event) {
        finish();
    }

}
