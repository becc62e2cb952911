/*
 * A list adapter shows one level of a selection tree of NoticeAndNairerChooseModel nodes and
 * toggles a node's check state when its check image is tapped. getView draws each row from the
 * node's selected type (0 none, 1 partial, 2 all), its children and this adapter's fixed Level. A
 * tap hands the node and the handler to ChooseObjUtil.ThreadUpData; message 0 on the handler then
 * refreshes the visible lists of all four levels through SetRefreshAdapter. The private
 * ThreadUpData, getModelArray and setSelected toggle a node on a worker thread, push the new state
 * to every descendant and recompute every ancestor, so parent rows change when a child changes.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerChooseModel;

import java.util.ArrayList;

public class NoticeAndNairerAdapter extends BaseAdapter {

    /**
     * Model nodes shown as rows; they are tree nodes whose state is changed in place, so other
     * levels' adapters see the same changes after a refresh.
     */
    ArrayList<NoticeAndNairerChooseModel> list;

    /**
     * Used to inflate rows and to reach the fragment that holds the four level ListViews.
     */
    NoticeAndNairerSelectedActivity context;

    /**
     * Depth of the list this adapter serves, fixed at construction; it decides the level 2
     * decoration, the level-matching row style and the level 4 icon.
     */
    int Level = 0;

    public NoticeAndNairerAdapter(ArrayList<NoticeAndNairerChooseModel> list,
                                  NoticeAndNairerSelectedActivity context, int Level) {
        super();
        this.list = list;
        this.context = context;
        this.Level = Level;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift if the list changes.
        return position;
    }

    /**
     * Recycled rows keep their old colors, images, visibility and listeners, so every branch below
     * sets each property again for the current node.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Hoder hoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chooseobj_listview_item_notice_and_narier, null);
            hoder = new Hoder();
            hoder.ll_chooseobj_listview_item_special = (LinearLayout) convertView
                    .findViewById(R.id.ll_chooseobj_listview_item_special);
            hoder.v_chooseobj_listview_item_specialone = convertView
                    .findViewById(R.id.v_chooseobj_listview_item_specialone);
            hoder.v_chooseobj_listview_item_specialtwo = convertView
                    .findViewById(R.id.v_chooseobj_listview_item_specialtwo);
            hoder.v_chooseobj_listview_item_specialthree = convertView
                    .findViewById(R.id.v_chooseobj_listview_item_specialthree);
            hoder.iv_chooseobj_listview_item_checked = (ImageView) convertView
                    .findViewById(R.id.iv_chooseobj_listview_item_checked);
            hoder.tv_chooseobj_listview_item_nondelname = (TextView) convertView
                    .findViewById(R.id.tv_chooseobj_listview_item_nondelname);
            hoder.iv_chooseobj_listview_item_arrow_right = (ImageView) convertView
                    .findViewById(R.id.iv_chooseobj_listview_item_arrow_right);
            hoder.iv_chooseobj_listview_item_arrow_rightchecked = (ImageView) convertView
                    .findViewById(R.id.iv_chooseobj_listview_item_arrow_rightchecked);

            hoder.fl_chooseobj_listview_item_fontframe = (FrameLayout) convertView
                    .findViewById(R.id.fl_chooseobj_listview_item_fontframe);
            hoder.v_chooseobj_listview_item_spaceview = convertView
                    .findViewById(R.id.v_chooseobj_listview_item_spaceview);
            convertView.setTag(hoder);

        } else {
            hoder = (Hoder) convertView.getTag();
        }


        // Selected text is blue and unselected is black; the level-matching branch further down
        // resets it to black, so that branch must stay after this one.
        if (list.get(position).isIsslected()) {
            hoder.tv_chooseobj_listview_item_nondelname.setTextColor(Color.rgb(40,
                    132, 236));
        } else {
            hoder.tv_chooseobj_listview_item_nondelname.setTextColor(Color.rgb(0, 0, 0));
        }

        // At level 2, nodes of tree type Special1 or Special2 show three marker views. The first
        // row hides the first and the last row hides the third. In a one-row list position 0 is
        // also the last, and the first branch wins, so only the first view is hidden.
        if (Level == 2 && (list.get(position).getTreeType().equals("Special1") || list
                .get(position).getTreeType().equals("Special2"))) {
            hoder.ll_chooseobj_listview_item_special.setVisibility(View.VISIBLE);
            if (position == 0) {
                hoder.v_chooseobj_listview_item_specialone.setVisibility(View.INVISIBLE);
                hoder.v_chooseobj_listview_item_specialtwo.setVisibility(View.VISIBLE);
                hoder.v_chooseobj_listview_item_specialthree
                        .setVisibility(View.VISIBLE);
            } else if (position == list.size() - 1) {
                hoder.v_chooseobj_listview_item_specialone.setVisibility(View.VISIBLE);
                hoder.v_chooseobj_listview_item_specialtwo.setVisibility(View.VISIBLE);
                hoder.v_chooseobj_listview_item_specialthree
                        .setVisibility(View.INVISIBLE);
            } else {
                hoder.v_chooseobj_listview_item_specialone.setVisibility(View.VISIBLE);
                hoder.v_chooseobj_listview_item_specialtwo.setVisibility(View.VISIBLE);
                hoder.v_chooseobj_listview_item_specialthree
                        .setVisibility(View.VISIBLE);
            }

        } else {
            hoder.ll_chooseobj_listview_item_special.setVisibility(View.GONE);
        }


        // State 2 shows group_checked and user_checked, state 1 shows check_part but still
        // user_checked, and any other value shows both unchecked images.
        if (list.get(position).getSelectedType() == 2) {
            hoder.iv_chooseobj_listview_item_checked.setImageResource(R.drawable.group_checked);
            hoder.iv_chooseobj_listview_item_arrow_rightchecked
                    .setImageResource(R.drawable.user_checked);
        } else if (list.get(position).getSelectedType() == 1) {
            hoder.iv_chooseobj_listview_item_arrow_rightchecked
                    .setImageResource(R.drawable.user_checked);
            hoder.iv_chooseobj_listview_item_checked
                    .setImageResource(R.drawable.check_part);
        } else {
            hoder.iv_chooseobj_listview_item_arrow_rightchecked
                    .setImageResource(R.drawable.user_unchecked);
            hoder.iv_chooseobj_listview_item_checked
                    .setImageResource(R.drawable.group_unchecked);
        }

        hoder.tv_chooseobj_listview_item_nondelname.setText(list.get(position).getNodeName());

        // The right arrow appears only when the node has at least one child; a null child list
        // counts as none.
        if ((list.get(position).getChildren() == null || list.get(position).getChildren()
                .size() == 0)) {
            hoder.iv_chooseobj_listview_item_arrow_right.setVisibility(View.GONE);
        } else {
            hoder.iv_chooseobj_listview_item_arrow_right.setVisibility(View.VISIBLE);
        }

        int CurrentLevel = list.get(position).getCurrentModelLevel();
        // Nodes whose own level equals this list's Level, above level 1, hide the front frame,
        // show the spacer and the right-side check image and keep black text even when selected.
        if (CurrentLevel == Level && Level > 1) {
            hoder.fl_chooseobj_listview_item_fontframe.setVisibility(View.GONE);
            hoder.v_chooseobj_listview_item_spaceview.setVisibility(View.VISIBLE);
            hoder.iv_chooseobj_listview_item_arrow_rightchecked.setVisibility(View.VISIBLE);
            hoder.tv_chooseobj_listview_item_nondelname.setTextColor(Color.rgb(0, 0, 0));
        } else {
            hoder.fl_chooseobj_listview_item_fontframe.setVisibility(View.VISIBLE);
            hoder.v_chooseobj_listview_item_spaceview.setVisibility(View.GONE);
            hoder.iv_chooseobj_listview_item_arrow_rightchecked.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind so the captured position matches the row after
        // recycling.
        hoder.iv_chooseobj_listview_item_checked.setOnClickListener(new MyClick(
                position, hoder));
        hoder.iv_chooseobj_listview_item_arrow_rightchecked
                .setOnClickListener(new MyClick(position, hoder));
        // At level 4 the left image is forced visible with the book_three icon and its click
        // listener removed; this must run after the listeners are set or they would be attached
        // again.
        if (Level == 4) {
            hoder.iv_chooseobj_listview_item_checked.setVisibility(View.VISIBLE);
            hoder.iv_chooseobj_listview_item_checked.setImageResource(R.drawable.book_three);
            hoder.iv_chooseobj_listview_item_checked
                    .setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Returns 0 as soon as any item is partial (1), else 1 if any item is fully selected (2), else
     * -1. For example [2,0,1] gives 0, [2,0] gives 1, and [0,0] or an empty list gives -1.
     */
    private int GetWhatShow(
            ArrayList<NoticeAndNairerChooseModel> list) {
        int size = list.size();
        int iswhat = -1;
        for (int i = 0; i < size; i++) {
            if (list.get(i).getSelectedType() == 1) {
                iswhat = 0;
                break;
            } else if (list.get(i).getSelectedType() == 2) {
                iswhat = 1;
            }
        }
        return iswhat;
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that builds this adapter, so a
     * worker thread can send message 0 and SetRefreshAdapter runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SetRefreshAdapter();
                    break;
            }

        }

    };

    /**
     * On a worker thread, toggles the node at select_index, cascades the new state down to every
     * descendant, recomputes each ancestor from its children, and then asks the handler to
     * refresh.
     */
    private void ThreadUpData(final int select_index) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                NoticeAndNairerChooseModel model = list
                        .get(select_index);

                // States 0 and 1 both become 2, so tapping a partial node selects it fully; only a
                // full node becomes 0.
                if (model.getSelectedType() == 0 || model.getSelectedType() == 1) {
                    model.setSelectedType(2);
                } else {
                    model.setSelectedType(0);
                }
                setSelected(model.getSelectedType(),
                        model.getChildren());

                // ObjUniqID is a comma-separated path whose length sets how many ancestors are
                // updated; a one-part ID means the node has no ancestors to update.
                String ObjUniqID = model.getObjUniqID();
                String[] ObjUniqId = ObjUniqID.split(",");
                if (ObjUniqId.length > 1) {
                    NoticeAndNairerChooseModel[] ChooseModeLsit = getModelArray(
                            ObjUniqId, model);

                    // Walking from the last index down handles the direct parent first, so each
                    // higher ancestor counts children whose states are already updated.
                    for (int i = ChooseModeLsit.length - 1; i > -1; i--) {
                        if (ChooseModeLsit[i] != null) {
                            ArrayList<NoticeAndNairerChooseModel> NextList = ChooseModeLsit[i]
                                    .getChildren();
                            int size = NextList.size();
                            int noSelected = 0;
                            int halfSelected = 0;
                            int allSelected = 0;
                            for (int j = 0; j < size; j++) {
                                if (NextList.get(j).getSelectedType() == 0) {
                                    noSelected++;
                                }
                                if (NextList.get(j).getSelectedType() == 1) {
                                    halfSelected++;
                                }
                                if (NextList.get(j).getSelectedType() == 2) {
                                    allSelected++;
                                }
                            }
                            // Children {2,2} give 2, {0,0} give 0, and mixes such as {2,0} or
                            // {1,0} give 1. An empty child list gives 2, because allSelected and
                            // size are both 0.
                            if (allSelected == size) {
                                ChooseModeLsit[i].setSelectedType(2);

                            } else if (allSelected == 0 && halfSelected == 0) {
                                ChooseModeLsit[i].setSelectedType(0);

                            } else {
                                ChooseModeLsit[i].setSelectedType(1);

                            }
                        }
                    }
                }
                // The refresh is queued before the 20 ms sleep, so the sleep does not delay it.
                handler.sendEmptyMessage(0);

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Builds the ancestor chain by following parent links, filling from the end. For a three-part
     * ObjUniqID "a,b,c" the array has two slots: [1] is the direct parent and [0] is the
     * grandparent.
     */
    private NoticeAndNairerChooseModel[] getModelArray(
            String[] ObjUniqId, NoticeAndNairerChooseModel model) {
        NoticeAndNairerChooseModel[] ArrayModel = new NoticeAndNairerChooseModel[ObjUniqId.length - 1];
        NoticeAndNairerChooseModel currNoticeAndNairerChooseModel = null;
        for (int i = ObjUniqId.length - 2; i > -1; i--) {

            // A null slot resets the chain to null, so the next iteration reads model's own parent
            // again.
            if (currNoticeAndNairerChooseModel == null) {
                ArrayModel[i] = model.getParentNoticeAndNaireChooseModel();
            } else {
                ArrayModel[i] = currNoticeAndNairerChooseModel
                        .getParentNoticeAndNaireChooseModel();
            }

            currNoticeAndNairerChooseModel = ArrayModel[i];
        }
        return ArrayModel;
    }

    /**
     * Notifies the adapters of all four level lists, but only for lists currently visible, so
     * hidden levels are not redrawn.
     */
    private void SetRefreshAdapter() {
        ListView one = context.noticeAndNairerContentFragment.lv_chooseobj_fragment_content_onelist;
        ListView two = context.noticeAndNairerContentFragment.lv_chooseobj_fragment_content_twolist;
        ListView three = context.noticeAndNairerContentFragment.lv_chooseobj_fragment_content_threelist;
        ListView four = context.noticeAndNairerContentFragment.lv_chooseobj_fragment_content_fourlist;
        NoticeAndNairerAdapter oneAdapter = (NoticeAndNairerAdapter) one
                .getAdapter();
        if (one != null && oneAdapter != null && one.getVisibility() == View.VISIBLE) {
            oneAdapter.notifyDataSetChanged();
        }

        NoticeAndNairerAdapter twoAdapter = (NoticeAndNairerAdapter) two
                .getAdapter();
        if (two != null && twoAdapter != null && two.getVisibility() == View.VISIBLE) {
            twoAdapter.notifyDataSetChanged();
        }

        NoticeAndNairerAdapter threeAdapter = (NoticeAndNairerAdapter) three
                .getAdapter();
        if (three != null && threeAdapter != null && three.getVisibility() == View.VISIBLE) {
            threeAdapter.notifyDataSetChanged();
        }

        NoticeAndNairerAdapter fourAdapter = (NoticeAndNairerAdapter) four
                .getAdapter();
        if (four != null && fourAdapter != null && four.getVisibility() == View.VISIBLE) {
            fourAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves the first length-1 parts of a "type@id" path to model nodes, starting from the
     * children of a fully selected entry in ChooseObjGlobal.mHaveSelected and then searching each
     * resolved node's children for the next part.
     */
    private NoticeAndNairerChooseModel[] getArrayList(String[] ObjUniqId) {
        NoticeAndNairerChooseModel[] ArrayModel = new NoticeAndNairerChooseModel[ObjUniqId.length - 1];
        for (int i = 0; i < ObjUniqId.length - 1; i++) {
            // Only the first top-level entry with state 2 is searched; the break below ends the
            // search there even if the key is not found among its children.
            if (i == 0) {
                int size = ChooseObjGlobal.mHaveSelected.size();
                for (int j = 0; j < size; j++) {
                    if (ChooseObjGlobal.mHaveSelected.get(j).getSelectedType() == 2) {
                        ArrayList<NoticeAndNairerChooseModel> CurrentList = ChooseObjGlobal.mHaveSelected.get(j).getChildren();
                        String UpObjUniqId = ObjUniqId[i];
                        int secondsize = CurrentList.size();
                        for (int z = 0; z < secondsize; z++) {
                            String CircleUniqId = CurrentList.get(z)
                                    .getObjType()
                                    + "@"
                                    + CurrentList.get(z).getObjID();
                            if (UpObjUniqId.equals(CircleUniqId)) {
                                ArrayModel[i] = CurrentList.get(z);
                                break;
                            }
                        }
                        break;
                    }
                }

            } else {
                // Each deeper part is looked up among the children of the node found one step up,
                // matching getObjType() + "@" + getObjID().
                ArrayList<NoticeAndNairerChooseModel> CurrentList = ArrayModel[i - 1]
                        .getChildren();
                String UpObjUniqId = ObjUniqId[i];
                int size = CurrentList.size();
                for (int j = 0; j < size; j++) {
                    String CircleUniqId = CurrentList.get(j).getObjType() + "@"
                            + CurrentList.get(j).getObjID();
                    if (UpObjUniqId.equals(CircleUniqId)) {
                        ArrayModel[i] = CurrentList.get(j);
                        break;
                    }
                }
            }
        }
        return ArrayModel;
    }

    // 设置选中与否
    public void setSelected(int selectedModel,
                            ArrayList<NoticeAndNairerChooseModel> list) {
        // Recursively gives every node in list and its subtrees selectedModel. A node already at 0
        // or 2 when that is the target is skipped together with its subtree, which is taken as
        // already matching. A target of 1 always rewrites and recurses. A null list does nothing.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getSelectedType() == selectedModel
                        && (selectedModel == 0 || selectedModel == 2)) {
                    continue;
                }
                list.get(i).setSelectedType(selectedModel);
                if (list.get(i).getChildren() != null
                        && list.get(i).getChildren().size() > 0) {
                    setSelected(selectedModel, list.get(i).getChildren());
                }
            }
        }
    }

    /**
     * Caches a row's child views, found once per inflated row and stored as the row's tag.
     */
    class Hoder {
        LinearLayout ll_chooseobj_listview_item_special;

        View v_chooseobj_listview_item_specialone;

        View v_chooseobj_listview_item_specialtwo;

        View v_chooseobj_listview_item_specialthree;

        ImageView iv_chooseobj_listview_item_checked;

        TextView tv_chooseobj_listview_item_nondelname;

        ImageView iv_chooseobj_listview_item_arrow_right;

        ImageView iv_chooseobj_listview_item_arrow_rightchecked;

        FrameLayout fl_chooseobj_listview_item_fontframe;

        View v_chooseobj_listview_item_spaceview;

    }

    /**
     * Click handler for a row's two check images, bound to the row position it was created for.
     */
    class MyClick implements View.OnClickListener {

        private Hoder hoder;
        private int select_index;

        public MyClick(int select_index, Hoder hoder) {
            super();
            this.hoder = hoder;
            this.select_index = select_index;
        }

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.iv_chooseobj_listview_item_checked:
                case R.id.iv_chooseobj_listview_item_arrow_rightchecked:
                    // 忽略快速重复点击
                    if (NoticeAndNairerSelectedActivity.isFastDoubleClick(false, 300)) {
                        return;
                    }
                    // A tap on a node in state 0 or 1 asks for state 2, and a tap in state 2 asks
                    // for 0. It passes this adapter's handler with what-code 0, the only code
                    // handleMessage acts on.
                    NoticeAndNairerChooseModel model = list.get(select_index);
                    if (model != null) {
                        if (model.getSelectedType() == 0
                                || model.getSelectedType() == 1) {
                            ChooseObjUtil.ThreadUpData(model, 2,
                                    handler, 0);
                        } else {
                            ChooseObjUtil.ThreadUpData(model, 0,
                                    handler, 0);
                        }
                    }
                    break;
            }
        }
    }

}
