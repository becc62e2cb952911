/*
 * Screen for binding a security email, or changing the one already bound, which arrives as the
 * "email" Intent extra. With an existing email it shows a masked hint and a second field for the
 * new address. Without one, the first Finish tap only switches the button and hint into input
 * mode. The next tap validates the input, builds a parameter string and sends SetSecEmail through
 * Retrofit while a progress dialog shows. The reply is parsed on error code and result flag.
 * Success finishes the screen with SafeActivity.SAFE_RESULT_CODE_SUCCESS, and a code of 3 reports
 * an invalid token to CallBackManager.
 */
package com.zenreren.cpbase.userinfo.securitysetting.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.AsBaseActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.StringUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

public class EmailActivity extends AsBaseActivity implements View.OnClickListener
{
	public static final String FLAG_EMAIL = "email";
	
	
	private TextView tvLeftOld;
	private EditText etOldEmail;
	private LinearLayout llNewEmail;
	private TextView tvLeftNew;
	private EditText etNewEmail;
	private TextView tvFinish;
	
	/**
	 * Whether Finish should submit. Until it is true, a tap only prepares the input UI.
	 */
	private boolean isFirst;
	private String email;
	/**
	 * True when an email was passed in, which chooses the "change" layout and request over the
	 * "first bind" ones.
	 */
	private boolean isHaveEmail = false; 
	
