package com.zenreren.cpbase.forum.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlEncode {
    //&lt; 编码为 <，实体编码表示符号<
    //&gt; 编码为 >，实体编码表示符号>
    //&ldquo; 编码为 “，实体编码表示符号“
    //&quot; 编码为"，实体编码表示符号"
    public static Map<String, String> html_specialchars_table = new Hashtable<String, String>();
    static {
        // Hashtable iteration order is unspecified, so the replacement loops apply these entries
        // in no fixed order.
        html_specialchars_table.put("&lt;", "<");// less than
        html_specialchars_table.put("&gt;", ">");// grate than
        html_specialchars_table.put("&ldquo;", "“");// 左双引号
        html_specialchars_table.put("&quot;", "\"");// 双引号
        html_specialchars_table.put("&#39;", "'");// 单引号
    }
    public static Map<String,String> html_all_specialchars_table = new Hashtable<String, String>();
    static {
        html_all_specialchars_table.put("&lt;","<");
        html_all_specialchars_table.put("&gt;",">");
        html_all_specialchars_table.put("&ldquo;","“");
        html_all_specialchars_table.put("&quot;","\"");
        html_all_specialchars_table.put("&#39;","'");
        html_all_specialchars_table.put("&nbsp;"," ");
        html_all_specialchars_table.put("&#183;"," ");
        html_all_specialchars_table.put("&#160;"," ");
        html_all_specialchars_table.put("&&amp;nbsp;"," ");
        // This second put replaces the first, so this table decodes "&ldquo;" to a straight quote
        // while html_specialchars_table gives a curly one. The repeated "&lt;" and "&gt;" change
        // nothing.
        html_all_specialchars_table.put("&ldquo;","\"");
        html_all_specialchars_table.put("&lt;", "<");// less than
        html_all_specialchars_table.put("&gt;", ">");// grate than
        html_all_specialchars_table.put("&amp;", "&");
    }
    /**
     * 将特殊的字符串做HTML转换<br/>
     * <li>将字符 < 替换成 &lt;
     * <li>将字符 > 替换成 &gt;
     * <li>将特殊字符 “ 替换成 &ldquo;
     * <li>将特殊字符 " 即双引号替换成 &quot;
     * <li>将特殊字符 ' 即单引号替换成 &#39;
     * @param input 需要转换的HTML
     * @return 转换之后的HTML
     */
    public static String getHtmlString(String input) {
        Set<Map.Entry<String, String>> set = html_specialchars_table.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String asc = entry.getKey();// 获得 ascii 码
            String val = entry.getValue();// 获得 ascii 码对应的值
            // replaceAll treats the first argument as a regex and the second as a replacement. No
            // entry holds regex metacharacters, '$' or '\\', so each call acts as a literal
            // replace; new entries with such characters would not.
            input = input.replaceAll(val, asc);
        }
        return input;
    }
    /**
     * 将字符串中的HTML编码还原成特殊字符
     * &lt;::::<<br/>
     * &gt;::::><br/>
     * &ldquo;::::“<br/>
     * &quot;::::"<br/>
     * &#39;::::'<br/>
     * @param input
     * @return
     */
    public static String getHtmlStringRecovery(String input){
        Set<Map.Entry<String, String>> set = html_specialchars_table.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String asc = entry.getKey();// 获得 ascii 码
            String val = entry.getValue();// 获得 ascii 码对应的值
            input = input.replaceAll(asc, val);
        }
        return input;
    }
    /**
     * &lt;|&gt;|&ldquo;|&quot;|&#39;|&nbsp;|&#183;|&#160;|&&amp;nbsp;|&amp;
     * @param input
     * @return
     */
    public static String getHtmlAllStringRecovery(String input){
        // Null and empty both return "", never null.
        if(TextUtils.isEmpty(input)){
            return "";
        }else{
            Set<Map.Entry<String, String>> set = html_all_specialchars_table.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String asc = entry.getKey();// 获得 ascii 码
                String val = entry.getValue();// 获得 ascii 码对应的值
                // "&amp;" is applied after all other entries, so "&amp;lt;" ends as "&lt;" and
                // "&&amp;nbsp;" is always matched whole.
                if (asc.equals("&amp;")) {
                    continue;
                }
                input = input.replaceAll(asc, val);
            }
            input = input.replaceAll("&amp;", html_all_specialchars_table.get("&amp;"));
            return input;
        }
    }
    /**
     * Keeps bracketed tokens of 1 to 6 characters verbatim and HTML-encodes the text around them,
     * e.g. "a<[b]>" becomes "a&lt;[b]&gt;".
     */
    public static String changeString(String string){
		StringBuffer result = new StringBuffer();
		String regEx="\\[.{1,5}]|\\[......]"; 
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(string);
		List<String> list = new ArrayList<String>();
		while(m.find()) {
			list.add(m.group());
			LogI(m.group()+" @@");
		}
		// 按匹配项分割，除第一段外每段前加 "\t"，每段前面对应一个匹配项
		String[] pieces = p.split(string, -1);
		for (int j = 1; j < pieces.length; j++) {
			pieces[j] = "\t" + pieces[j];
		}
		
		int x = 0;
		for (int i = 0; i < pieces.length; i++) {
			String keyString = pieces[i];
			LogI("keyString = "+keyString.toString());
			// Empty pieces are skipped. "[a][b]" splits to "", "\t", "\t", so the leading "" adds
			// nothing and each "\t" adds its token.
			if (!TextUtils.isEmpty(keyString)) {
				if (i > 0) {
					result.append(list.get(x));
					x++;
					// A piece that is only "\t" splits to zero parts, so only its token is
					// appended.
					if (keyString.split("\t").length != 0) {
						String mag = keyString.substring(1, keyString.length());
						LogI(mag+"!");
						mag = HtmlEncode.getHtmlString(mag);
						LogI(mag+"!");
						result.append(mag);
					}
				}else {
					LogI(keyString+"!!");
					keyString = HtmlEncode.getHtmlString(keyString);
					LogI(keyString+"!!");
					result.append(keyString);
				}
			}
		}
		LogI(result.toString()+" @");
		return result.toString();
	}
    /**
     * The body is empty, so every LogI call does nothing, though its argument string is still
     * built.
     */
    private static void LogI(String msg) {
    }
}
