/*
 * Builds dated FTP directory paths for chat images and group photos under a configured root. It
 * also runs one login, directory switch and upload cycle on an FtpUtil that the caller supplies.
 * isReady must run first on the same FtpUtil to log in and enter the target directory. upload then
 * sends the file into the current directory and disconnects whether or not it succeeded, so each
 * upload needs a fresh isReady call.
 */
package com.zenreren.cpbase.utils;

import android.text.format.Time;

import com.valvolia.FtpUtil;
import com.valvolia.OnFtpTransferListener;
import com.zenreren.cpbase.global.CommonGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FtpPicUtil {

	
	// 主路径
	// 1.聊天图片和音频
	private final String CHAT = "Chat";
	// 2.群头像
	private final String GROUPINFO = "GroupInfo";
	// 通知附件 , 在其他地方定义

	// 二级目录
	// 1.图片
	private final String IMAGE = "Images";
	// 2.照片
	private final String PHOTO = "Photo";

	private final String CHARSET = "gbk";

	private String ip;

	private int port;

	private String account;

	private String pwd;

	private String root;

	public FtpPicUtil(String ip, int port, String account, String pwd, String root) {
		this.ip = ip;
		this.port = port;
		this.account = account;
		this.pwd = pwd;
		this.root = root;
	}

	/**
	 * Returns false if login fails. Otherwise it tries to enter operatePath; if that fails, it
	 * creates the directory and retries the change once. It returns whether the last change
	 * succeeded.
	 */
	public boolean isReady(FtpUtil ftpUtil, String operatePath) {
		boolean loginFlag = ftpUtil.login(ip, port, account, pwd, CHARSET);

		if (!loginFlag) {
			return false;
		} else {
			// 切换目录, 如果指定目录 不存在, 则创建
			boolean changFlag = ftpUtil.changeDirectory(operatePath);
			if (!changFlag) {
				boolean createFlag = ftpUtil.createDirectory(operatePath);
				if (createFlag) {
					changFlag = ftpUtil.changeDirectory(operatePath);
				} else {
					changFlag = false;
				}
			}
			return changFlag;
		}
	}

	public boolean upload(FtpUtil ftpUtil, String filePath, OnFtpTransferListener listener) {
		// The file is sent into whatever directory isReady left as current, using the shared
		// restart offset from CommonGlobal.
		boolean flag = ftpUtil.upload(new File(filePath), CommonGlobal.FTP_RESTART_AT, listener);
		ftpUtil.disconnect();
		return flag;
	}

	public String getCurrentYearMonth() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		// The month is not zero-padded, so month 3 appends "3" and month 11 appends "11" after the
		// year.
		return String.valueOf(year) + String.valueOf(month);
	}

	public static String getTimeDetails() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
		String time = sdf.format(new Date());
		Random r = new Random();
		int nr = r.nextInt(1000);
		// nextInt gives 0 to 999, and lifting values below 100 by 100 keeps the suffix at three
		// digits; for example, 42 becomes 142.
		if (nr < 100)
			nr = nr + 100;
		return time + nr;
	}

	public String getChatPath() {
		StringBuffer buffer = new StringBuffer();
		// Produces root/Chat/Images/ followed by the year-month string, so uploads are grouped by
		// month.
		buffer.append(root).append("/").append(CHAT).append("/").append(IMAGE).append("/").append(getCurrentYearMonth());
		return buffer.toString();
	}

	public String getCrowdHeadPath() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(root).append("/").append(GROUPINFO).append("/").append(PHOTO).append("/")
				.append(getCurrentYearMonth());

		return buffer.toString();
	}
}
