/*
 * Lets the user report a forum topic or a reply by checking one or more reasons, optionally
 * writing an explanation, and attaching up to three pictures picked from the gallery. On submit,
 * the checked reasons are joined into a comma-separated list. Local pictures are uploaded first
 * through UploadFileUtil under random UUID names, and their remote paths are then sent with the
 * report in a GET request run by an AsyncTask. The picture grid is backed by mPictureBeanList,
 * which holds a shared add tile recognized by reference; the adapter, the click listener and the
 * path collection all test for it. Lifecycle flags stop toasts and result handling from running
 * after the activity is stopped or destroyed.
 */
package com.zenreren.cpbase.forum.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.adapter.CommonBaseAdapter;
import com.ixlefen.adapter.ViewHolder;
import com.ixlefen.bean.OperateBean;
import com.ixlefen.bean.PictureBean;
import com.ixlefen.util.BitmapUtil;
import com.ixlefen.util.CameraAppUtil;
import com.valvolia.FtpUtil;
import com.valvolia.OnFtpTransferListener;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.bean.Prm_ReportBean;
import com.zenreren.cpbase.forum.bean.Rtn_ReportResultBean;
import com.zenreren.cpbase.forum.util.DialogUtil;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.notice.util.chooseobj.ui.FileTypeIsFit;
import com.zenreren.cpbase.questionnaire.create.bean.CommonUploadBean;
import com.zenreren.cpbase.questionnaire.create.util.net.UploadFileUtil;
import com.zenreren.cpbase.utils.FileUrlPathUtils;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 描述：论坛 举报 Activity
 */
public class ForumReportActivity extends BaseComActivity {

	/**
	 * 常量
	 */
	private static final int								ADD_MAX_PICTURE_NUMBER 			= 3;		//上传图片的最大数量
	private static final int 								ACTION_GALLERY 					= 17;		//从相册中选择图片
	private static final int 								ACTION_CAMERA 					= 18;		//拍照
	private static final int 								ACTION_CROP 					= 19;		//裁剪

	/**
	 * 上下文环境中的控件
	 */
	private ImageView										mBackImageView 					= null;		//返回
	private TextView										mBarOperateText 				= null;		//举报action bar中的提交控件

	/**
	 * Despite the names these are CheckBoxes, so several reasons can be checked at once; their
	 * order in mRadioList, set in init, decides each reason's number.
	 */
	private CheckBox mRadioButton1 = null;
	private CheckBox mRadioButton2 = null;
	private CheckBox mRadioButton3 = null;
	private CheckBox mRadioButton4 = null;
	private CheckBox mRadioButton5 = null;
	private CheckBox mRadioButton6 = null;
	private CheckBox mRadioButton7 = null;
	
	private EditText 										mContentText 					= null;		//内容文本框
	private GridView 										mAddGridView 					= null;		//多选框（添加图片）
	
	
	
	private ProgressDialog 									mUploadDialog 					= null;		//上传对话框
	
	private AddGridAdapter 									mAddGridAdapter 				= null;		//添加图片适配器

	private TextView mReportTitle;

	private ArrayList<CheckBox> mRadioList = null;
	
	/**
	 * 成员变量
	 */
	private FtpUtil 										mFtpUtil 						= null;		//FTP相关的操作
	private DialogUtil 										mDialogUtil 					= null;		//对话框
	
	private String 											mTopicID 						= null;		//帖子ID
	private String 											mReplyID 						= null;		//回复ID
	/**
	 * Comma-separated 1-based positions in mRadioList of the checked boxes, rebuilt on every
	 * submit, e.g. "1,3".
	 */
	private String 											mReasonType 					= "";	//举报类别

	private String 											mTopicType;										//帖子类型
	private String 											mTargetUserID;									//帖子所属用户的ID

	private String 											mFtpDirectory 					= null;		//FTP目录
	
	private String 											mAttachImageUrl 				= null;		//附件图片的URL地址
	
	/**
	 * Grid data: pictures are inserted at the front, and the add tile sits last while fewer than
	 * ADD_MAX_PICTURE_NUMBER pictures are present.
	 */
	private ArrayList<PictureBean> 							mPictureBeanList 				= null;		//图片列表（PictureBean），包括添加图片，图片名称、路径和缩略图
	
