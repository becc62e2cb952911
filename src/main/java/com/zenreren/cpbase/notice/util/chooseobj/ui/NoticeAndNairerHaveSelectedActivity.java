/*
 * Shows the items already chosen in ChooseObjGlobal.mHaveSelected as a two-level list in which
 * each group and child can be deleted. inti shows a loading dialog and starts a worker thread.
 * That thread flattens the first selected tree into list_havechoosed through setHaveChooseList,
 * then sends message 1 to handler. On the main thread, handler builds HaveSelectedAdapter, expands
 * every group and dismisses the dialog. Deleting a row sets a RESULTCODE_IF_DELETE result, passes
 * the model to ChooseObjUtil.ThreadUpData, removes it from list_havechoosed and refreshes the
 * list.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseFragmentActivity;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerChooseModel;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;

import java.util.ArrayList;

/**
 * 已经选择的对象
 *
 */
public class NoticeAndNairerHaveSelectedActivity extends BaseComActivity {

    ExpandableListView lv_chooseobj_haveselected_notice_and_nairer_havelist;
    LoadProgressDialog dialog ;
    /**
     * Each entry is a wrapper model: its parent model is a selected top-level node shown as the
     * group, and its children list holds the items collected under it. The worker thread fills it,
     * and the adapter reads it only after message 1 arrives.
     */
    ArrayList<NoticeAndNairerChooseModel> list_havechoosed = new ArrayList<NoticeAndNairerChooseModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseobj_haveselected_notice_and_narier);

        lv_chooseobj_haveselected_notice_and_nairer_havelist = (ExpandableListView) findViewById(R.id.lv_chooseobj_haveselected_notice_and_nairer_havelist);
        // Removes the default expand arrow; groups stay open because the group click listener set
        // in handler consumes every click.
        lv_chooseobj_haveselected_notice_and_nairer_havelist.setGroupIndicator(null);

        initActionBar();
        inti();
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        // 初始化actionbar部分
        actionBarView.createActionBar(this, R.layout.chooseobj_actionbar);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        titleText.setText(R.string.select_show_selected);
        ImageView backImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView cancelText = (TextView) actionBarView.getView(R.id.cancelText);
        cancelText.setVisibility(View.GONE);
        backImageView.setVisibility(View.VISIBLE);

        backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

        AutoBgImageView searchImageView = (AutoBgImageView) actionBarView.getView(R.id.searchImageView);
        AutoBgImageView operateText = (AutoBgImageView) actionBarView.getView(R.id.operateText);
        operateText.setVisibility(View.INVISIBLE);
        searchImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // This runs the same dismiss as message 0 right away, so a loading dialog still showing
        // when the page closes gets dismissed.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The activity creates this on the main thread, so handleMessage runs there and may touch
     * views. The worker thread in inti uses it to hand control back once list_havechoosed is
     * built.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    break;
                case 1:
                    HaveSelectedAdapter haveSelectedAdapter = new HaveSelectedAdapter(NoticeAndNairerHaveSelectedActivity.this, lv_chooseobj_haveselected_notice_and_nairer_havelist);
                    lv_chooseobj_haveselected_notice_and_nairer_havelist.setAdapter(haveSelectedAdapter);
                    // Returning true consumes group taps, so a group can never be collapsed after
                    // it is expanded below.
                    lv_chooseobj_haveselected_notice_and_nairer_havelist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    // Every group is expanded because the child rows carry the content; with 3
                    // groups, expandGroup is called for 0, 1 and 2.
                    int size = list_havechoosed.size();
                    for (int h = 0; h < size; h++) {
                        lv_chooseobj_haveselected_notice_and_nairer_havelist.expandGroup(h);
                    }

                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    private void inti() {
        // The dialog is shown before the worker starts, and case 1 of handler dismisses it once
        // the list is bound.
        dialog = LoadProgressDialog.show(this, false);
        if(list_havechoosed == null){
            list_havechoosed = new ArrayList<NoticeAndNairerChooseModel>();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 20 ms before reading the shared selection; an interrupt is only
                    // printed and the work continues.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only the first entry of mHaveSelected with a selectedType other than 0 is
                // flattened, because the break stops there. If no entry qualifies,
                // list_havechoosed stays empty and an empty list is shown.
                int size = ChooseObjGlobal.mHaveSelected.size();
                for (int i = 0; i < size; i++) {
                    if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() != 0) {
                        setHaveChooseList(ChooseObjGlobal.mHaveSelected.get(i).getChildren(), 1, null);
                        break;
                    }
                }
                // Sent whether or not anything was found, so the dialog is dismissed in every
                // case.
                handler.sendEmptyMessage(1);
            }
        });
        thread.start();
    }

    /**
     * 获取出已选择的数据
     *
     * @param list_sleected
     * @param level
     * @param ChildrenList
     */
    private void setHaveChooseList(ArrayList<NoticeAndNairerChooseModel> list_sleected, int level, ArrayList<NoticeAndNairerChooseModel> ChildrenList) {
        // Level 1 turns each selected node into a group wrapper, and level 2 collects items into
        // that wrapper's children. For example, top node A (type 1) has children B (type 2), C
        // (type 1 with children D type 2 and E type 0) and F (type 1, no children). A then becomes
        // one group with children B, D, F, and E is skipped.
        if (list_sleected != null) {
            int size = list_sleected.size();
            for (int i = 0; i < size; i++) {
                // A level-1 node with selectedType 0 or less also fails the two else-if checks, so
                // it is skipped.
                if (level == 1 && list_sleected.get(i).getSelectedType() > 0) {
                    NoticeAndNairerChooseModel noticeAndNairerChooseModel = new NoticeAndNairerChooseModel();
                    noticeAndNairerChooseModel.setParentNoticeAndNaireChooseModel(list_sleected.get(i));
                    list_havechoosed.add(noticeAndNairerChooseModel);
                    // Only type 1 nodes get a children list. A level-1 node of any other positive
                    // type becomes a group with null children, which the adapter counts as zero
                    // children.
                    if (list_sleected.get(i).getSelectedType() == 1) {
                        noticeAndNairerChooseModel.setChildren(new ArrayList<NoticeAndNairerChooseModel>());
                        if (list_sleected.get(i).getChildren() != null && list_sleected.get(i).getChildren().size() > 0) {
                            setHaveChooseList(list_sleected.get(i).getChildren(), 2, noticeAndNairerChooseModel.getChildren());
                        }
                    }
                } else if (list_sleected.get(i).getSelectedType() == 2) {
                    // A type 2 item is taken as one child without looking into its own children.
                    ChildrenList.add(list_sleected.get(i));
                } else if (list_sleected.get(i).getSelectedType() == 1) {
                    // A type 1 item with children is not listed itself; its children are added to
                    // the same group list, which flattens deeper levels. A type 1 item without
                    // children is listed as a leaf.
                    if (list_sleected.get(i).getChildren() != null && list_sleected.get(i).getChildren().size() > 0) {
                        setHaveChooseList(list_sleected.get(i).getChildren(), 2, ChildrenList);
                    } else {
                        ChildrenList.add(list_sleected.get(i));
                    }
                }
            }
        }
    }


    /**
     * 已选择模式适配器
     */
    public class HaveSelectedAdapter extends BaseExpandableListAdapter {

        private Context context;
        LayoutInflater inflater;
        ExpandableListView expandablelistview;

        public HaveSelectedAdapter(Context context, ExpandableListView expandablelistview) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.expandablelistview = expandablelistview;
        }

        /**
         * Positions map straight onto list_havechoosed and the wrapper's children without bounds
         * checks, so they must stay within getGroupCount and getChildrenCount.
         */
        public NoticeAndNairerChooseModel getChild(int groupPosition, int childPosition) {
            return list_havechoosed.get(groupPosition).getChildren().get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // A new row is inflated on each call, and convertView is not reused.
            View view = inflater.inflate(R.layout.chooseobj_listview_havechoosed_item_child_notice_and_narier, null, false);

            LinearLayout ll_havechoose_child_item_uselist = (LinearLayout) view.findViewById(R.id.ll_havechoose_child_item_uselist);
            TextView tv_havechoose_child_item_textname = (TextView) view.findViewById(R.id.tv_havechoose_child_item_textname);
            ImageView iv_havechoose_child_item_delete = (ImageView) view.findViewById(R.id.iv_havechoose_child_item_delete);

            View v_havechoose_child_item_dividerlines = view.findViewById(R.id.v_havechoose_child_item_dividerlines);
            TextView tv_havechoose_child_item_usetxt = (TextView) view.findViewById(R.id.tv_havechoose_child_item_usetxt);

            NoticeAndNairerChooseModel model = this.getChild(groupPosition, childPosition);
            if (model != null) {

                // Children of tree type Special1 or Special2 get a single summary line instead of
                // a name with a delete icon.
                if (model.getTreeType() != null && (model.getTreeType().equals("Special1") ||
                        model.getTreeType().equals("Special2"))) {

                    ll_havechoose_child_item_uselist.setVisibility(View.GONE);
                    tv_havechoose_child_item_usetxt.setVisibility(View.VISIBLE);

                    // Clearing the listener keeps a delete icon that was set up earlier on this
                    // row object from acting on the summary row.
                    iv_havechoose_child_item_delete.setOnClickListener(null);

                    ArrayList<NoticeAndNairerChooseModel> ChildrenList = list_havechoosed.get(groupPosition).getChildren();

                    NoticeAndNairerChooseModel parentModel = getGroup(groupPosition);

                    // The summary is built from the group's whole child list plus the group node,
                    // not only from this child, and ends with a full stop.
                    StringBuilder txt = ChooseObjUtil.GetJiaoJiNameList(ChildrenList, parentModel);
                    tv_havechoose_child_item_usetxt.setText(txt + "。");

                } else {

                    ll_havechoose_child_item_uselist.setVisibility(View.VISIBLE);
                    tv_havechoose_child_item_usetxt.setVisibility(View.GONE);

                    tv_havechoose_child_item_textname.setText(model.getLeftShowName());
                    iv_havechoose_child_item_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks within 1000 ms of the previous one are ignored, so one delete
                            // cannot run twice on shifted positions.
                            if (BaseFragmentActivity.isFastDoubleClick(false, 1000))
                                return;

                            Intent intent = new Intent();
                            // The result tells the calling screen that something was deleted.
                            NoticeAndNairerHaveSelectedActivity.this.setResult(NoticeAndNairerContentFragment.RESULTCODE_IF_DELETE, intent);
                            // 删除包含下级
                            // 判断是否是特殊部分加左侧全部 之类的
                            ChooseObjUtil.ThreadUpData(model, 0, null,0);
                            // 先删除上边选中的
                            list_havechoosed.get(groupPosition).getChildren().remove(childPosition);
                            // When the last child goes, the group is removed as well, so no empty
                            // header remains.
                            if (list_havechoosed.get(groupPosition).getChildren().size() == 0) {
                                list_havechoosed.remove(groupPosition);
                            }
                            // Rebinding gives every row fresh positions for its delete listener.
                            HaveSelectedAdapter.this.notifyDataSetChanged();
                        }
                    });
                }

                // 最后一项不显示分割线
                if (childPosition == this.getChildrenCount(groupPosition) - 1) {
                    v_havechoose_child_item_dividerlines.setVisibility(View.GONE);
                } else {
                    v_havechoose_child_item_dividerlines.setVisibility(View.VISIBLE);
                }
            }


            return view;
        }

        /**
         * Special1 and Special2 groups show at most one summary row, 1 if they have any children
         * and 0 otherwise. Other groups show one row per child, or 0 when children is null.
         */
        public int getChildrenCount(int groupPosition) {
            NoticeAndNairerChooseModel model = getGroup(groupPosition);
            if (model.getTreeType() != null && (model.getTreeType().equals("Special1") ||
                    model.getTreeType().equals("Special2"))) {
                return list_havechoosed.get(groupPosition).getChildren() != null && list_havechoosed.get(groupPosition).getChildren().size() > 0 ? 1 : 0;
            } else {
                return list_havechoosed.get(groupPosition).getChildren() == null ? 0 : list_havechoosed.get(groupPosition).getChildren().size();
            }
        }

        public NoticeAndNairerChooseModel getGroup(int groupPosition) {
            // Returns the original selected node stored in the wrapper, not the wrapper itself.
            return list_havechoosed.get(groupPosition).getParentNoticeAndNaireChooseModel();
        }

        public int getGroupCount() {
            return list_havechoosed.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            View view = inflater.inflate(R.layout.chooseobj_listview_havechoosed_item_group_notice_and_narier, null);

            View v_havechoose_group_dividerline = view.findViewById(R.id.v_havechoose_group_dividerline);
            ImageView iv_havechoose_group_delete = (ImageView) view.findViewById(R.id.iv_havechoose_group_delete);
            TextView tv_havechoose_group_textname = (TextView) view.findViewById(R.id.tv_havechoose_group_textname);

            final NoticeAndNairerChooseModel model = this.getGroup(groupPosition);

            View v_havechoose_group_titlespaceview = view.findViewById(R.id.v_havechoose_group_titlespaceview);
            // Only the first group hides the spacer above its title.
            if (groupPosition == 0) {
                v_havechoose_group_titlespaceview.setVisibility(View.GONE);
            } else {
                v_havechoose_group_titlespaceview.setVisibility(View.VISIBLE);
            }
            // A group with no children shows its left-side name and hides its divider. A group
            // with children shows its node name and the divider that separates it from its child
            // rows.
            if (list_havechoosed.get(groupPosition).getChildren() == null ||
                    list_havechoosed.get(groupPosition).getChildren().size() == 0) {
                tv_havechoose_group_textname.setText(model.getLeftShowName());
                v_havechoose_group_dividerline.setVisibility(View.GONE);
            } else {
                tv_havechoose_group_textname.setText(model.getNodeName());
                v_havechoose_group_dividerline.setVisibility(View.VISIBLE);
            }
            iv_havechoose_group_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 禁止在1000ms内点击多次
                    if (BaseFragmentActivity.isFastDoubleClick(false, 1000))
                        return;

                    Intent intent = new Intent();
                    NoticeAndNairerHaveSelectedActivity.this.setResult(NoticeAndNairerContentFragment.RESULTCODE_IF_DELETE, intent);

                    // 删除包含下级的数据
                    // 判断是否是特殊部分加左侧全部 之类的
                    ChooseObjUtil.ThreadUpData(model, 0, null,0);
                    // 先删除上边选中的
                    list_havechoosed.remove(groupPosition);
                    // The whole group, children included, has already been removed from
                    // list_havechoosed, so the refresh drops all its rows.
                    HaveSelectedAdapter.this.notifyDataSetChanged();
                }
            });

            return view;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

}
