/*
 * Notified with the folder id after an upload is registered.
 */
package com.zenreren.cpbase.persondisk.utils;

public interface UploadSuccessListener {
    void onUploadSuccess(String folderId);
}