	private ArrayList<String>								mPicturePathList				= null;		//图片路径列表（用于上传）
	
	/**
	 * Add tile with null name and path; the code recognizes it by reference (==) when drawing,
	 * clicking and collecting paths.
	 */
	private PictureBean 									mAddPictureBean 				= null;		//添加图片
	
	/**
	 * Set to ACTION_CAMERA or ACTION_GALLERY by the add-picture dialog.
	 */
	private int 											mAddGridItemAction 				= 0;		//Item点击时要进行的操作
	
	private int 											mAddPictureViewWH 				= 0;		//添加图片正方形的宽和高
	
	/**
	 * Set when a submit passes validation and cleared in onPostExecute, so another tap on submit
	 * meanwhile only shows a toast.
	 */
	private boolean 										mIsAddingReport 				= false;	//举报操作是否正在进行中
	/**
	 * Read by toast so that messages arriving while the screen is in the background are dropped.
	 */
	private boolean 										mIsActivityStop 				= false;	//Activity是否处于Stop状态
	/**
	 * Checked by the upload and AsyncTask callbacks so they skip their UI work after the activity
	 * is gone.
	 */
	private boolean											mIsActivityDestroy 				= false;	//Activity是否处于Destroy状态
	private boolean											mIsReply						= false;	//是否是回复的举报

	private SelectFile selectFile;

	private String path;	//选择的文件路径

	private String mForumDetailClassName;

	/**
	 * 重写Activity生命周期方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before init because init writes to mReportTitle and the grid; init
		// must run before registerListener because it creates the action bar views and mRadioList
		// that receive listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_report_activity);				 //setContentView要在actionbar设置之前！
		findView();
		init();
		registerListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsActivityStop = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before clearing so that pending upload and report callbacks see the destroyed state
		// and do nothing.
		mIsActivityDestroy = true;
		mPictureBeanList.clear();
		mPicturePathList.clear();
		if (mUploadDialog != null && mUploadDialog.isShowing()) {
			mUploadDialog.dismiss();
		}
	}

	/**
	 * 从相册返回之后的回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful gallery pick is handled: the path is checked by FileTypeResult against
		// the forum type and added to the grid only when the result is NORMAL; any exception is
		// printed and the pick dropped.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SelectFile.PHOTO_REQUEST_GALLERY:
					try {
						path = selectFile.getPath(data);
						int fileType = FileTypeResult(true,FileTypeIsFit.FORUM_TYPE,path);
						if (fileType == FileTypeIsFit.NORMAL) {
							File file  = new File(path);
							String name = selectFile.getName(file);
							PictureBean pictureBean = new PictureBean(name, path, null);						//图片列表中的Bean
							addPictureToGridView(pictureBean);	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		} 
	}

	/**
	 * 实例化控件
	 */
	private void findView() {
		mRadioButton1 = (CheckBox) findViewById(R.id.radioButton1);
		mRadioButton2 = (CheckBox) findViewById(R.id.radioButton2);
		mRadioButton3 = (CheckBox) findViewById(R.id.radioButton3);
		mRadioButton4 = (CheckBox) findViewById(R.id.radioButton4);
		mRadioButton5 = (CheckBox) findViewById(R.id.radioButton5);
		mRadioButton6 = (CheckBox) findViewById(R.id.radioButton6);
		mRadioButton7 = (CheckBox) findViewById(R.id.radioButton7);
		mContentText = (EditText) findViewById(R.id.contentText);
		mAddGridView = (GridView) findViewById(R.id.addGridView);
		mReportTitle = (TextView) findViewById(R.id.reportTitle);
	}
	
