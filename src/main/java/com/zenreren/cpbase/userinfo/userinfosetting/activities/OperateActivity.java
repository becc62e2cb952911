/*
 * Edits one field of a Person passed in the launching Intent; the FLAG_STRING_ID extra is a string
 * resource id that picks the field and also supplies the title and hint text. onCreate reads both
 * extras and calls init, which fills the EditText with the current value. Tapping tvFinish runs
 * dealModifyEvent, which checks the trimmed input with the matching StringUtil method, writes it
 * into person and sends the whole profile through setUserInfo. PersonInfoModify parses the server
 * reply, and only a result of 1 returns the updated person to the caller and closes the screen.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.Person;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.StringUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * 用户编辑的页面
 */
public class OperateActivity extends AsBaseActivity implements View.OnClickListener {
    /**
     * These Intent keys receive the Person and the title id; FLAG_PERSON is also the key that
     * sends the edited Person back in the result.
     */
    public static final String FLAG_PERSON = "person";
    public static final String FLAG_STRING_ID = "stringID";

    private EditText editText;
    private TextView tvFinish;

    private TextView tv_userinfo_person_operate_hint;

    // 判断新编辑的内容是否与已有的内容相同
    private String currentStr;
    // 接收编辑项的类
    private Person person;
    // 对应的标题的ID
    private int stringID;

