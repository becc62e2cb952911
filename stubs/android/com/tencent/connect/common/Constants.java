// Stand-in for the QQ open SDK (com.tencent.connect.common.Constants, not served): the request
// codes of the login and app-bar activities.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
}