	/**
	 * 初始化
	 */
	private void init() {

		selectFile = new SelectFile(this);

		final Intent intent = getIntent();
		mTopicID = intent.getStringExtra("topicID");
		mReplyID = intent.getStringExtra("replyID");
		// A non-empty replyID makes this a reply report; it switches the title here and later the
		// content type and the ID that is sent.
		mIsReply = !isEmpty(mReplyID);
		if(mIsReply){
			mReportTitle.setText(R.string.forum_messageText_report_reply_activity);
		}else{
			mReportTitle.setText(R.string.forum_messageText_report_activity);
		}
		mTopicType = intent.getStringExtra("topicType");
		mTargetUserID = intent.getStringExtra("targetUserID");
		mForumDetailClassName = intent.getStringExtra("className");
		
		initActionBar();			//action bar初始化
		initAddGridView();			//添加图片的GridView初始化
		
		mFtpUtil = new FtpUtil();									//FTP相关的操作
		mDialogUtil = new DialogUtil(this);							//对话框
		// The order 1,2,3,4,6,7,5 fixes each reason's number: mRadioButton5 lands at position 7,
		// the last entry, which is the box that shows the explanation field and makes it
		// mandatory.
		mRadioList = new ArrayList<CheckBox>();
		mRadioList.add(mRadioButton1);
		mRadioList.add(mRadioButton2);
		mRadioList.add(mRadioButton3);
		mRadioList.add(mRadioButton4);
		mRadioList.add(mRadioButton6);
		mRadioList.add(mRadioButton7);
		mRadioList.add(mRadioButton5);
	}
	
	/**
	 * 注册监听器
	 */
	private void registerListener() {
		mBackImageView.setOnClickListener(new ViewClickListener());
		mBarOperateText.setOnClickListener(new ViewClickListener());
		mAddGridView.setOnItemClickListener(new AddGridItemClickListener());
		// Reason boxes share the click handling of the back and submit controls in
		// ViewClickListener.
		for (CheckBox box:mRadioList) {
			box.setOnClickListener(new ViewClickListener());
		}
	}

	/**
	 * toast信息
	 * @param msgId int 字符串资源ID
	 */
	@Override
	public void toast(final int msgId) {
		// Toasts are dropped while the activity is stopped, so a report result that arrives in the
		// background shows nothing.
		if (!mIsActivityStop) {
			ToastUtil.toast(getApplicationContext(),msgId);
		}
	}
	
	/**
	 * 描        述：初始化action bar
	 */
	private void initActionBar() {
		ActionBarView actionBarUtil = new ActionBarView();
		actionBarUtil.createActionBar(this, R.layout.common_actionbar);					//自定义action bar
		mBackImageView = actionBarUtil.getView(R.id.backImageView);						//返回
		TextView titleText = actionBarUtil.getView(R.id.titleText);						//TextView标题
		mBarOperateText = actionBarUtil.getView(R.id.operateText);						//提交
		
		titleText.setText(R.string.forum_actionbar_report);
		mBarOperateText.setText("提交");
		mBarOperateText.setVisibility(View.VISIBLE);									//设置提交按钮可见
	}

	/**
	 * 描        述：初始化添加图片的GridView(多选)
	 */
	private void initAddGridView() {
		// The dimension is converted to whole pixels and used as both width and height of the add
		// tile's bitmap.
		mAddPictureViewWH = (int) getResources().getDimension(R.dimen.forum_addImageView_wh_gridview_item_report_activity);
		mAddPictureBean = new PictureBean(null, null, BitmapUtil.getBitmap(this, R.drawable.email_add_file_nomal, mAddPictureViewWH, mAddPictureViewWH));
		mPicturePathList = new ArrayList<String>(ADD_MAX_PICTURE_NUMBER);
		mPictureBeanList = new ArrayList<PictureBean>(ADD_MAX_PICTURE_NUMBER); 
		// The grid starts with only the add tile.
		mPictureBeanList.add(mAddPictureBean);
		mAddGridAdapter = new AddGridAdapter(this, R.layout.forum_gridview_item_report_activity, mPictureBeanList);
		mAddGridView.setAdapter(mAddGridAdapter);
	}
	
