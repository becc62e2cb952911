/*
 * Checks whether the current user is on the forum blacklist as soon as the object is built, and
 * passes the first result bean to the OnBlackGet callback on the UI thread. The constructor starts
 * an AsyncTask whose background step does a GET with Method and UserID query values, or a form
 * POST for any other method string, and returns a status code. onPostExecute turns that code into
 * a toast or the callback, so the caller hears nothing on no network or on an empty reply.
 */
package com.zenreren.cpbase.forum.util;

import android.os.AsyncTask;
import android.util.Log;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseFragmentActivity;
import com.zenreren.cpbase.forum.bean.Prm_BlackListBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteTopicResultBean;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumNetWorkUtil {
	private ForumNetWorkUtil forumNetWorkUtil;
	private BaseFragmentActivity context;
	private OnBlackGet onBlackGet;

	public ForumNetWorkUtil(BaseFragmentActivity context, OnBlackGet onBlackGet) {
		this.context = context;
		// The listener has to be stored before blackListBynet starts the task, because
		// onPostExecute calls it.
		this.onBlackGet = onBlackGet;
		blackListBynet();
	}

	public interface OnBlackGet {
		public void onBlackGetResut(Rtn_DeleteTopicResultBean bean);
	}

	private class blackListAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		Rtn_DeleteTopicResultBean bean;
		/**
		 * These codes only pass status from doInBackground to onPostExecute within one task.
		 */
		private final int no_network = 0x10;
		private final int success = 0x11;
		private final int fail = 0x12;

		@Override
		protected Integer doInBackground(Object... params) {
			int nRtn = no_network;
			// A network state of 0 counts as no network, and no request is made.
			if (NetworkStateUtil.getNetworkState() == 0) {
				nRtn = no_network;
			} else {
				// Arguments must come in the order URL, parameter bean, method string, as
				// blackListBynet passes them.
				String baseUrl = (String) params[0];
				Prm_BlackListBean paramsData = (Prm_BlackListBean) params[1];
				String method = (String) params[2];
				ArrayList<Rtn_DeleteTopicResultBean> deleteReplyResultBeanList = null;
				if ("get".equalsIgnoreCase(method)) {
					HashMap<String, String> getMap = new HashMap<String, String>();
					getMap.put("Method", "isuserinblacklist");
					getMap.put("UserID", CurrentUser.UserID);
					try {
						deleteReplyResultBeanList = WebApiUtil
								.doGet(baseUrl, getMap,
										Rtn_DeleteTopicResultBean.class);
					} catch (Exception e) {
						// A failed GET is only logged; the list stays null, so the result becomes
						// fail.
						Log.i("xxx", e.toString());
					}
				} else {
					deleteReplyResultBeanList = WebApiUtil.doPostByForm(
							baseUrl, paramsData,
							Rtn_DeleteTopicResultBean.class);
				}
				if (deleteReplyResultBeanList == null
						|| deleteReplyResultBeanList.isEmpty()) {
					nRtn = fail;
				} else {
					// Only the first element of the reply is used; any others are ignored.
					bean = deleteReplyResultBeanList.get(0);
					nRtn = success;
				}
			}
			return nRtn;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == no_network) {// 网络不可用
				context.toast(R.string.no_network);
			} else if (result == success) {
				onBlackGet.onBlackGetResut(bean);
			} else {// 如果有自定义的错误码，在此增加处理
				context.toast("网络请求失败");
			}
		}
	}

	private void blackListBynet() {
		Prm_BlackListBean params = new Prm_BlackListBean(
				"isuserinblacklist",CurrentUser.UserID);
		blackListAsyncTask deleteTopicReplyAsyncTask = new blackListAsyncTask();
		deleteTopicReplyAsyncTask
				.execute(ForumGlobal.BASE_URL
						+ "API_Forum_IsUserInBlackListForMobile.ashx", params,
						"get");
	}
}
