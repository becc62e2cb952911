/*
 * Holds the training-class module's shared constants: storage paths, class state codes, service
 * operation names, JSON keys and the service path. An instance carries the server address and
 * opens the course list with it. The token is static, so whichever instance was built last sets
 * the value that all code reading TeachClass.token sees.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.zenreren.cpbase.teachinfo.teachingclass.activities.CourseListActivity;

import java.io.File;

public class TeachClass {

	public static String token = "";
	/**
	 * 保存图片等文件的路径
	 */
	public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "zenreren" + File.separator;
	/**  头像存放路径 */
	public static final String HEAD_PATH = ROOT + "head" + File.separator;
	/**
	 * Same value as HEAD_PATH under a second name, so code using either name gets the same folder.
	 */
	public static final String HEADPATH = HEAD_PATH;


	/**
	 * Integer state codes for a class; 0 stands for every state and 1 to 7 for single ones.
	 */
	public static final int STATE_ALL = 0; // 全部
	public static final int STATE_UNJOIN_ING = 1; // 报名中
	public static final int STATE_UNJOIN_ED = 2; // 报名结束
	public static final int STATE_JOINED_REFUSE = 3; // 审核不通过
	public static final int STATE_JOINED_SUCCESS = 4;// 审核通过
	public static final int STATE_JOINED_CHECK = 5; // 待审核
	public static final int STATE_JOINED_ED = 6; // 已结束
	public static final int STATE_NOSTART = 7; // 未开始


	public static final String GetApplyClass = "GetApplyClass";//获取培训报名班级列表
	/**
	 * The string ends in "ByID" while the constant ends in "ById", so match on the value, not the
	 * constant's spelling.
	 */
	public static final String GetApplyClassById = "GetApplyClassByID"; //获取单个培训班
	public static final String SignUpClass = "SignUpClass"; //报名参加培训班
	public static final String CancelClass = "CancelClass"; //取消参加培训班

	public static final String FLAG_ADDRESS = "address";
	public static final String FLAG_TOKEN = "token";


	/** 培训信息服务接口路径 **/
	public static final String SUFFIX_URL = "UserMgr/TeachInfoMgr/API/Service_TeachInfo.ashx";

	/**
	 * Top-level and nested key names of the service's JSON replies.
	 */
	public static final String RESULT = "result";
	public static final String ERROR = "error";
	public static final String DATA = "data";

	private String address = "";

	/**
	 * Writing the static token here replaces the token for all instances, not just this one.
	 */
	public TeachClass(String addr, String token) {
		this.address = addr;
		TeachClass.token = token;
	}



	public void goToCourseActivity(Activity activity) {
	    Intent intent = new Intent(activity, CourseListActivity.class);
	    // The address travels as an Intent extra under FLAG_ADDRESS, so CourseListActivity must
	    // read it with that same key.
	    intent.putExtra(FLAG_ADDRESS,address);
	    activity.startActivity(intent);
    }
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

}
