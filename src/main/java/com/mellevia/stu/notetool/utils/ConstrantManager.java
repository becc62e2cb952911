/*
 * Holds app-wide mutable state as public static fields: the selected note subject and system, the
 * current resource and material, user and child account values, service base addresses and an
 * image limit. Other classes read and write these fields directly, and resetData puts the
 * selection-related fields back to their starting values.
 */
package com.mellevia.stu.notetool.utils;

public class ConstrantManager {

    public static final String FILE_MANAGER_ROOT = "com.mellevia.stu.notetool";

    public static int offset= 0;
    public static int isAlive = 0;
    public static boolean IS_DEBUG = false ;
    public static String currnetNoteSubject = "全部";//当前科目，默认是所有
    public static int currentNoteSubjectPosition = 0;//当前科目位置
    public static String currentNoteSubjectID = "All";//当前科目id，默认是所有
    /**
     * The fix and current subject and system pairs start from the same "All"/"全部" defaults, and
     * resetData returns both pairs there.
     */
    public static String fixNoteSubjectID = "All" ;
    public static String fixNoteSubject = "全部" ;
    public static int NOTE_CURRENT_PAGE = 0 ;
    public static String NOTE_URL = "http://192.168.3.157:1212/" ;
    public static String UPLOAD_URL = "http://192.168.3.158:1314/api/V2/NoteTool/UploadImg";
    public static String schoolLevel = "";
    public static String childUserID = "" ;
    public static String childUserName = "" ;
    public static String childSchoolID = "" ;
    public static int userType = 0 ;
    public static String currentUserName = "" ;
    public static String Token = "" ;
    public static String currentSystemid = "All"  ;
    public static String currentSystemName = "全部" ;
    public static String fixSystemid = "All" ;
    public static String fixSystemName = "全部" ;
    public static int currentSystemPostion = 0 ;
    public static String currentResourceID = "";
    public static String currentResourceName = "";
    public static String MaterialID = "" ;
    public static String MaterialName = "" ;
    /**
     * -1 is the starting and reset value, kept apart from a real count of zero.
     */
    public static int MaterialTotal = -1 ;
    public static String ResourceAndroidLink = "" ;
    public static String ResourceIOSLink = "" ;
    public static String ResourcePCLink = "" ;
    public static String clickStr = "";
    /**
     * EditTextUtil's multi-line filter reads this flag: while it is true, line breaks in inserted
     * text become spaces.
     */
    public static boolean isPased = false;
    public static int MAX_IMG = 9 ;

    /**
     * Restores only the fields listed here; offset, NOTE_CURRENT_PAGE, the URLs, the user, child
     * and Token fields, userType and MAX_IMG keep their current values.
     */
    public static void resetData() {
        IS_DEBUG = false ;
        currnetNoteSubject = "全部";//当前科目，默认是所有
        currentNoteSubjectPosition = 0;//当前科目位置
        currentNoteSubjectID = "All";//当前科目id，默认是所有
        fixNoteSubjectID = "All" ;
        fixNoteSubject = "全部" ;
        currentSystemid = "All"  ;
        currentSystemName = "全部" ;
        currentSystemPostion = 0 ;
        fixSystemid = "All" ;
        fixSystemName = "全部" ;
        currentResourceID = "";
        currentResourceName = "";
        MaterialID = "" ;
        MaterialName = "" ;
        MaterialTotal = -1 ;
        ResourceAndroidLink = "" ;
        ResourcePCLink = "" ;
        ResourceIOSLink = "" ;
        isAlive = 0 ;
        clickStr = "" ;
        isPased = false;
    }
}
