/*
 * Callback for the upload queue, told when a bean's upload finishes or fails, along with its chat
 * message.
 */
package com.zenreren.realtime.chat.utils;

import com.zenreren.realtime.chat.beans.RealUploadBean;
import com.zenreren.realtime.entity.LgMessage;

public interface UploadSuccessListener {
    void onUploadSccess(RealUploadBean bean, LgMessage message);

    void onUploadFail(RealUploadBean bean, LgMessage message);
}
