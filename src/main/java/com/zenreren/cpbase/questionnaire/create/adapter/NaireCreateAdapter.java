/*
 * Drives a draggable RecyclerView of questionnaire items, whose rows are inflated through data
 * binding and numbered by their position, with up, down and delete buttons. Positions live in two
 * spaces: indexes into mDataList, and adapter positions that also count header views;
 * getAddHeadPos and getSubHeadPos convert between them. Each button listener captures the list
 * index at bind time, changes mDataList directly, and then sends notify calls so the affected rows
 * rebind with fresh numbers and listeners.
 */
package com.zenreren.cpbase.questionnaire.create.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.databinding.NaireItemCreateBinding;
import com.zenreren.cpbase.questionnaire.create.bean.NaireCreateBean;

import java.util.List;

public class NaireCreateAdapter extends BaseItemDraggableAdapter<NaireCreateBean, NaireCreateAdapter.ViewHolder> {
     //数据绑定视图，失败时退回默认视图
     @Override
     protected View getItemView(int layoutResId, ViewGroup parent) {
        // DataBindingUtil.inflate returns null for a layout without data binding, so the base
        // class's plain inflation is used instead. The binding is stored in the root's tag under a
        // fixed id so that ViewHolder.getBinding can read it back.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }


    List<NaireCreateBean> mDataList;

    public NaireCreateAdapter(@Nullable List<NaireCreateBean> data) {
        super(R.layout.naire_item_create, data);
        mDataList = data;
    }

    @Override
    protected void convert(NaireCreateAdapter.ViewHolder helper, NaireCreateBean item) {
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(1, item);
        NaireItemCreateBinding itemBinding = (NaireItemCreateBinding) binding;
        //设置顺序
        int needAdd = getSubHeadPos(helper.getLayoutPosition());//减去头即为真实位置
        item.setNumber((needAdd + 1) + "");
        Log.i("xxx", helper.getLayoutPosition() + " " + helper.getAdapterPosition());


        // The listeners are recreated on every bind so that each one captures the index the item
        // has after moves and removals.
        itemBinding.up.setOnClickListener(new UpOrDownListener(needAdd, true));
        itemBinding.down.setOnClickListener(new UpOrDownListener(needAdd, false));
        itemBinding.delete.setOnClickListener(new UpOrDownListener(needAdd, 1));
        itemBinding.executePendingBindings();
    }


    public class UpOrDownListener implements View.OnClickListener {
        public UpOrDownListener(int positon, boolean isUp) {
            this.position = positon;
            this.isUp = isUp;
            this.isDelete = false;
        }

        /**
         * The int argument only selects this constructor; its value is ignored.
         */
        public UpOrDownListener(int positon, int Delete) {
            this.position = positon;//需要去掉头
            this.isDelete = true;
        }

        boolean isUp;
        int position;
        boolean isDelete;

        @Override
        public void onClick(View v) {

            if (isDelete) {
                deleteItem(position);
            } else {
                if (isUp) {
                    swipeItem(position, position - 1);
                } else {
                    swipeItem(position, position + 1);
                }
            }
        }

        private void deleteItem(int position) {
            mDataList.remove(position);//删除需要去掉头

            //接着更新之后的数据
            notifyItemRemoved(getAddHeadPos(position));
            int itemCount = 0;
            // After a removal, the items from position onward have shifted down by one and need
            // renumbering. For example, deleting index 1 from five items leaves four, so items 1
            // to 3 (three items) are rebound. When the last item is deleted, position equals the
            // new size and no range update is sent.
            itemCount = mDataList.size() - position;
            if(position<mDataList.size()){
                notifyItemRangeChanged(getAddHeadPos(position), itemCount);
            }

        }

        private void swipeItem(int position, int to) {
            // A move up from index 0 or a move down from the last index is ignored.
            if (to < 0 || position >= mDataList.size() || to >= mDataList.size()) {
                return;
            }
            //先交换对应内容的序号(真实的 NO)
            NaireCreateBean moveItem = mDataList.get(position);//需要去掉头
            NaireCreateBean toItem = mDataList.get(to);

            // The number strings are swapped before the move, so both items already carry their
            // new display numbers before they rebind.
            String tempOption = moveItem.getNumber();
            moveItem.setNumber(toItem.getNumber());
            toItem.setNumber(tempOption);

            //位置交换
            mDataList.remove(position);
            mDataList.add(to, moveItem);
            notifyItemMoved(getAddHeadPos(position), getAddHeadPos(to));
            //更新
            if (to > position) {
                // Only the two swapped rows need rebinding, and the range starts at the lower
                // index. For example, moving index 2 down to 3 refreshes the adapter rows for 2
                // and 3, each shifted by the header count.
                notifyItemRangeChanged(getAddHeadPos(position), 1 + 1);//因为位置没变,这里区间需要多一个
            } else {
                notifyItemRangeChanged(getAddHeadPos(to), 1 + 1);//因为位置没变,这里区间需要多一个
            }
        }
    }


    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        public ViewDataBinding getBinding() {
            // Returns the binding that getItemView stored, or null when the row came from the
            // plain inflation path.
            return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }

    public int getAddHeadPos(int realPos) {
        return getHeaderLayoutCount() + realPos;
    }

    public int getSubHeadPos(int itemPos) {
        return itemPos - getHeaderLayoutCount();
    }
}
