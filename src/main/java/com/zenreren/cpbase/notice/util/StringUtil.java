/*
 * Shortens a notice title to about MAXLEN characters plus "...", moving the cut point by one or
 * two characters depending on the characters around it, and returns an empty string for null.
 */
package com.zenreren.cpbase.notice.util;

/**
 * @Description: 字符串工具类
 */
public class StringUtil {
	public static int MAXLEN = 30;
	
	//通知标题显示
    public static String getFormateSubTitle(String string){
    	String tempString = "";
    	
        if(string == null){
            string = "";
        }else{
        	int len = string.length();
        	
        	char last = 0;//第30位
        	char lastNext = 0;//第31位
        	char lastNextT = 0;//第32位
        	
        	if(len > MAXLEN){
        		tempString = string.substring(0, MAXLEN);
        		last = tempString.charAt(MAXLEN - 1);
        		if(len > 30){
        			lastNext = string.charAt(MAXLEN);
        		}if (len > 31){
        			lastNextT = string.charAt(MAXLEN + 1);
        		}
        		
        		// Cut point examples: a '[' at index 29 gives 29 characters; one of the three
        		// listed characters there gives 28.
        		if(last == '['){//截取MAXLEN - 1个
        			tempString = string.substring(0, MAXLEN - 1);
        		}else if(last == '图' || last == '表' || last == '超'){
        			tempString = string.substring(0, MAXLEN - 2);
        		}else if(((last == '片' || last == '情' || last == '接') && lastNext == ']') 
        				|| (last == '链' && lastNext == '接' && lastNextT == ']')){
        			
        			// These keep the following ']': 31 characters, or 32 when '链' is followed by
        			// '接' and ']'.
        			if(last == '片' || last == '情' || last == '接'){
        				tempString = string.substring(0, MAXLEN + 1);
        			}else if(last == '链'){
        				tempString = string.substring(0, MAXLEN + 2);
        			}
        		}
        		
        		// No ellipsis if the cut kept everything, e.g. a 31-character title whose indexes
        		// 29 and 30 hold '片' and ']'.
        		if(tempString.length() < len){
        			tempString += "...";
        		}
        		
        		string = tempString;
        	}
        }
        return string;
    }
}
