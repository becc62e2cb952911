/*
 * Screen for creating or editing a multiple-choice question. initViews reads an optional "bean"
 * extra and seeds two empty options when none exist. It then puts a header with the title,
 * multi-select checkbox and attachment view above the option list in a RecyclerView. The add
 * button appends options up to ten, a drag helper reorders them, and onActivityResult stores a
 * picked file on the option whose index was used as the request code. Pressing 完成 copies the
 * header and list into the bean, validates it with hasFinished and returns it with result code 1.
 */
package com.zenreren.cpbase.questionnaire.create.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.notice.util.chooseobj.ui.FileTypeIsFit;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;
import com.zenreren.cpbase.questionnaire.create.adapter.ChooseAddAdapter;
import com.zenreren.cpbase.questionnaire.create.base.BaseCompatActivity;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseTopicBean;
import com.zenreren.cpbase.questionnaire.view.AddFileView;
import com.zenreren.cpbase.view.ActionBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.videolan.vlc.gui.audio.AudioManager;

public class NaireAddChooseActivity extends BaseCompatActivity {
    private final static int ADD_MAX_PICTURE_NUMBER = 3;
    public final int FILE_REQUEST_IMG = 10090;
    public final int FILE_REQUEST_MUSIC = 10091;
    public final int FILE_REQUEST_VIDEO = 10092;
    public final int FILE_REQUEST_LIST = 100*1000;
    LinearLayout addFileView;
    LinearLayout musicfileView;
    HeadViewHolder headViewHolder;
    ImageView title_pic;
    ImageView title_music;
    ImageView title_mov;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.add)
    SlideFloatActionButton add;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    ChooseAddAdapter addChooseAdapter;
    SelectFile selectFile;
    /**
     * The option list that the add, drag and file-pick handlers edit; the adapter is built from
     * it, and it is written back into the bean on save.
     */
    ArrayList<ChooseOptionBean> mDataList;
    private GridView mAddGridView = null;
    /**
     * Caps the list at ten options; once this is reached, the add button does nothing.
     */
    private final int MAX_OPTION_NUM = 10;
    ChooseTopicBean chooseTopicBean;
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_add_choose;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        initActionBar();
        selectFile = new SelectFile(this);
        // A null extra means a new question. Otherwise the existing options are reused, and a null
        // option list is still replaced by two blank options below.
        chooseTopicBean = (ChooseTopicBean) getIntent().getSerializableExtra("bean");
        if (chooseTopicBean != null) {
            mDataList = chooseTopicBean.getOptionList();
        } else {
            chooseTopicBean = new ChooseTopicBean();
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
            mDataList.add(new ChooseOptionBean());
            mDataList.add(new ChooseOptionBean());
        }
        addChooseAdapter = new ChooseAddAdapter(mDataList, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The header takes adapter positions before the options, so every option index is shifted
        // by getHeaderLayoutCount when the adapter is notified.
        addChooseAdapter.addHeaderView(getHeadView());
        recyclerview.setAdapter(addChooseAdapter);
        //-----------------------------------------------------------
        headViewHolder.chooseTitle.setText(chooseTopicBean.getTitle());
        // headViewHolder exists only after getHeadView has run above. These lines copy the bean's
        // title, multi-select flag and attachments into the header.
        headViewHolder.chooseIsMult.setChecked(chooseTopicBean.isMultChoose());
        headViewHolder.mAddFileView.addTitleExtra(chooseTopicBean.getExtraPathList(), chooseTopicBean.getExtraType());
        initListener();
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView operateText = (TextView) actionBarView.getView(R.id.operateText);
        titleText.setText("选择题");
        operateText.setText("完成");
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        operateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finshAndSaveChooseBean();

            }
        });
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    public void initListener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one header and three options, the added option gets list index 3 and
                // adapter position 3 + 1 = 4, which is also where the list scrolls.
                if (mDataList.size() < MAX_OPTION_NUM) {
                    mDataList.add(new ChooseOptionBean());
                    addChooseAdapter.notifyItemInserted(mDataList.size() - 1+addChooseAdapter.getHeaderLayoutCount());
                    recyclerview.smoothScrollToPosition(mDataList.size() - 1+addChooseAdapter.getHeaderLayoutCount());
                    addChooseAdapter.notifyDataSetChanged();
                }
            }
        });

        //拖动排序回调
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Swipe is disabled with flags 0. Drag is vertical for this LinearLayoutManager,
                // in all directions for grid layouts, and off for any other layout.
                final int dragFlags;
                final int swipeFlags = 0;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                } else if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }else {
                    dragFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions include the header, so subtracting its count gives list
                // indices. With one header, dragging from position 2 to position 3 moves list item
                // 1 to index 2.
                int fromPosition = viewHolder.getAdapterPosition()-addChooseAdapter.getHeaderLayoutCount();
                int toPosition = target.getAdapterPosition()-addChooseAdapter.getHeaderLayoutCount();
                //拖到头部视图上时按第一项处理
                if (toPosition < 0){
                    toPosition = 0;
                }
                // Removing and then inserting keeps mDataList in the dragged order, which is the
                // order that gets saved. The indices are passed through getAddHeadPos for the
                // adapter notification.
                ChooseOptionBean moveItem = mDataList.get(fromPosition);
                mDataList.remove(fromPosition);
                mDataList.add(toPosition,moveItem);
                addChooseAdapter.notifyItemMoved(addChooseAdapter.getAddHeadPos(fromPosition),addChooseAdapter.getAddHeadPos(toPosition));
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int pos = viewHolder.getAdapterPosition();
                addChooseAdapter.notifyItemRemoved(pos);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does not start a drag; drags depend on what the adapter does with the
                // helper passed by enableDragItem.
                return false;
            }
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // A full refresh runs after a drag ends, so the rows redraw in their new
                // positions.
                addChooseAdapter.notifyDataSetChanged();
            }
            /*按横向偏移量改变透明度*/
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                // Fades the row by its horizontal offset: a dX of 300 pixels gives an alpha of 1 -
                // 0.3 = 0.7.
                float alpha = 1 - Math.abs(dX) / 1000;
                viewHolder.itemView.setAlpha(alpha);
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerview);
        addChooseAdapter.enableDragItem(itemTouchHelper);
    }

    public View getHeadView() {
        // Inflated against the RecyclerView's parent without attaching. The view is then stored in
        // headViewHolder and in several fields that other methods read.
        View holdView = getLayoutInflater().inflate(R.layout.naire_choose_title, (ViewGroup) recyclerview.getParent(), false);
        headViewHolder = new HeadViewHolder(holdView);
        title_pic = (ImageView) holdView.findViewById(R.id.title_pic);
        title_music = (ImageView) holdView.findViewById(R.id.title_music);
        title_mov = (ImageView) holdView.findViewById(R.id.title_mov);
        addFileView = (LinearLayout) holdView.findViewById(R.id.addFileView);
        mAddGridView = (GridView) holdView.findViewById(R.id.addGridView);
        musicfileView = (LinearLayout) holdView.findViewById(R.id.musicfileView);
        return holdView;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Checks in this order: a non-empty title, text or a file path on each option, no two options
     * with the same non-blank text, and at least two options. The first failed check shows a toast
     * and returns false.
     */
    private boolean hasFinished(ChooseTopicBean chooseTopicBean) {
        if (!isEmpty(chooseTopicBean.getTitle())) {
            HashMap<String, Integer> container = new HashMap<>();
            for (int i = 0; i < chooseTopicBean.getOptionList().size(); i++) {
                String text = chooseTopicBean.getOptionList().get(i).getChooseText();
                String pathUrl = chooseTopicBean.getOptionList().get(i).getPathUrl();
                if (text == null) {
                    // Only the bean's text is replaced with ""; the local text stays null, and the
                    // HashMap counts a null key like any other key.
                    chooseTopicBean.getOptionList().get(i).setChooseText("");
                }
                if (isEmpty(text) && (pathUrl == null ||pathUrl.equals(""))) {
                    toast("请输入各选项内容");
                    return false;
                }
                // Counts how often each text occurs. For example, options "A", "B", "A" fail at
                // the third option, while several blank-text options that have files pass, because
                // blank text is excluded from the duplicate test.
                if (container.get(text) == null) {
                    container.put(text, 1);
                } else {
                    container.put(text, container.get(text) + 1);
                }
                if (container.get(text) > 1 && text!=null && !text.trim().equals("")) {
                    toast("选项中不能有重复内容");
                    return false;
                }
            }
            // This check runs after the loop, so an option error is reported before a
            // too-few-options error.
            if (chooseTopicBean.getOptionList().size() < 2) {
                toast("选择题至少需要2个选项");
                return false;
            }
            return true;
        } else {
            toast("请输入题干");
            return false;
        }
    }

    static class HeadViewHolder {
        @BindView(R.id.choose_title)
        EditText chooseTitle;
        @BindView(R.id.choose_isMult)
        CheckBox chooseIsMult;
        @BindView(R.id.myAddFileView)
        AddFileView mAddFileView;

        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void finshAndSaveChooseBean() {
        //-----------------------------------------------------------
        chooseTopicBean.setOptionList(mDataList);
        // Header and list state are copied into the bean before validation, so hasFinished checks
        // exactly what is currently on screen.
        chooseTopicBean.setTitle(headViewHolder.chooseTitle.getText().toString());
        chooseTopicBean.setExtraPathList(headViewHolder.mAddFileView.getExtraPathList());
        chooseTopicBean.setExtraType(headViewHolder.mAddFileView.getExtraType());
        chooseTopicBean.setMultChoose(headViewHolder.chooseIsMult.isChecked());
        //-----------------------------------------------------------
        if (hasFinished(chooseTopicBean)) {
            Intent intent = new Intent();
            intent.putExtra("bean", chooseTopicBean);
            // Result code 1 here, versus 2 in the short-answer screen, lets a caller tell the two
            // screens' results apart.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the VLC player through AudioManager when the screen is destroyed.
        AudioManager.getInstance().destroyVLC();
    }

    String pathUrl = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the header's AddFileView before the option handling below.
        headViewHolder.mAddFileView.onActivityResult(requestCode,resultCode,data);
        //requestCode 为选项下标
        if (requestCode < mDataList.size() && resultCode == Activity.RESULT_OK) {
            // Reached only when the request code is below the option count, so the code serves as
            // an option index. The FILE_REQUEST_* codes are far above any list of at most ten
            // options.
            ArrayList<String> list = data.getStringArrayListExtra("Path");
            int pathType = data.getIntExtra("ResType", -1);
            if (isEmpty(list)) {
                return;
            }
            pathUrl = list.get(0);
            // A path is stored only if FileTypeResult rates it NORMAL for questionnaires. The
            // ResType extra (-1 if missing) becomes the file type, and only that option's row is
            // refreshed.
            if (FileTypeResult(false, FileTypeIsFit.QUESTIONNAIRE, pathUrl)==FileTypeIsFit.NORMAL){
                ChooseOptionBean chooseOptionBean = mDataList.get(requestCode);
                chooseOptionBean.setFileType(pathType);
                chooseOptionBean.setPathUrl(list.get(0));
                LogI(addChooseAdapter.getHeaderLayoutCount()+requestCode+"!"+pathUrl);
                addChooseAdapter.notifyItemChanged(addChooseAdapter.getHeaderLayoutCount()+requestCode);
            }
        }
    }
}
