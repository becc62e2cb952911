/*
 * Hosts a password recovery flow in three fragment steps swapped in the same container: the
 * question step, then the answer step, then the new-password step. goToAnswer stores the account
 * and replaces the first step with the second. goToNewPwd stores the question and answer and
 * replaces the second step with the third, and the getters hand these stored values back to any
 * caller. finishByRequest ends the activity with the stored account as its result, and showDialog
 * and closeDialog manage one reusable progress dialog.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.fragment.FindAnswerFragment;
import com.zenreren.cpbase.authentication.fragment.FindGetQueFragment;
import com.zenreren.cpbase.authentication.fragment.FindNewpwdFragment;
import com.zenreren.cpbase.authentication.view.ProDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码界面
 */

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    public final static String FLAG = "flag";  //标志信息的键

    private FindGetQueFragment queFragment;
    private FindAnswerFragment answerFragment;
    private FindNewpwdFragment newpwdFragment;

    private ImageView iv_authentication_Left;

    /**
     * Created empty in init and returned as the same instance by getQueMap; nothing in this class
     * fills it.
     */
    private Map<String,String> queMap;

    private String account;   //账号名
    private String que;       //安全码问题
    private String answer;    //安全码答案

    private ProDialog proDialog;    //进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();     //初始化ui

        queFragment = new FindGetQueFragment();
        answerFragment = new FindAnswerFragment();
        newpwdFragment = new FindNewpwdFragment();

        // All three step fragments are created here, but only the first is added; the other two
        // are added later by the step methods, so those methods rely on onCreate having run.
        getFragmentManager().beginTransaction().add(R.id.fl_authentication_content, queFragment).commit();
    }


    //初始化ui
    private void init() {
        setContentView(R.layout.activity_authentication_findpwd);

        iv_authentication_Left = (ImageView)toolbar.findViewById(R.id.iv_authentication_Left);
        iv_authentication_Left.setImageResource(R.drawable.back);

        setCenterTitle(R.string.login_find);
        setLeftEvent(this);

        // Tapping the root layout hides the soft keyboard.
        findViewById(R.id.linearlayout_authentication).setOnClickListener(this);

        queMap = new HashMap<>();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_authentication_Left) {
            finish();
        } else if (id == R.id.linearlayout_authentication) {
            hideKeyboard();
        }
    }


    //--------------------------------------------- ProDialog 进度条相关 --------------------------------------------

    public void showDialog(){
        // The dialog is built on first use and shown again afterwards; closeDialog cancels it
        // without clearing the field, so the same instance is reused.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    public void closeDialog(){
        if (proDialog != null) {
            proDialog.cancel();
        }
    }


    //--------------------------------------------- 返回数据相关 --------------------------------------------

    /**返回安全码问题map*/
    public Map<String, String> getQueMap() {
        return queMap;
    }

    /**返回账号名*/
    public String getAccount() {
        return account;
    }

    /**返回安全码问题*/
    public String getQue() {
        return que;
    }

    /**
     * 返回安全码答案
     * @return
     */
    public String getAnswer() {
        return answer;
    }


    //--------------------------------------------- 与Fragment通信的相关操作 --------------------------------------------


    //结束该界面
    public void finishByRequest(){
        // account is the value last passed to goToAnswer, or null if that step was never reached.
        Intent intent = new Intent();
        intent.putExtra(FLAG,account);
        // The caller receives RESULT_OK with the account name under FLAG.
        setResult(RESULT_OK, intent);
        finish();
    }


    //跳转到 设置安全问题答案Fragment
    public void goToAnswer(String account){
        this.account = account;

        // Remove and add are committed as two separate transactions, neither added to the back
        // stack, and the removed fragment object stays in its field.
        getFragmentManager().beginTransaction().remove(queFragment).commit();
        getFragmentManager().beginTransaction().add(R.id.fl_authentication_content, answerFragment).commit();
    }


    //跳转到 设置新密码Fragment
    public void goToNewPwd(String que,String answer){
        this.que = que;
        this.answer = answer;

        // Same swap as goToAnswer, from the answer step to the new-password step, after storing
        // the question and answer for the getters.
        getFragmentManager().beginTransaction().remove(answerFragment).commit();
        getFragmentManager().beginTransaction().add(R.id.fl_authentication_content, newpwdFragment).commit();
    }


}