	/**
	 * 描        述：添加图片对话框
	 */
	private void showAddPictureDialog() {
		String title = getResources().getString(R.string.emoji_dialog_picture_title);
		String gallery = getResources().getString(R.string.emoji_dialog_gallery);
		String camera = getResources().getString(R.string.emoji_dialog_camera);
		ArrayList<OperateBean> dataList = new ArrayList<OperateBean>();
		// Action code 4 opens the image picker and 3 the camera app; operate switches on these
		// codes and records the choice in mAddGridItemAction.
		dataList.add(new OperateBean(4, gallery));
		dataList.add(new OperateBean(3, camera));
		mDialogUtil.dialog(this, title, dataList, new DialogUtil.OnOperateListener() {
			
			@Override
			public void operate(int actionCode) {
				switch (actionCode) {
				case 3:
					mAddGridItemAction = ACTION_CAMERA;
					CameraAppUtil.openCameraApp(ForumReportActivity.this);
					break;
				case 4:
					mAddGridItemAction = ACTION_GALLERY;
					Intent intent = new Intent(Intent.ACTION_PICK, null);       
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");       
					startActivityForResult(intent, 0x111); 
					break;
				default:
					break;
				}
			}
			
			@Override
			public void dismiss() {
			}
		});
	}
	
	/**
	 * 描        述：删除图片对话框
	 * @param bean PictureBean 图片列表PictureBean
	 */
	private void showDeleteOrPreviewDialog(final PictureBean bean) {
		String title = bean.getName();
		String delete = getResources().getString(R.string.emoji_dialog_delete);
		String preview = getResources().getString(R.string.emoji_dialog_preview);
		ArrayList<OperateBean> dataList = new ArrayList<OperateBean>();
		// Action code 1 removes the picture from the grid and 2 opens it for preview by its local
		// path.
		dataList.add(new OperateBean(1, delete));
		dataList.add(new OperateBean(2, preview));
		mDialogUtil.dialog(this, title, dataList, new DialogUtil.OnOperateListener() {
			
			@Override
			public void operate(int actionCode) {
				switch (actionCode) {
					case 1:
						deletePictureFromGridView(bean);
						break;
					case 2:
						OpenFileUtil.openImage(ForumReportActivity.this, bean.getPath());
						break;
					default:
						break;
				}
			}
			
			@Override
			public void dismiss() {
			}
		});
		
	}
	
