/*
 * Sets no content view: it maps product type, environment type and user type to a route code from
 * 1 to 10, then starts one of three online-user activities with that code and finishes itself. An
 * unsupported product type shows a toast and closes without opening anything.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.Intent;
import android.os.Bundle;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.Constant;

public class ExcessiveActivity extends BaseActivity {

	/**
	 * -1 means no route was found.
	 */
	private int environmentType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {

		// 查询产品版本
		if (Constant.ProductType != 1 && Constant.ProductType != 2
				&& Constant.ProductType != 5 && Constant.ProductType != 4) {
			toast("未获取到版本信息！请重新登录后再试");
			environmentType = -1;

			finish();
		}
		// 确定环境类型
		else if (Constant.EnvironmentType == 2) {
			// Environment 2: product 5 gives 1 or 2, other products give 3 or 4, with UserType 0
			// choosing the lower number.
			if (Constant.ProductType == 5) {
				if (CurrentUser.UserType == 0) {
					environmentType = 1;
				} else {
					environmentType = 2;
				}
			} else {
				if (CurrentUser.UserType == 0) {
					environmentType = 3;
				} else {
					environmentType = 4;
				}
			}
		} else if (Constant.EnvironmentType == 4) {
			// Environment 4 uses codes 5 to 8 by the same rule, e.g. product 1 with UserType 3
			// gives 8.
			if (Constant.ProductType == 5) {
				if (CurrentUser.UserType == 0) {
					environmentType = 5;
				} else {
					environmentType = 6;
				}
			} else {
				if (CurrentUser.UserType == 0) {
					environmentType = 7;
				} else {
					environmentType = 8;
				}
			}
		} else {
			// Any other environment ignores the user type: product 5 gives 9, other products give
			// 10.
			if (Constant.ProductType == 5) {
				environmentType = 9;
			} else {
				environmentType = 10;
			}
		}

		// -1 is only left in place by the unsupported-product branch above.
		if (environmentType == -1) {
			toast("未获取到版本信息！请重新登录后再试");
			finish();
		} else {
			// 跳转对应 Activity
			if (environmentType == 2
					|| environmentType == 4) {
				// Codes 2 and 4 open the multi-school screen, 6 and 8 open the education-bureau
				// screen, and every other code opens the single-school screen, which also receives
				// the user's SchoolID.
				Intent intent = new Intent();
				intent.setClass(this, MultiSchoolOnlineUserActivity.class);
				intent.putExtra("EnvironmentType", environmentType);

				startActivity(intent);
				finish();
			} else if (environmentType == 6
					|| environmentType == 8) {
				Intent intent = new Intent();
				intent.setClass(this, EduBureauOnlineUserActivity.class);
				intent.putExtra("EnvironmentType", environmentType);

				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, OnlineUserActivity.class);
				intent.putExtra("EnvironmentType", environmentType);
				intent.putExtra("SchoolID", CurrentUser.SchoolID);

				startActivity(intent);
				finish();
			}
		}
	}
}
