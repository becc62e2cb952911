/*
 * Converts text between raw characters and HTML entities using two static lookup tables that the
 * static block fills once. getHtmlString encodes with the small table, and getHtmlStringRecovery
 * reverses it. getHtmlAllStringRecovery decodes with the larger table, which also covers space
 * entities and ampersands. changeString splits text around bracketed emoticon codes, encodes only
 * the surrounding text through getHtmlString, and puts the codes back unchanged. Every replacement
 * goes through String.replaceAll, so table keys and values act as regular expressions.
 */
package com.zenreren.realtime.chat.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlEncode {

    /**
     * Public and mutable, so a change by any caller alters encoding, partial recovery and
     * changeString alike.
     */
    public static Map<String, String> html_specialchars_table = new Hashtable<String, String>();
    /**
     * Read only by getHtmlAllStringRecovery; it holds the small table's entries plus space
     * entities and "&amp;".
     */
    public static Map<String, String> html_all_specialchars_table;

    static {
        html_specialchars_table.put("&lt;", "<");
        html_specialchars_table.put("&gt;", ">");
        html_specialchars_table.put("&ldquo;", "“");
        html_specialchars_table.put("&quot;", "\"");
        html_specialchars_table.put("&#39;", "\'");
        html_all_specialchars_table = new Hashtable<String, String>();
        html_all_specialchars_table.put("&lt;", "<");
        html_all_specialchars_table.put("&gt;", ">");
        html_all_specialchars_table.put("&ldquo;", "“");
        html_all_specialchars_table.put("&quot;", "\"");
        html_all_specialchars_table.put("&#39;", "\'");
        html_all_specialchars_table.put("&nbsp;", " ");
        html_all_specialchars_table.put("&#160;", " ");
        html_all_specialchars_table.put("&amp;nbsp;", " ");
        // This second put replaces the "&ldquo;" entry above, so the full table decodes it to a
        // plain ASCII quote rather than “. The repeated "&lt;" and "&gt;" puts change nothing.
        html_all_specialchars_table.put("&ldquo;", "\"");
        html_all_specialchars_table.put("&lt;", "<");
        html_all_specialchars_table.put("&gt;", ">");
        html_all_specialchars_table.put("&amp;", "&");
    }

    /**
     * html特殊字符编码
     *
     * @param html_string 要转化的文字
     * @return new_string
     */
    public static String getHtmlString(String html_string) {
        String new_string = html_string;
        Iterator it = html_specialchars_table.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> me = (Map.Entry<String, String>) it.next();
            String key = me.getKey();
            String value = me.getValue();
            // No entry encodes "&", so "a&lt;<" becomes "a&lt;&lt;", and decoding that gives
            // "a<<". The current keys and values hold no regex metacharacters; an entry containing
            // "$" or "." would no longer match literally.
            new_string = new_string.replaceAll(value, key);
        }
        return new_string;
    }

    /**
     * 恢复html特殊字符
     *
     * @param html_string 要恢复的文字
     * @return new_string
     */
    public static String getHtmlStringRecovery(String html_string) {
        String new_string = html_string;
        Iterator it = html_specialchars_table.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> me = (Map.Entry<String, String>) it.next();
            String key = me.getKey();
            String value = me.getValue();
            new_string = new_string.replaceAll(key, value);
        }
        return new_string;
    }

    /**
     * 恢复所有的html特殊字符
     *
     * @param html_string 要转化的文字
     * @return new_string
     */
    public static String getHtmlAllStringRecovery(String html_string) {

        String new_string = "";
        // Null or empty input returns "", while the other methods throw NullPointerException on
        // null.
        if (TextUtils.isEmpty(html_string)) {
            return new_string;
        }
        new_string = html_string;
        // Hashtable order is unspecified, so "&amp;" is replaced last, after every other entry, and
        // "&amp;lt;" ends as "&lt;".
        Iterator it = html_all_specialchars_table.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> me = (Map.Entry<String, String>) it.next();
            String key = me.getKey();
            String value = me.getValue();
            if ("&amp;".equals(key)) {
                continue;
            }
            new_string = new_string.replaceAll(key, value);
        }
        // This runs once after the loop, so an ampersand it produces cannot start another entity
        // that the loop would decode.
        new_string = new_string.replaceAll("&amp;", html_all_specialchars_table.get("&amp;"));
        return new_string;
    }

    /**
     * 对表情编码以外的文字进行html特殊字符编码，表情编码保持不变
     *
     * @param html_string 要转化的文字
     * @return result
     */
    public static String changeString(String html_string) {

        StringBuffer buffer = new StringBuffer();

        // The first alternative matches "[", then one to five characters, then "]", and it is
        // greedy, so "[a]b]" matches as a whole. Otherwise "[" followed by any six characters
        // matches without needing "]". "." does not match line terminators.
        Pattern p = Pattern.compile("\\[.{1,5}]|\\[......]");
        List<String> listdata = new ArrayList<String>();

        Matcher m = p.matcher(html_string);
        // Matches are kept in text order, so the count-th fragment starting with "\t" below pairs
        // with the count-th entry.
        while (m.find()) {
            listdata.add(m.group());
            LogI(m.group() + " @@");
        }

        // 每个表情编码替换为"\r\t"，切分后以"\t"开头的片段对应一个表情
        String s = m.replaceAll("\r\t");
        // Example: "hi[微笑]<b" becomes "hi\r\t<b" and splits into "hi" and "\t<b", giving
        // "hi[微笑]&lt;b". The text must contain no "\r" and no fragment-leading "\t", or fragments
        // and listdata fall out of step.
        String[] strings = s.split("\r");
        for (int i = 0, count = 0; i < strings.length; i++) {
            String string = strings[i];
            LogI("keyString = " + string.toString());
            // Empty fragments are skipped: "[微笑]hi" splits into "" and "\thi", and the leading ""
            // must not use up an emoticon slot.
            if (!TextUtils.isEmpty(string)) {
                if(!string.startsWith("\t")){
                    LogI(string + "!!");
                    string = getHtmlString(string);
                    LogI(string + "!!");
                    buffer.append(string);
                }else {
                    buffer.append(listdata.get(count));
                    count++;
                    // A fragment that is only "\t", as when "[微笑][大哭]" splits into "", "\t", "\t",
                    // gives an empty split array and adds just its emoticon.
                    if (!(string.split("\t").length == 0)) {
                        // Drops the marker tab, leaving the text that followed the emoticon.
                        String key = string.substring(1, string.length());
                        LogI(key + "!");
                        key = getHtmlString(key);
                        LogI(key + "!");
                        buffer.append(key);
                    }
                }
            }
        }
        LogI(buffer.toString() + " @");
        return buffer.toString();
    }

    /**
     * The empty body makes every LogI call in changeString a no-op.
     */
    private static void LogI(String log) {
    }


}
