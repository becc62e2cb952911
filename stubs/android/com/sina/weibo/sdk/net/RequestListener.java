// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.net.RequestListener, not served at that API):
// the callback of an open-API request.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
