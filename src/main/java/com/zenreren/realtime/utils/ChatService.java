/*
 * Background Android service that keeps the chat socket connected. It listens for connectivity
 * changes: when the network returns it calls fresh, and when the network drops it closes the
 * socket. fresh connects directly if the conversation server address is cached. Otherwise it
 * starts a worker thread that resolves the address through AddressUtil and posts TYPE_TIMEOUT to
 * the handler, which runs fresh again on the main thread. Before connecting, fresh also asks the
 * server for the unread message count so ChatManager can show or hide the red dot.
 */
package com.zenreren.realtime.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;

import io.socket.IOCallback;

public class ChatService extends Service {

    private Context context;

    public static final String TAG = "ChatService";

    /**
     * TYPE_TIMEOUT is the handler code that triggers a new fresh attempt after the address lookup
     * succeeds.
     */
    private final int TYPE_TIMEOUT = 2;

    private final int TYPE_INVALID = 3;

    private SocketClient client;

    /**
     * state is assigned only here and stays TYPE_INVALID, so the check in onStartCommand passes on
     * every start command.
     */
    private int state = TYPE_INVALID;

    private boolean isFreshIng = false;

    private IOCallback callback;


    /**
     * A Handler built with no looper argument uses the looper of the thread that creates the
     * service, the main thread. Posting to it therefore moves work from the lookup thread back to
     * the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_TIMEOUT:
                    fresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opens or creates the per-user database named by ChatManager.getDbName, so userID must be
        // set before the service starts; the returned DbUtils is not kept.
        DbUtils.create(this, ChatManager.getInstance().getDbName());
        context = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks when the service stops.
        registerReceiver(NetBroadCast, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With state fixed at TYPE_INVALID (3), this condition is always true, so each start
        // command begins a connection attempt.
        if (state == 1 || (state == TYPE_INVALID && state != 2)) {
            fresh();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver NetBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Reconnects only when the active network is both connected and available; any other
            // state, including no active network, closes the socket.
            if (info != null && info.isConnected() && info.isAvailable()) {
                System.out.println("网络恢复了 尝试回复socket连接");
                fresh();
            } else {
                System.out.println("网络断开了 断开socket连接");
                if (client != null) {
                    client.closeClient();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        callback = null;
        if (client != null) {
            client.closeClient();
        }
        unregisterReceiver(NetBroadCast);
        super.onDestroy();
    }

    private void fresh() {
        isFreshIng = true;
        String url = ChatManager.getInstance().getConverAddress();
        // TextUtils.isEmpty is true for null as well as for "", so both send the service into the
        // address lookup.
        if (TextUtils.isEmpty(url) || url == null) {
            new NetGetConversAddress().start();
        } else {
            getNeedShowReddot();
            connectSocket(url);
        }
    }

    private void getNeedShowReddot() {
        if (!TextUtils.isEmpty(ChatManager.getInstance().getConverAddress()) && ChatManager.getInstance().getConverAddress() != null) {
            final NetUtils netutils = new NetUtils();
            String userID = ChatManager.getInstance().getUserID().toLowerCase();
            // The path is appended straight to the conversation address, so that address must end
            // with a slash: base + "chatlog/getUnreadMsgCount?userID=abc".
            String url = ChatManager.getInstance().getConverAddress() + "chatlog/getUnreadMsgCount?userID=" + userID;
            netutils.get(url, null, context, false, new NetUtils.SimpleNetCallBack() {
                @Override
                public void success(String string) {
                    super.success(string);
                    try {
                        JsonObject object = netutils.getResult(string).getAsJsonObject();
                        int status = object.get("status").getAsInt();
                        // The red dot shows only when status is 1 and data is above 0. A count of
                        // 0, any other status, or a failed request hides it, while a parse
                        // exception is swallowed and leaves the dot unchanged.
                        if (status == 1) {
                            int count = object.get("data").getAsInt();
                            if (count > 0) {
                                ChatManager.getInstance().isNeedShowReddot(true);
                            } else {
                                ChatManager.getInstance().isNeedShowReddot(false);
                            }
                        } else {
                            ChatManager.getInstance().isNeedShowReddot(false);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void fail(int error) {
                    super.fail(error);
                    ChatManager.getInstance().isNeedShowReddot(false);
                }
            });
        }

    }

    private void toast(int resId) {
        ToastUtil.toast(getApplicationContext(), resId);
    }


    /**
     * A new client is built and registered only when ChatManager has none. Otherwise only this
     * service's own client is reconnected, so if the registered client came from elsewhere and
     * this field is null, nothing happens.
     */
    private void connectSocket(String url) {
        if (ChatManager.getInstance().getClient() == null) {
            client = new SocketClient(url);
            ChatManager.getInstance().setClient(client);
        } else if (client != null) {
            client.reConnect();
        }
    }

    // Looks up the conversation server address off the main thread, then asks the handler to retry.
    private class NetGetConversAddress extends Thread {
        @Override
        public void run() {
            super.run();
            // The web service lookup runs on this worker thread, so it stays off the main thread.
            String nodeJsBsPath = AddressUtil.getNodeJsBsPath();
            Message msg = new Message();
            if (!TextUtils.isEmpty(nodeJsBsPath) && nodeJsBsPath != null) {
                msg.what = TYPE_TIMEOUT;
            } else {
                // What value 1 falls through the handler's default branch, so a failed lookup is
                // not retried until the next start command or connectivity change.
                msg.what = 1;
            }
            handler.sendMessage(msg);
        }
    }

}
