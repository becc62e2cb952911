/*
 * Carries a user's ID, name and photo path; setters store raw strings and each getter returns the
 * Uri.decode form, so an escape such as %20 in a stored value comes back as a space.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Rtn_Person {
    //用户ID
    private String UserID;
    //用户名称
    private String UserName;
    //用户头像
    private String PhotoPath;

    public String getUserID() {
        return Uri.decode(UserID);
    }
    public void setUserID(String userID) {
        UserID = userID;
    }
    public String getUserName() {
        return Uri.decode(UserName);
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getPhotoPath() {
        return Uri.decode(PhotoPath);
    }
    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

}
