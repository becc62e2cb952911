package com.zenreren.cpbase.forum.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Rtn_ForumTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.utils.NetUtils;
import com.zenreren.cpbase.view.DateDialog;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener {
	
	private ForumDetailAdapter mListAdapter = null;				//列表的适配器

    private boolean mIsStick = false;	 						// 是否已置顶
    private boolean mIsForbidReply = false; 					//是否关闭回复
    private boolean mIsCollect = false; 						//是否收藏
    private String mTopicID = null;								//帖子ID
    private boolean mIsCollectingTopic = false;					//是否正在收藏帖子
    private boolean mIsCloseReply = false;						//是否正在关闭回复
    /**
     * Static, so the loaded topic is shared by every instance of this activity.
     */
    public static Rtn_TopicContentBean contentBean = null;		//帖子内容实体
    private ImageView mPopLeftImg2,mPopLeftImg3;			//popUpWindow的左侧图标
    private TextView mPopLeftTextview2,mPopLeftTextview3;   //popUpWindow的左侧文字
    
	/**
	 * Static lists. The parameters of delOrAddDataList share their names and hide them inside that
	 * method.
	 */
	public static ArrayList<ItemDataEntity> mDataList = null;
	public static ArrayList<ItemDataEntity> mDataAllList = null;
	String url;
	
	/**
	 * 手机端解析从服务器端传递过来的ArrayList<Rtn_ForumTopic>对象
	 */
	private ArrayList<Rtn_ForumTopic>parseArrayList(String json){
		// The result holds at most one topic. Any missing field or wrong JSON type throws before
		// the add below, so the caller gets an empty list.
		ArrayList<Rtn_ForumTopic> topicContentBeanList = new ArrayList<>();
		Rtn_ForumTopic topic = new Rtn_ForumTopic();
		Rtn_TopicContentBean TopicInfoModel =  new Rtn_TopicContentBean();
		NetUtils netUtils=new NetUtils();
		try {
			// A result that is not a JSON object fails the cast and also yields the empty list.
			JsonObject Parobj = (JsonObject) netUtils.getResult(json);
			JsonObject parObj = Parobj.getAsJsonObject("TopicInfoModel");
			TopicInfoModel.setCreatorID(parObj.get("CreatorID").getAsString());
			TopicInfoModel.setCreatorName(parObj.get("CreatorName").getAsString());
			TopicInfoModel.setCreatorPhotoPath(parObj.get("CreatorPhotoPath").getAsString());
			TopicInfoModel.setTopicID(parObj.get("TopicID").getAsString());
			TopicInfoModel.setTopicTitle(parObj.get("TopicTitle").getAsString());
			TopicInfoModel.setTopicType(parObj.get("TopicType").getAsInt());
			TopicInfoModel.setHaveBestAnswer(parObj.get("IsSolved").getAsBoolean());
			TopicInfoModel.setIsStick(parObj.get("StickStatus").getAsBoolean());
			TopicInfoModel.setCreateTime(parObj.get("CreateTime").getAsString());
			TopicInfoModel.setReplyCount(parObj.get("ReplyCount").getAsInt());

			try {
				TopicInfoModel.setTopicContent(parObj.get("TopicContent").getAsString());
			} catch (Exception e) {
				TopicInfoModel.setTopicContent(parObj.get("TopicContent").getAsString());
			}

			TopicInfoModel.setAttachUrl(parObj.get("AttachmentUrl").getAsString());
			TopicInfoModel.setAttachmentName(parObj.get("AttachmentName").getAsString());
			TopicInfoModel.setAttachSize(parObj.get("AttachmentSize").getAsString());
			TopicInfoModel.setCollectCount(parObj.get("CountCollect").getAsInt());
			TopicInfoModel.setIsCollect(parObj.get("IsCollect").getAsInt());
			TopicInfoModel.setInvitationCount(parObj.get("InviteCount").getAsInt());
			TopicInfoModel.setBoardCreatorID(parObj.get("ModeratorID").getAsString());
			TopicInfoModel.setIsForbidReply(parObj.get("ReplyStatus").getAsInt());
			TopicInfoModel.setCreateTopicCount(parObj.get("CreateTopicCount").getAsInt());
			TopicInfoModel.setReplyTopicCount(parObj.get("ReplyTopicCount").getAsInt());
			TopicInfoModel.setLiveness(parObj.get("ActiveLevel").getAsInt());
			TopicInfoModel.setIsNew(parObj.get("IsNew").getAsInt());
			TopicInfoModel.setIsElite(parObj.get("IsElite").getAsInt());
			TopicInfoModel.setIsInvite(parObj.get("IsInvite").getAsInt());
			TopicInfoModel.setIsProsecuted(parObj.get("IsProsecute").getAsInt());
			TopicInfoModel.setIsUserBlackList(parObj.get("IsUserBlackList").getAsInt());
			TopicInfoModel.setTenTime(parObj.get("TenTime").getAsInt());
			TopicInfoModel.setBoardSchoolID(parObj.get("SchoolID").getAsString());
			TopicInfoModel.setBoardID(parObj.get("BoardID").getAsString());
			TopicInfoModel.setBoardName(parObj.get("BoardName").getAsString());
			TopicInfoModel.setIsUserForbid(parObj.get("IsUserForbid").getAsInt());

			topic.setTopicInfoModel(TopicInfoModel);
			// This is reached only after every field above parsed, so the list never holds a
			// half-filled topic.
			topicContentBeanList.add(topic);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return topicContentBeanList;
	}

	//取出所在的回复及其后续子回复，并更新列表
	private void delOrAddDataList(ArrayList<ItemDataEntity> mDataList, ArrayList<ItemDataEntity> mDataAllList,int cIndex) {

		// dindex stays 0 when no type-5 entry is found between cIndex-1 and index 1. Index 0 is
		// never checked, so it becomes the fallback start of the group.
		int dindex = 0;
		// A cIndex at or past the end of mDataAllList leaves the list untouched.
		if(cIndex < mDataAllList.size()){
			// Example with item types [x,5,6,6,5,6] and cIndex 3: i=2 is 6, i=1 is 5, so dindex is
			// 1. The entries at 1, 2 and 3 are collected, and the scan stops at the 5 at index 4.
			for(int i=cIndex-1; i>0; i--){
				ItemDataEntity dataEntity = mDataAllList.get(i);
				if(dataEntity.itemType == 5){
					dindex = i;
					break;
				}
			}

			ArrayList<ItemDataEntity> tempArrayList = new ArrayList<ItemDataEntity>();
			ItemDataEntity dataEntity = mDataAllList.get(dindex);
			tempArrayList.add(dataEntity);

			// Only the consecutive type-6 entries right after the type-5 entry are taken. The
			// first other type ends the group.
			for(int i=dindex+1;i<mDataAllList.size(); i++){
				dataEntity = mDataAllList.get(i);
				if(dataEntity.itemType == 6){
					tempArrayList.add(dataEntity);
				}else{
					break;
				}
			}
			updateDataList(mDataList,tempArrayList,3);
		}
	}

	//显示回复举报、收藏帖子
	public void showPopUp2(View v){
		View mMenuView = getLayoutInflater().inflate(R.layout.foruml_detail_pop2, null);
		final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		int[] location = new int[2];
		//获取在屏幕上的绝对坐标
		v.getLocationOnScreen(location); //得到按钮位置
		popupWindow.setAnimationStyle(R.style.PopupAnimation);  //设置动画
		// Below Android N the popup drops down from the anchor. From N on it is placed by screen
		// coordinates. For example, an anchor at y=400 with height 60 puts it at 400+30+15=445
		// pixels.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			popupWindow.showAsDropDown(v);
		}else{
			//设置依附在anchor控件的位置
			showAsDropDown(popupWindow, v, location[0], location[1] + v.getHeight()/2 + 15);
		}

		LinearLayout linearLayout1 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout1);    //举报指令
		LinearLayout linearLayout2 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout2);    //收藏指令
		LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.linearlayout3);
		View divider1 = mMenuView.findViewById(R.id.divider1);
		mPopLeftImg2 = (ImageView) mMenuView.findViewById(R.id.leftImg2);
		mPopLeftTextview2 = (TextView) mMenuView.findViewById(R.id.textView2);

		//点击弹出窗口时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.alert_layout).getBottom();
				int y = (int) event.getY();
				// Rows with their own click listeners take the touch first. This dismiss fires
				// only for touches elsewhere in the full-screen popup. Returning true consumes
				// every event that reaches here.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					popupWindow.dismiss();
				}

				return true;
			}
		});

		// contentBean is static and must be set before either popup is opened.
		if(contentBean.isIsProsecuted() == 1){ //判断是否举报过该帖子
			hideView(linearLayout1);
			hideView(divider1);
		}else{
			showView(linearLayout1);
		}
		showView(linearLayout1);

		if(!mIsStick){
			mPopLeftTextview2.setText("置顶");
		}else{
			mPopLeftTextview2.setText("取消置顶");
		}

		//举报帖子
		linearLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				Intent intent = new Intent(ForumCardDetailActivity.this, ForumReportActivity.class);
				intent.putExtra("topicID", mTopicID);
				intent.putExtra("replyID", "");
				// Request code 273 identifies this screen's result. The empty replyID makes the
				// report target the topic rather than a reply.
				startActivityForResult(intent, 273);
			}
		});

		//收藏帖子
		linearLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// The flag blocks a second collect request while one is pending. Taps in the
				// meantime only show a toast for the direction in progress.
				if (!mIsCollectingTopic) {

					mIsCollectingTopic = true;
					collectTopicByNet();
				}else {
					if (mIsCollect) {
						toast(R.string.forum_is_doing_to_cancel_collect_topic);
					}else{
						toast(R.string.forum_is_doing_to_collect_topic);
					}
				}
			}
		});
	}


	//显示删除、置顶和回复控制
	public void showPopUp3(View v,int type){
		// type 0 shows the stick row. Any other value hides it together with its divider.
		View mMenuView = getLayoutInflater().inflate(R.layout.foruml_detail_pop, null);
		final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		int[] location = new int[2];
		//获取在屏幕上的绝对坐标
		v.getLocationOnScreen(location); //得到按钮位置
		popupWindow.setAnimationStyle(R.style.PopupAnimation);  //设置动画
		mPopLeftImg2 = (ImageView) mMenuView.findViewById(R.id.leftImg2);
		mPopLeftTextview2 = (TextView) mMenuView.findViewById(R.id.textView2);
		if(!mIsStick){
			mPopLeftTextview2.setText("置顶");
		}else{
			mPopLeftTextview2.setText("取消置顶");
		}
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			popupWindow.showAsDropDown(v);
		}else{
			//设置依附在anchor控件的位置
			showAsDropDown(popupWindow, v, location[0], location[1] + v.getHeight()/2 + 15);
		}

		LinearLayout linearLayout1 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout1);    //删除指令
		LinearLayout linearLayout2 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout2);    //置顶或取消置顶指令
		LinearLayout linearLayout3 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout3);    //关闭回复指令
		View divider1 = mMenuView.findViewById(R.id.divider1);						//第一个分开符
		View divider2 = mMenuView.findViewById(R.id.divider2);						//第二个分开符

		//管理员、发帖人或版主显示删除指令
		if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
				|| CurrentUser.UserID.equals(contentBean.getCreatorID()) || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())){

			// Delete is shown for UserType 6, for UserType 0 in the board's school, and for the
			// topic creator or board moderator.
			showView(divider1);
			showView(linearLayout1);

		}
		if (type == 0) {
			showView(linearLayout2); //显示置顶Layout
			showView(divider2);
		} else {
			hideView(linearLayout2); //隐藏linearlayout2还有第二个分割线
			hideView(divider2);
		}
		mPopLeftImg3 = (ImageView) mMenuView.findViewById(R.id.leftImg3);
		mPopLeftTextview3 = (TextView) mMenuView.findViewById(R.id.textView3);

		if(!mIsForbidReply){
			mPopLeftTextview3.setText(R.string.forum_closeReplyButton_close_liocd_activity);
		}else{
			mPopLeftTextview3.setText(R.string.forum_closeReplyButton_open_liocd_activity);
		}

		if(isNotEmpty(CurrentUser.UserID)){
			if(isNotEmpty(contentBean.getCreatorID())){
				if (CurrentUser.UserID.equals(contentBean.getCreatorID())) {
					// A creator who is not UserType 6 or 0 and not the moderator loses delete when
					// TenTime is 0.
					if (contentBean.getTenTime() == 0) {
						//如果删除指令未隐藏
						if (linearLayout1.getVisibility() == View.VISIBLE) {
							if (CurrentUser.UserType != 6 && CurrentUser.UserType != 0 && !CurrentUser.UserID.equals(contentBean.getBoardCreatorID())) { //如果不是管理员或版主
								hideView(divider1);
								hideView(linearLayout1);    //隐藏linearlayout1还有第一个分割线
								// With both the delete and stick rows gone, the menu box shrinks
								// to 50dp to fit the reply row alone.
								if (linearLayout1.getVisibility() == View.GONE && linearLayout2.getVisibility() == View.GONE) {
									LinearLayout alert_layout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alert_layout.getLayoutParams();
									params.height = Dp2Px(this, 50.0F);
									alert_layout.setLayoutParams(params);
								}
							}
						}
					}
				}
			}
		}
		//点击弹出窗口时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					popupWindow.dismiss();
				}
				return true;
			}
		});

		linearLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				DeleteDialog.show(ForumCardDetailActivity.this, R.string.forum_confirm_delete
						, new DeleteDialog.OnDeleteListener() {

							@Override
							public void confirm() {

								deleteTopicByNet(mTopicID);
							}

							@Override
							public void cancel() {
								DeleteDialog.dismiss();
							}
						});
			}
		});

		//设置点击事件
		linearLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (!mIsStick) {
					DateDialog.showDialog(thisActivity, "设置帖子置顶日期至"
							, new DateDialog.OnDateListener() {
								@Override
								public void confirm(int year, int month, int dayOfMonth) {
									// The date is joined without zero padding, so year y, month 5
									// and day 7 give "y-5-7".
									String text = year+"-"+month+"-"+dayOfMonth;
									setTopicStick(text);
								}
							});
				}else{
					cancelTopicStick();
				}
			}
		});

		linearLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// The same pending-request guard as collecting, applied to opening and closing
				// replies.
				if (!mIsCloseReply) {
					mIsCloseReply = true;
					forbidReplyByNet();
				}else{
					if (mIsForbidReply) {
						toast(R.string.forum_is_doing_to_open_reply);
					}else{
						toast(R.string.forum_is_doing_to_close_reply);
					}
				}
				// The adapter is refreshed with the current reply flag on both branches.
				mListAdapter.setForbidReply(mIsForbidReply);
				notifyDataSetChanged();
			}
		});

	}

	public boolean isHttpURl(String url) {
		// ftp counts as absolute. Every other scheme or plain path is treated as relative to the
		// file server.
		return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"));
	}

	public void download(final int pos, final String url1, final String filepath, final RoundProgressBar progressBar){
		// Slot pos is marked downloading before any request, so isFinish must already hold more
		// than pos entries.
		isFinish[pos]=1;
		String url = url1;
		// A relative path is prefixed with the file server base URL. A null url stays null and no
		// request is made.
		if(url != null && !isHttpURl(url)) {
			//相对地址拼接文件服务器地址
			url = CommonGlobal.mFileBaseUrl + url;
		}

		if(isHttpURl(url)) {
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder()
					.url(url)
					.build();
			Call call = mOkHttpClient.newCall(request);
			// Callbacks run off the UI thread. That is why toasts, the progress bar and isFinish
			// updates are posted with runOnUiThread.
			call.enqueue(new Callback() {
				File file;
				@Override
				public void onFailure(Call arg0, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toast("下载失败！");
						}
					});
				}

				@Override
				public void onResponse(Call arg0, Response response) throws IOException {
					InputStream is = null;
					byte[] buf = new byte[2048];
					int len = 0;
					FileOutputStream fos = null;
					int progress = 0;

					// 储存下载文件的目录
					try {
						is = response.body().byteStream();
						long total = response.body().contentLength();

						file = new File(Constant.forumDownloadPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// Any existing file at filepath is deleted so the write starts from an
						// empty file.
						file = new File(filepath);
						if (file.exists()) {
							file.delete();
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isFinish[pos]=1;
							}
						});
						fos = new FileOutputStream(file);
						long sum = 0;
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							sum += len;
							// Percent of bytes received, truncated. For example, 1024 of 4096
							// bytes gives 25.
							progress = (int) (sum * 1.0f / total * 100f);

							// Each chunk sends a broadcast with action "forum" plus the topic ID,
							// carrying the percent in "len" and the slot in "pos".
							Intent intent = new Intent("forum"+mTopicID);

							intent.putExtra("len", progress);
							intent.putExtra("pos", pos);
							sendBroadcast(intent);
							LogI(progress + " ~ " + len + " " + total);
						}

						LogE(progress + " ~ " + len + "~ " + sum);
						// 下载完成
						if (progress >= 99) {

							fos.flush();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.INVISIBLE);
									toast("下载成功！文件保存在" + filepath);
									isFinish[pos]=2;
								}
							});
						} else {
							// A partial file is removed and the slot goes back to 0, so the item
							// can be downloaded again.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									toast("下载失败！ ");
									isFinish[pos]=0;
									if (file.exists()) {
										file.delete();
									}
								}
							});

						}

					} catch (Exception e) {
						LogE(e.toString());
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								LogE(e.toString());
								e.printStackTrace();
							}
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
                    }
				}
			});
		}

	}


    /**
     * volatile covers only the array reference. Element writes made after the request starts are
     * posted to the UI thread.
     */
    volatile int[] isFinish;//=0：未下载，1：正在下载，2：下载完成
}
