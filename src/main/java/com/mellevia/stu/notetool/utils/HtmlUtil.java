package com.mellevia.stu.notetool.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {

    /**
     * 从text中抽取所有图片地址
     *
     * @param text 待提取的html文本
     * @return 所有图片的src属性
     */
    public static ArrayList<String> getImageSrcFromText(String text) {
        ArrayList<String> list = new ArrayList<>();
        // Non-greedy group 2 holds the text between "<img" and the first closing form, so a '>'
        // inside an attribute value cuts it short. Only the first src in each tag is collected.
        Pattern img = Pattern.compile("<(img)(.*?)(/>|></img>|>)", Pattern.CASE_INSENSITIVE);
        Matcher imgMatcher = img.matcher(text);
        boolean hasImg = imgMatcher.find();
        if (hasImg) {
            while (hasImg) {
                String imgString = imgMatcher.group(2);
                Pattern src = Pattern.compile("(src)=(\"|')(.*?)(\"|')", Pattern.CASE_INSENSITIVE);
                Matcher srcMatcher = src.matcher(imgString);
                if (srcMatcher.find()) {
                    String srcString = srcMatcher.group(3);
                    list.add(srcString);
                }
                hasImg = imgMatcher.find();
            }
        }
        return list;
    }

    /**
     * 判断html文本中是否有文字
     *
     * @param htmlString html文本
     * @return true：有文字 false:没文字
     */
    public static boolean hasText(String htmlString) {
        // Strips anything inside angle brackets, then trims. Entities such as &nbsp; remain and
        // count as text.
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        String tmp = pattern.matcher(htmlString).replaceAll("").trim();
        return tmp.length() > 0;
    }

    /**
     * 获取html中的文字
     *
     * @param htmlString html文本
     * @return html文字
     */
    public static String getTextFromHtml(String htmlString) {
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(htmlString).replaceAll("").trim();
    }

    /**
     * 判断是否包含Html
     *
     * @param htmlString
     * @return
     */
    public static boolean hasHtmlTag(String htmlString) {
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(htmlString);
        return matcher.find();
    }

    /**
     * 替换标签的指定属性
     *
     * @param html      待处理的html文本
     * @param tag       待处理的标签
     * @param attribute 待处理的标签属性
     * @param callback  处理属性的回调
     * @return 处理后的html文本
     */
    public static String replaceAttribute(String html, String tag, String attribute, OnReplaceAttributeCallback callback) {
        // The tag name goes into the regex unescaped, so it must not contain regex metacharacters.
        // The name must be followed by whitespace, so a bare "<tag>" is skipped. The closing '>'
        // stays outside the match and rejoins the rebuilt tag.
        String regexTag = "<\\s*" + tag + "\\s+([^>]*)\\s*";
        Pattern patternTag = Pattern.compile(regexTag, Pattern.CASE_INSENSITIVE);
        Matcher matcherTag = patternTag.matcher(html);
        // The quoted form is tried first. Group 2 is the value without its quotes.
        String regexAttribute = attribute + "\\s*=\\s*([\"|'])(.*?)([\"|'])\\s*";
        Pattern patternAttribute = Pattern.compile(regexAttribute, Pattern.CASE_INSENSITIVE);
        String regexAttribute_ = attribute + "\\s*=\\s*(\\S+)\\s*";
        Pattern patternAttribute_ = Pattern.compile(regexAttribute_, Pattern.CASE_INSENSITIVE);
        StringBuffer sb = new StringBuffer();
        while (matcherTag.find()) {
            String input = matcherTag.group(1);
            Matcher matcherAttribute = patternAttribute.matcher(input);
            // The rebuilt tag uses the tag argument's spelling and a single space, so "<  IMG
            // src" becomes "<IMG src" when tag is "IMG".
            StringBuffer tmp = new StringBuffer("<" + tag + " ");
            if (matcherAttribute.find()) {
                String attributeValue = matcherAttribute.group(2);
                // The callback's result replaces the whole attr=value text, so it must include the
                // attribute name itself. It is quoted for appendReplacement, so '$' and '\' are
                // kept as they are.
                String replacement = callback.onReplace(attribute, attributeValue.trim()) + " ";
                matcherAttribute.appendReplacement(tmp, Matcher.quoteReplacement(replacement));
            } else {//嘗試不帶引號的屬性進行匹配
                matcherAttribute = patternAttribute_.matcher(input);
                if (matcherAttribute.find()) {
                    String attributeValue = matcherAttribute.group(1);
                    String replacement = callback.onReplace(attribute, attributeValue.trim()) + " ";
                    matcherAttribute.appendReplacement(tmp, Matcher.quoteReplacement(replacement));
                }
            }
            matcherAttribute.appendTail(tmp);
            // tmp is quoted before it is used as a replacement string, so '$' or '\' in the tag
            // text are kept as they are.
            matcherTag.appendReplacement(sb, Matcher.quoteReplacement(tmp.toString()));
        }
        matcherTag.appendTail(sb);
        return sb.toString();
    }

    /**
     * 删除标签的指定属性
     *
     * @param html      待处理的html文本
     * @param tag       待处理的标签
     * @param attribute 待处理的标签属性
     * @return 处理后的html文本
     */
    public static String removeAttribute(String html, String tag, String attribute) {
        String regexTag = "<\\s*" + tag + "\\s+([^>]*)\\s*";
        Pattern patternTag = Pattern.compile(regexTag, Pattern.CASE_INSENSITIVE);
        Matcher matcherTag = patternTag.matcher(html);
        // Matches a quoted or unquoted value plus at most one trailing space. Only the first
        // occurrence in each tag is removed.
        String regexAttribute = attribute + "\\s*=\\s*(([\"|']([^\"|']+)[\"|'])|(\\S+))\\s?";
        Pattern patternAttribute = Pattern.compile(regexAttribute, Pattern.CASE_INSENSITIVE);
        StringBuffer sb = new StringBuffer();
        while (matcherTag.find()) {
            String input = matcherTag.group(1);
            Matcher matcherAttribute = patternAttribute.matcher(input);
            StringBuffer tmp = new StringBuffer("<" + tag + " ");
            if (matcherAttribute.find()) {
                matcherAttribute.appendReplacement(tmp, "");
            }
            matcherAttribute.appendTail(tmp);
            matcherTag.appendReplacement(sb, Matcher.quoteReplacement(tmp.toString()));
        }
        matcherTag.appendTail(sb);
        return sb.toString();
    }

    /**
     * 删除标签的所有属性
     *
     * @param html 待处理的html文本
     * @param tag  待处理的标签
     * @return 处理后的html文本
     */
    public static String removeAllAttribute(String html, String tag) {
        Pattern patternTag = Pattern.compile("<\\s*" + tag + "\\s+([^>]*)\\s*", Pattern.CASE_INSENSITIVE);
        Matcher matcherTag = patternTag.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcherTag.find()) {
            // Keeps the closing '>', so <p class="a"> becomes <p >.
            matcherTag.appendReplacement(sb, "<" + tag + " ");
        }
        matcherTag.appendTail(sb);
        return sb.toString();
    }

    /**
     * 为标签添加属性
     *
     * @param html      待处理的html文本
     * @param tag       待处理的标签
     * @param attribute 待添加的标签属性名称
     * @param callback  处理属性的回调
     * @return 处理后的html文本
     */
    public static String addAttribute(String html, String tag, String attribute, OnAddAttributeCallback callback) {
        // Matches the name as a prefix, so tag "p" also hits "<pre". Closing tags are not matched.
        // Example: "<img src=a>" with a callback returning width="100%" gives <img width="100%"
        // src=a>.
        Pattern patternTag = Pattern.compile("<\\s*" + tag, Pattern.CASE_INSENSITIVE);
        Matcher matcherTag = patternTag.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcherTag.find()) {
            StringBuffer tmp = new StringBuffer("<" + tag + " ");
            tmp.append(callback.onAdd(attribute));
            matcherTag.appendReplacement(sb, tmp.toString());
        }
        matcherTag.appendTail(sb);
        return sb.toString();
    }

    /**
     * 添加属性的回调接口
     */
    public interface OnAddAttributeCallback {
        /**
         * 为标签添加属性
         *
         * @param attribute 待添加的属性名称
         * @return 拼接完成的属性字符串
         */
        String onAdd(String attribute);
    }

    /**
     * 处理属性的回调接口
     */
    public interface OnReplaceAttributeCallback {
        /**
         * 处理标签属性，返回处理后属性字符串
         *
         * @param attribute     属性名称
         * @param attributeText 属性原始文本
         */
        String onReplace(String attribute, String attributeText);
    }

}
