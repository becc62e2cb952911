/*
 * Lets the user reorder a questionnaire's questions by dragging and hands the new order back.
 * getInstance packs the question list, title and id into an Intent, and initViews reads them back,
 * wraps the list in ItemDragAdapter and wires an ItemTouchHelper so a touch on a row's handle
 * starts a drag. Tapping the operate text posts a QuestionSortCompleteEvent carrying the list the
 * adapter was built on. It also opens NaireCreateActivity with that list, the title and the id,
 * then closes this screen.
 */
package com.zenreren.cpbase.questionnaire.create.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.adapter.ItemDragAdapter;
import com.zenreren.cpbase.questionnaire.create.adapter.listener.iStartDragListener;
import com.zenreren.cpbase.questionnaire.create.base.BaseCompatActivity;
import com.zenreren.cpbase.questionnaire.create.bean.NairePreviewBean;
import com.zenreren.cpbase.questionnaire.create.event.QuestionSortCompleteEvent;
import com.zenreren.cpbase.view.ActionBarView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuestionSortActivity extends BaseCompatActivity {
    private static final String TAG = "QuestionSortActivity";

    private static final String INTENT_DATA_KEY = "question_list_data";
    public static final String INTENT_EXTRA_DATA_KEY = "question_title";

    @BindView(R.id.rv_question)
    RecyclerView mRecyclerView;

    ItemDragAdapter mAdapter;

    private String mQuestionId;
    private String mQuestionTitle;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    ArrayList<NairePreviewBean> mQuestionDataList = new ArrayList<>();

    /**
     * Builds the launch Intent. The list travels as a Serializable extra, so its elements must be
     * serializable for getSerializableExtra in initViews to return it. The "QuestionId" key is a
     * literal here and in the completion handler, so both must change together.
     */
    public static Intent getInstance(Context context, ArrayList<NairePreviewBean> dataList, String questionTitle, String questionId) {
        Intent intent = new Intent(context, QuestionSortActivity.class);
        intent.putExtra(INTENT_DATA_KEY, dataList);
        intent.putExtra(INTENT_EXTRA_DATA_KEY, questionTitle);
        intent.putExtra("QuestionId", questionId);
        return intent;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_question_sort;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        initActionBar();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(QuestionSortActivity.this));
        // Unchecked cast of whatever getInstance stored under INTENT_DATA_KEY; if the Activity is
        // started without that extra, this is null.
        mQuestionDataList = (ArrayList<NairePreviewBean>) getIntent().getSerializableExtra(INTENT_DATA_KEY);
        mQuestionTitle = getIntent().getStringExtra(INTENT_EXTRA_DATA_KEY);
        mQuestionId = getIntent().getStringExtra("QuestionId");
        mAdapter = new ItemDragAdapter(mQuestionDataList);

        OnItemDragListener mOnItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "drag start");
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d(TAG, "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "drag end");
                // Rebinding every row after the drop makes ItemDragAdapter.convert run again,
                // which redraws the sequence numbers and writes topicNum into each bean from its
                // new position.
                mAdapter.notifyDataSetChanged();
            }
        };

        // The callback routes the helper's drag events into the adapter; the helper must be
        // attached and passed to enableDragItem before any drag can start.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // 开启拖拽
        mAdapter.enableDragItem(mItemTouchHelper);
        mAdapter.setOnItemDragListener(mOnItemDragListener);
        // ItemDragAdapter calls this when a row's drag handle is pressed down, passing that row's
        // holder to the helper.
        mAdapter.setStartDragListener(new iStartDragListener() {
            @Override
            public void startDragItem(BaseViewHolder holder) {
                mItemTouchHelper.startDrag(holder);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.naire_actionbar);

        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        ImageView numImageView = (ImageView) actionBarView.getView(R.id.numImageView);
        TextView mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
        TextView mBarTitleText = (TextView) actionBarView.getView(R.id.titleText);
        mBarTitleText.setText("题目排序");
        numImageView.setImageResource(R.drawable.naire_save);
        hideViewHasSpace(numImageView);

        mBarOperateText.setText("完成");
        // Going back only closes the screen: no event is posted and NaireCreateActivity is not
        // started.
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        mBarOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is delivered twice: through the event bus to any subscriber, and
                // through the new NaireCreateActivity's extras under "list_NairePreviewBean". The
                // title and id are forwarded so that screen gets the same values this one
                // received.
                EventBus.getDefault().post(new QuestionSortCompleteEvent(mQuestionDataList));
                Intent intent = new Intent(QuestionSortActivity.this, NaireCreateActivity.class);
                intent.putExtra("list_NairePreviewBean", mQuestionDataList);
                intent.putExtra(INTENT_EXTRA_DATA_KEY, mQuestionTitle);
                intent.putExtra("QuestionId", mQuestionId);
                startActivity(intent);
                finish();
            }
        });

    }

}
