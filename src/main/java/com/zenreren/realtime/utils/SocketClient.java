/*
 * Wraps a socket.io connection to one URL and links it to the chat layer. On connect it emits an
 * "online" event carrying the current user ID in lower case. Each incoming custom event has its
 * first argument parsed as JSON, routed by its dataType to a MessageParser method, and the
 * resulting message passed to ChatManager. Connection state lives in a static status field shared
 * by all instances.
 */
package com.zenreren.realtime.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.realtime.entity.LgMessage;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;

import org.json.JSONObject;

public class SocketClient {
    /**
     * Kept so reConnect can build a new SocketIO for the same address.
     */
    private String url;
    // 监听接口
    private IOCallback ioCallback;
    // socket的核心操作类
    private SocketIO socketIO;
    // 0 代表成功，1 代表连接异常，2代表正在连接，3代表连接结束。
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int CONNECT = 2;
    public static final int CLOSE = 3;
    /**
     * Static, so it is shared by every client. It is -1 until the first callback, and the
     * callbacks write SUCCESS, ERROR and CLOSE.
     */
    public static int status = -1;

    /**
     * initCallback must run before initSocket because the SocketIO constructor receives
     * ioCallback; in the other order it would get null.
     */
    public SocketClient(String url) {
        this.url = url;
        initCallback();
        initSocket();
    }

    /**
     * 初始化核心链接类
     */
    private void initSocket() {
        try {
            // A malformed URL is only logged and leaves socketIO null; closeClient and reConnect
            // check for that, and onConnect skips its work while it is null.
            socketIO = new SocketIO(url, ioCallback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化监听接口
     */
    private void initCallback() {
        ioCallback = new IOCallback() {
            @Override
            public void onMessage(JSONObject json, IOAcknowledge ack) {
            }
            @Override
            public void onMessage(String data, IOAcknowledge ack) {
            }
            @Override
            public void onError(SocketIOException socketIOE) {
                status = ERROR;
            }
            @Override
            public void onDisconnect() {
                status = CLOSE;
            }
            @Override
            public void onConnect() {
                if (socketIO != null) {
                    // Sends the online message before setting SUCCESS, so the server learns the
                    // user ID as soon as the link is up.
                    sendConnectSuccessMsg();
                    status = SUCCESS;
                }
            }
            @Override
            public void on(String event, IOAcknowledge ack, Object... args) {
                // Only the first argument is used and the event name is ignored, so routing
                // depends solely on the dataType field inside the payload.
                if (args != null && args.length > 0 && !TextUtils.isEmpty(args.toString())) {
                    dealMessage(args[0].toString());
                }
            }
        };
    }

    /**
     * 关闭Socket客户端
     */
    public void closeClient() {
        if (socketIO != null) {
            socketIO.disconnect();
        }
    }

    /**
     * 重新连接
     */
    public void reConnect() {
        // The new SocketIO reuses the same callback object, so events from either connection
        // update the same status field.
        if (socketIO != null) {
            socketIO.disconnect();
        }
        try {
            socketIO = new SocketIO(url, ioCallback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param eventType
     */
    public void sendMsg(String eventType, JsonObject message) {
        socketIO.emit(eventType, message);
    }

    /**
     * 连接成功后发送上线消息到服务器
     */
    private void sendConnectSuccessMsg() {
        // The user ID is lower-cased before it goes into the online message.
        String userID = ChatManager.getInstance().getUserID().toLowerCase();
        JsonObject msg = MessageParser.getConnectSuccessMsg(userID);
        sendMsg("online", msg);
    }

    /**
     * 处理接收从服务器发送的消息
     *
     * @param str
     */
    private void dealMessage(String str) {
        boolean iskong = str.isEmpty();
        try {
            if (!iskong || str != null) {
                JsonParser parser = new JsonParser();
                String json = str == null ? "" : str;
                json = json.trim();
                // getAsJsonObject throws when the payload is not a JSON object, and
                // get("dataType") yields null when the field is missing; both failures fall to the
                // catch, which logs the raw data.
                JsonObject jsonObj = parser.parse(json).getAsJsonObject();
                LgMessage message = null;
                int dataType = jsonObj.get("dataType").getAsInt();
                if (dataType == MessageParser.TYPE_LINE) {
                    message = MessageParser.parseLineMsg(jsonObj);
                } else if (dataType == MessageParser.TYPE_CHAT_SINGLE) {
                    message = MessageParser.parseChatSingleMsg(jsonObj);
                } else if (dataType == MessageParser.TYPE_CHAT_GROUP) {
                    message = MessageParser.parseChatCrowdMsg(jsonObj);
                } else if (dataType == MessageParser.TYPE_CROWD_INVITE || dataType == MessageParser.TYPE_CROWD_REPLY
                        || dataType == MessageParser.TYPE_CROWD_DELETE
                        || dataType == MessageParser.TYPE_CROWD_MEMBER_REMOVE || dataType == MessageParser.TYPE_CROWD_MEMBER_EXIT) {
                    message = MessageParser.parseCrowdMessage(jsonObj, dataType);
                }
                if (message != null) {
                    ChatManager.getInstance().handlerLgMessage(message);
                }
            }
        } catch (Exception e) {
            Log.i("dealMessage方法出现异常 e =", e.toString());
            Log.i("出现异常的数据是 str = ", str.toString());
        }
    }
}