	// 进度对话框
 	private ProDialog		proDialog;
 	/**
 	 * Set only after the server confirms, so exit() knows whether to report success to the caller.
 	 */
 	private boolean isSetSuccess=false; 
 	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_securitysetting_email);
		init();
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancels a dialog that is still showing before the activity goes, so it does not outlive
		// its window.
		if(null != proDialog)
		{
			if(proDialog.isShowing())
			{
				proDialog.cancel();
			}
		}
		super.onDestroy();
	}
	
	
	private void init()
	{
		setCenterTitle(R.string.manager_safe_email_set);
		setLeftEvent(this);
		
		tvLeftOld = (TextView)findViewById(R.id.tvLeftOld);
		etOldEmail = (EditText)findViewById(R.id.etOldEmail);
		
		llNewEmail = (LinearLayout)findViewById(R.id.llNewEmail);
		tvLeftNew = (TextView)findViewById(R.id.tvLeftNew);
		etNewEmail = (EditText)findViewById(R.id.etNewEmail);
		
		tvFinish = (TextView)findViewById(R.id.tvFinish);
		tvFinish.setOnClickListener(this);
		
		findViewById(R.id.linearlayout).setOnClickListener(this);
		
		
		// A null or empty extra both count as having no bound email.
		email = getIntent().getStringExtra(FLAG_EMAIL);
		
		if(!TextUtils.isEmpty(email))
		{
			isHaveEmail = true;
		}
		else
		{
			isHaveEmail = false;
		}
		
		// If an email is already bound, the first Finish tap submits at once. Otherwise the first
		// tap only switches to input mode.
		isFirst = isHaveEmail;
		setState();
	}
	
	
	
	
	@Override
	public void onBackPressed()
	{
		exit();
	}
	private void exit()
	{
		// The result code is set only after success. Any other exit finishes without setting one.
		if(isSetSuccess)
		{
			setResult(SafeActivity.SAFE_RESULT_CODE_SUCCESS);
		}
		finish();
	}
	
	
	
	
	
	/**
	 * 根据是否已绑定邮箱设置界面状态
	 */
	private void setState()
	{
		if(isHaveEmail) 
        {
        	// The masked old address is only a hint, so the user must still type the full old
        	// email to prove it.
        	String str = getHideEmail(email);
        	String strOld = getString(R.string.manager_safe_email_old) + getString(R.string.manager_safe_email_nor);
        	tvLeftOld.setText(strOld);
        	etOldEmail.setHint(str);
        	llNewEmail.setVisibility(View.VISIBLE);
        	String strNew = getString(R.string.manager_safe_email_new) + getString(R.string.manager_safe_email_nor);
        	tvLeftNew.setText(strNew);
        }
        else 
        {
        	tvFinish.setText(R.string.manager_safe_email_bindemail);
        	tvLeftOld.setVisibility(View.GONE);
        	// With no bound email, etOldEmail is reused as the single input field and the
        	// new-email row is not shown.
        	etOldEmail.setHint(R.string.manager_safe_email_hintoldnomemail);
        }
	}
	
	
	
	/**
	 * 邮箱脱敏显示
	 */
	private String getHideEmail(String es)
	{
		StringBuilder      sb = new StringBuilder("");
		
		if (!TextUtils.isEmpty(es))
        {
            String[] arraystr = es.split("@");
            
            if (arraystr.length >= 2)
            {
               
                if (arraystr[0].length() < 3)
                {
                	sb.append(arraystr[0].substring(0, 1)).append("****");
				}
				else
				{
					sb.append(arraystr[0].substring(0, 3)).append("****");
				}
                sb.append("@");
                // Only the text between the first and second "@" is kept as the domain.
                sb.append(arraystr[1]);
            }
        }
		return sb.toString();
	}
	
	
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.tvFinish)
		{
			// This branch runs only in first-bind mode. It turns the button into "finish" and sets
			// isFirst, so the next tap reaches dealOperate.
			if(!isFirst)
			{
				tvFinish.setText(R.string.finish);
				etOldEmail.setHint(R.string.manager_safe_email_input);
				isFirst = true;
			}
			else
			{
				dealOperate();
			}
		}
		else if(id == R.id.ivActionBarLeft)
		{
			exit();
		}
		else if(id == R.id.linearlayout)
		{
			// A tap on the root layout dismisses the soft keyboard.
			hideKeyboard();
		}
	}
	
	
    
    
    /**
     * 校验输入并提交邮箱设置
     */
    private void dealOperate()
	{
    	// Checks run in a fixed order (old empty, new empty, old format, new format), and only the
    	// first failure is shown.
    	if(isHaveEmail) // 修改已绑定的邮箱
    	{
	   		String emailOld = etOldEmail.getText().toString().trim();
    		String emailNew = etNewEmail.getText().toString().trim();
    		
    		String str = "";
    		if(TextUtils.isEmpty(emailOld))
    		{
    			str = getString(R.string.manager_safe_email_toast_null);
    			toast(str);
    		}
    		else if( TextUtils.isEmpty(emailNew))
    		{
    			str = getString(R.string.manager_safe_email_input_new);
    			toast(str);
    		}
    		else if(!StringUtil.checkEmail(emailOld))
    		{
    			str = getString(R.string.manager_safe_email_old) + getString(R.string.manager_safe_email_toast_type);
    			toast(str);
    		}
    		else if(!StringUtil.checkEmail(emailNew))
    		{
    			str = getString(R.string.manager_safe_email_new) + getString(R.string.manager_safe_email_toast_type);
    			toast(str);
    		}
    		else
    		{	    		
    			// The leading "1" marks a change of a bound email. The first-bind request below
    			// sends "0" with an empty old address.
    			String[]params = new String[]{"1", emailOld, emailNew};
    			String strParams = NetParamsUtils.getRequestPm(params);
    			
    			setSecEmail(strParams);
    		}
    			
    	}
    	else // 首次绑定邮箱
    	{
    		String email = etOldEmail.getText().toString().trim();
    		if(TextUtils.isEmpty(email))
    		{
    			toast(R.string.manager_safe_email_input);
    		}
    		else
    		{
    			if(!StringUtil.checkEmail(email))
    			{
    				toast(R.string.manager_safe_email_toast_type);
    			}
    			else
    			{
    				// Same layout as the change request: mode flag, old email (empty here), new
    				// email.
    				String[]params = new String[]{"0", "", email};
        			String strParams = NetParamsUtils.getRequestPm(params);
        			setSecEmail(strParams);
    			}
    		}
    	}
	}


	private void showProcessDialog()
	{
		// The dialog is created once and then reused on later submits.
		if(null == proDialog)
		{
			proDialog = ProDialog.show(this);
		}
		else
		{
			proDialog.show();
		}
	}
	private void dismissProcessDialog()
	{
		if (proDialog.isShowing())
		{
			proDialog.cancel();
		}
	}
    
    
    
    
    /**
     * An empty reply is treated as a network timeout. Otherwise the error code is read first, and
     * data.result only when the error is 0.
     */
    private void setSecEmailDataParse(String str)
    {
    	if (!TextUtils.isEmpty(str))
        {
            JsonObject jo = WebApiUtil.getResult(str).getAsJsonObject();
            
            int error = jo.get("error").getAsInt();
            
            if (error == 0)
            {
            	String flag = jo.get("data").getAsJsonObject().get("result").getAsString();
            	// The server's flag is compared as text, ignoring case, so "True" and "TRUE" also
            	// count as success.
            	if("true".equalsIgnoreCase(flag))
            	{
            		toast(R.string.manager_safe_email_toast_success);
            		isSetSuccess=true;
            		// exit() runs here, inside the response handling, after isSetSuccess is set,
            		// so the success result code is attached.
            		exit();
            	}
            	else
            	{
            		toast(R.string.manager_safe_email_toast_fail);
            	}
            	
            }
            else if(error == 3)
            {
                // Error code 3 means the token was rejected. The listener registered with
                // CallBackManager gets the code to handle it.
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            }
            else
			{
            	toast(R.string.manager_safe_email_toast_fail);
			}
        }
    	else
    	{
    		toast(R.string.network_timeout);
    	}
    }
    
    
    
    
    
	private void setSecEmail(String param)
	{
		showProcessDialog();
		
		// The request goes to the inherited address field, authenticated with the shared
		// Personalset.token.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
		UserinfoStringLoader userinfoStringLoader = new UserinfoStringLoader(retrofit);
		userinfoStringLoader.setSecEmail("SetSecEmail", Personalset.token, param).subscribe(new Consumer<String>()
		{
			@Override
			public void accept(String str) throws Exception
			{
				// Parsing runs before the dialog is dismissed, so on success the screen may
				// already be finishing when the dialog closes.
				setSecEmailDataParse(str);
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable e) throws Exception
			{
				// A failed request, a thrown exception included, dismisses the dialog and shows
				// the timeout message.
				dismissProcessDialog();
				toast(R.string.network_timeout);
			}
		});
	}
    
}
