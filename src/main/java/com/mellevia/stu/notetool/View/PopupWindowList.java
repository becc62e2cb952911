/*
 * Wraps a ListPopupWindow that is set up through setters and built on the first show. Callers set
 * the anchor, the strings and the listeners, then call show. Each show rebuilds the adapter from
 * the current list and works out size and offsets again from the anchor, so changes made between
 * shows take effect. The window's dismiss is passed on through the OnDissmis interface, and hide
 * closes the window only while it is showing.
 */
package com.mellevia.stu.notetool.View;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A small menu list shown at a view (the long-press menu of a note).
 */
public class PopupWindowList {

    private final Context mContext;

    private ListPopupWindow mPopupWindow;

    private View mAnchorView;

    private List<String> mItemData;

    private boolean mModal;

    private AdapterView.OnItemClickListener mItemClickListener;

    private OnDissmis mOnDissmis;

    public PopupWindowList(Context context) {
        mContext = context;
    }

    public interface OnDissmis {
        void onDesimiss();
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    public void setItemData(List<String> itemData) {
        mItemData = itemData;
    }

    public void setModal(boolean modal) {
        mModal = modal;
    }

    /**
     * The listener is kept for later shows and is also applied at once if the window already
     * exists.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
        if (mPopupWindow != null) {
            mPopupWindow.setOnItemClickListener(listener);
        }
    }

    public void setOnDissmisListener(OnDissmis onDissmis) {
        mOnDissmis = onDissmis;
    }

    /**
     * Shows the items under the anchor view, centred on it.
     */
    public void show() {
        // Without an anchor or items nothing is shown and no window is created.
        if (mAnchorView == null || mItemData == null) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new ListPopupWindow(mContext);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mOnDissmis != null) {
                        mOnDissmis.onDesimiss();
                    }
                }
            });
        }
        mPopupWindow.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mItemData));
        mPopupWindow.setAnchorView(mAnchorView);
        mPopupWindow.setModal(mModal);
        // Width is a third of the anchor or 120dp, whichever is larger: an anchor of 900px at
        // density 3 gives max(300, 360) = 360, and the horizontal offset (900 - 360) / 2 = 270
        // centres the list on the anchor.
        int width = Math.max(mAnchorView.getWidth() / 3, (int) (120 * mContext.getResources().getDisplayMetrics().density));
        mPopupWindow.setWidth(width);
        mPopupWindow.setHorizontalOffset((mAnchorView.getWidth() - width) / 2);
        // Shifts the list up by half the anchor's height, so it starts from the anchor's middle.
        mPopupWindow.setVerticalOffset(-mAnchorView.getHeight() / 2);
        if (mItemClickListener != null) {
            mPopupWindow.setOnItemClickListener(mItemClickListener);
        }
        mPopupWindow.show();
    }

    public void hide() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
