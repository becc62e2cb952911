/*
 * Holds login credentials and third-party login fields in memory, and mirrors them, together with
 * the profile in the static CurrentUser fields, to a JSON file through FileUtil. The single shared
 * instance comes from getInstence. setFileName must be called before read, write or resetFile
 * touch any file, because until then fileUtil is null and those methods do nothing. read parses
 * the file into the fields and CurrentUser and records the outcome in read. write serializes the
 * same fields back under two nested objects, and writeExit blanks most of them before writing.
 */
package com.zenreren.cpbase.authentication.base;

import android.util.Log;

import com.zenreren.cpbase.authentication.utils.FileUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;

import org.json.JSONObject;

public class FileManager {

    /**
     * These three keys, like ACCOUNT, PASSWORD, TOKEN, USER_ID and SHORT_NAME, belong in the
     * authenInfo object; the other key constants belong in basicInfo.
     */
    public static final String SET_INFO = "setInfo";
    public static final String NAME_THIRD = "name";
    public static final String OPENID = "openId";

    private static FileManager fileManager;
    private String account = "";
    private String password = "";
    /**
     * The address is kept in memory only; read and write never store or load it.
     */
    private String address;

    private String loginThird = "";
    private String setInfo = "";
    private String openId = "";


    private FileUtil fileUtil;
    /**
     * These are the top-level keys of the stored JSON: authenInfo holds credentials and login
     * identity, and basicInfo holds the profile.
     */
    private final String AUTHRN_INFO = "authenInfo", BASIC_INFO = "basicInfo";

    /**
     * This is the outcome of the last read. 1 means parsed, 0 means the file gave no content or
     * was reset after a parse error, and -1 means an empty JSON object.
     */
    private int read = 0;
    private String fileName = "";

    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";

    public static final String SCHOOL_NAME = "SchoolName";
    public static final String USER_ID = "UserID";
    public static final String SHORT_NAME = "ShortName";
    public static final String USER_NAME = "UserName";
    public static final String GENDER = "Gender";
    public static final String GRADE_ID = "GradeID";
    public static final String GRADE_NAME = "GradeName";
    public static final String GROUP_ID = "GroupID";
    public static final String GROUP_NAME = "GroupName";
    public static final String SUBJECT_IDS = "SubjectIDs";
    public static final String SUBJECT_NAMES = "SubjectNames";
    public static final String USER_TYPE = "UserType";
    public static final String USER_CLASS = "UserClass";
    public static final String PHOTOPATH = "PhotoPath";
    public static final String PRE_LOGIN_TIME = "PreLoginTime";
    public static final String PRE_LOGIN_IP = "PreLoginIP";
    public static final String SIGN = "Sign";
    public static final String SCHOOL_ID = "SchoolID";
    public static final String LOGIN_INFO = "LoginInfo";
    public static final String UPDATE_TIME = "UpdateTime";
    public static final String LOCKERSTATE = "LockerState";
    public static final String GlobalGrade = "GlobalGrade";
    public static final String StudyLevel = "StudyLevel";



    /**
     * fileUtil is still null at this point, so read() returns the initial 0 and no file is
     * touched.
     */
    private FileManager() {
        read = read();
    }