    /**
     * Created on first use by showProcesssDialog and reused for later requests.
     */
    private ProDialog proDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_userinfosetting_person_operate);
        person = getIntent().getParcelableExtra(FLAG_PERSON);
        // The value is -1 when the extra is missing; it then matches no field id, so getAttr
        // yields "" and dealModifyEvent never sends anything.
        stringID = getIntent().getIntExtra(FLAG_STRING_ID, -1);

        // init runs before the null check because noDataView uses the views that init looks up.
        init();

        if (person == null) {
            noDataView();
            tv_userinfo_person_operate_hint.setText(R.string.pass_params_failed);
        } else {
            // 如果该页面是编辑个性签名，要对该页面进行特殊处理
            if (stringID == R.string.manager_person_sign) {
                // The signature field gets a multi-line box 120dp tall; this runs after init, so
                // these layout params replace the EditText's existing ones.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dip2px(this, 120));
                editText.setPadding(10, 20, 5, 20);
                editText.setLayoutParams(lp);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a dialog that is still showing so that its window does not outlive the activity.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        setCenterTitle(stringID);
        setLeftEvent(this);
        editText = (EditText) findViewById(R.id.editText);
        // getString throws Resources.NotFoundException for an id that names no string, such as the
        // -1 default; the error is only logged and the hint stays unset.
        try {
            editText.setHint("\u8bf7\u8f93\u5165" + getResources().getString(stringID) + "\u53f7\u7801");
        } catch (Resources.NotFoundException e) {
            Log.e("Userinfo", e.getMessage() + e.getCause());
        }
        // 针对个性签名添加的hint
        if (stringID == R.string.manager_person_sign) {
            // The branches below override the default hint for particular fields; the signature
            // and telephone hints drop the suffix that the default adds, and the nickname uses a
            // resource of its own.
            editText.setHint("\u8bf7\u8f93\u5165" + getResources().getString(stringID));
        }
        // 邮箱EditText提示
        if (stringID == R.string.manager_person_email) {
            editText.setHint("\u8bf7\u8f93\u5165" + getResources().getString(stringID) + "\u53f7\u7801");
        }
        // 昵称EditText提示
        if (stringID == R.string.manager_person_shortName) {
            editText.setHint(getResources().getString(R.string.manager_person_hint_shortname_rejust));
        }
        // 电话EditText提示
        if (stringID == R.string.manager_person_telephone) {
            editText.setHint("\u8bf7\u8f93\u5165" + getResources().getString(stringID));
        }

        editText.setHintTextColor(Color.parseColor("#808080"));
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        // 无数据提示TextView
        tv_userinfo_person_operate_hint = (TextView) findViewById(R.id.tv_userinfo_top_hint);
        // Center-vertical is the default; the signature case overrides it with top-left gravity
        // and three lines.
        editText.setGravity(Gravity.CENTER_VERTICAL);
        // EditText在针对个性签名的情况下的设置
        if (stringID == R.string.manager_person_sign) {
            editText.setLines(3);
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        // currentStr keeps the starting value so that dealModifyEvent can tell whether anything
        // changed.
        currentStr = getAttr();
        editText.setText(currentStr);
        tvFinish.setOnClickListener(this);
        findViewById(R.id.linearlayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ivActionBarLeft is the left action-bar view that setLeftEvent(this) wires to this
        // listener; a tap on the root linearlayout only hides the keyboard.
        int id = v.getId();
        if (id == R.id.tvFinish) {
            dealModifyEvent();
        } else if (id == R.id.linearlayout) {
            hideKeyboard();
        } else if (id == R.id.ivActionBarLeft) {
            finish();
        }
    }

    /**
     * 根据标题对应的id来获取该用户的相关信息
     */
    private String getAttr() {
        // Returns "" when there is no person or when the id matches no field; otherwise it returns
        // the Person getter for that one field.
        if (person == null) {
            return "";
        }

        return stringID == R.string.manager_person_shortName ? person.getShortName() :
                stringID == R.string.manager_person_telephone ? person.getTelephone() :
                        stringID == R.string.manager_person_email ? person.getEmail() :
                                stringID == R.string.manager_person_qq ? person.getQQ() :
                                        stringID == R.string.manager_person_weixin ? person.getWeixin() :
                                                stringID == R.string.manager_person_weibo ? person.getWeibo() :
                                                        stringID == R.string.manager_person_renren ? person.getRenren() :
                                                                stringID == R.string.manager_person_sign ? person.getSign() : "";
    }

    private void dealModifyEvent() {
        // 获取编辑框中的内容并去除左右半角的空格
        String str = editText.getText().toString().trim();
        // Compares the trimmed text with the starting value, so " abc " typed over a stored "abc"
        // counts as unchanged and only shows a toast.
        if (str.equals(currentStr)) {
            toast(R.string.manager_person_toast_nomodify);
        } else {
            // 设置标志位
            boolean isConform = false;
            // Each branch runs its field's check and, on success, sets isConform and writes the
            // value into person at once, before the server answers, so the in-memory person holds
            // the new value even when the request later fails.
            if (stringID == R.string.manager_person_shortName) {
                int flag = StringUtil.checkShortName(str);
                // checkShortName returns an int; only 1 is treated as a rejection and any other
                // value is accepted.
                if (flag != 1) {
                    isConform = true;
                    person.setShortName(str);
                } else {
                    toast(R.string.manager_person_toast_shortname);
                }
            } else if (stringID == R.string.manager_person_telephone) {
                isConform = StringUtil.checkTelephone(str);
                if (!isConform) {
                    toast(R.string.manager_person_toast_telephone);
                } else {
                    person.setTelephone(str);
                }
            } else if (stringID == R.string.manager_person_email) {
                isConform = StringUtil.checkEmail(str);
                if (!isConform) {
                    toast(R.string.manager_person_toast_email);
                } else {
                    person.setEmail(str);
                }
            } else if (stringID == R.string.manager_person_qq) {
                isConform = StringUtil.checkQQ(str);
                if (!isConform) {
                    toast(R.string.manager_person_toast_qq);
                } else {
                    person.setQQ(str);
                }
            } else if (stringID == R.string.manager_person_weixin) {
                isConform = StringUtil.checkWeiXin(str);
                if (!isConform) {
                    toast(R.string.manager_person_toast_weixin);
                } else {
                    person.setWeixin(str);
                }
            } else if (stringID == R.string.manager_person_weibo) {
                isConform = StringUtil.checkSina(str);
                if (!isConform) {
                    toast(R.string.manager_person_toast_weibo);
                } else {
                    person.setWeibo(str);
                }
            } else if (stringID == R.string.manager_person_renren) {
                isConform = StringUtil.checkRenren(str);
                if (!isConform) {
                    toast(R.string.manager_person_toast_renren);
                } else {
                    person.setRenren(str);
                }
            } else if (stringID == R.string.manager_person_sign) {
                // The signature has no format check; it only has to be non-empty.
                if (!TextUtils.isEmpty(str)) {
                    isConform = true;
                    person.setSign(str);
                } else {
                    toast(R.string.manager_person_taost_sign);
                }
            }
            // 只有保证正确性的情况下才进行修改
            if (isConform) {
                // All nine profile fields are sent together in this fixed order, not just the
                // edited one, so the unchanged values held in person travel with the new one.
                String strparams[] = {person.getPhotoPath(), person.getShortName(), person.getSign(), person.getTelephone(), person.getEmail(), person.getQQ(),
                        person.getWeixin(), person.getWeibo(), person.getRenren()};
                String strparam = NetParamsUtils.getRequestPm(strparams, true);
                setUserInfo(strparam);
            }
        }
    }

    private void noDataView() {
        tv_userinfo_person_operate_hint.setVisibility(View.VISIBLE);
        tv_userinfo_person_operate_hint.setCompoundDrawables(null, draw_nodata_view, null, null);
        editText.setVisibility(View.GONE);
        tvFinish.setVisibility(View.GONE);
    }

    /**
     * Converts pixels to dp with rounding: at density 1.5, 240 px gives 240 / 1.5 + 0.5 = 160.5,
     * which truncates to 160.
     */
    public int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 120 dp gives 240.5, which truncates to
     * 240; onCreate uses this for the height of the signature box.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void showProcesssDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * Assumes that proDialog exists; it is only reached from setUserInfo's callbacks, after
     * showProcesssDialog has created the dialog.
     */
    private void dismissProDialogDialog() {
        if (proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    /**
     * 个人信息修改后的操作
     */
    private void PersonInfoModify(String str) {
        // An empty reply is reported as a network timeout.
        if (!TextUtils.isEmpty(str)) {
            JsonElement element = WebApiUtil.getResult(str);
            JsonObject object = element.getAsJsonObject();
            // A non-zero error skips the data block; with error 0, data.result picks the outcome:
            // -1 gives the nickname error, 0 a failure message, 1 success, and any other value
            // shows nothing.
            int error = object.get("error").getAsInt();
            if (error == 0) {
                JsonObject objectResult = object.get("data").getAsJsonObject();
                int result = objectResult.get("result").getAsInt();
                if (result == -1) {
                    toast(R.string.manager_person_toast_shortname_error);
                } else if (result == 0) {
                    toast(getResources().getString(stringID) + getResources().getString(R.string.manager_person_toast_modify_fail));
                } else if (result == 1) {
                    toast(getResources().getString(stringID) + getResources().getString(R.string.manager_person_toast_modify));
                    // On success the edited person goes back to the caller under FLAG_PERSON with
                    // result code 0, and then the screen finishes.
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_PERSON, person);
                    setResult(0, intent);
                    finish();
                }
            } else {
                toast(R.string.manager_person_toast_modify_fail);
            }
        } else {
            toast(R.string.network_timeout);
        }
    }

    private void setUserInfo(String params) {
        showProcesssDialog();
        // Builds a Retrofit client for address and sends the SetUserInfo request with the shared
        // Personalset.token and the encoded parameter string.
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        UserinfoStringLoader userinfoStringLoader = new UserinfoStringLoader(retrofit);
        userinfoStringLoader.setUserinfo("SetUserInfo", Personalset.token, params).subscribe(
                new Consumer<String>() {
                    // The dialog is closed before the reply is parsed, so it is gone whatever
                    // PersonInfoModify then does.
                    @Override
                    public void accept(String s) throws Exception {
                        dismissProDialogDialog();
                        PersonInfoModify(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request closes the dialog and shows the failure message.
                        dismissProDialogDialog();
                        toast(R.string.manager_person_toast_modify_fail);
                    }
                });
    }
}
