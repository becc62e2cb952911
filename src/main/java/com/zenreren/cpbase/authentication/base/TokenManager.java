/*
 * One shared hub, obtained from getInstance, through which code registers callbacks and fires
 * them. It notifies any number of token listeners on invalidation, keeps a single info listener,
 * and stores login and exit callbacks for whoever asks for them. It can also start a background
 * refetch of user info using FileManager's in-memory address.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TokenManager {

    private static TokenManager manager;
    private List<TokenListener> list;
    private InfoListener infoListener;
    private LoginBack loginBack;
    private ExitBack exitBack;

    private TokenManager() {
        list = new ArrayList<TokenListener>();
    }

    public static TokenManager getInstance() {
        if (manager == null) {
            manager = new TokenManager();
        }
        return manager;
    }

    /**
     * Nulls are ignored. A listener added twice is called twice on each invalid call, and one
     * removal drops only one of those entries.
     */
    public void addTokenListener(TokenListener tokenListener) {
        if (tokenListener != null) {
            list.add(tokenListener);
        }
    }

    public void removeTokenListener(TokenListener tokenListener) {
        if (tokenListener != null) {
            list.remove(tokenListener);
        }
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread. They must not add
     * or remove listeners from inside tokenInvalid, because the ArrayList iterator then throws
     * ConcurrentModificationException.
     */
    public void invalid(int flag) {
        for (TokenListener listener : list) {
            listener.tokenInvalid(flag);
        }
    }

    public void setInfoListener(InfoListener infoListener) {
        // This replaces any earlier listener, and passing null turns infoRefresh into a no-op.
        this.infoListener = infoListener;
    }


    public void infoRefresh() {
        if (infoListener != null) {
            infoListener.infoRefresh();
        }
    }

    /**
     * Each call starts a new thread. The address is whatever setAddress last stored in this
     * process, since FileManager never loads it from the file, and it is null if never set.
     */
    public void reGetUserInfo(final Context context) {
        new Thread() {
            @Override
            public void run() {
                LoginOperate operate = new LoginOperate(context);
                operate.getUserInfo(FileManager.getInstence().getAddress());
            }
        }.start();
    }


    /**
     * 第三方登陆回调
     *
     * @param loginBack
     */
    public void setLoginBack(LoginBack loginBack) {
        this.loginBack = loginBack;
    }

    public LoginBack getLoginBack() {
        return loginBack;
    }

    public ExitBack getExitBack() {
        return exitBack;
    }

    public void setExitBack(ExitBack exitBack) {
        this.exitBack = exitBack;
    }
}
