/*
 * Tracks and clears a per-user local database and the image disk cache, and reports their sizes on
 * disk. The constructor calls initDb, which sets dbName, dbUtils and executorService; every other
 * method reads those fields, so initDb must have run first. Both clears run on the thread pool and
 * return at once, so a size read right after a clear may still show the old value. getImgCacheSize
 * and getDBSize both measure through the recursive getDirTotalSize.
 */
package com.zenreren.cpbase.forum.util;

import android.content.Context;

import com.extra.util.MD5Util;
import com.draneria.util.cache.DiskCacheUtil;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.Rtn_EmailContentBean;
import com.zenreren.cpbase.email.bean.Rtn_ReceiveEmail;
import com.zenreren.cpbase.email.bean.Rtn_SendEmail;
import com.zenreren.cpbase.email.bean.Rtn_TempEmail;
import com.zenreren.cpbase.forum.bean.Rtn_CareBoard;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoard;
import com.zenreren.cpbase.forum.bean.Rtn_JoinTopic;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopic;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopic1;
import com.zenreren.cpbase.forum.bean.Rtn_PublishTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.message.entity.Rtn_Info;
import com.zenreren.cpbase.notice.bean.Rtn_NoticeContentBean;
import com.zenreren.cpbase.notice.bean.Rtn_ReceiveNotice;
import com.zenreren.cpbase.notice.bean.Rtn_SendNotice;
import com.zenreren.cpbase.questionnaire.bean.Rtn_JoinSurvey;
import com.zenreren.cpbase.questionnaire.bean.Rtn_PersonalQtn;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SendSurvey;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SharedQtn;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClearCacheUtil {
	private Context context;
	public DbUtils dbUtils;
	public ExecutorService executorService;
	private String dbName;

	public ClearCacheUtil(Context context) {
		this.context = context;
		initDb();
	}

	public void initDb(){
        //xutils DB config
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		// The name is an MD5 of a fixed prefix plus the user ID at the time of this call, so each
		// user gets a separate database file; getDBSize later looks up this same name.
		dbName = MD5Util.getMD5("cloudDb" + CurrentUser.UserID);
		config.setDbName(dbName);
		config.setDbVersion(1);
		this.dbUtils = DbUtils.create(config);
		// A cached pool reuses idle threads and creates new ones when needed, so several clear
		// requests can run at the same time.
		this.executorService = Executors.newCachedThreadPool();
	}

	/**
	 * 清除所有缓存
	 */
	public void clearAllCache() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					executorService.execute(new Runnable() {
						@Override
						public void run() {
							// All drops share one try, so the first drop that throws skips every
							// table after it; the stack trace is printed and nothing reaches the
							// caller.
							try {
								dbUtils.dropTable(Rtn_EmailContentBean.class);
								dbUtils.dropTable(Rtn_ReceiveEmail.class);
								dbUtils.dropTable(Rtn_SendEmail.class);
								dbUtils.dropTable(Rtn_TempEmail.class);
								dbUtils.dropTable(Rtn_SendSurvey.class);
								dbUtils.dropTable(Rtn_SharedQtn.class);
								dbUtils.dropTable(Rtn_JoinSurvey.class);
								dbUtils.dropTable(Rtn_PersonalQtn.class);
								dbUtils.dropTable(Rtn_ReceiveNotice.class);
								dbUtils.dropTable(Rtn_SendNotice.class);
								dbUtils.dropTable(Rtn_NoticeContentBean.class);
								dbUtils.dropTable(Rtn_Info.class);
								dbUtils.dropTable(Rtn_CareBoard.class);
								dbUtils.dropTable(Rtn_MainTopic.class);
								dbUtils.dropTable(Rtn_MainTopic1.class);
								dbUtils.dropTable(Rtn_ForumBoard.class);
								dbUtils.dropTable(Rtn_PublishTopic.class);
								dbUtils.dropTable(Rtn_JoinTopic.class);
								dbUtils.dropTable(Rtn_TopicContentBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取指定文件夹大小
	 * 
	 * @param f
	 *            文件夹文件
	 * @return 根据具体文件的大小返回具体信息
	 */
	public long getDirTotalSize(File f) {
		// The directory's own length is counted as well as its contents; a missing path reports 0,
		// since File.length gives 0 for it.
		long size = f.length();
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			// listFiles gives null when the directory cannot be read, and then only the size
			// counted so far is returned.
			if (files == null) {
				return size;
			}
			for (File file : files) {
				// Recursion sums every level, e.g. a directory holding a 10-byte file and a
				// subdirectory with a 5-byte file gives the lengths of both directories plus 15.
				size += getDirTotalSize(file);
			}
		}
		return size;
	}

	public long getImgCacheSize() {
		File file = DiskCacheUtil.getDiskCacheDir(context);
		return getDirTotalSize(file);
	}

	public long getDBSize() {
		// Uses the database name set in initDb, so this measures that user's database file, not
		// the whole databases folder.
		String p = context.getApplicationContext().getDatabasePath(dbName).getAbsolutePath();
		File file = new File(p);
		return getDirTotalSize(file);
	}

	/**
	 * 清楚图片缓存
	 */
	public void clearAllImgCache() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// 清除磁盘缓存
					DiskCacheUtil.clearDiskCache(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
