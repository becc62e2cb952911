/*
 * Callback that receives a single inner service address, or the error that prevented it.
 */
package com.zenreren.cpbase.utils.wsservice;

public interface MyInnerAddressCallback {

    void onFinish(String url);
    void onError(Exception e);
}
