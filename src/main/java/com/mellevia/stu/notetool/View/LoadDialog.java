/*
 * Shows a loading dialog with a spinning image and an optional message, configured through the
 * nested Builder. The first show() builds the AlertDialog and inflates its layout; later calls
 * reuse both and only show it again. show() starts the spin and the dismiss listener clears it.
 * When the dialog is cancelable, a touch outside the inner dialogLayout closes it.
 */
package com.mellevia.stu.notetool.View;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.stu.notetool.R;

public class LoadDialog implements DialogInterface.OnDismissListener, View.OnTouchListener {

    private Builder mBuilder;
    private ImageView mIv;
    private Animation mAnimation;
    private TextView mTv;
    private AlertDialog mDialog;
    private View mDialogLayout;
    private Rect mRect;

    private LoadDialog(Builder builder) {
        this.mBuilder = builder;
        mRect = new Rect();
    }
    @SuppressWarnings("ConstantConditions")
    public void show() {
        // Lazy path: the window setup, animation and views are made only on the first call, and a
        // non-null mDialog marks that they exist.
        if (mDialog == null) {


            mDialog = new AlertDialog.Builder(mBuilder.context)
                    .setCancelable(mBuilder.cancelable)
                    .setOnDismissListener(this)
                    .create();
            Window window = mDialog.getWindow();
            // A transparent decor lets the inflated layout set the visible shape, and dimAmount
            // 0.5 darkens the screen behind at half strength.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            mAnimation = getAnimation();
            LayoutInflater from = LayoutInflater.from(mBuilder.context);
            View v = from.inflate(R.layout.subject_all_dialog_load, null);
            initView(v);
            // A finishing Activity is not shown a dialog; mDialog stays built, so a later call
            // takes the reuse branch.
            if (isFinish(mBuilder.context)) return;
            // Content is set after show(), so the inflated view replaces the layout the
            // AlertDialog installs when it is first shown.
            mDialog.show();
            //给Window设置
            mDialog.setContentView(v);
        } else {
            if (isFinish(mBuilder.context)) return;
            mDialog.show();
        }
        // Runs on both paths, so each successful show restarts the spin that onDismiss cleared.
        mIv.startAnimation(mAnimation);
    }

    private void initView(View v) {
        mDialogLayout = v.findViewById(R.id.dialogLayout);
        mIv = (ImageView) v.findViewById(R.id.iv);
        mTv = (TextView) v.findViewById(R.id.tv);
        // A null or empty message keeps the text the layout declares.
        if (!TextUtils.isEmpty(mBuilder.msg)) {
            mTv.setText(mBuilder.msg);
        }
        // Only cancelable dialogs get the outside-touch listener.
        if (mBuilder.cancelable) {
            v.setOnTouchListener(this);
        }
    }

    private Animation getAnimation() {
        // Goes from 1800 to 0 degrees about the centre: five turns in 3000 ms, one turn every 600
        // ms, counter-clockwise, restarting forever.
        RotateAnimation animation = new RotateAnimation(1800f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }

    @SuppressWarnings("ConstantConditions")
    private boolean isFinish(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();

    }


    /**
     * Also stored in the builder, so views inflated later still get the text; views that already
     * exist update at once.
     */
    public void setMsg(CharSequence msg) {
        mBuilder.msg = msg;
        if (mTv != null) {
            mTv.setText(msg);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mIv.clearAnimation();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] loc = new int[2];
        mDialogLayout.getLocationOnScreen(loc);
        mRect.set(loc[0], loc[1], loc[0] + mDialogLayout.getWidth(), loc[1] + mDialogLayout.getHeight());
        if (!mRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            dismiss();
        }
        return false;
    }

    public static class Builder {
        private CharSequence msg;

        /**
         * Defaults to true; this flag drives both the AlertDialog's cancel setting and the
         * outside-touch listener.
         */
        private boolean cancelable = true;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMsg(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadDialog build() {
            return new LoadDialog(this);
        }

    }
}
