/*
 * Hosts the four-tab main screen and binds the logged-in session to it. onCreate reads the server
 * base address. If there is none, it closes all activities; otherwise it publishes the address to
 * shared globals, builds the toolbar and tabs in init, and starts chat, polling and token
 * listeners. Tab clicks swap fragments through switchContent. The token listeners tear the chat
 * session down and then either reopen login or close everything. onDestroy removes what onCreate
 * registered.
 */
package com.zenreren.cpbase.basic.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.InfoListener;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenListener;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.basic.fragment.HomePageFragment;
import com.zenreren.cpbase.basic.fragment.MeFragment;
import com.zenreren.cpbase.basic.view.TabView;
import com.zenreren.cpbase.forum.fragment.InteractFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.questionnaire.bean.Rtn_IsGroupMaster;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.study.fragment.StudyFragment;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.base.TokenInvalidListener;
import com.zenreren.cpbase.utils.AddressUtil;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.IsNeedShowReddot;
import com.zenreren.realtime.utils.LgMessageListenser;
import com.zenreren.realtime.utils.OnTokenExpiryListener;
import com.zenreren.realtime.utils.RealTime;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

@ContentView(R.layout.main_activity)
public class MainActivity extends BaseFragmentActivity implements LgMessageListenser {


	/**
	 * Static fields outlive the activity, which is why onDestroy sets this to null.
	 */
	@ViewInject(R.id.tabview)
    public static TabView tabView;
	/** 0:管理员 1：教师 2：学生 **/
	private int flag = -1;
	/**
	 * The fragment currently visible; switchContent hides it before showing another, so it must
	 * always match what is on screen.
	 */
	private Fragment mFragment;
	private HomePageFragment home_fragment;
	private InteractFragment interactFragment;
	private StudyFragment studyFragment;
	private MeFragment meFragment;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long exitTime = 0;
    private String base;//网络地址
    private String[] titles;
    private RealTime realTime;
    private ImageView realTimeView;
    private ImageView realTimeReddot;
    /**
     * Stays -1 until a group-master check finishes, then becomes 1 or 0; onDestroy resets it to
     * -1.
     */
    public static int isGroupMaster = -1;
    public int mSysInfo = 0;
    /**
     * Set by NetGetHttpResPath on a background thread; null until that thread finishes.
     */
    public String mHttpPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		AddressOperater operater = new AddressOperater(this);
		base = operater.getBaseAddress();
		// With no base address nothing else is set up, so realTime and mOperate stay null, and the
		// teardown code checks for that.
		if (TextUtils.isEmpty(base)){
			removeALLActivity();
		} else {
			YunApplication app = (YunApplication) YunApplication.getAppContext();
			app.setBaseAddress(base);
			CommonGlobal.mWebBaseUrl = base;
			ForumGlobal.setUrl(base);
			mOperate = new LoginOperate(this);
			CallBackManager.getInstance().setTokenInvalidListener(invalidlistener);

			// Derived from CurrentUser.UserID, so the user must already be loaded when this screen
			// opens.
			InfoGlobal.SAFE_CODE = EncryptUtil.reverseMD5(CurrentUser.UserID);

			home_fragment = new HomePageFragment();
			mFragment = home_fragment;
			// The first transaction adds the home fragment and the second shows it; mFragment
			// points to it, so the first tab switch hides it.
			getSupportFragmentManager().beginTransaction().hide(mFragment).add(R.id.content_frame,mFragment).commit();
			getSupportFragmentManager().beginTransaction().hide(mFragment).show(home_fragment).commit();

			// init must run before userInfoUpdate, because the realtime callbacks passed there
			// touch realTimeReddot, and init is where it is looked up.
			init();

			TokenManager.getInstance().addTokenListener(tokenListener);
			TokenManager.getInstance().setInfoListener(infoListener);
			RealTime.registerDB();
			userInfoUpdate();
			InfoPollingUtil.startPolling(getApplicationContext());
			ChatManager.getInstance().addMsgListener(this);
		}
	}

	/**
	 * 即使通信新消息监听实现
	 */
	@Override
	public void onMessage(LgMessage message) {
		// 显示消息提醒
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new message only ever turns the dot on; hiding it again comes from the
				// needShow callback.
				realTimeReddot.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// realTime is null once the session has been torn down; otherwise this asks again whether
		// to show the dot, and the answer comes back through needShow.
		if (realTime != null) {
			realTime.getNeedShowReddot(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// 获取是否显示小红点，true:显示，false:不显示

	private IsNeedShowReddot needShow = new IsNeedShowReddot() {

		// RealTime calls this with its answer; GONE makes the hidden dot take no space.
		@Override
		public void isNeedShowReddot(boolean isNeed) {
			if (isNeed) {
				realTimeReddot.setVisibility(View.VISIBLE);
			} else {
				realTimeReddot.setVisibility(View.GONE);
			}
		}
	};

    @Override
    protected void onDestroy() {
        // Chat stops first, then the listeners added in onCreate are removed, so these managers
        // stop calling into this activity.
        userInvalid();
        TokenManager.getInstance().removeTokenListener(tokenListener);
        TokenManager.getInstance().setInfoListener(null);
		ChatManager.getInstance().removeMsgListener(this);
		// The tab bar is cleared to drop its views, and the group-master flag goes back to
		// unknown.
		tabView = null;
        isGroupMaster = -1;
        if (mOperate != null){
        	mOperate.stopService();
        }
        super.onDestroy();
    }

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. A press at 10000 ms with a stored 0 shows the toast and
		// stores 10000; a press at 11500 (1500 ms later) takes the default back handling, while
		// one at 12500 would show the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			toast(R.string.main_exit_again);
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	private void init() {
		String[] temp = getResources().getStringArray(R.array.titles);
		// UserType 1 maps to teacher and 2 to student; any other value is treated as admin. The
		// third tab title is replaced to match the role.
		if (CurrentUser.UserType == 1) {
			flag = 1;
			temp[2] = getString(R.string.study_teach);
		} else if (CurrentUser.UserType == 2) {
			flag = 2;
			temp[2] = getString(R.string.study_study);
		} else {
			flag = 0;
			temp[2] = getString(R.string.study_manager);
		}
		
		titles = new String[temp.length];
		for (int i = 0; i < temp.length; i++) {
			titles[i] = temp[i];
		}
		setCenterTitle(titles[0]);
		// toolbar comes from the base activity; its left button is hidden, and the right one
		// becomes the chat entry with its red dot.
		View customView = toolbar;
		customView.findViewById(R.id.ivActionBarLeft).setVisibility(View.GONE);
		FrameLayout realtimeFL = (FrameLayout) customView.findViewById(R.id.flActionBarRight);
		realtimeFL.setVisibility(View.VISIBLE);
		realTimeView = (ImageView) realtimeFL.findViewById(R.id.flivActionBarRight);
		realTimeView.setOnClickListener(realTimeListener);
		realTimeReddot = (ImageView) realtimeFL.findViewById(R.id.flivRedhint);
		
		// 设置图标
        int itemPadding = (int) getResources().getDimension(R.dimen.main_tab_padding);
        tabView.setItemPaddingTop(itemPadding);
        tabView.setItemPadingBottom(itemPadding);

        TypedArray ar = getResources().obtainTypedArray(R.array.draw);
        // The last two array entries are left out of the count, and slot 2 takes entry flag + 3
        // instead, so a teacher (flag 1) gets entry 4 and a student (flag 2) entry 5 for the third
        // tab.
        int len = ar.length() - 2;
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, 0);
            if(i==2){
                resIds[i] = ar.getResourceId(flag + 3, 0);
            }
        }
        ar.recycle();
        
        tabView.addItems(resIds, R.color.base_color);
        tabView.setCurrent(0);
        tabView.setOnTabItemClickListener(new TabClickListener());

	}

	private View.OnClickListener realTimeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// After userInvalid there is no session, so a tap rebuilds it before opening the chat
			// screen.
			if (realTime == null) {
				userInfoUpdate();
			}
			realTime.goToRealActivity(MainActivity.this);
		}
	};

	
	private class TabClickListener implements TabView.OnTabItemClickListener {

        @Override
        public void onTabItemClick(int position) {
            // Positions 0 to 3 follow the tab order; each fragment is created on first use and
            // reused after that.
            setCenterTitle(titles[position]);
            switch (position) {
            case 0:
                // 首页
                if (home_fragment == null) {
                    home_fragment = new HomePageFragment();
                }
                switchContent(home_fragment);
                break;
            case 1:
                // 交互
                if (interactFragment == null) {
                    interactFragment = new InteractFragment();
                }
                switchContent(interactFragment);
                break;
            case 2:
                // 教学/学习/管理
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                }
                switchContent(studyFragment);
                break;
            case 3:
                // 我
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                switchContent(meFragment);
                break;
            }
        }
        
    }
    
    private void switchContent(Fragment frag) {
        // Clicking the current tab does nothing. Otherwise the current fragment is hidden, and the
        // target is added the first time and only shown after that, so fragments keep their state
        // between tabs.
        if (mFragment != frag) {
        	if (!frag.isAdded()) {
				getSupportFragmentManager().beginTransaction().hide(mFragment).add(R.id.content_frame, frag).commit();
			}else {
				getSupportFragmentManager().beginTransaction().hide(mFragment).show(frag).commit();
			}
            mFragment = frag;
        }

    }
    

	private LoginOperate mOperate;
    

	/**
	 * Snapshots the current user's fields and starts a new RealTime chat service with them and the
	 * two callbacks. It then copies the token into other modules' static fields and starts the
	 * server-path lookup. It is called on create, after re-login, on info refresh, and when the
	 * chat button finds no session.
	 */
	private void userInfoUpdate() {

		final int user_type = CurrentUser.UserType;
		final String base = this.base;
		final String userID = CurrentUser.UserID;
		final String token = CurrentUser.Token;
		final String userName = CurrentUser.UserName;
		final String userHDPath = CurrentUser.PhotoPath;

		realTime = new RealTime(base, token, userID, userName, userHDPath, user_type, tokenExpiry, needShow);   //启动接求服务
		realTime.startChatService(MainActivity.this);

		Personalset.token = CurrentUser.Token;
		ResultQuery.token = CurrentUser.Token;
		Schedule.token = CurrentUser.Token;
		TeachClass.token = CurrentUser.Token;
		
		// The path lookup runs on its own thread, off the UI thread.
		new NetGetHttpResPath().start();

	}

    //监控Token过期情况并实现
    private OnTokenExpiryListener tokenExpiry = new OnTokenExpiryListener() {

		// Both expiry sources hand their code to checkToken unchanged.
		@Override
		public void OnTokenExpiry(int error) {
			checkToken(error);
		}
	};

	private TokenInvalidListener invalidlistener = new TokenInvalidListener() {
		@Override
		public void tokenInvalid(final int flag) {
			checkToken(flag);

		}
	};


	private TokenListener tokenListener = new TokenListener() {
		@Override
		public void tokenInvalid(final int flag) {
			// For any code, the chat session and polling are stopped first; codes other than 0 and
			// 1 do nothing beyond this teardown.
			userInvalid();
			InfoPollingUtil.stopPolling(getApplicationContext());
			if (flag == 0) {
				//token失效
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Dialog work is posted to the UI thread. A successful login restarts
						// polling and rebuilds the chat session; choosing exit finishes the chat
						// and personal-settings activities and then all the rest.
						mOperate.openLoginDialog(new LoginBack() {
							@Override
							public void loginSuccess() {
								InfoPollingUtil.startPolling(getApplicationContext());
								userInfoUpdate();
							}
						}, false, true, new ExitBack() {
							@Override
							public void exit() {
								ChatManager.finishAll();
								Personalset.finishAll();
								MainActivity.this.removeALLActivity();
							}
						});
					}
				});
			} else if (flag == 1) {
				//帐号被禁用
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ChatManager.finishAll();
						Personalset.finishAll();
						MainActivity.this.removeALLActivity();
					}
				});
			}
		}

	};

	private InfoListener infoListener = new InfoListener() {
		@Override
		public void infoRefresh() {
			// The session is rebuilt with the refreshed user data on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					userInfoUpdate();
				}
			});
		}
	};

	/**
	 * Stops and destroys any chat session, then nulls it; onResume and the chat button treat null
	 * as no session.
	 */
	public void userInvalid() {
		if (realTime != null) {
			realTime.stopChatService(MainActivity.this);
			realTime.destory();
		}
		realTime = null;
	}

	private class NetGetHttpResPath extends Thread {

		@Override
		public void run() {
			super.run();
			// The chat manager is updated only when a non-empty path comes back.
			mHttpPath = AddressUtil.getHttpServerPath();
			if(!TextUtils.isEmpty(mHttpPath)){
				ChatManager.getInstance().setHttpAddress(mHttpPath);
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		LogI("mainactivity-- requestCode:"+requestCode+" resultCode:"+resultCode);
		// Only a user-info result with code 2 and a non-empty photopath extra updates the Me tab's
		// avatar. This happens only if that tab was opened, since meFragment is null otherwise.
		if (requestCode == Personalset.REQUEST_USERINFO) {
			if (resultCode == 2) {
				if (data != null && meFragment != null) {
					if(!TextUtils.isEmpty(data.getStringExtra("photopath"))){
						meFragment.updateHead(data.getStringExtra("photopath"));
					}
				}
			}
		}
		
	}

	/**
	 * Asks the server how many friend groups the current user created, then records in
	 * isGroupMaster whether that count is above zero.
	 */
	private class JudgeGroupMaster extends AsyncTask<Object, Void, Integer> {

		/**
		 * Private result codes passed from doInBackground to onPostExecute; all that matters is
		 * that they differ.
		 */
		private final int no_network = 0x00000010;
		private final int success = 0x00000011;
		private final int fail = 0x00000012;
		private final int blackList = 0x00000013;
		
		@Override
		protected Integer doInBackground(Object... params) {
			int tag;
			if (NetworkStateUtil.getNetworkState() == 0) {
				tag = no_network;
			} else {
				ArrayList<Rtn_IsGroupMaster> list = null;
				String url = CommonGlobal.mWebBaseUrl + "/Community/Chat/WebApi/GroupInfo.ashx";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("method", "GetCreateFriendGroupCount");
				map.put("UserID", CurrentUser.UserID);
				
				// A failed request is logged and leaves list null, which falls into the fail case
				// below.
				try {
					list = WebApiUtil.doGet(url, map, Rtn_IsGroupMaster.class);
				} catch (Exception e) {
					Log.i("xxx", e.toString());
				}
				if (list == null || list.isEmpty()) {
					tag = fail;
					
				} else {
					Rtn_IsGroupMaster bean = list.get(0);
					
					// Only the first row is read, and a count of 1 or more means success.
					if (bean.getCount() > 0) {
						tag = success;
					}else {
						tag = fail;
					}
				}
				
			}
			
			
			return tag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Success sets 1, while no network and failure both set 0, so the two cannot be told
			// apart afterwards.
			if (result == success) {
				isGroupMaster = 1;
			} else if(result == no_network){
				isGroupMaster = 0;
			} else {
				isGroupMaster = 0;
			}
		}
	
		
	}
}
