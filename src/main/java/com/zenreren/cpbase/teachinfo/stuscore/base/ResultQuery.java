/*
 * Keeps the service path suffixes and the session values (token, userid, address, schoolId) in
 * static fields, and opens the score main page after storing them. It also clears or measures one
 * user's local score cache. That cache has two parts: a directory named by userid under
 * CACHE_FILE_DIR, and a database named dbName + userid + ".db". deleteCache removes the directory
 * and drops five bean tables. getCacheSize adds the directory's file sizes to the database file's
 * length.
 */
package com.zenreren.cpbase.teachinfo.stuscore.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.teachinfo.stuscore.activities.MainPageActivity;
import com.zenreren.cpbase.teachinfo.stuscore.bean.BeforeClass;
import com.zenreren.cpbase.teachinfo.stuscore.bean.ClassPerformance;
import com.zenreren.cpbase.teachinfo.stuscore.bean.Examination;
import com.zenreren.cpbase.teachinfo.stuscore.bean.HomeWork;
import com.zenreren.cpbase.teachinfo.stuscore.bean.SelfStudy;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;

public class ResultQuery {

    public static final String SUFFIX_Service_TeachInfo = "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx";

    public static final String SUFFIX_GetAllOptionsAndScore = "GetAllOptionsAndScore";
    public static final String SUFFIX_GetTypeAndAllScore = "GetTypeAndAllScore";


    public static final String SUFFIX_GetScoreForPage = "GetScoreForPage";
    public static final String SUFFIX_GetScoreDetail = "GetScoreDetail";

    public static final String dbName = "ScoreDb";

    /**
     * Shared across the whole process and empty until goToResultQueryActivity runs. Each call
     * overwrites them, so readers see the values from the most recent call.
     */
    public static String token = "";
    public static String userid = "";
    public static String address = "";
    public static String schoolId = "";
    /**
     * Version passed to the DaoConfig that deleteDbFile builds.
     */
    public static int dbVersion = 1;

    public static final String ERROR = "error";
    public static final String DATA = "data";

    /**
     * Ends with a separator, so appending userid names that user's own cache directory.
     */
    private final String CACHE_FILE_DIR = Constant.DOWNLOAD_PATH + "ScoreCache" + File.separator;

    public ResultQuery() {
    }

    /**
     * 跳转到成绩查询页面
     *
     * @param mActivity
     * @param userid
     * @param token
     * @param address
     * @param schoolId
     */
    public void goToResultQueryActivity(Activity mActivity, String userid, String token,
                                        String address, String schoolId) {
        Intent intent = new Intent();
        intent.setClass(mActivity, MainPageActivity.class);
        // The statics are assigned before startActivity, so the page being started finds the
        // current session values.
        ResultQuery.token = token;
        ResultQuery.userid = userid;
        ResultQuery.address = address;
        ResultQuery.schoolId = schoolId;
        mActivity.startActivity(intent);
    }


    /**
     * 删除此userid的缓存文件     成绩sd卡缓存和数据库缓存
     */
    public void deleteCache(Context context, String userid) {
        // The directory goes first. Failures in either step are not reported to the caller.
        deleteCacheFile(context, userid);
        deleteDbFile(context, userid);
    }

    private void deleteCacheFile(Context context, String userid) {
        File file = new File(CACHE_FILE_DIR + userid);
        if (file.exists())
            deleteDir(file);
    }

    private void deleteDbFile(Context context, String userid) {
        // Uses the same database name that getCacheSize measures. Only the tables are dropped, so
        // the .db file stays and still counts toward its size.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName(dbName + userid + ".db");
        config.setDbVersion(dbVersion);
        DbUtils dbUtils = DbUtils.create(config);
        try {
            dbUtils.dropTable(BeforeClass.class);
            dbUtils.dropTable(ClassPerformance.class);
            dbUtils.dropTable(HomeWork.class);
            dbUtils.dropTable(SelfStudy.class);
            dbUtils.dropTable(Examination.class);
        } catch (DbException e) {
            e.printStackTrace();
            // A DbException is logged and not rethrown, so any tables not yet dropped stay in
            // place.
            Log.e("alex", "清除数据库缓存失败");
        }
    }

    /**
     * Deletes depth first, because a directory must be empty before delete succeeds. It stops at
     * the first failure and returns false, leaving the remaining entries in place.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取指定用户缓存的大小
     *
     * @param context
     * @param userid
     * @return
     */
    public long getCacheSize(Context context, String userid) {
        // A directory that does not exist is neither a file nor listable, so it adds 0.
        File file = new File(CACHE_FILE_DIR + userid);

        long filesize = getTotalSizeOfFilesInDir(file);

        File dbfile= context.getApplicationContext().getDatabasePath(dbName + userid  + ".db");
        // getDatabasePath gives a path even when no database exists, and length() is 0 for a
        // missing file.
        if (dbfile != null) {
            long dbsize = dbfile.length();
            filesize += dbsize;
        }
        return filesize;
    }

    /**
     * Recursive sum: a file gives its length, and a directory gives the total of its children. A
     * null listing counts as 0.
     */
    private long getTotalSizeOfFilesInDir(final File file) {
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

}
