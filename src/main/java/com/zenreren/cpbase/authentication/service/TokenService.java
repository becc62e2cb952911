/*
 * Polls token validity on a background thread and hands each result to a main-thread handler.
 * onCreate builds the LoginOperate, sets isStart and starts the loop; onDestroy interrupts the
 * thread, and the sleep's InterruptedException ends it. On each pass where the shared static
 * isCheck is true, it calls LoginOperate.tokenCheck with the stored address and posts the status
 * as a message. The handler invalidates the token and turns isCheck off only for status 0 while
 * the app is in the foreground.
 */
package com.zenreren.cpbase.authentication.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.utils.LogUtil;

/**
 * 获取token凭证，判断token是否有效
 */
public class TokenService extends Service {
    private static final String TAG = "TokenService";

    private LoginOperate operate;

    //60*1000
    private static final int TOTAL_PERIOD_TOKEN_VERIFY = 60 * 1000;
    // 已执行令牌检测的标识
    private static final int FLAG_WHAT_NORMAL = 0x1111;
    private static final int FLAG_WHAT_ERROR = 0x2222;

    public static final String LOGIN_SUCCESS = "loginSuccess";
    public static final String LOGIN_OUT = "loginOut";
    public static final String FLAG_ACTION = "flagAction";
    public static final String FLAG_PACKAGE = "flagPackage";

    /**
     * Written from other classes as well as the main thread; volatile lets the polling thread see
     * each change on its next pass. Nothing in this class sets it back to true.
     */
    public static volatile boolean isCheck = true;
    /**是否已开启轮询*/
    public static boolean isStart = false;

    public static long time;

    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		operate = new LoginOperate(this);
		// 标记轮询service已启动
		isStart = true;
		LogUtil.e(TAG, "TokenServices启动了!!");
		mThread = new Thread(runnable);
		mThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e(TAG, "TokenServices被销毁了!!");
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
		}
	}
	
	private Thread mThread;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reading the flag again here drops results that arrive after a logout or an earlier
			// invalidation.
			boolean flag = isCheck;
			if (flag) {
				LogUtil.e(TAG, "handleMessage令牌检测结果=" + msg.arg1
						+ " (0 无效；" + " 1 有效；" + "-1 没网；" + "-2 超时,-5应用在后台运行，-4将销毁服务)");

				if (msg.what == FLAG_WHAT_NORMAL) {
					if (msg.arg1 == 0) {
                        if (isRunningForeground(getApplicationContext())) {
                            // A status of 0 while the app is in the background is only logged and
                            // isCheck stays true, so a later pass checks again and can invalidate
                            // once the app is in front.
                            TokenManager.getInstance().invalid(0);
                            isCheck = false;
                        } else {
                            LogUtil.e(TAG, "当前应用处于后台状态令牌已失效");
                        }
					}
				}
			} else {
				LogUtil.e(TAG, "已检测到令牌失效");
			}

		}

	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			while (true) {
				boolean flag = isCheck;
				if (flag) {
					Message msg = new Message();
					FileManager fileManager = FileManager.getInstence();
					String address = fileManager.getAddress();
					// With neither an address nor a token there is nothing to check. The message
					// gets FLAG_WHAT_ERROR and Integer.MAX_VALUE, which the handler ignores
					// because it acts only on FLAG_WHAT_NORMAL.
					if (TextUtils.isEmpty(address) && TextUtils.isEmpty(CurrentUser.Token)) {
						msg.what = FLAG_WHAT_ERROR;
						msg.arg1 = Integer.MAX_VALUE;
					} else {
						// The time tokenCheck takes adds to the one-minute sleep, so passes start
						// at least a minute apart.
						int token_status = operate.tokenCheck(address);

						msg.what = FLAG_WHAT_NORMAL;
						msg.arg1 = token_status;
					}
					mHandler.sendMessage(msg);
				}
				try {
					// The sleep runs even when isCheck is false, so a paused loop keeps waking
					// each minute to look at the flag again.
					Thread.sleep(TOTAL_PERIOD_TOKEN_VERIFY);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// 服务销毁时中断轮询
					return;
				}
			}
		}
	};

	/**
     * 判断当前应用程序是否处于前台
     *
     * @param context
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService (Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the top one, and compares its top activity's package with
        // this app's package; an empty or null list counts as background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (currentPackageName != null && currentPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }
}
