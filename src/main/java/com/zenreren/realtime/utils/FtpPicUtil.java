/*
 * Holds one FTP server's address, credentials and root folder, and builds the month-based remote
 * folders that chat images and group photos go to. The caller calls isReady with a folder from
 * getChatPath or getCrowdHeadPath, then upload on the same FtpUtil. Because upload disconnects
 * afterwards, each further upload needs another isReady.
 */
package com.zenreren.realtime.utils;

import android.text.format.Time;

import com.valvolia.FtpUtil;
import com.valvolia.OnFtpTransferListener;
import com.zenreren.cpbase.global.CommonGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FtpPicUtil
{
	private final String CHAT = "Chat";
	private final String IMAGE = "Images";
	private final String GROUPINFO = "GroupInfo";
	private final String PHOTO = "Photo";
	private final String CHARSET = "gbk";
	
	private String ip;
	private int port;
	private String account;
	private String pwd;
	private String root;

	public FtpPicUtil(String ip,int port,String account,String pwd,String root)
	{
		this.ip = ip;
		this.port = port;
		this.account = account;
		this.pwd = pwd;
		this.root = root;
	}
	
	/**
	 * Returns false if login fails. If changing into the folder fails, it tries to create it, then
	 * changes into it again and returns that result.
	 */
	public boolean isReady(FtpUtil ftUtil,String OperatePath)
	{
		boolean loginFlag = ftUtil.login(ip, port, account, pwd, CHARSET);

		if (!loginFlag)
		{
			return false;
		} else
		{
			boolean changFlag = ftUtil.changeDirectory(OperatePath);

			if (changFlag)
			{
				return true;
			} else
			{
				boolean createFlag = ftUtil.createDirectory(OperatePath);
				if (createFlag)
				{
					return ftUtil.changeDirectory(OperatePath);
				} else
				{
					return false;
				}
			}
		}
	}
	
	public boolean upload(FtpUtil ftUtil, String filePath,OnFtpTransferListener transfe)
	{
		// The connection is closed whether or not the upload succeeded; only the result flag is
		// returned.
		boolean flag = ftUtil.upload(new File(filePath), CommonGlobal.FTP_RESTART_AT, transfe);
		ftUtil.disconnect();
		return flag;
	}
	
	public String getCurrentYearMonth()
	{
		Time time = new Time();
		time.setToNow();
		
		int year = time.year;
		int month = time.month + 1;
		
		// The month is not zero-padded, so March ends the string with "3" and October with "10",
		// and the length varies.
		return String.valueOf(year) + String.valueOf(month);
	}
	
	/**
	 * 当前时间字符串后接一个三位随机数
	 */
	public static String getTimeDetails()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

		String time = sdf.format(new Date());
		
		int num = new Random().nextInt(1000);
		
		// Raising values below 100 by 100 keeps the suffix at three digits (100 to 999). For
		// example, 7 becomes 107, and values from 100 to 199 come up twice as often.
		if(num < 100)
			num += 100;
		
		return time + num;
	}
	
	public String getChatPath()
	{
		return new StringBuffer().append(root).append("/").append(CHAT).append("/").append(IMAGE).append("/").append(getCurrentYearMonth()).toString();
	}
	
	public String getCrowdHeadPath()
	{
		return new StringBuffer().append(root).append("/").append(GROUPINFO).append("/").append(PHOTO).append("/").append(getCurrentYearMonth()).toString();
	}
}
