/*
 * Defines the sixty chat emoticon tokens of the form [/:name] and converts text between three
 * forms: raw tokens, the resource names ee_static_000 to ee_static_059, and a wrapped form sent to
 * the backend. A static initializer fills one map before any method runs. Each key is a compiled
 * pattern that matches one token literally, and its value is the matching resource name. convert
 * swaps tokens for resource names, and remakeEmojiText wraps each token as <><5$token><>.
 * decodeEmojiText strips those wrappers back off, so decoding the wrapped form gives back the
 * original text when that text holds no marker characters of its own.
 */
package com.zenreren.cpbase.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil{
    /** 呲牙*/
    public static final String ee_static_000 = "[/:呲牙]";
    /** 调皮*/
    public static final String ee_static_001 = "[/:调皮]";
    /** 流汗*/
    public static final String ee_static_002 = "[/:流汗]";
    /** 偷笑*/
    public static final String ee_static_003 = "[/:偷笑]";
    /** 再见*/
    public static final String ee_static_004 = "[/:再见]";
    /** 敲打*/
    public static final String ee_static_005 = "[/:敲打]";
    /** 擦汗*/
    public static final String ee_static_006 = "[/:擦汗]";
    /** 大哭*/
    public static final String ee_static_007 = "[/:大哭]";
    /** 流泪*/
    public static final String ee_static_008 = "[/:流泪]";
    /** 嘘*/
    public static final String ee_static_009 = "[/:嘘]";
    /** 酷*/
    public static final String ee_static_010 = "[/:酷]";
    /** 抓狂*/
    public static final String ee_static_011 = "[/:抓狂]";
    /** 委屈*/
    public static final String ee_static_012 = "[/:委屈]";
    /** 便便*/
    public static final String ee_static_013 = "[/:便便]";
    /** 菜刀*/
    public static final String ee_static_014 = "[/:菜刀]";
    /** 可爱*/
    public static final String ee_static_015 = "[/:可爱]";
    /** 色*/
    public static final String ee_static_016 = "[/:色]";
    /** 害羞*/
    public static final String ee_static_017 = "[/:害羞]";
    /** 得意*/
    public static final String ee_static_018 = "[/:得意]";
    /** 吐*/
    public static final String ee_static_019 = "[/:吐]";
    /** 微笑*/
    public static final String ee_static_020 = "[/:微笑]";
    /** 发怒*/
    public static final String ee_static_021 = "[/:发怒]";
    /** 尴尬*/
    public static final String ee_static_022 = "[/:尴尬]";
    /** 惊恐*/
    public static final String ee_static_023 = "[/:惊恐]";
    /** 冷汗*/
    public static final String ee_static_024 = "[/:冷汗]";
    /** 白眼*/
    public static final String ee_static_025 = "[/:白眼]";
    /** 傲慢*/
    public static final String ee_static_026 = "[/:傲慢]";
    /** 惊讶*/
    public static final String ee_static_027 = "[/:惊讶]";
    /** 疑问*/
    public static final String ee_static_028 = "[/:疑问]";
    /** 睡觉*/
    public static final String ee_static_029 = "[/:睡觉]";
    /** 亲亲*/
    public static final String ee_static_030 = "[/:亲亲]";
    /** 憨笑*/
    public static final String ee_static_031 = "[/:憨笑]";
    /** 撇嘴*/
    public static final String ee_static_032 = "[/:撇嘴]";
    /** 阴险*/
    public static final String ee_static_033 = "[/:阴险]";
    /** 奋斗*/
    public static final String ee_static_034 = "[/:奋斗]";
    /** 发呆*/
    public static final String ee_static_035 = "[/:发呆]";
    /** 哈欠*/
    public static final String ee_static_036 = "[/:哈欠]";
    /** 拥抱*/
    public static final String ee_static_037 = "[/:拥抱]";
    /** 坏笑*/
    public static final String ee_static_038 = "[/:坏笑]";
    /** 鼓掌*/
    public static final String ee_static_039 = "[/:鼓掌]";
    /** 鄙视*/
    public static final String ee_static_040 = "[/:鄙视]";
    /** 晕*/
    public static final String ee_static_041 = "[/:晕]";
    /** 大兵*/
    public static final String ee_static_042 = "[/:大兵]";
    /** 可怜*/
    public static final String ee_static_043 = "[/:可怜]";
    /** 强*/
    public static final String ee_static_044 = "[/:强]";
    /** 弱*/
    public static final String ee_static_045 = "[/:弱]";
    /** 握手*/
    public static final String ee_static_046 = "[/:握手]";
    /** 胜利*/
    public static final String ee_static_047 = "[/:胜利]";
    /** 抱拳*/
    public static final String ee_static_048 = "[/:抱拳]";
    /** 爱心*/
    public static final String ee_static_049 = "[/:爱心]";
    /** 吓*/
    public static final String ee_static_050 = "[/:吓]";
    /** 饥饿*/
    public static final String ee_static_051 = "[/:饥饿]";
    /** 困*/
    public static final String ee_static_052 = "[/:困]";
    /** 咒骂*/
    public static final String ee_static_053 = "[/:咒骂]";
    /** 折磨*/
    public static final String ee_static_054 = "[/:折磨]";
    /** 抠鼻*/
    public static final String ee_static_055 = "[/:抠鼻]";    
    /** 糗大了*/
    public static final String ee_static_056 = "[/:糗大了]";
    /** 左哼哼*/
    public static final String ee_static_057 = "[/:左哼哼]";
    /** 右哼哼*/
    public static final String ee_static_058 = "[/:右哼哼]";
    /** 快哭了*/
    public static final String ee_static_059 = "[/:快哭了]";

    
	/**
	 * HashMap iteration order is unspecified. Every token starts with "[/:" and ends with its only
	 * "]", so no token contains another, and the order in which entries are applied does not
	 * change the result.
	 */
	private static final Map<Pattern, String> emojiMap = new HashMap<Pattern, String>();

	static {
		// Runs once when the class is initialized, so the map is full before convert or the other
		// methods can read it.
		loadIcon();
	}

	/**
	 * Example: "hi[/:微笑]" becomes "hiee_static_020". Resource names contain no brackets, so a
	 * later entry can never match text produced by an earlier one.
	 */
	public static String convert(String text) {
		for (Map.Entry<Pattern, String> entry : emojiMap.entrySet()) {
			Matcher mather = entry.getKey().matcher(text);
			// find() only checks that at least one occurrence exists. replaceAll resets the
			// matcher and replaces every occurrence, so the position reached by find does not
			// cause any to be skipped.
			if (mather.find()) {
				text = mather.replaceAll(entry.getValue());
			}
		}
		return text;
	}
	
	/**
	 * 重新组装表情，然后发送给后台
	 * @param msgTemp
	 */
	public static String remakeEmojiText(String msgTemp) {	
		// Each entry found in the text has its raw token rebuilt from the pattern and wrapped in
		// marker text. The wrapped text keeps the token itself, but no other entry's pattern can
		// match it.
		String str = msgTemp;
		for (Map.Entry<Pattern, String> entry : emojiMap.entrySet()) {
			Matcher mather = entry.getKey().matcher(str);
			if (mather.find()) {
				
				// 去掉 Pattern.quote 加上的 \Q 和 \E
				String regu = entry.getKey().toString();
				// Pattern.quote returns the token wrapped as \Q...\E, so cutting two characters
				// from each end recovers the raw token, for example "[/:微笑]".
				regu = regu.substring("\\Q".length(), regu.length() - "\\E".length());
				// In a replacement string "\$" yields a literal dollar sign, so each token becomes
				// "<><5$[/:微笑]><>". Brackets, slash and colon have no special meaning in a
				// replacement.
				regu = "<><5\\$"+regu+"><>";
				
				str = mather.replaceAll(regu);
				
				regu = "\\$\\[:\\]";
				String end = "\\$[:\\$]";				
				if (str.contains("<><5$[:]><>")) {
					str = str.replaceAll(regu, end);
				}
			}
		}
		return str;
	}
	
	
	/**
	 * 去掉表情外层的 <><5$ 和 ><> 标记
	 * @param text
	 * @return
	 */
	public static String decodeEmojiText(String text) {
		String str = text;
		
		String ragex = "<><5\\$";
		String newstr = "";
		// Removes every "<><5$" anywhere in the text; the dollar sign is escaped because it is an
		// end anchor in a regex.
		str = str.replaceAll(ragex, newstr);
		
		ragex = "><>";
		newstr = "";
		// Removes every "><>" anywhere, so for "hi<><5$[/:微笑]><>" the two passes yield "hi[/:微笑]".
		str = str.replaceAll(ragex, newstr);		
		
		return str;
	}

	private static void addPattern(Map<Pattern, String> map, String smile, String resource) {
		// Pattern.quote makes the whole token a literal, which is what lets remakeEmojiText strip
		// the \Q and \E off the pattern text later.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * Registers all sixty tokens. A token added to the constants above also needs a line here, or
	 * convert and remakeEmojiText will leave it untouched.
	 */
	private static void loadIcon() {
		addPattern(emojiMap, ee_static_000, "ee_static_000");
		addPattern(emojiMap, ee_static_001, "ee_static_001");
		addPattern(emojiMap, ee_static_002, "ee_static_002");
		addPattern(emojiMap, ee_static_003, "ee_static_003");
		addPattern(emojiMap, ee_static_004, "ee_static_004");
		addPattern(emojiMap, ee_static_005, "ee_static_005");
		addPattern(emojiMap, ee_static_006, "ee_static_006");
		addPattern(emojiMap, ee_static_007, "ee_static_007");
		addPattern(emojiMap, ee_static_008, "ee_static_008");
		addPattern(emojiMap, ee_static_009, "ee_static_009");
		addPattern(emojiMap, ee_static_010, "ee_static_010");
		addPattern(emojiMap, ee_static_011, "ee_static_011");
		addPattern(emojiMap, ee_static_012, "ee_static_012");
		addPattern(emojiMap, ee_static_013, "ee_static_013");
		addPattern(emojiMap, ee_static_014, "ee_static_014");
		addPattern(emojiMap, ee_static_015, "ee_static_015");
		addPattern(emojiMap, ee_static_016, "ee_static_016");
		addPattern(emojiMap, ee_static_017, "ee_static_017");
		addPattern(emojiMap, ee_static_018, "ee_static_018");
		addPattern(emojiMap, ee_static_019, "ee_static_019");
		addPattern(emojiMap, ee_static_020, "ee_static_020");
		addPattern(emojiMap, ee_static_021, "ee_static_021");
		addPattern(emojiMap, ee_static_022, "ee_static_022");
		addPattern(emojiMap, ee_static_023, "ee_static_023");
		addPattern(emojiMap, ee_static_024, "ee_static_024");
		addPattern(emojiMap, ee_static_025, "ee_static_025");
		addPattern(emojiMap, ee_static_026, "ee_static_026");
		addPattern(emojiMap, ee_static_027, "ee_static_027");
		addPattern(emojiMap, ee_static_028, "ee_static_028");
		addPattern(emojiMap, ee_static_029, "ee_static_029");
		addPattern(emojiMap, ee_static_030, "ee_static_030");
		addPattern(emojiMap, ee_static_031, "ee_static_031");
		addPattern(emojiMap, ee_static_032, "ee_static_032");
		addPattern(emojiMap, ee_static_033, "ee_static_033");
		addPattern(emojiMap, ee_static_034, "ee_static_034");
		addPattern(emojiMap, ee_static_035, "ee_static_035");
		addPattern(emojiMap, ee_static_036, "ee_static_036");
		addPattern(emojiMap, ee_static_037, "ee_static_037");
		addPattern(emojiMap, ee_static_038, "ee_static_038");
		addPattern(emojiMap, ee_static_039, "ee_static_039");
		addPattern(emojiMap, ee_static_040, "ee_static_040");
		addPattern(emojiMap, ee_static_041, "ee_static_041");
		addPattern(emojiMap, ee_static_042, "ee_static_042");
		addPattern(emojiMap, ee_static_043, "ee_static_043");
		addPattern(emojiMap, ee_static_044, "ee_static_044");
		addPattern(emojiMap, ee_static_045, "ee_static_045");
		addPattern(emojiMap, ee_static_046, "ee_static_046");
		addPattern(emojiMap, ee_static_047, "ee_static_047");
		addPattern(emojiMap, ee_static_048, "ee_static_048");
		addPattern(emojiMap, ee_static_049, "ee_static_049");
		addPattern(emojiMap, ee_static_050, "ee_static_050");
		addPattern(emojiMap, ee_static_051, "ee_static_051");
		addPattern(emojiMap, ee_static_052, "ee_static_052");
		addPattern(emojiMap, ee_static_053, "ee_static_053");
		addPattern(emojiMap, ee_static_054, "ee_static_054");
		addPattern(emojiMap, ee_static_055, "ee_static_055");
		addPattern(emojiMap, ee_static_056, "ee_static_056");
		addPattern(emojiMap, ee_static_057, "ee_static_057");
		addPattern(emojiMap, ee_static_058, "ee_static_058");
		addPattern(emojiMap, ee_static_059, "ee_static_059");
	}
}