    public int getReadState() {

        return read;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {

        return password;
    }

    public String getAddress() {

        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getLoginThird() {
        return loginThird;
    }

    public void setLoginThird(String loginThird) {
        this.loginThird = loginThird;
    }

    public String getSetInfo() {
        return setInfo;
    }

    public void setSetInfo(String setInfo) {
        this.setInfo = setInfo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Replacing fileUtil makes every later read, write and resetFile use the new file, while the
     * fields already in memory stay as they are.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
        fileUtil = new FileUtil(fileName);
    }

    /**
     * Each call re-reads the file unless the last read returned 1, so once a read succeeds, later
     * changes to the file are seen only through a direct call to read.
     */
    public static FileManager getInstence() {
        if (fileManager == null) {
            fileManager = new FileManager();
        }
        fileManager.judjeReadState();
        return fileManager;
    }

    private void judjeReadState() {
        if (read != 1) {
            read();
        }
    }

    /**
     * Returns the new read code. Keys without an isNull check are required, because org.json
     * getString and getInt throw when a key is absent, which sends control to the catch block.
     */
    public int read() {
        if (fileUtil != null) {
            try {
                JSONObject info = fileUtil.readAuthenFile();
                // A null result from readAuthenFile counts as no file, while an object with no
                // keys gives -1 and leaves every field untouched.
                if (info == null) {
                    read = 0;
                    return read;
                } else if (info.length() == 0) {
                    read = -1;
                    return read;
                }
                JSONObject authenJson = info.getJSONObject(AUTHRN_INFO);

                // Fields are assigned one at a time, so if a later key is missing, the values
                // already copied before it stay in place.
                account = authenJson.getString(ACCOUNT);
                password = authenJson.getString(PASSWORD);
                loginThird = authenJson.getString(NAME_THIRD);
                setInfo = authenJson.getString(SET_INFO);
                openId = authenJson.getString(OPENID);

                CurrentUser.UserID = authenJson.getString(USER_ID);
                CurrentUser.ShortName = authenJson.getString(SHORT_NAME);
                CurrentUser.Token = authenJson.getString(TOKEN);

                JSONObject basicJson = info.getJSONObject(BASIC_INFO);
                CurrentUser.UserName = basicJson.getString(USER_NAME);
                CurrentUser.Gender = basicJson.getString(GENDER);
                CurrentUser.GradeID = basicJson.getString(GRADE_ID);
                CurrentUser.GradeName = basicJson.getString(GRADE_NAME);
                CurrentUser.GroupID = basicJson.getString(GROUP_ID);
                CurrentUser.GroupName = basicJson.getString(GROUP_NAME);
                CurrentUser.SubjectIDs = basicJson.getString(SUBJECT_IDS);
                CurrentUser.SubjectNames = basicJson.getString(SUBJECT_NAMES);
                CurrentUser.UserType = basicJson.getInt(USER_TYPE);
                CurrentUser.UserClass = basicJson.getInt(USER_CLASS);
                CurrentUser.PhotoPath = basicJson.getString(PHOTOPATH);
                CurrentUser.PreLoginTime = basicJson.getString(PRE_LOGIN_TIME);
                CurrentUser.PreLoginIP = basicJson.getString(PRE_LOGIN_IP);
                CurrentUser.Sign = basicJson.getString(SIGN);
                CurrentUser.SchoolID = basicJson.getString(SCHOOL_ID);
                CurrentUser.UpdateTime = basicJson.getString(UPDATE_TIME);
                CurrentUser.LoginInfo = basicJson.getString(LOGIN_INFO);

                // StudyLevel, SchoolName and GlobalGrade are optional: a missing key or JSON null
                // becomes an empty string instead of an exception.
                if(!basicJson.isNull(StudyLevel)){
                    CurrentUser.StudyLevel = basicJson.getString(StudyLevel);
                }else{
                    Log.e("FileManager","cause by:");
                    CurrentUser.StudyLevel = "";
                }

                if (!basicJson.isNull(SCHOOL_NAME)) {
                    CurrentUser.SchoolName = basicJson.getString(SCHOOL_NAME);
                } else {
                    LogUtil.e("未获取到SchoolName信息，将其置为空");
                    CurrentUser.SchoolName = "";
                }

                if(!basicJson.isNull(GlobalGrade)){
                    CurrentUser.GlobalGrade = basicJson.getString(GlobalGrade);
                }else{
                    LogUtil.e("未获取到GlobalGrade信息，将其置为空");
                    CurrentUser.GlobalGrade = "";
                }
                read = 1;
            } catch (Exception e) {
                System.out.println("-------read--Exception-------");
                e.printStackTrace();
                if (fileUtil.resetFile()) {
                    read = 0;
                    return read;
                }
            }
        }
        return read;

    }

    /**
     * Builds the whole document from memory and overwrites the file, with 8 keys under authenInfo
     * and 20 under basicInfo. It returns false when no file name was set or when building or
     * writing throws. Passing null to put drops that key, and read requires most keys, so the
     * CurrentUser strings should be non-null here.
     */
    public boolean write() {
        boolean success = false;
        JSONObject content = new JSONObject();
        try {
            JSONObject authen = new JSONObject();
            authen.put(ACCOUNT, account);
            authen.put(PASSWORD, password);
            authen.put(USER_ID, CurrentUser.UserID);
            authen.put(SHORT_NAME, CurrentUser.ShortName);
            authen.put(TOKEN, CurrentUser.Token);
            authen.put(NAME_THIRD, loginThird);
            authen.put(SET_INFO, setInfo);
            authen.put(OPENID, openId);


            JSONObject basic = new JSONObject();
            basic.put(USER_NAME, CurrentUser.UserName);
            basic.put(GENDER, CurrentUser.Gender);
            basic.put(GRADE_ID, CurrentUser.GradeID);
            basic.put(GRADE_NAME, CurrentUser.GradeName);
            basic.put(GlobalGrade, CurrentUser.GlobalGrade);
            basic.put(GROUP_ID, CurrentUser.GroupID);
            basic.put(GROUP_NAME, CurrentUser.GroupName);
            basic.put(SUBJECT_IDS, CurrentUser.SubjectIDs);
            basic.put(SUBJECT_NAMES, CurrentUser.SubjectNames);
            basic.put(USER_TYPE, CurrentUser.UserType);
            basic.put(USER_CLASS, CurrentUser.UserClass);
            basic.put(PHOTOPATH, CurrentUser.PhotoPath);
            basic.put(PRE_LOGIN_TIME, CurrentUser.PreLoginTime);
            basic.put(PRE_LOGIN_IP, CurrentUser.PreLoginIP);
            basic.put(SIGN, CurrentUser.Sign);
            basic.put(SCHOOL_ID, CurrentUser.SchoolID);
            basic.put(SCHOOL_NAME, CurrentUser.SchoolName);
            basic.put(UPDATE_TIME, CurrentUser.UpdateTime);
            basic.put(LOGIN_INFO, CurrentUser.LoginInfo);
            basic.put(StudyLevel, CurrentUser.StudyLevel);


            content.put(AUTHRN_INFO, authen);
            content.put(BASIC_INFO, basic);

            if (fileUtil != null) {
                success = fileUtil.writeAuthenFile(content.toString());
            }

        } catch (Exception e) {
            System.out.println("-------write--Exception-------");
            e.printStackTrace();
        }
        return success;
    }

    public boolean writeExit() {
        // clearMemory leaves the account alone, so the file keeps the last account. Password,
        // token and the profile strings are written as "", and the two int fields as -1. A later
        // read therefore loads an empty Token.
        clearMemory();
        return write();
    }

    /**
     * 重置文件，当前内存数据不会被清空
     *
     * @return
     */
    public boolean resetFile() {
        // Returns false without touching anything when setFileName has not been called.
        boolean isSuccess = false;
        if (fileUtil != null) {
            isSuccess = fileUtil.resetFile();
        }
        return isSuccess;
    }

    public void clearMemory() {
        // Account and address are left as they are. UserType and UserClass use -1 as their cleared
        // value, and every string field becomes "".
        password = "";

        loginThird = "";
        setInfo = "";
        openId = "";


        CurrentUser.Token = "";
        CurrentUser.UserID = "";
        CurrentUser.UserName = "";
        CurrentUser.Gender = "";
        CurrentUser.GradeID = "";
        CurrentUser.GradeName = "";
        CurrentUser.GroupID = "";
        CurrentUser.GroupName = "";
        CurrentUser.SubjectIDs = "";
        CurrentUser.SubjectNames = "";
        CurrentUser.UserType = -1;
        CurrentUser.UserClass = -1;
        CurrentUser.PhotoPath = "";
        CurrentUser.PreLoginTime = "";
        CurrentUser.PreLoginIP = "";
        CurrentUser.ShortName = "";
        CurrentUser.Sign = "";
        CurrentUser.SchoolID = "";
        CurrentUser.SchoolName = "";
        CurrentUser.UpdateTime = "";
        CurrentUser.LoginInfo = "";
        CurrentUser.GlobalGrade = "";
        CurrentUser.StudyLevel = "";
    }

}
