/*
 * Shared helpers for support-library fragments: sizing a right-hand compound drawable on a
 * TextView, trimming time strings, toasts, hiding the soft keyboard, starting activities without
 * crashing when none matches, and null-tolerant visibility changes. Helpers that touch resources,
 * toasts, the keyboard or activities need the fragment to be attached to its activity.
 * hideKeyboard caches the InputMethodManager after its first lookup.
 */
package com.zenreren.realtime.basic.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.utils.ToastUtil;

public class BaseFragment extends Fragment
{
    private InputMethodManager inputManager;
    private int mode = 0;

    /**
     * 给TextView设置右边图片
     *
     * @param tv
     * @param ressourceId
     */
    public void setRightImg(TextView tv, int ressourceId) {
        // The cast requires the resource to be a BitmapDrawable. The drawable is squared to the
        // extra_drawable_wh_rt dimension, truncated to whole pixels. Bounds must be set because
        // setCompoundDrawables draws with whatever bounds the drawable already has.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(ressourceId);
        int w = (int) getResources().getDimension(R.dimen.extra_drawable_wh_rt);
        int h = w;
        drawable.setBounds(0, 0, w, h);
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 给TextView设置右边图片(实际大小)
     *
     * @param tv
     * @param ressourceId
     */
    public void setRightRealImg(TextView tv, int ressourceId) {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(ressourceId);
        int w = (int) getResources().getDimension(R.dimen.extra_drawable_wh_rt);
        // Bounds come from the drawable's own minimum size instead of the dimension, so the image
        // keeps its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Drops the last colon-separated field when there are at least three, then turns every slash
     * into a hyphen. For example "10:20:30" becomes "10:20", while "10:20" is left as is. A null
     * input throws inside the try, is logged, and null is returned.
     */
    public String formatTime(String time) {
        try {
            if (time.split(":").length > 2) {
                time = time.substring(0, time.lastIndexOf(":"));
            }
            if (time.contains("/")) {
                time = time.replaceAll("/", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * toast the message
     *
     * @param msgId
     */
    public void toast(int msgId) {
        ToastUtil.toast(getActivity().getApplicationContext(), msgId);
    }

    /**
     * toast the message
     *
     * @param msg
     */
    public void toast(String msg) {
        ToastUtil.toast(getActivity().getApplicationContext(), msg);
    }

    public void hideKeyboard() {
        if (inputManager == null) {
            // Looked up once and kept for later calls.
            inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // Skips hiding only when the soft input mode equals SOFT_INPUT_STATE_HIDDEN exactly; a
        // mode combined with other flags fails this test and still proceeds.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Hiding needs a window token, taken from the focused view, so nothing happens when no
            // view has focus.
            if (getActivity().getCurrentFocus() != null) {
                // 隐藏软键盘
                inputManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public Intent getIntent(Class<?> clazz) {
        return new Intent(getActivity().getApplicationContext(), clazz);
    }

    public void startActivityByClass(Class<?> clazz) {
        try {
            // A missing target activity is shown as a toast of the exception message instead of
            // crashing.
            startActivity(getIntent(clazz));
        } catch (ActivityNotFoundException e) {
            toast(e.getMessage());
        }
    }

    public void startActivityByIntent(Intent intent) {
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                toast(e.getMessage());
            }
        }
    }

    public String getText(EditText et) {
        // Gives an empty string for a null field, so callers can test emptiness without a null
        // check.
        return et == null ? "" : et.getText().toString().trim();
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike the GONE used by hideView.
     */
    public void hideViewHasSpace(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
