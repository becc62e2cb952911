/*
 * Builds upload directory paths for attachments of the form /<module path>/<yyyyMM>/, stamped with
 * the current month. Questionnaire paths add a media-type folder chosen by a numeric file type.
 */
package com.zenreren.cpbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUrlPathUtils {
    /**
     * 获取通知的文件目录路径
     * /Notice/Attachment/yyyyMM/
     */
    public static String getNoticeDirectory() {
        return getDirectory("yyyyMM", "Notice/Attachment");
    }

    public static String getEmailDirectory() {
        return getDirectory("yyyyMM", "Email/Attachment");
    }

    public static String getNaireDirectory(int fileType) {
        return getDirectory("yyyyMM", "Questionaire/Attachment", fileType);
    }

    public static String getForumDirectory() {
    	return getDirectory("yyyyMM", "Forum/Attach");
    }
    
    private static String getDirectory(String datePattern, String directory) {
        // A new formatter is made on each call with the default locale and formats the current
        // year and month as yyyyMM.
        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.getDefault());
        Date now = new Date();
        String sDate = format.format(now);
        return "/" + directory + "/" + sDate + "/";
    }

    private static String getDirectory(String datePattern, String directory, int fType) {
        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.getDefault());
        Date now = new Date();
        String sDate = format.format(now);
        StringBuilder sb = new StringBuilder();
        // 100 maps to Images, 200 to Video and 300 to Audio, and any other value falls back to
        // Images; for example getNaireDirectory(200) gives
        // /Questionaire/Attachment/Video/<yyyyMM>/.
        switch (fType) {
            case 100: {
                sb.append("/" + directory + "/Images/" + sDate + "/");
            }
            break;
            case 200: {
                sb.append("/" + directory + "/Video/" + sDate + "/");
            }
            break;
            case 300: {
                sb.append("/" + directory + "/Audio/" + sDate + "/");
            }
            break;
            default: {
                sb.append("/" + directory + "/Images/" + sDate + "/");
            }
        }
        return sb.toString();
    }
}
