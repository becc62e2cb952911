/*
 * Manages the logged-in user's security questions, which arrive as a parcelable list in the
 * launching intent. Each question gets a row with modify and delete buttons, and an add button
 * stays visible until there are three rows. Each dialog's confirm button builds a five-slot
 * parameter array whose first slot is "0", "1" or "2" for add, modify or delete, and passes it to
 * setSecQA. setSecQADataParse reads the server reply and calls dealResult, which updates queList
 * and the rows. The shared fields que, queView, etFirst and etSecond must point at the current
 * target before a request is sent. Any successful change makes exit return a success result code.
 */
package com.zenreren.cpbase.userinfo.securitysetting.activities;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.securitysetting.bean.Que;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.AsBaseActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.StringUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.PickerView;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class PwdQueActivity extends AsBaseActivity implements View.OnClickListener {
	private TextView    tv_userinfo_top_hint;
	private LinearLayout llQueList;    //问题列表
	private TextView     tvQueAdd;
	private RelativeLayout rl_userinfo_top_hint;

	/**
	 * Filled from the FLAG_QUELIST extra; null means the extra was missing and only the no-data
	 * hint is shown. A successful add appends to it and a successful delete removes from it.
	 */
	private ArrayList<Que> queList;
	private LayoutInflater inflater;
	/**
	 * The row that dealResult removes after a successful delete; addQueView sets it to each new
	 * row and the delete click resets it to the clicked row.
	 */
	private View           queView;

	/**
	 * The question the open dialog acts on; setSecQADataParse and dealResult read it, so every
	 * dialog sets it before showing.
	 */
	private Que que;
	
	public static final String FLAG_QUELIST = "queList";
	/**
	 * These type codes travel through setSecQA into dealResult to pick the branch; they are
	 * separate from the "0"/"1"/"2" action strings placed in the request parameters.
	 */
	private final int TYPE_ADD      = 0;
	private final int TYPE_MODIFY   = 1;
	private final int TYPE_DELETE   = 2;
	/**
	 * Set after any successful server change and read by exit to choose the activity result.
	 */
	private boolean   isSueccess    = false;
	private ProDialog proDialog;
	
	private AlertDialog    mChooseDialog;
	private AlertDialog    mAddDialog;
	private AlertDialog    mModifyDialog;
	private AlertDialog    mDeleteDialog;
	/**
	 * Text of the system-provided questions for the picker; while it is non-empty the add dialog
	 * opens the picker without a new request.
	 */
	private List<String>   ques;
	/**
	 * Id of the question the last built dialog was made for; each dialog builder clears it and
	 * appends the new id.
	 */
	private StringBuffer   sbBeforeQueId = new StringBuffer();
	/**
	 * Value last reported by the picker; it stays empty until a selection event fires.
	 */
	private StringBuffer   sb;
	/**
	 * Set from a dialog's local fields just before a request so that dealResult can clear the same
	 * inputs after success.
	 */
	private EditText etFirst, etSecond;//弹窗内的两个EditText
	/**
	 * Kept so onDestroy can dispose a pending system-question request; the setSecQA subscription
	 * is not stored.
	 */
	private Disposable mSysQueDisposable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_securitysetting_que);
		// Views are looked up first because both the no-data branch and init use them.
		findView();
		queList = getIntent().getParcelableArrayListExtra(FLAG_QUELIST);
		if (queList == null) {
			noDataView();
			tv_userinfo_top_hint.setText(R.string.pass_params_failed);
		} else {
			ques  = new ArrayList<>();
			Log.d("cloud",queList.toString());
			init();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes any dialog still showing and disposes the pending request before the activity is
		// torn down.
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.cancel();
		}
		if (mAddDialog != null && mAddDialog.isShowing()) {
			mAddDialog.cancel();
		}

		if (mChooseDialog != null && mChooseDialog.isShowing()) {
			mChooseDialog.cancel();
		}

		if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
			mDeleteDialog.cancel();
		}

		if (mModifyDialog != null && mModifyDialog.isShowing()) {
			mModifyDialog.cancel();
		}
		if (mSysQueDisposable != null && !mSysQueDisposable.isDisposed()) {
			mSysQueDisposable.dispose();
		}
		super.onDestroy();
	}

	private void findView() {
		tv_userinfo_top_hint = (TextView) findViewById(R.id.tv_userinfo_top_hint);
		llQueList = (LinearLayout) findViewById(R.id.llQueList);
		tvQueAdd = (TextView) findViewById(R.id.tvQueAdd);
		rl_userinfo_top_hint = (RelativeLayout) findViewById(R.id.rl_userinfo_top_hint);
	}

	private void init() {
		setCenterTitle(R.string.manager_safe_que);
		setLeftEvent(this);
		tvQueAdd.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		// Builds one row per stored question and hides the add button once addQueView reports the
		// limit. With three questions, the third call sees 3 < 3 as false and hides it. With an
		// empty list, the button is shown.
		if (queList.size() > 0) {
			for (Que que : queList) {
				if (!addQueView(que)) {
					tvQueAdd.setVisibility(View.GONE);
				}
			}
		} else {
			tvQueAdd.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加问题视图
	 *
	 * @param que 登录用户的安全问题
	 * @return 是否仍少于三条(即未达到上限)
	 */
	private boolean addQueView(Que que) {
		// Each row gets its own QueClickListener instances, so its modify and delete buttons act
		// on that row's Que.
		queView = inflater.inflate(R.layout.userinfo_securitysetting_que_item, null);
		TextView tvQueCon = (TextView) queView.findViewById(R.id.tvQueCon);
		queView.findViewById(R.id.tvQueModify).setOnClickListener(new QueClickListener(que));
		queView.findViewById(R.id.tvQueDelete).setOnClickListener(new QueClickListener(que));
		tvQueCon.setText(que.getQueCon());
		llQueList.addView(queView);
		// Returns true while there are fewer than three rows; after the second row 2 < 3 gives
		// true, after the third it gives false.
		return llQueList.getChildCount() < 3;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Handles the action-bar left button, registered through setLeftEvent in init, and the add
		// button.
		if (id == R.id.ivActionBarLeft) {//退出
			exit();
		} else if (id == R.id.tvQueAdd) {//增加问题
			showAddDialog();
		}
	}

	/**
	 * 退出界面
	 */
	private void exit() {
		// The success code is only set when a change succeeded; otherwise the activity finishes
		// with the default result.
		if (isSueccess) {
			setResult(SafeActivity.SAFE_RESULT_CODE_SUCCESS);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through exit so the caller gets the same result as with the action-bar button.
		exit();
	}

	/**
	 * 显示删除问题对话框
	 */
	private void showDeleteDialog(Que que) {
		this.que = que;
		// A new dialog is built when none exists or the comparison fails; otherwise the earlier
		// dialog is shown again with its views and listeners.
		if (mDeleteDialog == null || !que.equals(sbBeforeQueId.toString())) {
			View view = inflater.inflate(R.layout.dialog_manager_safe_dialog_safe_que, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setText(R.string.manager_safe_que_delete);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(que.getQueCon());
			final EditText etFirst = (EditText) view.findViewById(R.id.etFirst);
			etFirst.setHint(R.string.manager_safe_que_hint_ans);
			TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
			TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
			tvCancel.setText(R.string.manager_safe_que_close_dialog);
			tvSure.setText(R.string.manager_safe_que_dialog_delete);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDeleteDialog.cancel();
					etFirst.setText("");
				}
			});
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s2 = etFirst.getText().toString().trim();
					if (!TextUtils.isEmpty(s2)) {
						PwdQueActivity.this.etFirst = etFirst;
						// Delete request: action "2", the question id and content, the trimmed
						// answer, and an empty fifth slot.
						String[] params = new String[]{"2", que.getQueID(), que.getQueCon(), s2, ""};
						String strparasm = NetParamsUtils.getRequestPm(params);
						setSecQA(strparasm, TYPE_DELETE);
					} else {
						toast(R.string.manager_safe_que_toast_ans_null);
					}
				}
			});
			mDeleteDialog = new AlertDialog.Builder(this).setView(view).create();
			mDeleteDialog.setCancelable(false);
			// Records which question this dialog was built for.
			if (sbBeforeQueId != null && sbBeforeQueId.length() > 0) {
				sbBeforeQueId.delete(0, sbBeforeQueId.length());
			}
			sbBeforeQueId.append(que.getQueID());
		}
		mDeleteDialog.show();
	}

	/**
	 * 显示修改问题对话框
	 */
	private void showModifyDialog(Que que) {
		this.que = que;
		if (mModifyDialog == null || !que.equals(sbBeforeQueId.toString())) {
			View view = inflater.inflate(R.layout.dialog_manager_safe_dialog_safe_que, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setText(R.string.manager_safe_que_modify);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(que.getQueCon());
			final EditText etFirst = (EditText) view.findViewById(R.id.etFirst);
			etFirst.setHint(R.string.manager_safe_que_hint_modify);
			final EditText etSecond = (EditText) view.findViewById(R.id.etSecond);
			etSecond.setHint(R.string.manager_safe_que_hint_ans2);
			view.findViewById(R.id.llSecond).setVisibility(View.VISIBLE);
			TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
			TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
			tvCancel.setText(R.string.manager_safe_que_close_dialog);
			tvSure.setText(R.string.manager_safe_que_dialog_modify);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mModifyDialog.cancel();
					etFirst.setText("");
					etSecond.setText("");
				}
			});
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s1 = etFirst.getText().toString().trim();
					String s2 = etSecond.getText().toString().trim();
					if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
						PwdQueActivity.this.etFirst = etFirst;
						PwdQueActivity.this.etSecond = etSecond;
						// Modify request: action "1", the question id and content, then both
						// trimmed inputs in dialog order.
						String[] params = new String[]{"1", que.getQueID(), que.getQueCon(), s1, s2};
						String strParams = NetParamsUtils.getRequestPm(params);
						setSecQA(strParams, TYPE_MODIFY);
					} else {
						toast(R.string.manager_safe_que_toast_ans_null);
					}
				}
			});
			mModifyDialog = new AlertDialog.Builder(this).setView(view).create();
			mModifyDialog.setCancelable(false);
			if (sbBeforeQueId != null && sbBeforeQueId.length() > 0) {
				sbBeforeQueId.delete(0, sbBeforeQueId.length());
			}
			sbBeforeQueId.append(que.getQueID());
		}
		mModifyDialog.show();
	}

	//需要获取系统安全问题列表
	/**
	 * 显示增加问题对话框
	 */
	private void showAddDialog() {
		// A fresh Que each time, so a successful add appends a new object whose content and id are
		// filled in later.
		que = new Que();
		if (mAddDialog == null || !que.equals(sbBeforeQueId.toString())) {
				View view = inflater.inflate(R.layout.dialog_manager_safe_dialog_safe_que, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				tvTitle.setText(R.string.manager_safe_que_add);
				final EditText etFirst = (EditText) view.findViewById(R.id.etFirst);
				etFirst.setHint(R.string.manager_safe_que_hint_add);
				ImageView ivChoice = (ImageView) view.findViewById(R.id.ivChoice);
				ivChoice.setVisibility(View.VISIBLE);
				final EditText etSecond = (EditText) view.findViewById(R.id.etSecond);
				etSecond.setHint(R.string.manager_safe_que_hint_ans);
				view.findViewById(R.id.llSecond).setVisibility(View.VISIBLE);
				TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
				TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
				tvCancel.setText(R.string.manager_safe_que_close_dialog);
				tvSure.setText(R.string.manager_safe_que_dialog_add);
				ivChoice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PwdQueActivity.this.etFirst = etFirst;
						// Uses the cached system list when present; otherwise it fetches the list,
						// and getSysSecQueDataParse opens the picker after a successful fetch.
						if(ques != null && ques.size() > 0) {
							showSysQue(etFirst);
						} else {
							getSysSecQue("");
						}
					}
				});
				tvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAddDialog.cancel();
						etFirst.setText("");
						etSecond.setText("");
					}
				});
				tvSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String s1 = etFirst.getText().toString().trim();
						String s2 = etSecond.getText().toString().trim();
						//非空判断
						if (TextUtils.isEmpty(s1)) {
							toast(R.string.manager_safe_que_toast_que_null);
						}else if(!StringUtil.checkSecQue(s1)) {
							toast(R.string.manager_safe_que_toast_que_formaterror);
						} else if (TextUtils.isEmpty(s2)) {
							toast(R.string.manager_safe_que_toast_ans_null);
						} else {
							PwdQueActivity.this.etFirst = etFirst;
							PwdQueActivity.this.etSecond = etSecond;
							// The plain text is kept on que so the new row shows what was typed,
							// while the request carries the Uri.encode forms of both inputs.
							que.setQueCon(s1);
							s1 = Uri.encode(s1);
							s2 = Uri.encode(s2);
							String queId = "";
							String newQue = "";
							// Add request: action "0", an empty id, the encoded question and
							// answer, and an empty fifth slot.
							String[] params = new String[]{"0", queId, s1, s2, newQue};
							String strParams = NetParamsUtils.getRequestPm(params);
							setSecQA(strParams, TYPE_ADD);
						}
					}
				});
				mAddDialog = new AlertDialog.Builder(this).setView(view).create();
				mAddDialog.setCancelable(false);
				if (sbBeforeQueId != null && sbBeforeQueId.length() > 0) {
					sbBeforeQueId.delete(0, sbBeforeQueId.length());
				}
				sbBeforeQueId.append(que.getQueID());
		}
		mAddDialog.show();
	}

	/**
	 * Applies a server outcome to the UI for the given type. On add success, que has already
	 * received any returned id and gets a new row. On modify success, the dialog only closes and
	 * the row text is unchanged. On delete success, the add button reappears because fewer than
	 * three rows remain.
	 */
	private void dealResult(int type, boolean isSuccess) {
		if (type == TYPE_ADD) {
			if (isSuccess) {
				toast(R.string.manager_safe_que_toast_add_success);
				queList.add(que);
				if (!addQueView(que)) {
					tvQueAdd.setVisibility(View.GONE);
				}
				if (mAddDialog != null && mAddDialog.isShowing()) {
					mAddDialog.cancel();
				}
				etFirst.setText("");
				etSecond.setText("");
			} else {
				toast(R.string.manager_safe_que_toast_add_fail);
			}
		} else if (TYPE_MODIFY == type) {
			if (isSuccess) {
				toast(R.string.manager_safe_que_toast_modify_success);
				mModifyDialog.cancel();
				etFirst.setText("");
				etSecond.setText("");
			} else {
				toast(R.string.manager_safe_que_toast_modify_fail);
			}
		} else if (TYPE_DELETE == type) {
			if (isSuccess) {
				toast(R.string.manager_safe_que_toast_delete_success);
				queList.remove(que);
				// Removes the row stored in queView, which the delete click set to the clicked
				// row's root.
				llQueList.removeView(queView);
				tvQueAdd.setVisibility(View.VISIBLE);
				if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
					mDeleteDialog.cancel();
				}
				etFirst.setText("");
			} else {
				toast(R.string.manager_safe_que_toast_delete_fail);
			}
		}
	}

	/**
	 * Binds one row's Que to its modify and delete buttons and routes each click to the matching
	 * dialog.
	 */
	private class QueClickListener implements View.OnClickListener {
		private Que que;

		public QueClickListener(Que que) {
			this.que = que;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvQueModify) {
				showModifyDialog(que);
			} else if (id == R.id.tvQueDelete) {
				// The clicked button's grandparent is taken as the row view, matching the item
				// layout's nesting, so dealResult later removes that exact row.
				queView = (View) v.getParent().getParent();
				showDeleteDialog(que);
			}
		}
	}
	private void showSysQue(final EditText editText) {
		// The picker dialog is built only once, on the first call, and is reused afterwards.
		if (mChooseDialog == null) {
			View view = LayoutInflater.from(editText.getContext()).inflate(R.layout.dialog_userinfo_securitysetting_safe_choosequestion, null);
			PickerView pv = (PickerView)view.findViewById(R.id.pv_manager_safe_dialog_choosequestion);
			TextView tvSure = (TextView)view.findViewById(R.id.tvSure);
			TextView tvCancel = (TextView)view.findViewById(R.id.tvCancel);
			pv.setData(ques);
			sb = new StringBuffer();
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If no selection event has fired, sb is empty and the middle entry is used;
					// with five questions, index 5/2 = 2 is written. The text goes into the
					// etFirst field, which the choice icon set before calling.
					if (TextUtils.isEmpty(sb.toString())) {
						if(ques.size() >= 0) {
							etFirst.setText(ques.get(ques.size()/2));
						} else {
							etFirst.setText("");
						}
					} else {
						etFirst.setText(sb.toString());
					}
					mChooseDialog.dismiss();
				}
			});
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mChooseDialog.dismiss();
				}
			});
			pv.setSelectedListener(new PickerView.OnItemSelectListener() {
				@Override
				public void onItemSelect (String value){
					// Replaces the previous selection so sb holds only the latest value.
					if (sb.length() > 0) {
						sb.delete(0, sb.length());
					}
					sb.append(value);
				}
			});
			mChooseDialog = new AlertDialog.Builder(editText.getContext()).setView(view).create();
			mChooseDialog.setCancelable(false);
		}
		mChooseDialog.show();
	}
	
	/**
	 * Shown when the question list extra is missing: the hint with its drawable appears, and the
	 * list and add button are hidden.
	 */
	private void noDataView() {
		rl_userinfo_top_hint.setVisibility(View.VISIBLE);
		tv_userinfo_top_hint.setVisibility(View.VISIBLE);
		tv_userinfo_top_hint.setCompoundDrawables(null, draw_nodata_view, null, null);
		llQueList.setVisibility(View.GONE);
		tvQueAdd.setVisibility(View.GONE);
	}
	
	/**
	 * Reuses one progress dialog across requests.
	 */
	private void showProcessDialog() {
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}
	}
	
	/**
	 * Only called from request callbacks, after showProcessDialog has created proDialog.
	 */
	private void dismissProcessDialog() {
		if (proDialog.isShowing()) {
			proDialog.cancel();
		}
	}
	
	/**
	 * Sends "GetSysSecQue" with the stored token and the given parameters; the reply is parsed
	 * before the progress dialog is hidden.
	 */
	private void getSysSecQue(String params){
		showProcessDialog();
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
		UserinfoStringLoader userinfoStringLoader = new UserinfoStringLoader(retrofit);
		mSysQueDisposable = userinfoStringLoader.getSysSecQue("GetSysSecQue", Personalset.token, params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				getSysSecQueDataParse(string);
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				// On a request error the progress dialog is hidden and a failure message is shown.
				dismissProcessDialog();
				toast(R.string.manager_safe_que_toast_sysque_fail);
			}
		});
		
	}

	/**
	 * On error 0 with a non-empty data array, ques is replaced with the question texts and the
	 * picker opens for etFirst. An empty array gives a "no questions" message. Error 3 reports an
	 * invalid token to CallBackManager. Any other case shows the failure message.
	 */
	private void getSysSecQueDataParse(String response){
		if (!TextUtils.isEmpty(response)) {
			ZxGsonUtil gsonUtil = new ZxGsonUtil();
			JsonObject object = WebApiUtil.getResult(response).getAsJsonObject();
			int error = object.get("error").getAsInt();
			if (error == 0) {
				JsonArray array = object.get("data").getAsJsonArray();
				List<Que> list = gsonUtil.jsonToList(array.toString(), Que.class);
				if(list != null && list.size() > 0 ) {
					if (list != null) {
						ques.clear();
						for (Que que : list){
							ques.add(que.getQueCon());
						}
					}
					showSysQue(etFirst);
				} else {
					toast(R.string.manager_safe_que_toast_sysque_no);
				}
			} else if (error == 3) {//token失效
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);
			} else {
				toast(R.string.manager_safe_que_toast_sysque_fail);
			}
		} else {
			toast(R.string.manager_safe_que_toast_sysque_fail);
		}
		
	}

	/**
	 * Sends "SetSecQA" and hands the reply and the type to setSecQADataParse; a request error is
	 * treated as a failed operation of that type through dealResult.
	 */
	private void setSecQA(String params,final int type){
		showProcessDialog();
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
		UserinfoStringLoader userinfoStringLoader = new UserinfoStringLoader(retrofit);
		userinfoStringLoader.setSecQA("SetSecQA", Personalset.token, params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				setSecQADataParse(string, type);
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				dealResult(type, false);
			}
		});
		
	}

	/**
	 * The data.result flag decides the outcome: -1 verification failed, 0 failure through
	 * dealResult, 1 success, 4 duplicate question, anything else a generic failure message.
	 */
	private void setSecQADataParse(String response,int type){
		if (!TextUtils.isEmpty(response)){
			JsonObject object = WebApiUtil.getResult(response).getAsJsonObject();
			int error = object.get("error").getAsInt();
			if (error == 0) {
				object = object.get("data").getAsJsonObject();
				int flag = object.get("result").getAsInt();
				if (flag == -1){//密保验证失败
					toast(R.string.manager_safe_que_toast_verify);
				} else if (flag == 0){//导入失败
					dealResult(type, false);
				} else if (flag == 1){//密保导入成功
					// For an add, the returned newid is stored on que before dealResult so the new
					// row can later be modified or deleted by id.
					if (type == TYPE_ADD && object.has("newid")) {
						String id = object.get("newid").getAsString();
						que.setQueID(id);
					}
					dealResult(type, true);
					// Set after dealResult, so exit will report success from now on.
					isSueccess = true;
				} else if (flag == 4) {
					toast("密保问题重复");
				} else {
					toast(R.string.manager_safe_que_update_failed);
				}
			} else if (error == 3) {//token失效
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);
			} else {
				toast(R.string.manager_safe_que_update_failed);
			}
		} else {
			toast(R.string.manager_safe_que_update_failed);
		}
	}

}
