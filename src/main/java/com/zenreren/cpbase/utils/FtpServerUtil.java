/*
 * Fetches FTP connection settings from a SOAP web service, stores them in CommonGlobal fields, and
 * derives module-specific remote directories from the stored root. The directory getters produce
 * root/module/yyyyMM. The matching create methods take such a path and create its parts below
 * root/module/ one level at a time, so initFtpInfo must have filled the root before either is
 * used. It also provides helpers that name and copy local files into the temp directory, delete
 * that directory, and report the network type.
 */
package com.zenreren.cpbase.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvolia.FtpUtil;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class FtpServerUtil {

    /**
     * 获取ftp服务器信息
     */
    public static String[] getFtpServerInfoByWS() {
        String[] argNames = new String[1];
        String[] argValue = new String[1];
        argNames[0] = "userID";
        argValue[0] = CurrentUser.UserID;
        String mWSURL = CommonGlobal.mWebBaseUrl
                + "Base/WS/Service_BasicForMobile.asmx?op=WS_Base_GetResFtpServerForMobile";
        int mTimeout = 10000;

        // The current user ID is the only argument. A null or non-SoapObject reply leaves ftpInfo
        // null, and the caller receives null.
        Object mObj = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_Base_GetResFtpServerForMobile", argNames, argValue, mWSURL, mTimeout);
        String[] ftpInfo = null;
        if (mObj != null && mObj instanceof SoapObject) {
            SoapObject obj2 = (SoapObject) mObj;
            // The first property holds the encrypted settings. They are decrypted with the user ID
            // as key and split on the literal '|', which the bracket expression shields from its
            // regex meaning.
            String strRetFtpInfo = obj2.getPropertyAsString(0);
            String strResult = EncryptUtil.DecryptCode(CurrentUser.UserID,
                    strRetFtpInfo);

            ftpInfo = strResult.split("[|]");
        }

        return ftpInfo;
    }

    /**
     * Expects at least five entries, in the order IP, port, root directory, user name and
     * password, as getFtpServerInfoByWS returns them. Fewer entries throw
     * ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
     */
    public static void initFtpInfo(String[] ftpInfoArray) {
        CommonGlobal.mFtpIP = ftpInfoArray[0];
        CommonGlobal.mFtpPort = Integer.valueOf(ftpInfoArray[1]);
        CommonGlobal.mFtpRootDirectory = ftpInfoArray[2];
        CommonGlobal.mFtpUserName = ftpInfoArray[3];
        CommonGlobal.mFtpPassword = ftpInfoArray[4];
    }

    /**
     * True when any setting is missing; a port of 0 is treated as unset.
     */
    public static boolean isNeedGetFtpInfo() {
        return CommonGlobal.mFtpIP == null || CommonGlobal.mFtpPort == 0
                || CommonGlobal.mFtpRootDirectory == null
                || CommonGlobal.mFtpUserName == null
                || CommonGlobal.mFtpPassword == null;
    }

    public static String getNoticeFtpDirectory() {
        return getFtpDirectory("yyyyMM", "Notice/Attachment");
    }

    public static String getEmailFtpDirectory() {
        return getFtpDirectory("yyyyMM", "Email/Attachment");
    }

    public static String getNaireFtpDirectory() {
        return getFtpDirectory("yyyyMM", "Questionaire/Attachment");
    }

    public static String getForumFtpDirectory() {
        return getFtpDirectory("yyyyMM", "Forum/Attach");
    }

    public static String getAttachmentUrl(String attchmentUrl) {
        // Strips the root directory and its slash from the front: root "R" and
        // "R/Notice/Attachment/f" give "Notice/Attachment/f". The prefix is not checked, so input
        // shorter than it throws StringIndexOutOfBoundsException.
        return attchmentUrl.substring((CommonGlobal.mFtpRootDirectory + "/").length(), attchmentUrl.length());
    }

    public static void createNoticeFtpDirectory(FtpUtil ftpUtil,
                                                String attachmentFtpUrl) {
        createFtpDirectory(ftpUtil, attachmentFtpUrl, "Notice/Attachment");
    }

    public static void createEmailFtpDirectory(FtpUtil ftpUtil,
                                               String attachmentFtpUrl) {
        createFtpDirectory(ftpUtil, attachmentFtpUrl, "Email/Attachment");
    }

    public static void createNaireFtpDirectory(FtpUtil ftpUtil, String ftpUrl) {
        createFtpDirectory(ftpUtil, ftpUrl, "Questionaire/Attachment");
    }

    public static void createForumFtpDirectory(FtpUtil ftpUtil, String ftpUrl) {
        createFtpDirectory(ftpUtil, ftpUrl, "Forum/Attach");
    }

    /**
     * 取得ftp文件路径
     *
     * @param dataFormat   日期格式
     * @param ftpRootPath 模块路径
     * @return 根目录/模块路径/日期
     */
    private static String getFtpDirectory(String dataFormat, String ftpRootPath) {
        // Formats the current time in the device locale, so with "yyyyMM" the last segment is the
        // four-digit year followed by the two-digit month.
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat, Locale.getDefault());
        String strDirectory = sdf.format(new Date());
        return CommonGlobal.mFtpRootDirectory + "/" + ftpRootPath + "/"
                + strDirectory;
    }

    private static void createFtpDirectory(FtpUtil ftpUtil,
                                           String attachmentFtpUrl, String ftpRootPath) {
        String mrootRemoteDir = CommonGlobal.mFtpRootDirectory + "/" + ftpRootPath + "/";
        // Enters root/module/ first so that the directories below are created relative to it. The
        // results of this call and of each createDirectory call are ignored.
        ftpUtil.changeDirectory(mrootRemoteDir);

        // Assumes attachmentFtpUrl begins with root/module/; the remainder, such as "D/sub", is
        // split on slashes.
        String strNewdictory = attachmentFtpUrl.substring(mrootRemoteDir.length(), attachmentFtpUrl.length());

        String[] strNewdictoryList = strNewdictory.split("\\/");

        String dir = "";
        // Builds the path one level at a time so each parent exists before its child: "D/sub"
        // creates "D" and then "D/sub".
        for (int i = 0; i < strNewdictoryList.length; i++) {
            if (i == 0) {
                dir = strNewdictoryList[i];
            } else {
                dir = dir + "/" + strNewdictoryList[i];
            }

            ftpUtil.createDirectory(dir);
        }
    }

    public static File getTimeNameFile(String path, String name) {
        File newfile = null;
        File oldfile = new File(path);

        try {

            // When the source does not exist, newfile stays null, so null is returned.
            if (oldfile.exists()) { // 文件存在时
                File file = new File(Constant.TEMP_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // TEMP_PATH and name are joined without adding a separator.
                newfile = new File(Constant.TEMP_PATH + name);

                InputStream inStream = new FileInputStream(path); // 读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(Constant.TEMP_PATH + name);
                    try {
                        int bytesum = 0;
                        int byteread = 0;
                        byte[] buffer = new byte[1024];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; // 字节数 文件大小
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
            // Reached only after a complete copy. If any step throws, this line is skipped and the
            // original file is returned instead.
            oldfile = newfile;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }


        return oldfile;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeName(String name) {
        String timeName = "";
        if (name != null && !name.equals("")) {
            // In SimpleDateFormat, SS is milliseconds and m and s are minute and second. So after
            // the hour and minute this string carries milliseconds, then minute and second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmSSms");
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            String cTime = sdf.format(calendar.getTime());
            int pos = name.lastIndexOf(".");

            String suffix = "";
            if (pos != -1) {
                suffix = name.substring(pos);
            }

            // The random part runs from 0 to 999 without padding, so the name length varies. The
            // suffix keeps its dot, so "a.jpg" ends in ".jpg" and a name without a dot gets no
            // extension. Null or empty names yield "".
            timeName = cTime + (int) (Math.random() * 1000) + suffix;
        }

        return timeName;
    }

    // 删除文件
    public static void delTimeNameFile(String path) {

        // Deletes the whole temp directory tree, including the directory itself.
        File file = new File(Constant.TEMP_PATH);

        delete(file);
    }

    /**
     * Deletes children before their parent because File.delete removes only empty directories. A
     * path that is neither a file nor a directory, such as a missing one, is left alone.
     */
    public static void delete(java.io.File file) {

        if (file.isFile()) {
            file.delete();

        } else if (file.isDirectory()) {
            java.io.File[] childFiles = file.listFiles();

            // listFiles returns null on an I/O error; like an empty listing, that case just
            // attempts to delete the directory.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }

    }

    /**
     * 获取网络状态
     *
     * @return 0表示 无网络连接; 1表示WIFI网络 ; 2表示 手机网络
     */

    public static int getNetworkState() {

        ConnectivityManager conMan = (ConnectivityManager) YunApplication.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = conMan.getActiveNetworkInfo();
        // Only connected and available networks count. Any type other than wifi or mobile falls
        // through to 0.
        if (info != null && info.isConnected() && info.isAvailable()) {
            String typeName = info.getTypeName();
            if (typeName.equalsIgnoreCase("wifi")) {
                return 1;
            } else if (typeName.equalsIgnoreCase("mobile")) {
                return 2;
            }
        }

        return 0;
    }

}
