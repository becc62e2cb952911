/*
 * Formats scores and builds highlighted text: highlight colours every literal, case-sensitive
 * occurrence of a keyword red, and highlightColor also gives the rest of the text a base colour.
 */
package com.mellevia.stu.notetool.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.mellevia.stu.notetool.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static String format1point(double score){
        Log.e("原平均分",""+score);
        // String.format uses the default locale, so the separator may be a comma; 87.66 becomes
        // "87.7". Both values are logged at error level.
        String formatStr =String.format("%.1f",score);
        Log.e("损失精度",""+formatStr);
        return formatStr;
    }
    public static List<String> removeDuplicate(List<String> mList){
        // LinkedHashSet keeps each first occurrence in its original order, so [a, b, a, c] becomes
        // [a, b, c]; the list passed in is changed in place and must support clear and addAll.
        Set set = new LinkedHashSet<String>();
        set.addAll(mList);
        mList.clear();
        mList.addAll(set);
        return mList;
    }
    public static SpannableStringBuilder highlight(Context context, String content, String keyword) {
        // The keyword is quoted when compiled, so regex characters such as "+" or "(" match
        // literally.
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(content);
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(spBuilder);
        int colorId = ContextCompat.getColor(context, R.color.red);
        // Matches never overlap. The keyword must not be empty: an empty pattern matches at every
        // position, and Android rejects zero-length SPAN_EXCLUSIVE_EXCLUSIVE spans.
        while(matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            spBuilder.setSpan(new ForegroundColorSpan(colorId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spBuilder;
    }

    public static SpannableStringBuilder highlightColor(Context context, String content, String keyword) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(content);
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(spBuilder);
        int colorId = ContextCompat.getColor(context, R.color.red);
        int colorId_2 = ContextCompat.getColor(context, R.color.bule_note_source);
        // The base span covers the whole text first, and the red spans added afterwards take
        // precedence on matched ranges; an empty content would make this span zero-length.
        spBuilder.setSpan(new ForegroundColorSpan(colorId_2), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        while(matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spBuilder.setSpan(new ForegroundColorSpan(colorId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spBuilder;
    }
}
