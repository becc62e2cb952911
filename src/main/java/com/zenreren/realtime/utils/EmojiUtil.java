/*
 * Turns chat text into a Spannable in which each bracketed emoticon token is drawn as an image,
 * and also detects tokens and rewrites them into a wrapped form. The token constants are compiled
 * once, lazily, into a shared static map from quoted Pattern to drawable id. That happens on the
 * first getEmojiText call, and addEmoji then scans the text with every pattern and lays an
 * ImageSpan over each match. containsKey and remakeEmojiText read the same map but never fill it,
 * so until getEmojiText has run once they find no tokens and return false or the text unchanged.
 */
package com.zenreren.realtime.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.text.style.ImageSpan;

import com.zenreren.realtime.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

	/**
	 * Each constant is the literal token typed in chat text. Its brackets, slash and colon are
	 * regex metacharacters or class syntax, and only match literally because addPattern quotes
	 * them. loadIcon pairs it with the drawable of the same numeric suffix.
	 */
	public static final String ee_static_000 = "[/:呲牙]";
	public static final String ee_static_001 = "[/:调皮]";
	public static final String ee_static_002 = "[/:流汗]";
	public static final String ee_static_003 = "[/:偷笑]";
	public static final String ee_static_004 = "[/:再见]";
	public static final String ee_static_005 = "[/:敲打]";
	public static final String ee_static_006 = "[/:擦汗]";
	public static final String ee_static_007 = "[/:大哭]";
	public static final String ee_static_008 = "[/:流泪]";
	public static final String ee_static_009 = "[/:嘘]";
	public static final String ee_static_010 = "[/:酷]";
	public static final String ee_static_011 = "[/:抓狂]";
	public static final String ee_static_012 = "[/:委屈]";
	public static final String ee_static_013 = "[/:便便]";
	public static final String ee_static_014 = "[/:菜刀]";
	public static final String ee_static_015 = "[/:可爱]";
	public static final String ee_static_016 = "[/:色]";
	public static final String ee_static_017 = "[/:害羞]";
	public static final String ee_static_018 = "[/:得意]";
	public static final String ee_static_019 = "[/:吐]";
	public static final String ee_static_020 = "[/:微笑]";
	public static final String ee_static_021 = "[/:发怒]";
	public static final String ee_static_022 = "[/:尴尬]";
	public static final String ee_static_023 = "[/:惊恐]";
	public static final String ee_static_024 = "[/:冷汗]";
	public static final String ee_static_025 = "[/:白眼]";
	public static final String ee_static_026 = "[/:傲慢]";
	public static final String ee_static_027 = "[/:惊讶]";
	public static final String ee_static_028 = "[/:疑问]";
	public static final String ee_static_029 = "[/:睡觉]";
	public static final String ee_static_030 = "[/:亲亲]";
	public static final String ee_static_031 = "[/:憨笑]";
	public static final String ee_static_032 = "[/:撇嘴]";
	public static final String ee_static_033 = "[/:阴险]";
	public static final String ee_static_034 = "[/:奋斗]";
	public static final String ee_static_035 = "[/:发呆]";
	public static final String ee_static_036 = "[/:哈欠]";
	public static final String ee_static_037 = "[/:拥抱]";
	public static final String ee_static_038 = "[/:坏笑]";
	public static final String ee_static_039 = "[/:鼓掌]";
	public static final String ee_static_040 = "[/:鄙视]";
	public static final String ee_static_041 = "[/:晕]";
	public static final String ee_static_042 = "[/:大兵]";
	public static final String ee_static_043 = "[/:可怜]";
	public static final String ee_static_044 = "[/:强]";
	public static final String ee_static_045 = "[/:弱]";
	public static final String ee_static_046 = "[/:握手]";
	public static final String ee_static_047 = "[/:胜利]";
	public static final String ee_static_048 = "[/:抱拳]";
	public static final String ee_static_049 = "[/:爱心]";
	public static final String ee_static_050 = "[/:吓]";
	public static final String ee_static_051 = "[/:饥饿]";
	public static final String ee_static_052 = "[/:困]";
	public static final String ee_static_053 = "[/:咒骂]";
	public static final String ee_static_054 = "[/:折磨]";
	public static final String ee_static_055 = "[/:抠鼻]";
	public static final String ee_static_056 = "[/:糗大了]";
	public static final String ee_static_057 = "[/:左哼哼]";
	public static final String ee_static_058 = "[/:右哼哼]";
	public static final String ee_static_059 = "[/:快哭了]";
	
	/**
	 * One shared factory serves every getEmojiText call; each call still gets its own new
	 * Spannable.
	 */
	private static final Factory spannableFactory = Factory
			.getInstance();

	/**
	 * Keys are compiled Patterns, and Pattern does not override equals or hashCode, so entries are
	 * found only by iterating. HashMap iteration order is unspecified, so patterns are applied in
	 * no fixed order. The map starts empty and is filled only by loadIcon.
	 */
	private static final Map<Pattern, Integer> emojiMap = new HashMap<Pattern, Integer>();
	/**
	 * Set to true before loadIcon runs, so the 60 patterns are added once per process no matter
	 * how often getEmojiText is called.
	 */
	private static boolean isLoadIcon = false;

	
	/**
	 * A Spannable is built over a copy of the text, and spans are added in place; the boolean from
	 * addEmoji is dropped, so text without tokens comes back as a plain Spannable with no spans.
	 */
	public static Spannable getEmojiText(Context context, CharSequence text) {
		
		if (!isLoadIcon) {
			isLoadIcon = true;
			loadIcon();
		}
		Spannable spannable = spannableFactory.newSpannable(text);
		addEmoji(context, spannable);
		return spannable;
	}

	/**
	 * Uses find, not matches, so a token anywhere in key counts. For example, "ab" plus the
	 * ee_static_010 token plus "c" returns true. The loop stops at the first hit and returns false
	 * on an empty map.
	 */
	public static boolean containsKey(String key) {

		boolean b = false;

		for (Entry<Pattern, Integer> entry : emojiMap.entrySet()) {

			Matcher matcher = entry.getKey().matcher(key);
			if (matcher.find()) {
				b = true;
				break;
			}
		}

		return b;
	}

	/**
	 * Each pattern found in the text rewrites all its occurrences. Later patterns then run on the
	 * already rewritten text, which still contains each original token inside its wrapper.
	 */
	public static String remakeEmojiText(String text) {

		for (Entry<Pattern, Integer> entry : emojiMap.entrySet()) {

			Matcher matcher = entry.getKey().matcher(text);
			if (matcher.find()) {
				
				// 去掉 Pattern.quote 加上的 \Q 和 \E，取回原始表情文本
				String key = entry.getKey().toString();
				// Pattern.toString returns the quoted source, and "\\Q".length() is 2. So for a
				// source of \Q + token + \E, the substring from 2 to length minus 2 keeps exactly
				// the token.
				key = key.substring("\\Q".length(), (key.length() - "\\E".length()));
				
				// In a replaceAll replacement, "\\$" yields a literal dollar sign rather than a
				// group reference. Token T in "aTb" therefore becomes "a<><5$T><>b".
				String str = "<><5\\$"+key+"><>";
				text = matcher.replaceAll(str);
				
				// As regex, Ostr matches the literal "$[:]"; as a replacement, Dstr writes the
				// literal "$[:$]". That swap runs only when the rewritten text holds
				// "<><5$[:]><>".
				String Ostr = "\\$\\[:\\]";
				String Dstr = "\\$[:\\$]";
				if(text.contains("<><5$[:]><>"))
				text = text.replaceAll(Ostr, Dstr);
			}
		}

		return text;
	}

	/**
	 * Registers 60 token-to-drawable pairs, from 000 through 059, each constant with the drawable
	 * of the same number.
	 */
	private static void loadIcon() {

		addPattern(emojiMap, EmojiUtil.ee_static_000, R.drawable.ee_static_000);
		addPattern(emojiMap, EmojiUtil.ee_static_001, R.drawable.ee_static_001);
		addPattern(emojiMap, EmojiUtil.ee_static_002, R.drawable.ee_static_002);
		addPattern(emojiMap, EmojiUtil.ee_static_003, R.drawable.ee_static_003);
		addPattern(emojiMap, EmojiUtil.ee_static_004, R.drawable.ee_static_004);
		addPattern(emojiMap, EmojiUtil.ee_static_005, R.drawable.ee_static_005);
		addPattern(emojiMap, EmojiUtil.ee_static_006, R.drawable.ee_static_006);
		addPattern(emojiMap, EmojiUtil.ee_static_007, R.drawable.ee_static_007);
		addPattern(emojiMap, EmojiUtil.ee_static_008, R.drawable.ee_static_008);
		addPattern(emojiMap, EmojiUtil.ee_static_009, R.drawable.ee_static_009);
		addPattern(emojiMap, EmojiUtil.ee_static_010, R.drawable.ee_static_010);
		addPattern(emojiMap, EmojiUtil.ee_static_011, R.drawable.ee_static_011);
		addPattern(emojiMap, EmojiUtil.ee_static_012, R.drawable.ee_static_012);
		addPattern(emojiMap, EmojiUtil.ee_static_013, R.drawable.ee_static_013);
		addPattern(emojiMap, EmojiUtil.ee_static_014, R.drawable.ee_static_014);
		addPattern(emojiMap, EmojiUtil.ee_static_015, R.drawable.ee_static_015);
		addPattern(emojiMap, EmojiUtil.ee_static_016, R.drawable.ee_static_016);
		addPattern(emojiMap, EmojiUtil.ee_static_017, R.drawable.ee_static_017);
		addPattern(emojiMap, EmojiUtil.ee_static_018, R.drawable.ee_static_018);
		addPattern(emojiMap, EmojiUtil.ee_static_019, R.drawable.ee_static_019);
		addPattern(emojiMap, EmojiUtil.ee_static_020, R.drawable.ee_static_020);
		addPattern(emojiMap, EmojiUtil.ee_static_021, R.drawable.ee_static_021);
		addPattern(emojiMap, EmojiUtil.ee_static_022, R.drawable.ee_static_022);
		addPattern(emojiMap, EmojiUtil.ee_static_023, R.drawable.ee_static_023);
		addPattern(emojiMap, EmojiUtil.ee_static_024, R.drawable.ee_static_024);
		addPattern(emojiMap, EmojiUtil.ee_static_025, R.drawable.ee_static_025);
		addPattern(emojiMap, EmojiUtil.ee_static_026, R.drawable.ee_static_026);
		addPattern(emojiMap, EmojiUtil.ee_static_027, R.drawable.ee_static_027);
		addPattern(emojiMap, EmojiUtil.ee_static_028, R.drawable.ee_static_028);
		addPattern(emojiMap, EmojiUtil.ee_static_029, R.drawable.ee_static_029);
		addPattern(emojiMap, EmojiUtil.ee_static_030, R.drawable.ee_static_030);
		addPattern(emojiMap, EmojiUtil.ee_static_031, R.drawable.ee_static_031);
		addPattern(emojiMap, EmojiUtil.ee_static_032, R.drawable.ee_static_032);
		addPattern(emojiMap, EmojiUtil.ee_static_033, R.drawable.ee_static_033);
		addPattern(emojiMap, EmojiUtil.ee_static_034, R.drawable.ee_static_034);
		addPattern(emojiMap, EmojiUtil.ee_static_035, R.drawable.ee_static_035);
		addPattern(emojiMap, EmojiUtil.ee_static_036, R.drawable.ee_static_036);
		addPattern(emojiMap, EmojiUtil.ee_static_037, R.drawable.ee_static_037);
		addPattern(emojiMap, EmojiUtil.ee_static_038, R.drawable.ee_static_038);
		addPattern(emojiMap, EmojiUtil.ee_static_039, R.drawable.ee_static_039);
		addPattern(emojiMap, EmojiUtil.ee_static_040, R.drawable.ee_static_040);
		addPattern(emojiMap, EmojiUtil.ee_static_041, R.drawable.ee_static_041);
		addPattern(emojiMap, EmojiUtil.ee_static_042, R.drawable.ee_static_042);
		addPattern(emojiMap, EmojiUtil.ee_static_043, R.drawable.ee_static_043);
		addPattern(emojiMap, EmojiUtil.ee_static_044, R.drawable.ee_static_044);
		addPattern(emojiMap, EmojiUtil.ee_static_045, R.drawable.ee_static_045);
		addPattern(emojiMap, EmojiUtil.ee_static_046, R.drawable.ee_static_046);
		addPattern(emojiMap, EmojiUtil.ee_static_047, R.drawable.ee_static_047);
		addPattern(emojiMap, EmojiUtil.ee_static_048, R.drawable.ee_static_048);
		addPattern(emojiMap, EmojiUtil.ee_static_049, R.drawable.ee_static_049);
		addPattern(emojiMap, EmojiUtil.ee_static_050, R.drawable.ee_static_050);
		addPattern(emojiMap, EmojiUtil.ee_static_051, R.drawable.ee_static_051);
		addPattern(emojiMap, EmojiUtil.ee_static_052, R.drawable.ee_static_052);
		addPattern(emojiMap, EmojiUtil.ee_static_053, R.drawable.ee_static_053);
		addPattern(emojiMap, EmojiUtil.ee_static_054, R.drawable.ee_static_054);
		addPattern(emojiMap, EmojiUtil.ee_static_055, R.drawable.ee_static_055);
		addPattern(emojiMap, EmojiUtil.ee_static_056, R.drawable.ee_static_056);
		addPattern(emojiMap, EmojiUtil.ee_static_057, R.drawable.ee_static_057);
		addPattern(emojiMap, EmojiUtil.ee_static_058, R.drawable.ee_static_058);
		addPattern(emojiMap, EmojiUtil.ee_static_059, R.drawable.ee_static_059);
	}

	private static void addPattern(Map<Pattern, Integer> map, String smile,
			int resource) {
		// Without Pattern.quote, a token such as ee_static_009 would compile as a character class
		// matching one single character, not the whole token. remakeEmojiText also depends on the
		// \Q...\E form this produces.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * Runs every pattern over the spannable's characters, and every match, not just the first,
	 * gets its own ImageSpan. Returns true once any span is set and false when no token occurs.
	 */
	private static boolean addEmoji(Context context, Spannable spannable) {
		
		boolean isAddSuccess = false;
		
		for (Entry<Pattern, Integer> entry : emojiMap.entrySet()) {
		
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				// The span covers exactly the token's range, so the token characters stay in the
				// text but are drawn as the image. EXCLUSIVE_EXCLUSIVE keeps text typed at either
				// edge outside the span.
				spannable.setSpan(
						new ImageSpan(context, entry.getValue()),
						matcher.start(),
						matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				isAddSuccess = true;
			}
		}
		
		return isAddSuccess;
	}

}
