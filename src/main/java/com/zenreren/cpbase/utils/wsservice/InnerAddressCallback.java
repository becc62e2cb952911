/*
 * Callback that receives an inner service address together with a subject ID, or the error that
 * prevented it.
 */
package com.zenreren.cpbase.utils.wsservice;

public interface InnerAddressCallback {

    void onFinish(String url, String subjectId);
    void onError(Exception e);
}