	/**
	 * 描        述：添加图片到GridView
	 * @param bean PictureBean 图片等
	 */
	private void addPictureToGridView(PictureBean bean) {
		// Three columns are set on each addition; deletePictureFromGridView sets it back to one
		// when only the add tile remains.
		mAddGridView.setNumColumns(ADD_MAX_PICTURE_NUMBER);
		mPictureBeanList.add(0, bean);
		// Worked: with two pictures plus the add tile, a third pick makes the size 4, above the
		// cap of 3, so the add tile is removed and the grid holds exactly three pictures with no
		// way to add more.
		if (mPictureBeanList.size() > ADD_MAX_PICTURE_NUMBER) {
			mPictureBeanList.remove(mAddPictureBean);
		}
		mAddGridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 描        述：删除GridView中的图片
	 * @param bean PictureBean 图片等
	 */
	private void deletePictureFromGridView(PictureBean bean) {
		mPictureBeanList.remove(bean);
		// Puts the add tile back at the end when the deleted picture had filled the grid.
		if (!mPictureBeanList.contains(mAddPictureBean)) {
			mPictureBeanList.add(mAddPictureBean);
		}
		if (mPictureBeanList.size() == 1) {
			mAddGridView.setNumColumns(1);
		}
		mAddGridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 描        述：从图片列表中获取图片路径到mPicturePathList
	 */
	private void getPicturePathList() {
		// Rebuilds the upload paths in grid order, newest first, leaving out the add tile.
		mPicturePathList.clear();
		for (PictureBean bean : mPictureBeanList) {
			if (bean != mAddPictureBean) {
				mPicturePathList.add(bean.getPath());
			}
		}
	}
	
	/**
	 * 描        述：清空mPicturePathList路径列表
	 */
	private void clearPicturePathList() {
		mPicturePathList.clear();
		// A size above 1 means at least one picture is present; the grid is then reset to the add
		// tile alone.
		if (mPictureBeanList.size() > 1) {
			mPictureBeanList.clear();
			mPictureBeanList.add(mAddPictureBean);
			mAddGridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 描        述：RadioButton单选框被点击
	 * @param id int RadioButton的ID
	 */
	private void setCheckedRadio(final int id) {
		for (int i = 0; i < mRadioList.size(); i++) {
			CheckBox radio = mRadioList.get(i);
			if (radio.getId() == id) {
				radio.setChecked(radio.isChecked());
			}
		}
		// After the click, the explanation field is shown and focused only while the last
		// mRadioList entry (mRadioButton5) is checked, and hidden otherwise.
		if (mRadioList.get(mRadioList.size() - 1).isChecked()) {
			mContentText.setVisibility(View.VISIBLE);
			mContentText.requestFocus();
		} else {
			mContentText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 描        述：通过网络添加举报
	 * @param reasonExplain String 举报说明
	 */
	private void addReportByNet(final String reasonExplain, final String attachUrl) {
		int type;
		// Reply reports use content type 2 with the reply ID, and topic reports use type 1 with
		// the topic ID; the reply ID is also passed to the bean in both cases.
		if(mIsReply){//回复
			type = 2;
		}else{//主贴
			type = 1;
		}
		String id ;
		
		if(mIsReply){//回复
			id = mReplyID;
		}else{//主贴
			id = mTopicID;
		}
		
		// Only the explanation is URL-encoded here; attachUrl is null when no pictures were
		// attached.
		Prm_ReportBean bean = new Prm_ReportBean("addforumtopicprosecute", id, mReplyID, type,
				CurrentUser.UserID, mReasonType, getEncoderString(reasonExplain), attachUrl);
		String httpMethod = "get";
		AddReportAsyncTask task = new AddReportAsyncTask();
		task.execute(ForumGlobal.BASE_URL + "API_Forum_AddProsecuteForMobile.ashx", bean, httpMethod);
	}
	
	/**
	 * 重写编码解析
	 */
	@Override
	public String getEncoderString(String str) {
		try {
			// Null passes through unchanged, and if UTF-8 encoding throws, the string is returned
			// unencoded.
			str = str != null ? URLEncoder.encode(str, "UTF-8") : str;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	private void uploadPictureByNet(final String content, final ArrayList<String> pathList) {
		// mFileList is handed over empty; onPreStart shows the progress dialog and fills it
		// through getExtraList.
		mFileList.clear();
		UploadFileUtil.getInstance(this, FileUrlPathUtils.getForumDirectory()).upLoadFromLocal(mFileList, new UploadFileUtil.UploadListener() {
			@Override
			public void onPreStart() {
				showProgressDialog("提交中...");
				getExtraList(pathList);
			}

			@Override
			public void onFinish() {
				if(!mIsActivityDestroy){
					// Joins the remote paths built by getExtraList with commas, e.g.
					// ["d/a.jpg","d/b.png"] becomes "d/a.jpg,d/b.png", and then sends the report
					// with them.
					String attachUrl = "";
					for (int i=0; i<urlList.size(); i++){
						String path = urlList.get(i);
						attachUrl += path;
						if(i < (urlList.size()-1)){
							attachUrl +=",";
						}
					}
					addReportByNet(content, attachUrl);
				}
			}
		});
	}
	/**
	 * Upload queue of CommonUploadBean entries, cleared at the start of every upload.
	 */
	List mFileList = new ArrayList();
	/**
	 * Remote paths in the same order as the queued files; getExtraList replaces the list each time
	 * it runs on a non-empty input.
	 */
	ArrayList <String> urlList ;
	private void getExtraList(ArrayList<String> extraList){
		if (!isEmpty(extraList)) {
			urlList = new ArrayList<String>();
			for(int i=0; i<extraList.size(); i++){
				String path = extraList.get(i);
				// Paths already in web format are skipped, so they are neither uploaded nor
				// included in AttachUrl; each local file gets a random UUID name, and its remote
				// path is the forum directory, the UUID, a dot and the extension of the local
				// path.
				if(!SelectFile.isWebFormate(path)){
					String httpPath = UUID.randomUUID().toString();
					String httpDir = FileUrlPathUtils.getForumDirectory()+httpPath+"."+SelectFile.getFileTypeFromPath(path);
					urlList.add(httpDir);
					addFileToUploadList(path,httpPath);
				}
			}

		}
	}
	String attachUrl ="";

	private void addFileToUploadList(String pathList,String UUID) {

		// Empty paths are ignored; the bean carries the local path, the forum directory as its
		// target and the UUID used as the remote file name.
		if (!isEmpty(pathList)) {
				CommonUploadBean uploadBean = new CommonUploadBean();
				uploadBean.setLocalPath(pathList);
				uploadBean.setHttpPath(FileUrlPathUtils.getForumDirectory());
				uploadBean.setGuid(UUID);
				mFileList.add(uploadBean);
		}

	}
	
	/**
	 * 
	 * 类名	：FtpTransferListener FTP传输监听器 每次传输字节时
	 *
	 */
	private class FtpTransferListener implements OnFtpTransferListener {
		
		@Override
		public void started(long totalLength) {
		}

		@Override
		public void transferred(int length, long currentTotalLength, long totalLength) {
		}
		
		@Override
		public void completed(long totalLength) {
		}

		@Override
		public void aborted(long currentTotalLength) {
		}

		@Override
		public void failed(long currentTotalLength) {
		}
	}
	
	/**
	 * 
	 * 类名	：AddGridAdapter 论坛举报添加图片Adapter
	 *
	 */
	private class AddGridAdapter extends CommonBaseAdapter<PictureBean> {
		
		public AddGridAdapter(Context context, int layoutId, ArrayList<PictureBean> dataList){
			super(context, layoutId, dataList);
		}

		@Override
		public void convert(ViewHolder helper, PictureBean item) {
			ImageView addImageView = helper.getView(R.id.addImageView);
			TextView nameText = helper.getView(R.id.nameText);
			// Picture tiles are drawn by SelectFile from their file path; the add tile has a null
			// path and shows its prepared bitmap instead.
			if (item.getPath() != null){
				selectFile.setImage(addImageView,item.getPath());
			}else {
				addImageView.setImageBitmap(item.getThumbnailBitmap());
			}
			// Pictures get a name label and no background; the add tile gets its selector
			// background and no label.
			if (item != mAddPictureBean) {													//图片名称可见
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(item.getName());
				addImageView.setBackgroundDrawable(null);
			} else {																		//添加图片
				nameText.setVisibility(View.GONE);
				addImageView.setBackgroundResource(R.drawable.email_selector_add_file_create_activity);
			}
		}
	}
	
	/**
	 * 
	 * 类名	：AddGridItemClickListener 添加图片GirdItem的点击事件
	 *
	 */
	private class AddGridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mPictureBeanList directly, which works because the adapter is
			// backed by this same list.
			final PictureBean bean = mPictureBeanList.get(position);
			// Tapping the add tile opens the gallery through SelectFile, whose result arrives in
			// onActivityResult; tapping a picture offers delete or preview.
			if (bean == mAddPictureBean) {													//添加图片
				selectFile.openGallery();
			} else {																		//PictureBean图片
				showDeleteOrPreviewDialog(bean);
			}
		}
		
	}
	
	/**
	 * 
	 * 类名	：ViewClickListener 控件点击事件监听器
	 *
	 */
	private class ViewClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.backImageView) {													//action bar返回
				finish();
			} else if (id == R.id.operateText) {											//提交举报
				// Submission is refused while an earlier one is still in flight.
				if (!mIsAddingReport) {
					mReasonType = "";
					// Worked: with the boxes at positions 1 and 3 checked, mReasonType builds as
					// "1,3," and the trailing comma is then cut to give "1,3".
					for (int i=0; i<mRadioList.size(); i++) {
						CheckBox radio = mRadioList.get(i);
						if (radio.isChecked()) {
							mReasonType += (i+1)+",";
						}
					}
					String content = mContentText.getText().toString().trim();
					if(mReasonType.length()>0){
						mReasonType=mReasonType.substring(0, mReasonType.length()-1);
					}
					// If no reason is checked, a toast is shown; if the last list entry
					// (mRadioButton5) is checked, the trimmed explanation must also be non-empty.
					if ("".equals(mReasonType)) {
						toast(R.string.forum_please_select_radio);
					} else if (mRadioList.get(mRadioList.size()-1).isChecked() && "".equals(content)) {
						toast(R.string.forum_please_input_report_content);
					} else {
						mIsAddingReport = true;
						// When pictures are present, they are uploaded first and the report is
						// sent from the upload's onFinish; otherwise the report goes out at once
						// with a null attachment.
						getPicturePathList();
						showProgressDialog("提交中...",false);
						if (mPicturePathList != null && !mPicturePathList.isEmpty()) {
							uploadPictureByNet(content, mPicturePathList);
						}else{
							addReportByNet(content,null);
						}
					}
				} else {
					toast(R.string.forum_is_adding);
				}
			} else if (id == R.id.radioButton1 || id == R.id.radioButton2 || id == R.id.radioButton3
					|| id == R.id.radioButton4 || id == R.id.radioButton5 || id == R.id.radioButton6) {
				// A reason box toggles its own checked state on click; this call only updates the
				// explanation field's visibility.
				setCheckedRadio(id);
			}
		}
	}
	
	/**
	 * 
	 * 类名	：AddReportAsyncTask 添加举报AsyncTask
	 *
	 */
	private class AddReportAsyncTask extends AsyncTask<Object, Void, Integer> {
		
		/**
		 * Local status codes: a server result of 1 is mapped to success, while other server values
		 * pass through unchanged, so onPostExecute can also test for 2 and 3.
		 */
		private final int no_network 	= 16;	//无网络
		private final int success 		= 17;	//成功
		private final int fail 			= 18;	//失败
	
		@Override
		protected Integer doInBackground(Object... params) {
			// A network state of 0 returns no_network before any request is built.
			if (NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			}
			String baseUrl = (String) params[0];
			Prm_ReportBean paramBean = (Prm_ReportBean) params[1];
			String httpMethod = (String) params[2];
			
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("TopicOrReplyID", paramBean.getTopicID());
			paramMap.put("ContentTypeID", paramBean.getContentTypeID()+"");
			paramMap.put("ProsecutorID", paramBean.getProsecutorID());
			paramMap.put("ReasonTypeID", paramBean.getReasonTypeID()+"");
			paramMap.put("ReasonExplain", paramBean.getReasonExplain());
			paramMap.put("AttachUrl", paramBean.getAttachUrl());
			// classKey joins the package name, the detail screen's class name and the topic ID
			// with "%@%" separators.
			String classKey = getPackageName()+"%@%"+mForumDetailClassName
					+"%@%"+"topicID="+mTopicID;
			ArrayList<Rtn_ReportResultBean> resultBeanList;
			if ("get".equalsIgnoreCase(httpMethod)) {
				resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ReportResultBean.class);
			} else {
				resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramMap, Rtn_ReportResultBean.class);
			}
			// Only the first returned bean is read; a null or empty list counts as fail.
			if (resultBeanList != null && !resultBeanList.isEmpty()) {
				Rtn_ReportResultBean reportBean = resultBeanList.get(0);
				if (reportBean.getResult() == 1) {
					return success;
				} else {
					return reportBean.getResult();
				}
			} else {
				return fail;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// All result handling, including resetting mIsAddingReport, is skipped once the
			// activity is destroyed.
			if (!mIsActivityDestroy) {
				dismissProgressDialog();
				if (result == no_network) {
					toast(R.string.no_network);
				} else if (result == success) {
					if(mIsReply){
						toast(R.string.forum_add_report_success1);
					}else{
						toast(R.string.forum_add_report_success);
					}
					// On success the grid is reset, result code 2 is set for the caller and the
					// screen closes.
					clearPicturePathList();
					setResult(2);
		    		finish();
				} else if (result == 2) {
					if(mIsReply){
						toast(R.string.forum_add_report_fail1,R.string.request_error_value);
					}else{
						toast(R.string.forum_add_report_fail,R.string.request_error_value);
					}
				} else if (result == 3) {
					if(mIsReply){
						toast(R.string.forum_add_report_fail1,R.string.request_error_premission);
					}else{
						toast(R.string.forum_add_report_fail,R.string.request_error_premission);
					}
				} else {
					if(mIsReply){
						toast(R.string.forum_add_report_fail1);
					}else{
						toast(R.string.forum_add_report_fail);
					}
				}
				mIsAddingReport = false;
			}
		}
	}


}
