/*
 * Colors the author names at the start of a forum comment. It prefixes the comment text with
 * "creator：" or "creator 回复 target：", shifts the comment's stored span offsets by the prefix
 * length, and sets foreground color spans over the names.
 */
package com.zenreren.cpbase.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.draneria.entity.SpanEntity;
import com.zenreren.cpbase.forum.entity.CommentDataEntity;

import java.util.ArrayList;

public class ForegroundColorUtil {
    private static final String NEW_ADD_STR_1 = "：";
    private static final String NEW_ADD_STR_2 = " 回复 ";

    /**
     * 设置 回复者及被回复者的名称的颜色
     *
     * @param replyEntity
     * @param fgColor 颜色值
     */
    public static void setReplierNameFgColor(CommentDataEntity replyEntity, int fgColor, boolean isInitReplierFgColor) {
        int start2 = 0;
        SpannableStringBuilder ssb;
		// Reuses the builder when the text already is one; otherwise it wraps the text and stores
		// the wrapper back, so the inserted prefix and spans persist on the entity.
		if (replyEntity.entity.text instanceof SpannableStringBuilder) {
			ssb = (SpannableStringBuilder) replyEntity.entity.text;
		} else {
			ssb = new SpannableStringBuilder(replyEntity.entity.text);
			replyEntity.entity.text = ssb;
		}
        // Example: with creatorName "Ann" and preCreatorName "Bob", the prefix "Ann 回复 Bob：" has
        // length 11, start2 is 3 + 4 = 7, and existing span offsets move right by 11.
        if(false == isInitReplierFgColor){
            StringBuilder strb = new StringBuilder();
            strb.append(replyEntity.creatorName);
            if(replyEntity.preCreatorID != null && !"".equals(replyEntity.preCreatorID)){
                strb.append(NEW_ADD_STR_2);
                start2 = strb.length();
                strb.append(replyEntity.preCreatorName).append(NEW_ADD_STR_1);
            }else{
                strb.append(NEW_ADD_STR_1);
            }
            ssb.insert(0, strb);

            int added_len = strb.length();
            resetSpanList(replyEntity.entity.spanList, added_len);
        }else{
            // When the prefix is already present, the text is left alone and start2 is recomputed
            // the same way, so repeated calls color the same ranges without inserting the prefix
            // twice.
            if(replyEntity.preCreatorID != null && !"".equals(replyEntity.preCreatorID)){
                    start2 = replyEntity.creatorName.length()+NEW_ADD_STR_2.length();
            }
        }


        // Covers the creator name plus one following character, either the space before 回复 or the
        // full-width colon. INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the
        // span.
        ssb.setSpan(new ForegroundColorSpan(fgColor), 0, replyEntity.creatorName.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // start2 is at least 4 in the reply case and stays 0 otherwise, so this branch only colors
        // the replied-to name and its colon.
        if(start2 > 0){
            try{
                ssb.setSpan(new ForegroundColorSpan(fgColor), start2, start2+replyEntity.preCreatorName.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 循环对每个span的起止位置值进行offset操作
     * @param srcSpanList
     * @param x 偏移量
     */
    private static void resetSpanList(ArrayList<SpanEntity> srcSpanList, int x){
        if(srcSpanList == null || srcSpanList.isEmpty()) return ;
        // Builds fresh start and end lists rather than editing them in place, and the ends list
        // must have at least as many entries as the starts list. For example, starts [0,5] and
        // ends [2,8] with x = 11 become [11,16] and [13,19].
        for(SpanEntity span : srcSpanList){
            if(span.starts == null || span.starts.isEmpty()) continue;
            ArrayList<Integer> starts = new ArrayList<>(span.starts.size());
            ArrayList<Integer> ends = new ArrayList<>(span.ends.size());
            int left;
            int right;
            for(int i = 0; i < span.starts.size(); i++){
                    left = span.starts.get(i) + x;
                    right = span.ends.get(i) + x;
                starts.add(left);    ends.add(right);
            }
            //对采集到的新start集合和新end集合进行重新赋值
            span.starts = starts;
            span.ends = ends;
        }
    }
}
