/*
 * Static helpers for text and UI feedback: appending an image to a TextView's text, normalising
 * punctuation, converting between half-width and full-width characters, converting dp to pixels,
 * building two-button confirm dialogs, and showing a toast with a type icon. A single loading
 * dialog is kept in a static field shared by showProgressDialog, clearProgressDialog and
 * hideProgressDialog. A show call reuses whatever instance an earlier call left there, and either
 * close call drops it so the next show builds a new one. The toast object is likewise shared
 * across showToast calls, while its content view is inflated fresh each time.
 */
package com.mellevia.stu.notetool.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.View.Loading_view;
import com.mellevia.stu.notetool.callback.NegativeCallBack;
import com.mellevia.stu.notetool.callback.PositiveCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextViewUtils {

    //加载框
    private static Loading_view view;
    //错误的toast
    private static int ERROR = 0;
    //普通的toast
    private static int NOTIFY = 1;
    //成功的toast
    private static int SUCCESS = 2;
    /**
     * Created once from the context of the first showToast call and reused afterwards; each call
     * swaps in a newly inflated view, so the one toast object shows the latest message.
     */
    public static Toast toast = null;

    /**
     * 文本最后加图片
     *
     * @param tv
     * @param context
     * @param drawable
     * @param text
     */
    public static void addDrawableInEnd(TextView tv, Activity context, Drawable drawable, String text) {
        // With a null drawable nothing happens and the TextView keeps its current text.
        if (drawable != null) {
            // Texts longer than 40 characters keep their first 32 plus ".. ", so a 50-character
            // text becomes 35 characters here, while a 10-character one becomes 11 with the
            // trailing space.
            if (text.length() > 40) {
                text = text.substring(0, 32) + ".. ";
            } else {
                text = text + " ";
            }
            TextPaint paint = tv.getPaint();
            Paint.FontMetrics fm = paint.getFontMetrics();
            //绘制的文本高度
            int textFontHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
            //使用文本字体高度 * 图片真实宽高比 得到图片宽度
            int i = drawable.getIntrinsicWidth() * textFontHeight / drawable.getIntrinsicHeight();
            // The top inset is dip2px(context, 0), which rounds 0.5 down to 0, and the bounds use
            // the drawable's own width and its height plus 5 pixels, so the image is not scaled to
            // the font height.
            drawable.setBounds(0, dip2px(context, 0), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5);

            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);//底部对齐

            // This extra space is the character the image span covers, so the visible text keeps
            // the space added above; the 50-character example ends as 36 characters with the span
            // on index 35.
            text += " ";

            int strLength = text.length();
            SpannableString ss = new SpannableString(text);

            ss.setSpan(span, strLength - 1, strLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);  // 替换最后一个字符

            tv.setText(ss.subSequence(0, strLength));
        }
    }


    //正则表达式过滤字符串
    public static String StringFilter(String str) throws
            PatternSyntaxException {
        // Removes spaces, maps the full-width colon, square brackets and exclamation mark to their
        // ASCII forms, strips 『 and 』 and trims both ends; replaceAll takes regex patterns, which
        // these literal characters satisfy.
        String temp = str.replaceAll(" ", "");
        String temp1 = temp.replaceAll(" ", "");
        String temp2 = temp1.replaceAll("：", ":");
        String temp3 = temp2.replaceAll("：", "：");
        String temp4 = temp3.replaceAll("【", "[");
        String temp5 = temp4.replaceAll("】", "]");
        String temp6 = temp5.replaceAll("！", "!");
        // 清除掉『』
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(temp6);
        return m.replaceAll("").trim();
    }

    //半角转换为全角
    public static String toSBC(String input) {
        //半角转全角：
        char c[] = input.toCharArray();
        // Space becomes the ideographic space U+3000 and every other char below 127 is shifted up
        // by 65248 into the full-width block, so 'A' (65) becomes 65313; chars from 127 up are
        // left as they are.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    //全角转换为半角
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, mapped back to an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Only 65281 to 65374 are shifted down by 65248, giving 33 to 126, so 'Ａ' (65313)
            // becomes 'A' (65); other chars pass through unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 15 dp at density
        // 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 消息提示框
     *
     * @param context
     * @param content
     * @param positiveCallBack
     * @param negativeCallBack
     */
    @SuppressLint("ResourceAsColor")
    public static void showDialog(Context context, String content, final PositiveCallBack positiveCallBack, final NegativeCallBack negativeCallBack) {
        // Neither button listener dismisses the dialog and it is not cancelable, so it stays open
        // until a callback closes the AlertDialog it receives; both callbacks must be non-null or
        // a tap throws.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.notify_dialog_layout, null);
        TextView textView = view.findViewById(R.id.tv_msg_content);
        textView.setText(content);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);
        final Button bt_confirm = view.findViewById(R.id.bt_confirm);
        // Selected state marks the confirm button at first and then follows whichever button was
        // tapped last.
        bt_confirm.setSelected(true);
        bt_cancel.setSelected(false);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setDimAmount(0.2f);
        // The width is set on the window attributes after show(), using 70% of the screen width
        // when ConstrantManager.fixSystemid is "b30" and 90% otherwise, with the height wrapping
        // the content.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (ConstrantManager.fixSystemid.equals("b30")) {
            params.width = (int) (0.70 * ScreenUtils.getScreenWidth());
        } else {
            params.width = (int) (0.90 * ScreenUtils.getScreenWidth());
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_confirm.setSelected(false);
                bt_cancel.setSelected(true);
                negativeCallBack.negativeCallBack(dialog);

            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_confirm.setSelected(true);
                bt_cancel.setSelected(false);
                positiveCallBack.positiveCallBack(dialog);
            }
        });

    }

    /**
     * Same dialog as above, but the cancel and confirm buttons take the left and right labels and
     * the width is 90% of the screen width whatever fixSystemid holds.
     */
    @SuppressLint("ResourceAsColor")
    public static void showDialog(Context context, String content, String left, String right, final PositiveCallBack positiveCallBack, final NegativeCallBack negativeCallBack) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.notify_dialog_layout, null);
        TextView textView = view.findViewById(R.id.tv_msg_content);
        textView.setText(content);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);
        final Button bt_confirm = view.findViewById(R.id.bt_confirm);
        bt_confirm.setSelected(true);
        bt_cancel.setSelected(false);
        bt_confirm.setText(right);
        bt_cancel.setText(left);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setDimAmount(0.2f);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (0.90 * ScreenUtils.getScreenWidth());
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_confirm.setSelected(false);
                bt_cancel.setSelected(true);
                negativeCallBack.negativeCallBack(dialog);

            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_confirm.setSelected(true);
                bt_cancel.setSelected(false);
                positiveCallBack.positiveCallBack(dialog);
            }
        });

    }

    /**
     * 显示进度条
     *
     * @param context
     * @param msg     提示消息
     */
    public static void showProgressDialog(Context context, Class clz, String msg) {
        // An existing instance is reused with the new message even if it was built on another
        // context, and it is shown only when ActivityCollectorUtils.isActivityExist(clz) returns
        // true.
        if (null != view) {
            if (ActivityCollectorUtils.isActivityExist(clz)) {
                view.setMsg(msg);
                view.show();
            }
        } else {
            view = new Loading_view(context, R.style.CustomDialog);
            view.setMsg(msg);
            if (ActivityCollectorUtils.isActivityExist(clz)) {
                view.show();
            } else {
                // A new dialog that cannot be shown is discarded, so the field stays null and the
                // next call builds again.
                view = null;
            }
        }
    }

    /**
     * 清除加载框
     */
    public static void clearProgressDialog() {
        // Does nothing when no shared dialog exists.
        if (null != view) {
            view.dismiss();
            view = null;
        }
    }


    /**
     * 关闭加载框
     *
     * @param context
     */
    public static void hideProgressDialog(Context context) {
        // The instance is dropped after dismiss, so the next show builds a new dialog bound to its
        // own context.
        if (null != view) {
            view.dismiss();
        } else {
            // With no shared dialog, one is built on the given context and dismissed without being
            // shown; both branches leave the field null.
            view = new Loading_view(context, R.style.CustomDialog);
            view.dismiss();
        }
        view = null;
    }

    //封装Toast
    public static void showToast(Context context, int type, String content) {
        // The view is inflated on every call, so the shared toast shows a fresh layout carrying
        // only this call's icon and text.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.item_toast, null);
        if (toast == null) {
            toast = new Toast(context);
        }
        if (toastRoot != null) {
            toastRoot.setBackgroundColor(Color.WHITE);
        }

        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.tv_toast);
        ImageView iv = (ImageView) toastRoot.findViewById(R.id.iv_toast_icon);
        // Types 0, 1 and 2 pick the fail, notify and success icons; any other value sets no icon
        // background on the new view.
        switch (type) {
            case 0:
                iv.setBackgroundResource(R.mipmap.notetool_fail_icon);
                break;
            case 1:
                iv.setBackgroundResource(R.mipmap.notetool_notify_icon);
                break;
            case 2:
                iv.setBackgroundResource(R.mipmap.notetool_success_icon);
                break;
        }
        tv.setText(content);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
