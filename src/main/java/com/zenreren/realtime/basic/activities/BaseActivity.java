/*
 * Wraps each screen's layout in a vertical column with a swappable toolbar holder on top, and
 * keeps the screen registered with ChatManager from onCreate until onDestroy. onCreate creates the
 * holder and fills it with the default toolbar, so it must run before a subclass calls
 * setContentView, which moves that holder into the new column. initToolBar changes only the
 * holder's child, so the toolbar field and the title and left-button helpers always act on the
 * latest toolbar layout. The empty-state views are built on first request and then reused.
 */
package com.zenreren.realtime.basic.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.realtime.R;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ToastUtil;

/**
 * Base of the chat screens: a toolbar view (realtime_actionbar_layout unless initToolBar is
 * given another layout) above the screen's own layout, toasts, the keyboard, and an empty-state
 * head view for lists.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The view currently inside toolbarContainer; each initToolBar call replaces it, so references
     * kept to an older toolbar go stale.
     */
    public View toolbar;

    /**
     * Lives as long as the activity and is re-parented into each new root, so a toolbar swap shows
     * without rebuilding the content.
     */
    private FrameLayout toolbarContainer;

    /**
     * Looked up on the first hideKeyboard call and cached from then on.
     */
    private InputMethodManager inputManager;

    private LinearLayout emptyHeadView;

    private EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatManager.addActivity(this);
        toolbarContainer = new FrameLayout(this);
        // Runs before any subclass setContentView, so toolbar is already set when the content is
        // attached.
        initToolBar(R.layout.realtime_actionbar_layout);
    }

    /**
     * Puts the given layout in the toolbar's place; it may be called before or after
     * setContentView.
     */
    public void initToolBar(int layoutRes) {
        // Clearing first keeps exactly one toolbar in the holder; without it a second call would
        // stack two toolbars.
        toolbarContainer.removeAllViews();
        // With attachToRoot false, inflate returns the toolbar view itself rather than the holder,
        // and the holder supplies its layout params.
        toolbar = getLayoutInflater().inflate(layoutRes, toolbarContainer, false);
        toolbarContainer.addView(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A view may have only one parent; on a second setContentView the holder still sits in the
        // previous root, and addView would throw IllegalStateException.
        if (toolbarContainer.getParent() != null) {
            ((ViewGroup) toolbarContainer.getParent()).removeView(toolbarContainer);
        }
        root.addView(toolbarContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // Height 0 with weight 1 gives the content all the height left under the wrap-content
        // toolbar.
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Only this layout-id overload is wrapped; the View overloads of setContentView go
        // straight to the activity without the toolbar.
        super.setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, pairing the addActivity call in onCreate.
        ChatManager.removeActivity(this);
        super.onDestroy();
    }

    public void setLeftEvent(View.OnClickListener listener) {
        // The current toolbar layout must contain this id, or findViewById returns null and the
        // call throws; setting a handler is also what makes the button visible.
        View ivActionBarLeft = toolbar.findViewById(R.id.ivActionBarLeft);
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setOnClickListener(listener);
    }

    public void setCenterTitle(int resId) {
        // Both title overloads need tvActionBarCenter in the current toolbar layout, for the same
        // reason.
        TextView tvActionBarCenter = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        tvActionBarCenter.setText(resId);
    }

    public void setCenterTitle(String title) {
        TextView tvActionBarCenter = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        tvActionBarCenter.setText(title);
    }

    public void toast(int resId) {
        ToastUtil.toast(this, resId);
    }

    public void toast(String message) {
        ToastUtil.toast(this, message);
    }

    public void hideKeyboard() {
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skips the call when the window's soft-input mode is exactly the hidden state; with no
        // focused view there is no window token, so nothing is hidden then either.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * A list head holding the screen's EmptyLayout, shown in place of an empty list.
     */
    public View getEmptyHeadView() {
        // The same view comes back on every call, so it can sit in only one list at a time.
        if (emptyHeadView == null) {
            emptyHeadView = new LinearLayout(this);
            emptyHeadView.setOrientation(LinearLayout.VERTICAL);
            emptyHeadView.addView(getEmptyLayout(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return emptyHeadView;
    }

    /**
     * Shows the pop-up at the anchor, shifted by the offsets (a negative yoff puts it above).
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (popupWindow != null && anchor != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * A time text as the screen shows it; screens with their own format override this.
     */
    public String formatTime(String time) {
        return time;
    }

    public EmptyLayout getEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = new EmptyLayout(this);
            // Starts gone, so the head takes no height until a screen makes the EmptyLayout
            // visible.
            emptyLayout.setVisibility(View.GONE);
        }
        return emptyLayout;
    }
}
