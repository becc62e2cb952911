// Stand-in for the QQ open SDK (com.tencent.tauth, not served): the callback of login and
// user-info calls, in its old three-method form.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
