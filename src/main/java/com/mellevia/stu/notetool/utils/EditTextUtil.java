/*
 * Installs input filters on EditText fields and converts styled text to an HTML string.
 * setEditTextInputSpace picks one of two filter sets by type and reports rejected input with a
 * toast; convertSpannedToRichText works on a Global pool thread and hands its result to an
 * AsyncCallback.
 */
package com.mellevia.stu.notetool.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText text过滤
 */

public class EditTextUtil {


    /**
     * Type 0 builds a 50-character field with an allow-list of characters; any other type only
     * blocks emoji-range characters and, while ConstrantManager.isPased is set, turns line breaks
     * into spaces.
     */
    public static void setEditTextInputSpace(final Context context, final EditText editText, int type) {

        if (type == 0) {
            InputFilter filter = new InputFilter() {
                //          匹配允许字符以外的任意字符
                Pattern emoji = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher emojiMatcher = emoji.matcher(source);
                    // The pattern is a negated class, so a hit means the chunk holds a disallowed
                    // character; returning "" drops the whole chunk, while null keeps the input as
                    // typed.
                    if (emojiMatcher.find()) {
                        TextViewUtils.showToast(context, 1, "禁止输入非法字符！");
                        return "";
                    }
                    // Catches input only once the field holds exactly 50 characters; an insert
                    // that would cross 50 from below is cut by the LengthFilter, which runs after
                    // this filter.
                    if (editText.getText().toString().length() == 50 && !source.equals("")) {
                        TextViewUtils.showToast(context, 1, "标题最多只能输入50个字符哦！");
                        return "";
                    } else {
                        return null;
                    }

                }
            };
            editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(50)});
        } else {
            InputFilter emojiFilter = new InputFilter() {
                Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher emojiMatcher = emoji.matcher(source);
                    if (emojiMatcher.find()) {
                        TextViewUtils.showToast(context, 1, "禁止输入非法字符！");
                        return "";
                    }
                    return null;
                }
            };
            InputFilter replaceEndOfLineFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
                    if (source != null && ConstrantManager.isPased) {
                        // Example: "a\nb" is returned as "a b".
                        return source.subSequence(start, end).toString().replaceAll("\n", " ");
                    } else {
                        return null;
                    }
                }
            };
            editText.setFilters(new InputFilter[]{emojiFilter, replaceEndOfLineFilter});

        }
    }


    public static void setCanNotEditNoClick(EditText messageDesc) {
        messageDesc.setFocusable(false);
        messageDesc.setFocusableInTouchMode(false);
    }

    public static void setCanEdit(EditText messageDesc) {
        messageDesc.setFocusable(true);
        messageDesc.setFocusableInTouchMode(true);

    }

    public interface AsyncCallback {
        void onCompleted(String html);
        void onFinish();
    }

    /**
     * Both the conversion and onCompleted run on the pool thread, so UI work in the callback must
     * be posted back; onFinish is not called here.
     */
    public static void convertSpannedToRichText(final Spanned spanned, final AsyncCallback callback) {
        Global.submit(new Runnable() {
            @Override
            public void run() {
                List<CharacterStyle> spanList = Arrays.asList(spanned.getSpans(0, spanned.length(), CharacterStyle.class));
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
                Log.e("spanList",""+spanList.size());
                for (CharacterStyle characterStyle : spanList) {
                    // Spans were read once up front; the builder shifts their positions as earlier
                    // replacements change the text length.
                    int start = stringBuilder.getSpanStart(characterStyle);
                    int end =stringBuilder.getSpanEnd(characterStyle);
                    Log.e("start = end",start+"="+end);
                    // -1 means the span is no longer attached to the builder, so it is skipped.
                    if (start >= 0) {
                        String htmlStyle = handleCharacterStyle(characterStyle, stringBuilder.subSequence(start, end).toString());
                        if (htmlStyle != null){
                            // Example: "hi" under a StyleSpan at 0..2 becomes
                            // "<strong>hi</strong>".
                            stringBuilder.replace(start,end, htmlStyle);
                        }
                    }
                }
                if (callback!=null)callback.onCompleted(stringBuilder.toString());
            }
        });
    }
    /**
     * Any StyleSpan counts as bold, whatever its style; ImageSpan returns its text unchanged, and
     * any other style returns null so the caller leaves it in place.
     */
    private static String handleCharacterStyle(CharacterStyle characterStyle, String text) {
        if (characterStyle instanceof StyleSpan) {
            text = String.format("<strong>%s</strong>", text);
        } else if (characterStyle instanceof UnderlineSpan) {
            text = String.format("<span style=\"%s\">%s</span>", "text-decoration: underline;", text);
        } else if (characterStyle instanceof ImageSpan) {
            // 图片保留原文本
        } else {
            text = null;
        }
        return text;
    }
}
