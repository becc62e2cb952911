/*
 * Turns the server's inline rich-text markup into display models and builds questionnaire screen
 * items from topic and survey-result beans. Markup is a run of segments split on "<>", where a
 * segment of the form <digit$target> becomes a link, image, emoji or sticker span inside
 * accumulated text, or an audio or video entity that cuts the text. parsing and parsingByAutoSplit
 * share a StringBuilder/span-list pattern: spans record offsets into the builder, and
 * addViewDataEntity turns the builder into a text entity and clears it. parsingTopic and
 * parsingSurveyResult run each topic and option text through parsing and map the resulting
 * entities to item types. A Gson instance held per object backs the JSON list conversion.
 */
package com.zenreren.cpbase.utils;

import android.util.Log;

import com.draneria.entity.SpanEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cpbase.netinfo.bean.UserTypeBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_OptionResult;
import com.zenreren.cpbase.questionnaire.bean.Rtn_QtnOption;
import com.zenreren.cpbase.questionnaire.bean.Rtn_QtnTopic;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SurveyResultBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_TopicResult;
import com.zenreren.cpbase.questionnaire.entity.ItemDataEntity;
import com.zenreren.cpbase.questionnaire.entity.OptionAnswerEntity;
import com.zenreren.cpbase.questionnaire.entity.OptionEntity;
import com.zenreren.cpbase.questionnaire.entity.ShortAnswerEntity;
import com.zenreren.cpbase.questionnaire.entity.SurveyResultEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtil {
    /**
     * Values of ViewDataEntity.contentType: parsing sets TEXT for builder text, and AUDIO or VIDEO
     * for segment types 3 and 4.
     */
    public static final int CONTENT_TYPE_VIDEO = 0;
    public static final int CONTENT_TYPE_AUDIO = 1;
    public static final int CONTENT_TYPE_TEXT = 2;

    private Gson gson;
    private static final char[] OPTION_ORDER = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Read only in the fallback branch of type-1 parsing; both of its branches append the raw
     * segment.
     */
    public static boolean isUseHtml = true;

    /**
     * gson is per instance, so jsonToUserTypeBeanList works only on an object created through this
     * constructor.
     */
    public ParseUtil() {
        if (null == gson) {
            gson = new Gson();
        }
    }

    /**
     * Maps each HTML entity to its character; getHtmlStringRecovery replaces keys with values and
     * getHtmlString goes the other way.
     */
    static Map<String, String> html_specialchars_table = new Hashtable<String, String>();

    static {
        html_specialchars_table.put("&lt;", "<");
        html_specialchars_table.put("&gt;", ">");
        html_specialchars_table.put("&ldquo;", "“");
        html_specialchars_table.put("&quot;", "\"");
        html_specialchars_table.put("&#39;", "'");

    }

    public static class ViewDataEntity implements Serializable {
        private static final long serialVersionUID = -3376721245407397228L;
        @Id
        private int id;

        /**
         * Defaults to VIDEO, so an entity whose type is never set reads as video; the parsers
         * always set it.
         */
        @Column
        public int contentType = CONTENT_TYPE_VIDEO;
        /**
         * Left null rather than empty when the text has no spans; offsets index into this entity's
         * own text.
         */
        @Column
        public ArrayList<SpanEntity> spanList = null;
        /**
         * Set only for audio and video entities, while text is set only for text entities.
         */
        @Column
        public String mediaUrl = null;
        @Column
        public CharSequence text = null;

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public ArrayList<SpanEntity> getSpanList() {
            return spanList;
        }

        public void setSpanList(ArrayList<SpanEntity> spanList) {
            this.spanList = spanList;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }
    }

    public static boolean isRightFormate(String data) {
        boolean result = false;
        if (data == null) {
            return false;
        }
        Pattern pattern;
        Matcher macher;
        try {
            // 格式：<类型$内容>
            pattern = Pattern.compile("<(\\d)\\$(http://|https://|ftp://|\\[.*?\\]|\\/|ee_0*?)(.*?)>", Pattern.CASE_INSENSITIVE);
            macher = pattern.matcher(data);
            result = macher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Line-oriented variant of parsing: after <n> becomes a newline, each line is split on "<>"
     * and produces its own text entity ending in "\n", while audio and video segments cut the line
     * into separate entities. Returns null for null or empty input, and whatever was built so far
     * if an exception escapes.
     */
    public static ArrayList<ViewDataEntity> parsingByAutoSplit(String data) {
        if (data == null || "".equals(data)) {
            return null;
        }
        Log.i("xxx", "!:" + data);// 数据解析----
        ArrayList<ViewDataEntity> resultEntityList = new ArrayList<ViewDataEntity>();
        // longSpace is appended after each image, emoji and sticker placeholder, outside the
        // span's range.
        byte[] temp = {3};
        String longSpace = new String(temp);
        StringBuilder stringBuilder = new StringBuilder();
        // Replaced before splitting so that <n> markup also starts a new line.
        data=data.replaceAll("<n>","\n");
        try {
            int start;
            int end;
            String[] splitStr;
            String[] splitItem;

            splitStr = data.split("\n");

            for (int p = 0; p < splitStr.length; p++) {
                // The builder and span list restart for each line, so span offsets count from the
                // start of that line's text.
                stringBuilder.delete(0, stringBuilder.length());
                ArrayList<SpanEntity> spanList = new ArrayList<SpanEntity>();

                splitItem = splitStr[p].split("<>");
                for (int j = 0; j < splitItem.length; j++) {
                    if (isRightFormate(splitItem[j])) {
                        String type;
                        String itemInfo;

                        type = splitItem[j].substring(splitItem[j].indexOf("<") + 1, splitItem[j].indexOf("$"));
                        itemInfo = splitItem[j].substring(splitItem[j].indexOf("$") + 1, splitItem[j].lastIndexOf(">"));

                        Log.i("xxx", "parseitemType:" + type + " " + itemInfo);

                        // A matched segment whose digit is not 1–6 falls through every branch and
                        // adds nothing to the text.
                        if ("1".equals(type)) { // 1：TXT文本
                            try {
                                String txt = null;
                                try {
                                    int fpos;
                                    fpos = splitItem[j].indexOf("><");
                                    txt = splitItem[j].substring(fpos + 2, splitItem[j].lastIndexOf(">"));
                                    if (fpos == -1) {
                                        txt = "";
                                    }
                                } catch (Exception e) {
                                    txt = "";
                                    e.printStackTrace();
                                }
                                // The link span covers exactly the appended display text. With "Hi
                                // " already in the builder (length 3) and txt "click", the span is
                                // [3, 8).
                                start = stringBuilder.length();
                                end = start + txt.length();
                                stringBuilder.append(txt);
                                int spanType = SpanEntity.SPAN_TYPE_LINK;
                                if (itemInfo.contains("><")) {
                                    // 链接后可能跟有"><"及显示文本，此处只取链接部分
                                    itemInfo = itemInfo.substring(0, itemInfo.indexOf("><"));
                                }
                                addSpanEntity(spanList, itemInfo, start, end,
                                        spanType);

                            } catch (Exception e) {
                                // 解析失败时按原文显示
                                e.printStackTrace();

                                itemInfo = splitItem[j];
                                if (isUseHtml) {
                                    stringBuilder.append(itemInfo);
                                } else {
                                    stringBuilder.append(splitItem[j]);
                                }
                            }
                            continue;
                        }
                        else if ("2".equals(type)) { // 2：IMAGE图片
                            //记录图片起止位置
                            stringBuilder.append(" ");
                            // An image occupies a single placeholder character between padding:
                            // with the builder at length 2, a space is added, start becomes 3, the
                            // placeholder makes end 4, and longSpace plus a space follow.
                            start = stringBuilder.length();
                            stringBuilder.append(" ");
                            end = start + 1;
                            int spanType = SpanEntity.SPAN_TYPE_IMAGE;
                            // The extension is everything after the last "."; "A.GIF" gives a GIF
                            // span because the comparison ignores case, and a target without a dot
                            // uses the whole string.
                            String extension = itemInfo.substring(itemInfo.lastIndexOf(".") + 1, itemInfo.length());
                            if ("gif".equalsIgnoreCase(extension)) {
                                spanType = SpanEntity.SPAN_TYPE_GIF;
                            }

                            addSpanEntity(spanList, itemInfo, start, end,
                                    spanType);
                            stringBuilder.append(longSpace + " ");
                        } else if ("3".equals(type)) { // 3：Audio音频
                            //将之前的TXT生成一个含有spanlist的数据
                            addViewDataEntity(resultEntityList, stringBuilder, spanList);
                            // A new list is needed because the text entity just flushed keeps a
                            // reference to the old one.
                            spanList = new ArrayList<SpanEntity>();
                            //生成一个音频类型的数据
                            ViewDataEntity resultEntity = new ViewDataEntity();
                            resultEntity.contentType = CONTENT_TYPE_AUDIO;
                            resultEntity.mediaUrl = itemInfo;
                            resultEntityList.add(resultEntity);
                            continue;
                        } else if ("4".equals(type)) { // 4：Video视频
                            addViewDataEntity(resultEntityList, stringBuilder, spanList);
                            spanList = new ArrayList<SpanEntity>();
                            ViewDataEntity resultEntity = new ViewDataEntity();
                            resultEntity.contentType = CONTENT_TYPE_VIDEO;
                            resultEntity.mediaUrl = itemInfo;
                            resultEntityList.add(resultEntity);
                            continue;
                        } else if ("5".equals(type)) {// 5：Emoji小黄脸，与图片的内容
                            stringBuilder.append(" ");
                            start = stringBuilder.length();
                            stringBuilder.append(" ");
                            end = start + 1;
                            int spanType = SpanEntity.SPAN_TYPE_EMOJI;
                            // The converted value becomes the span url, so addSpanEntity merges
                            // emojis by their converted form.
                            itemInfo = EmojiUtil.convert(itemInfo);
                            addSpanEntity(spanList, itemInfo, start, end,
                                    spanType);
                            stringBuilder.append(longSpace + " ");

                        } else if ("6".equals(type)) { // 6：大黄脸
                            stringBuilder.append(" ");
                            start = stringBuilder.length();
                            stringBuilder.append(" ");
                            end = start + 1;
                            // The target is used as given as the url of a ZIP span, with the same
                            // placeholder layout as an image.
                            int spanType = SpanEntity.SPAN_TYPE_ZIP;
                            addSpanEntity(spanList, itemInfo, start, end,
                                    spanType);
                            stringBuilder.append(longSpace + " ");
                        }
                    } else {
                        //不能按照正确规则解析的，直接正常显示内容
                        stringBuilder.append(splitItem[j]);
                    }
                }

                // An empty line adds its "\n" to the previous entity's text when that entity is
                // text. Otherwise the "\n" is carried into the next line instead. A blank last line
                // with no text entity before it becomes a "\n\n" entity.
                if (stringBuilder.length() == 0) {
                    stringBuilder.append("\n");
                    if (!resultEntityList.isEmpty() && resultEntityList.get(resultEntityList.size() - 1).contentType == CONTENT_TYPE_TEXT) {//已有数据时把空行追加到最后一个
                        ViewDataEntity resultEntity = resultEntityList.get(resultEntityList.size() - 1);
                        resultEntity.text = resultEntity.text + stringBuilder.toString();
                        continue;
                    }
                    if (p + 1 < splitStr.length) {
                        splitStr[p + 1] = stringBuilder.toString() + splitStr[p + 1];
                        continue;
                    }
                }
                // Every line that reaches here, even one made only of spans, ends in "\n" and
                // becomes its own text entity.
                stringBuilder.append("\n");
                addViewDataEntity(resultEntityList, stringBuilder, spanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultEntityList;
    }

    /**
     * Parses one markup string without splitting it into lines: text and inline spans build up in
     * a single builder until an audio or video segment flushes them, and the remainder is flushed
     * at the end. Returns null only for null input.
     */
    public static ArrayList<ViewDataEntity> parsing(String data) {
        if (data == null) {
            return null;
        }
        Log.i("xxx", data);// 数据解析----
        ArrayList<ViewDataEntity> resultEntityList = new ArrayList<ViewDataEntity>();
        byte[] temp = {3};
        String longSpace = new String(temp);
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<SpanEntity> spanList = new ArrayList<SpanEntity>();
        try {
            int start;
            int end;

            // Input that is only "<>" or whitespace yields one text entity holding a single space,
            // so callers still receive an entity to display.
            if (data.equals("<>") || data.trim().equals("")) {
                stringBuilder = new StringBuilder(" ");
                addViewDataEntity(resultEntityList, stringBuilder, spanList);
            } else {
                String[] splitStr = data.split("<>");
                String parseStr = "";
                for (int i = 0; i < splitStr.length; i++) {
                    // <n> is converted inside each segment, so newlines stay inside the running
                    // text rather than starting new entities.
                    splitStr[i] = splitStr[i].replaceAll("<n>", "\n");
                    if (isRightFormate(splitStr[i])) {

                        String type;
                        String item;
                        try {
                            type = splitStr[i].substring(splitStr[i].indexOf("<") + 1, splitStr[i].indexOf("$"));
                            item = splitStr[i].substring(splitStr[i].indexOf("$") + 1, splitStr[i].lastIndexOf(">"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the type or target cannot be cut out, the whole raw input becomes
                            // a text entity and is returned at once, dropping the pending builder
                            // contents.
                            stringBuilder = new StringBuilder(data);
                            addViewDataEntity(resultEntityList, stringBuilder, spanList);
                            //解析错误，直接整体显示
                            return resultEntityList;
                        }

                        if ("1".equals(type)) { // 1：TXT文本
                            try {
                                String txt;
                                int fpos;
                                fpos = splitStr[i].indexOf("><");
                                // Display text is empty when the segment has no "><"; otherwise it
                                // runs from after "><" to the last ">".
                                txt = fpos == -1 ? "" : splitStr[i].substring(fpos + 2, splitStr[i].lastIndexOf(">"));

                                start = stringBuilder.length();
                                end = start + txt.length();
                                stringBuilder.append(txt);
                                int spanType = SpanEntity.SPAN_TYPE_LINK;
                                if (item.contains("><")) {
                                    // 链接后可能跟有"><"及显示文本，此处只取链接部分
                                    item = item.substring(0, item.indexOf("><"));
                                }
                                addSpanEntity(spanList, item, start, end,
                                        spanType);

                            } catch (Exception e) {
                                // 解析失败时按原文显示
                                e.printStackTrace();

                                item = splitStr[i];
                                if (isUseHtml) {
                                    stringBuilder.append(item);
                                } else {
                                    stringBuilder.append(splitStr[i]);
                                }
                            }

                        } else if ("2".equals(type)) { // 2：IMAGE图片
                            //记录图片起止位置
                            stringBuilder.append(" ");
                            start = stringBuilder.length();
                            stringBuilder.append(" ");
                            end = start + 1;
                            int spanType = SpanEntity.SPAN_TYPE_IMAGE;
                            String extension = item.substring(item.lastIndexOf(".") + 1, item.length());
                            if ("gif".equalsIgnoreCase(extension)) {
                                spanType = SpanEntity.SPAN_TYPE_GIF;
                            }

                            addSpanEntity(spanList, item, start, end, spanType);
                            stringBuilder.append(longSpace + " ");
                        } else if ("3".equals(type)) { // 3：Audio音频
                            //将之前的TXT生成一个含有spanlist的数据
                            addViewDataEntity(resultEntityList, stringBuilder, spanList);
                            spanList = new ArrayList<SpanEntity>();
                            //生成一个音频类型的数据
                            ViewDataEntity resultEntity = new ViewDataEntity();
                            resultEntity.contentType = CONTENT_TYPE_AUDIO;
                            resultEntity.mediaUrl = item;
                            resultEntityList.add(resultEntity);
                            continue;
                        } else if ("4".equals(type)) { // 4：Video视频
                            addViewDataEntity(resultEntityList, stringBuilder, spanList);
                            spanList = new ArrayList<SpanEntity>();
                            ViewDataEntity resultEntity = new ViewDataEntity();
                            resultEntity.contentType = CONTENT_TYPE_VIDEO;
                            resultEntity.mediaUrl = item;
                            resultEntityList.add(resultEntity);
                            continue;
                        } else if ("5".equals(type)) {// 5：Emoji小黄脸，与图片的内容
                            stringBuilder.append(" ");
                            start = stringBuilder.length();
                            stringBuilder.append(" ");
                            end = start + 1;
                            int spanType = SpanEntity.SPAN_TYPE_EMOJI;
                            item = EmojiUtil.convert(item);
                            addSpanEntity(spanList, item, start, end, spanType);
                            stringBuilder.append(longSpace + " ");

                        } else if ("6".equals(type)) { // 6：大黄脸
                            stringBuilder.append(" ");
                            start = stringBuilder.length();
                            stringBuilder.append(" ");
                            end = start + 1;
                            int spanType = SpanEntity.SPAN_TYPE_ZIP;
                            addSpanEntity(spanList, item, start, end, spanType);
                            stringBuilder.append(longSpace + " ");
                        }
                    } else {
                        //不能按照正确规则解析的，直接正常显示内容
                        splitStr[i] = splitStr[i].replaceAll("<2\\$>", "");
                        parseStr = splitStr[i];
                        parseStr = getHtmlStringRecovery(parseStr);
                        stringBuilder.append(parseStr);
                    }
                }
                // Flushes any trailing text; addViewDataEntity skips this when nothing was
                // appended after the last audio or video.
                addViewDataEntity(resultEntityList, stringBuilder, spanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultEntityList;
    }

    /**
     * Encodes by replacing each mapped character with its entity; the values are used as regex
     * patterns, which none of the current characters affect.
     */
    public String getHtmlString(String s) {
        String key, val;
        for (Map.Entry<String, String> entry : html_specialchars_table.entrySet()) {
            key = entry.getKey();
            val = entry.getValue();
            s = s.replaceAll(val, key);
        }
        return s;
    }

    /**
     * Decodes each table entity back to its character, for example "&lt;b&gt;" to "<b>".
     */
    public static String getHtmlStringRecovery(String s) {
        String key, val;
        for (Map.Entry<String, String> entry : html_specialchars_table.entrySet()) {
            key = entry.getKey();
            val = entry.getValue();
            s = s.replaceAll(key, val);
        }
        return s;
    }

    /**
     * 将解析的结果添加到集合中
     */
    private static void addViewDataEntity(ArrayList<ViewDataEntity> resultEntityList, StringBuilder stringBuilder, ArrayList<SpanEntity> spanList) {
        // A text entity is created only when the builder holds something. The span list is
        // attached only if it is non-empty, so callers must pass a fresh list after each flush.
        int len = stringBuilder.length();
        if (len > 0) {
            ViewDataEntity resultEntity = new ViewDataEntity();
            resultEntity.contentType = CONTENT_TYPE_TEXT;
            if (!spanList.isEmpty()) {
                resultEntity.spanList = spanList;
            }
            resultEntity.text = stringBuilder.toString();
            resultEntityList.add(resultEntity);

            // Clearing the builder makes offsets of later spans start again from zero, matching
            // the next entity's text.
            stringBuilder.delete(0, len);
        }
    }

    /**
     * Adds a span for the range [s, e), merging it into an existing SpanEntity with the same type
     * and url rather than creating a duplicate.
     */
    private static void addSpanEntity(ArrayList<SpanEntity> spanList, String url, int s, int e, int spanType) {
        boolean bExist = false;
        // For example, the same link at [0, 4) and later at [10, 14) ends up as one entity with
        // starts [0, 10] and ends [4, 14].
        for (SpanEntity item : spanList) {
            if (item.spanType == spanType
                    && item.url.equals(url)) {
                item.starts.add(s);
                item.ends.add(e);
                bExist = true;
                break;
            }
        }
        //同一链接的不同位置合并到同一个SpanEntity中
        if (!bExist) {
            SpanEntity spanEntity = new SpanEntity();
            spanEntity.spanType = spanType;
            spanEntity.starts = new ArrayList<Integer>(5);
            spanEntity.starts.add(s);
            spanEntity.ends = new ArrayList<Integer>(5);
            spanEntity.ends.add(e);
            spanEntity.url = url;
            spanList.add(spanEntity);
        }
    }

    /**
     * Builds the answer-screen items for one topic: one question item per entity parsed from the
     * numbered topic text, followed by either a single short-answer item or one choice item per
     * option.
     */
    public static ArrayList<ItemDataEntity> parsingTopic(Rtn_QtnTopic topic, int nTopicCount) {
        ArrayList<ItemDataEntity> dataList = new ArrayList<ItemDataEntity>();
        ItemDataEntity entity;
        ArrayList<Rtn_QtnOption> options;
        ArrayList<ViewDataEntity> questionList;

        int topicType = topic.getTopicType();
        // Topic number 2 with content "Age?" is parsed as "2、Age?".
        String topicContent = nTopicCount + "、" + topic.getTopicContent();
        questionList = parsing(topicContent);
        for (ViewDataEntity question : questionList) {
            int itemType;
            if (question.contentType == CONTENT_TYPE_VIDEO) {
                // Video and audio entities get their own question item types, and all other
                // entities are shown as text.
                itemType = ItemDataEntity.ITEM_QUESTION_VIDEO;
            } else if (question.contentType == CONTENT_TYPE_AUDIO) {
                itemType = ItemDataEntity.ITEM_QUESTION_AUDIO;
            } else {
                itemType = ItemDataEntity.ITEM_QUESTION_TEXT;
            }

            entity = new ItemDataEntity();
            entity.itemType = itemType;
            entity.question = question;
            dataList.add(entity);
        }

        if (topicType == 3) { // 问答题
            entity = new ItemDataEntity();
            entity.itemType = ItemDataEntity.ITEM_ANSWER_SHORT;
            dataList.add(entity);
        } else {
            options = topic.getOptions();

            for (Rtn_QtnOption option : options) {
                option.getOrderNo();

                String item = option.getOptionContent();

                entity = new ItemDataEntity();
                // Topic type 1 gives single-choice items, and any other type besides 3 gives
                // multi-choice items.
                if (topicType == 1) {
                    entity.itemType = ItemDataEntity.ITEM_ANSWER_SINGLE;
                } else {
                    entity.itemType = ItemDataEntity.ITEM_ANSWER_MULTI;
                }

                entity.optionAnswer = new OptionEntity();
                entity.optionAnswer.optionID = option.getOptionID();
                entity.optionAnswer.optionOrderNo = option.getOrderNo();
                entity.optionAnswer.mustFill = option.getMustFill();
                // Only the first parsed entity of an option's content is kept, so options are
                // expected to be a single text or media block.
                entity.optionAnswer.content = parsing(item).get(0);
                dataList.add(entity);
            }
        }
        return dataList;
    }

    /**
     * Builds result-screen items for every topic in the survey, in the same shape as parsingTopic,
     * adding answer counts, the share of respondents per option and partial answer text.
     */
    public static ArrayList<SurveyResultEntity> parsingSurveyResult(Rtn_SurveyResultBean surveyResult) {
        ArrayList<SurveyResultEntity> dataList = new ArrayList<SurveyResultEntity>();
        SurveyResultEntity entity;
        ArrayList<Rtn_OptionResult> options;
        ArrayList<ViewDataEntity> questionList;
        OptionAnswerEntity optionAnswer;
        ShortAnswerEntity shortAnswer;
        DecimalFormat df = new DecimalFormat("0.0");
        int itemType;
        int rpdUserCount = surveyResult.getRpdUserCount();
        ArrayList<Rtn_TopicResult> surveyContent = surveyResult.getSurveyContent();

        for (Rtn_TopicResult topicResult : surveyContent) {
            int topicType = topicResult.getTopicType();
            String topicID = topicResult.getTopicID();
            questionList = parsing(topicResult.getTopicContent());
            for (int i = 0; i < questionList.size(); i++) {
                ViewDataEntity question = questionList.get(i);
                if (question.contentType == CONTENT_TYPE_VIDEO) {
                    itemType = ItemDataEntity.ITEM_QUESTION_VIDEO;
                } else if (question.contentType == CONTENT_TYPE_AUDIO) {
                    itemType = ItemDataEntity.ITEM_QUESTION_AUDIO;
                } else {
                    itemType = ItemDataEntity.ITEM_QUESTION_TEXT;
                }
                entity = new SurveyResultEntity();
                entity.itemType = itemType;
                // Only the first question item of a topic carries its order number, which leaves
                // the later items of the same topic unnumbered.
                if (i == 0)
                    entity.topicOrderNo = topicResult.getOrderNo();
                entity.topicID = topicID;
                entity.question = question;
                dataList.add(entity);
            }

            if (topicType == 3) { // 问答题
                entity = new SurveyResultEntity();
                entity.itemType = ItemDataEntity.ITEM_ANSWER_SHORT;
                entity.topicID = topicID;
                shortAnswer = new ShortAnswerEntity();
                shortAnswer.shortAnswerCount = topicResult.getShortAnswerCount();
                shortAnswer.partAnswerContent = topicResult.getPartAnswerContent();
                entity.shortAnswer = shortAnswer;
                dataList.add(entity);
            } else {
                options = topicResult.getOptions();

                for (Rtn_OptionResult option : options) {
                    int orderNo = option.getOrderNo();
                    String item = option.getOptionContent();
                    Log.i("laodaye", "parsingSurveyResult: " + item.toString());

                    entity = new SurveyResultEntity();

                    if (topicType == 1) {
                        entity.itemType = ItemDataEntity.ITEM_ANSWER_SINGLE;
                    } else {
                        entity.itemType = ItemDataEntity.ITEM_ANSWER_MULTI;
                    }
                    // Marks the option with order number 1, whatever its position in the list, as
                    // the first answer of its topic.
                    if (orderNo == 1)
                        entity.isFirstOptionAnswer = true;
                    entity.topicID = topicID;
                    optionAnswer = new OptionAnswerEntity();
                    optionAnswer.optionNum = option.getOrderNo();
                    optionAnswer.optionID = option.getOptionID();
                    optionAnswer.mustFill = option.getIsBlank();
                    optionAnswer.content = parsing(item).get(0);
                    optionAnswer.chooseOptionCount = option.getChooseOptionCount();
                    // The percentage is count / respondents × 100 in the form "0.0": 3 of 8 gives
                    // "37.5%", 1 of 3 gives "33.3%", and zero respondents give "0.0%" without
                    // dividing.
                    optionAnswer.chooseOptionPercent = df.format(rpdUserCount == 0 ? 0.0 : optionAnswer.chooseOptionCount / 1.0 / rpdUserCount * 100.0) + "%";
                    optionAnswer.partAnswerContent = option.getPartAnswerContent();
                    entity.optionAnswer = optionAnswer;
                    dataList.add(entity);
                }
            }
        }
        return dataList;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayList of
     * UserTypeBean rather than of raw maps.
     */
    public ArrayList<UserTypeBean> jsonToUserTypeBeanList(String json) {

        Type type = new TypeToken<ArrayList<UserTypeBean>>() {}.getType();
        return gson.fromJson(json, type);
    }
}
