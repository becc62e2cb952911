/*
 * Renders the editable option rows of a choice question, one data-bound row per ChooseOptionBean,
 * and handles their buttons. convert labels each row with a letter from its position, greys the
 * first row's up arrow and the last row's down arrow, and gives each button a listener that
 * remembers the row's data index. Up and down swap a row with its neighbour, delete keeps at least
 * two options, and the image buttons pick, open or clear a picture. Data indexes and adapter
 * positions differ by the header count.
 */
package com.zenreren.cpbase.questionnaire.create.adapter;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.databinding.NaireItemAddChooseBinding;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.DeleteDialog;

import java.util.List;

public class ChooseAddAdapter extends BaseItemDraggableAdapter<ChooseOptionBean, ChooseAddAdapter.ViewHolder> {

    List<ChooseOptionBean> mDataList;
    SelectFile selectFile;
    Activity activity;

    public ChooseAddAdapter(@Nullable List<ChooseOptionBean> data, Activity activity) {
        super(R.layout.naire_item_add_choose, data);
        this.mDataList = data;
        this.activity = activity;
        selectFile = new SelectFile(activity);
    }

    @Override
    protected void convert(ChooseAddAdapter.ViewHolder helper, ChooseOptionBean item) {
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(1, item);
        NaireItemAddChooseBinding itemBinding = (NaireItemAddChooseBinding) binding;
        // Listeners below capture this data index at bind time, so every list change must rebind
        // the rows whose index shifted, which deleteItem and swipeItem do.
        int position = getSubHeadPos(helper.getLayoutPosition());
        // Labels follow position: index 0 gives 65, "A", and index 2 gives 67, "C". Rebinding
        // therefore relabels rows after any move or delete.
        item.setOption("" + (char) (position + 65));
        Log.i("xxx", helper.getLayoutPosition() + " " + helper.getAdapterPosition());
        itemBinding.up.setOnClickListener(new UpOrDownListener(position, true));
        Drawable drawable = null;
        if (position == 0) {
            itemBinding.up.setTextColor(Color.argb(120, 44, 44, 44));
            drawable = activity.getResources().getDrawable(R.drawable.gray_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemBinding.up.setCompoundDrawables(drawable, null, null, null);
        } else {
            itemBinding.up.setTextColor(Color.argb(255, 44, 44, 44));
            drawable = activity.getResources().getDrawable(R.drawable.naire_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemBinding.up.setCompoundDrawables(drawable, null, null, null);
        }

        // Only the last row gets the grey down arrow. The grey arrows are visual only, since
        // swipeItem itself ignores moves past either end.
        if (position == mDataList.size() - 1) {
            itemBinding.down.setTextColor(Color.argb(120, 44, 44, 44));
            drawable = activity.getResources().getDrawable((R.drawable.gray_down));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemBinding.down.setCompoundDrawables(drawable, null, null, null);
        } else {
            itemBinding.down.setTextColor(Color.argb(255, 44, 44, 44));
            drawable = activity.getResources().getDrawable((R.drawable.naire_down));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemBinding.down.setCompoundDrawables(drawable, null, null, null);
        }
        itemBinding.down.setOnClickListener(new UpOrDownListener(position, false));
        itemBinding.chooseDelete.setOnClickListener(new UpOrDownListener(activity, position, 1, itemBinding));
        itemBinding.chooseImage.setOnClickListener(new ChooseImgListener(position));
        itemBinding.chooseDelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path makes the row's image button start a new selection on its next
                // tap; the notify converts the data index back to an adapter position.
                mDataList.get(position).setPathUrl("");
                notifyItemChanged(getAddHeadPos(position));
            }
        });
        binding.executePendingBindings();
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Rows are inflated through data binding, and the binding is stored in the view's tag for
        // ViewHolder.getBinding. convert casts that binding without a null check, so the row
        // layout must be a binding layout rather than one that falls back to super.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view;
        if (binding == null) {
            view = super.getItemView(layoutResId, parent);
        } else {
            view = binding.getRoot();
            view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        }
        return view;

    }


    /**
     * Example with one header: data index 2 is adapter position 3, and getSubHeadPos turns 3 back
     * into 2.
     */
    public int getAddHeadPos(int position) {
        return getHeaderLayoutCount() + position;
    }

    public int getSubHeadPos(int position) {
        return position - getHeaderLayoutCount();
    }


    public class ChooseImgListener implements View.OnClickListener {
        int position;

        public ChooseImgListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ChooseOptionBean optionBean = mDataList.get(position);
            // With no picture yet, a tap starts file selection through SelectFile, passing this
            // row's index; once a path is set, the tap opens the picture instead.
            if (TextUtils.isEmpty(optionBean.getPathUrl())) {
                selectFile.getMultiFile(true, false, false, false, true, 1, position);
            } else {
                OpenFileUtil.openImage(v.getContext(), optionBean.getPathUrl(), v);
            }
        }
    }


    public class UpOrDownListener implements View.OnClickListener {

        int position;
        boolean isUp;
        boolean isDelete;
        Context context;
        NaireItemAddChooseBinding itemBinding;

        public UpOrDownListener(int positon, boolean isUp) {
            this.position = positon;
            this.isUp = isUp;
            isDelete = false;
        }

        public UpOrDownListener(Context context, int positon, int Delete, NaireItemAddChooseBinding itemBinding) {
            this.context = context;
            this.position = positon;
            this.isDelete = true;
            this.itemBinding = itemBinding;

        }

        @Override
        public void onClick(View v) {
            if (isDelete) {
                // Deletion is refused while two or fewer options remain, so the list never shrinks
                // below two: with three options one delete is allowed, and with two it only shows
                // the toast.
                if (mDataList.size() <= 2) {
                    ToastUtil.toast(context, "选项不能小于2个");
                } else {
                    // An option with neither text nor picture is removed at once; otherwise the
                    // user must confirm in the dialog first.
                    if (TextUtils.isEmpty(itemBinding.getChooseBean().getPathUrl()) && TextUtils.isEmpty(itemBinding.getChooseBean().getChooseText())) {
                        deleteItem(position);
                    } else {
                        DeleteDialog.show(context, R.string.naire_dialog_delete_option, new DeleteDialog.OnDeleteListener() {
                            @Override
                            public void confirm() {
                                deleteItem(position);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
            } else {
                if (isUp) {
                    swipeItem(position, position - 1);
                } else {
                    swipeItem(position, position + 1);
                }
            }
        }

        private void deleteItem(int position) {

            // Example: with four options, deleting index 1 leaves three, and rows 1 and 2 are
            // rebound so their letters become B and C and their listeners hold the new indexes.
            // Deleting the last row needs no range update.
            mDataList.remove(position);
            notifyItemRemoved(getAddHeadPos(position));
            if (position < mDataList.size()) {
                notifyItemRangeChanged(getAddHeadPos(position), mDataList.size() - position);
            }
        }

        private void swipeItem(int position, int to) {
            // Out-of-range targets, such as up from index 0 or down from the last index, fall
            // through and change nothing.
            if (to >= 0 && position < mDataList.size() && to < mDataList.size()) {
                ChooseOptionBean moveItem = mDataList.get(position);
                ChooseOptionBean toItem = mDataList.get(to);

                String tempOption = moveItem.getOption();
                moveItem.setOption(toItem.getOption());
                toItem.setOption(tempOption);

                mDataList.remove(position);
                mDataList.add(to, moveItem);
                notifyItemMoved(getAddHeadPos(position), getAddHeadPos(to));
                // Both touched rows are rebound starting at the smaller index. For example, moving
                // index 1 down to 2 refreshes the rows for indexes 1 and 2, so their listeners
                // capture the new positions.
                if (to > position) {
                    notifyItemRangeChanged(getAddHeadPos(position), 2);
                } else {
                    notifyItemRangeChanged(getAddHeadPos(to), 2);
                }
            }
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public ViewDataBinding getBinding() {
            // Returns the binding stored by getItemView, or null when the view came from the
            // non-binding fallback.
            ViewDataBinding binding = (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
            return binding;
        }
    }

}
