/*
 * Shows a splash screen and routes the user on. With no stored server address it opens
 * ServerSetActivity. Otherwise two chained one-second delays run: the first prepares login state
 * and reads the base address, and the second reads the user state and lets translate open
 * DesktopActivity in the matching access mode. getBaseLockInfo and goToLogin end on the same
 * translate path. They rely on operate, address and sharedPreferences, which the first delayed
 * step sets.
 */
package com.zenreren.cpbase.basic.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.AddressUtils;
import com.zenreren.cpbase.basic.api.InitLoader;
import com.zenreren.cpbase.basic.bean.BaseLockInfoXmlBean;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;

import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Retrofit;

public class WelcomeActivity extends BaseActivity {
    private LoginOperate operate;
    private String address;
    private ImageView tv_welcome_middle_text;
    /**
     * Posts both delayed steps; onDestroy clears it so neither step runs after the screen is gone.
     */
    private Handler mHandler;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.main_welcome_activity);
        tv_welcome_middle_text = (ImageView) findViewById(R.id.tv_welcome_middle_text);
        //判断服务器是否已设置，未设置则跳转到服务器配置界面
        boolean isServerSetted = AddressUtils.isServerSetted(this);
        if (!isServerSetted) {
            startActivity(new Intent(WelcomeActivity.this, ServerSetActivity.class));
            // Finishing keeps the splash out of the back stack.
            finish();
        } else {
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sharedPreferences = getSharedPreferences("productType", MODE_PRIVATE);

                    operate = new LoginOperate(WelcomeActivity.this);
                    AddressOperater addressOperater = new AddressOperater(WelcomeActivity.this);
                    // reLoginReWrite runs before the user state is read in the next step.
                    operate.reLoginReWrite();
                    address = addressOperater.getBaseAddress();
                    // Posted from inside the first step, so the state is read about two seconds
                    // after onCreate.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int result = operate.getCurrentUserState();
                            Log.e("WelcomeActivity", "cause by:当前用户状态result=" + result);
                            if (result == 2) {
                                translate(result);
                            } else {
                                translate(result);
                            }
                        }
                    }, 1000);
                }
            }, 1000);
        }
    }

    /**
     * Fetches lock info as XML from the given address and continues with translate(result) on both
     * success and error. A first entry of "1" sets Constant.ProductType from the second entry, or
     * 0 when there is none. Any other first entry sets 0, and a null bean or empty list leaves
     * ProductType unchanged. For example, ["1","2"] sets and stores 2, while ["1","7"] sets 7 but
     * does not store it.
     */
    private void getBaseLockInfo(int result, String address) {
        Retrofit retrofit = RetrofitServiceManager.getXmlRetrofit(address);
        InitLoader initLoader = new InitLoader(retrofit);
        initLoader.getBaseLockInfo().subscribe(new Consumer<BaseLockInfoXmlBean>() {
            @Override
            public void accept(BaseLockInfoXmlBean baseLockInfoXmlBean) throws Exception {
                if (baseLockInfoXmlBean != null) {
                    List<String> list = baseLockInfoXmlBean.getLockinfo();
                    if (list != null && list.size() > 0) {
                        if ("1".equals(list.get(0))) {
                            if (list.size() > 1) {
                                Constant.ProductType = StringUtils.safeStringToInt(list.get(1));
                                saveProductType(Constant.ProductType);
                            } else {
                                Constant.ProductType = 0;
                            }
                        } else {
                            Constant.ProductType = 0;
                        }
                    }
                }
                WelcomeActivity.this.translate(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("WelcomeActivity", "cause by:获取加密锁信息失败");
                WelcomeActivity.this.translate(result);
            }
        });
    }

    /*
     * 根据返回结果进行相关跳转入口的跳转
     */
    private void translate(int result) {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, DesktopActivity.class);
        switch (result) {
            case 0:
                operate.logOut();
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_VISITOR);
                startActivity(intent);
                WelcomeActivity.this.finish();
                break;
            case 1:
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_NORMAL);
                startActivity(intent);
                WelcomeActivity.this.finish();
                break;
            case 2:
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_OFFLINE);
                startActivity(intent);
                WelcomeActivity.this.finish();
                break;
            case 4:
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_VISITOR);
                startActivity(intent);
                WelcomeActivity.this.finish();
                break;
            case 5:
                //重登录
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_NORMAL);
                startActivity(intent);
                WelcomeActivity.this.finish();
                break;
            default:
                operate.logOut();
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_VISITOR);
                startActivity(intent);
                WelcomeActivity.this.finish();
                break;
        }

    }


    /**
     * @Description : 切换到登录界面
     */
    private void goToLogin() {
        // On login success, a base address that differs from the one read at startup goes through
        // getBaseLockInfo with code 5, which ends in normal mode. The same address opens
        // DesktopActivity in normal mode directly. address must already be set, since equals is
        // called on it. Exiting login finishes this screen.
        operate.goToLoginActivity(this, new LoginBack() {

            @Override
            public void loginSuccess() {
                AddressOperater addressOperater = new AddressOperater(WelcomeActivity.this);
                String nowAddress = addressOperater.getBaseAddress();
                if (!address.equals(nowAddress)){
                    getBaseLockInfo(5,nowAddress);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, DesktopActivity.class);
                    intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_NORMAL);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            }
        }, new ExitBack() {

            @Override
            public void exit() {
                WelcomeActivity.this.finish();
            }
        }, false);
    }

    private void saveProductType(int productType) {
        // Only product types 1, 2 and 5 are persisted; sharedPreferences is assigned by the first
        // delayed step, so that step must have run.
        if (productType == 1 || productType == 2 || productType == 5) {
            sharedPreferences.edit().putInt("productType", productType).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending runnable and message posted through mHandler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Joins two string resources with a newline and three tabs, and colours each part. The bottom
     * span starts at titleTop.length()+4 to skip those four separator characters, so a 5-character
     * top gives spans 0–5 and 9–end. API 23 and later use the getColor overload that takes a
     * theme, here null.
     */
    private SpannableString reduceTitle(){
        String titleTop=getResources().getString(R.string.welcome_middle_text);
        String titleBottom=getResources().getString(R.string.welcome_bottom_text);
        SpannableString ss=new SpannableString(titleTop+"\n\t\t\t"+titleBottom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_434343,null)), 0, titleTop.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3F3F3F,null)), titleTop.length()+4, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_434343)), 0, titleTop.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3F3F3F)), titleTop.length()+4, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ss;
    }
}
