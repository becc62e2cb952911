/*
 * Provides the shared chat screen that concrete chat activities extend: it builds the text input
 * bar, an emoji panel and a "+" panel, and switches the bar between text and voice modes. onCreate
 * inflates the layout and calls initView, which looks up every widget, fills the emoji ViewPager
 * with grid pages and attaches the text, touch and page listeners; every later handler relies on
 * those fields being set. The click handlers toggle the visibility of the same shared views, and
 * all of them except voiceClick first notify the optional OnSoftKeyClickListener. Tapping an emoji
 * cell inserts text built by EmojiUtil at the cursor, and the delete cell removes either a whole
 * bracketed emoji token or one character.
 */
package com.zenreren.realtime.chat.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.adapter.CommonBaseAdapter;
import com.zenreren.realtime.chat.adapter.CommonPagerAdapter;
import com.zenreren.realtime.chat.utils.AudioRecorderButton;
import com.zenreren.realtime.chat.utils.ViewHolder;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.EmojiUtil;
import com.zenreren.realtime.utils.SelectFile;
import com.zenreren.realtime.utils.ToastUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseLgChatActivity extends BaseActivity {
    /**
     * Request codes 0, 1, 2 and 3 are all distinct, so a result handler can tell camera, gallery,
     * resend and file results apart.
     */
    public static final int REQUEST_CODE_RESEND = 2;
    /**
     * Directory for photos, nested under ChatManager.BASICPATH; onCreate creates it if it is
     * absent.
     */
    public static final String PHOTOPATH = ChatManager.BASICPATH + "photo" + File.separator;

    //表情相关
    private static final int TOTAL_EMOJI_NUMBER = 60; //表情总数
    /**
     * Together with TOTAL_EMOJI_NUMBER this gives 60 / 20 = 3 pages, which matches the page count
     * of 3 fixed in initSmileViewPager and PageChanger; changing either constant means changing
     * both places that use 3.
     */
    private static final int EACH_PAGE_EMOJI_NUMBER = 20; //每页显示的表情数
    /**
     * A resource name is this prefix plus a three-digit index, so index 7 becomes "ee_static_007".
     */
    private static final String EMOJI_FILE_NAME_PREFIX = "ee_static_"; //表情资源名称（不包含数字后缀）
    /**
     * Appended as the last cell of every page; the adapter and the click listener compare cells
     * against this exact string to tell the delete cell apart from an emoji.
     */
    private static final String EMOJI_DELETE_NAME = "emoji_delete"; //删除图标的名称（和删除的图标资源名称相同）
    /**
     * SmileGridItemClickListener loads this class by name and reads the public static field whose
     * name equals the tapped resource name.
     */
    private static final String EMOJI_REFLECTION_PATH = "com.zenreren.realtime.utils.EmojiUtil"; //表情映射对象

    private SelectFile mSelectFile;
    protected SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Exposed to subclasses so that their onActivityResult can match the code passed to
     * startActivityForResult.
     */
    protected final int REQUEST_CODE_CAMERA = 0;
    protected final int REQUEST_CODE_LOCAL_IMAGE = 1;
    protected final int REQUEST_CODE_FILE = 3;

    /**
     * Null until initView runs, so no handler may be called before onCreate.
     */
    protected EditText mContentText = null;  //文本消息输入控件，发送状态下可见
    private TextView sendTV;

    private AutoBgImageView addImageView;
    private AudioRecorderButton voiceBtn;//语音发送 显示，语音输入状态下可见
    private AutoBgImageView voiceIV;//语音/键盘发送下拉图标
    protected AutoBgImageView emojiIV;//表情下拉图表
    private AutoBgImageView addIV;//+ 加号布局下拉
    protected ListView mListView;

    /**
     * 响应 语音/键盘发送、表情、添加按钮 等操作的，隐藏下拉面板的监听接口
     */
    public interface OnSoftKeyClickListener {
        void onSoftKeyClick();
    }

    protected String tempCameraPath;

    /**
     * 表情相关
     */
    protected LinearLayout mSmileLinearLayout = null; //表情面板
    private LinearLayout mAddLinearLayout = null; //+ 加号的布局面板
    private ViewPager mSmileViewPager = null; //表情面板的viewPager
    private LinearLayout mDotLinearLayout = null;  //充当viewPager水平滚动指示器的点点布局
    private ArrayList<View> mDotViewList = null; //指示器点点集合
    private ArrayList<String> mEmojiResList = null; //所有表情图片的资源名称集合
    /**
     * Optional; when it is null the click handlers simply skip the notification.
     */
    private OnSoftKeyClickListener mkeyClickListener = null;

    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public BaseLgChatActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView resolves every widget with
        // findViewById.
        setContentView(R.layout.real_chat_activity);
        initToolBar(R.layout.realtime_actionbar_layout);
        initView();
        // mkdirs also creates any missing parent folders; its return value is ignored, so a
        // failure here is silent.
        File file = new File(PHOTOPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //用于选择文件
        mSelectFile = new SelectFile(this);
        //文本消息输入框
        mContentText = (EditText) findViewById(R.id.contentText);
        // Lets a multi-line input scroll its own text instead of having the parent take the drag.
        mContentText.setOnTouchListener(new EditTouchListener());

        // Keeps the send button and the "+" button mutually exclusive, based on whether the input
        // is empty.
        mContentText.addTextChangedListener(new TextChangeListener());
        //表情
        mSmileLinearLayout = (LinearLayout) findViewById(R.id.smileLinearLayout);
        //+
        mAddLinearLayout = (LinearLayout) findViewById(R.id.addLayout);

        mSmileViewPager = (ViewPager) findViewById(R.id.smileViewPager);
        mDotLinearLayout = (LinearLayout) findViewById(R.id.dotLinearLayout);

        voiceBtn = (AudioRecorderButton) findViewById(R.id.recorder_button);

        voiceIV = (AutoBgImageView) findViewById(R.id.voiceIV);
        emojiIV = (AutoBgImageView) findViewById(R.id.smileImageView);
        addIV = (AutoBgImageView) findViewById(R.id.addView);
        // addIV and addImageView are looked up by the same id, so both fields refer to one view.
        addImageView = (AutoBgImageView) findViewById(R.id.addView);

        sendTV = (TextView) findViewById(R.id.sendTV);
        // The input starts out empty, so the bar starts with send hidden and voice mode off.
        sendTV.setVisibility(View.GONE);

        voiceBtn.setVisibility(View.GONE);
        // Must come before initSmileViewPager, which slices mEmojiResList into pages.
        initEmojiResList();
        initSmileViewPager();

        mListView = (ListView) findViewById(R.id.list);
        mSmileViewPager.setOnPageChangeListener(new PageChanger());

    }

    protected View getActionbarLayout() {
        return toolbar;
    }


    /**
     * Returns true when the text is taller than the visible area and can still move up or down.
     * Example: layout height 300, view height 120 with paddings 10 and 10 give an extent of 100
     * and a difference of 200, so at scrollY 0 the check 0 < 199 is true.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // A difference of zero means the text fits exactly. If the text is shorter, the difference
        // is negative, so at scrollY 0 both tests fail and the method returns false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void getPicFromSys(View v) {
        // Opens the system picker for external images; the chosen image comes back through
        // onActivityResult with REQUEST_CODE_LOCAL_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_LOCAL_IMAGE);
    }


    /**
     * 复制单个文件
     */
    protected boolean copyFile(String oldPath, String newPath) {
        boolean flag = false;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    inStream.close();
                    if (fs != null) {
                        fs.close();
                    }
                }
            }
            flag = oldfile.exists();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Toggles the "+" panel. Opening it forces text mode by hiding the voice button and showing
     * the input. In either case hideBottom then closes the emoji panel and the keyboard.
     */
    public void addViewClick(View v) {
        if (null != mkeyClickListener) {
            mkeyClickListener.onSoftKeyClick();
        }

        if (mAddLinearLayout.getVisibility() == View.VISIBLE) {
            mAddLinearLayout.setVisibility(View.GONE);
            addIV.setImageResource(R.drawable.real_chat_add_icon);
        } else {
            mAddLinearLayout.setVisibility(View.VISIBLE);
            addIV.setImageResource(R.drawable.real_chat_add_press_icon);

            voiceBtn.setVisibility(View.GONE);
            voiceIV.setImageResource(R.drawable.real_chat_voice_icon);
            mContentText.setVisibility(View.VISIBLE);
        }

        hideBottom();
    }

    /**
     * Toggles the emoji panel. Opening it hides the keyboard, forces text mode and picks send or
     * "+" by whether the text is empty. Afterwards the "+" panel is always closed, so the two
     * panels are never open together.
     */
    public void emojiClick(View v) {
        if (null != mkeyClickListener) {
            mkeyClickListener.onSoftKeyClick();
        }
        if (mSmileLinearLayout.getVisibility() == View.VISIBLE) {
            mSmileLinearLayout.setVisibility(View.GONE);
            emojiIV.setImageResource(R.drawable.real_chat_emoji_icon);
        } else {
            hideKeyboard();

            mSmileLinearLayout.setVisibility(View.VISIBLE);
            emojiIV.setImageResource(R.drawable.real_chat_emoji_press_icon);

            voiceBtn.setVisibility(View.GONE);
            voiceIV.setImageResource(R.drawable.real_chat_voice_icon);
            mContentText.setVisibility(View.VISIBLE);
            boolean emptyText = TextUtils.isEmpty(mContentText.getText().toString());
            sendTV.setVisibility(emptyText ? View.GONE : View.VISIBLE);
            addImageView.setVisibility(emptyText ? View.VISIBLE : View.GONE);
        }

        if (mAddLinearLayout.getVisibility() == View.VISIBLE) {
            mAddLinearLayout.setVisibility(View.GONE);
            addIV.setImageResource(R.drawable.real_chat_add_icon);
            mContentText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Switches between voice and text input. Entering voice mode first needs the RECORD_AUDIO
     * permission and only changes the views once that permission is granted; leaving voice mode
     * needs no permission.
     */
    public void voiceClick(View v) {
        if (voiceBtn.getVisibility() != View.VISIBLE) {
            try {
                RxPermissions rxPermissions = new RxPermissions(this);
                // requestEach emits one Permission result for each requested permission; with a
                // single permission the consumer runs once.
                rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    try {
                                        // Voice mode hides the input, the send button and both
                                        // panels, shows the "+" button and the recorder, and shows
                                        // the keyboard icon so the next tap returns to text mode.
                                        mContentText.setVisibility(View.GONE);
                                        sendTV.setVisibility(View.GONE);
                                        addImageView.setVisibility(View.VISIBLE);
                                        mAddLinearLayout.setVisibility(View.GONE);
                                        addIV.setImageResource(R.drawable.real_chat_add_icon);

                                        mSmileLinearLayout.setVisibility(View.GONE);
                                        emojiIV.setImageResource(R.drawable.real_chat_emoji_icon);

                                        voiceBtn.setVisibility(View.VISIBLE);
                                        voiceIV.setImageResource(R.drawable.real_chat_keyborad_icon);
                                    } catch (Exception e) {
                                        toast("您拒绝了授权，将无法发送语音");
                                    }

                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    toast("您拒绝了授权，将无法发送语音");
                                } else {
                                    toast("您拒绝了授权，将无法发送语音");
                                }


                            }
                        });
            } catch (Exception e) {
                toast("您取消了语音授权，无法发送语音消息！");
            }
        } else {
            mContentText.setVisibility(View.VISIBLE);

            // Returning to text mode restores the send/"+" choice from the current text, the same
            // rule TextChangeListener applies.
            if (TextUtils.isEmpty(mContentText.getText().toString())) {
                sendTV.setVisibility(View.GONE);
                addImageView.setVisibility(View.VISIBLE);
            } else {
                sendTV.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);
            }
            mAddLinearLayout.setVisibility(View.GONE);
            addIV.setImageResource(R.drawable.real_chat_add_icon);

            mSmileLinearLayout.setVisibility(View.GONE);
            emojiIV.setImageResource(R.drawable.real_chat_emoji_icon);

            voiceBtn.setVisibility(View.GONE);
            voiceIV.setImageResource(R.drawable.real_chat_voice_icon);
        }

    }


    /**
     * Closes the emoji panel and the keyboard, then opens the gallery picker.
     */
    public void addClick(View v) {
        if (null != mkeyClickListener) {
            mkeyClickListener.onSoftKeyClick();
        }
        hideBottom();
        getPicFromSys(v);
    }

    /**
     * Asks for storage write access; only when it is granted does it start the single-file
     * chooser, and a denial shows a different message depending on whether the user ticked "don't
     * ask again".
     */
    public void fileClick(View v) {
        if (null != mkeyClickListener) {
            mkeyClickListener.onSoftKeyClick();
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            mSelectFile.getSingleFile();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.toast(getApplicationContext(), "您拒绝了授权，将导致无法选择本地文件");
                        } else {
                            ToastUtil.toast(getApplicationContext(), "您拒绝了授权且勾选了不再提醒，将导致无法选择本地文件");
                        }
                    }
                });
    }

    /**
     * Tapping the input closes both panels but leaves the keyboard alone so the user can type.
     */
    public void editClick(View v) {
        if (null != mkeyClickListener) {
            mkeyClickListener.onSoftKeyClick();
        }

        if (mAddLinearLayout.getVisibility() == View.VISIBLE) {
            mAddLinearLayout.setVisibility(View.GONE);
            addIV.setImageResource(R.drawable.real_chat_add_icon);
        }

        mSmileLinearLayout.setVisibility(View.GONE);
        emojiIV.setImageResource(R.drawable.real_chat_emoji_icon);
    }

    //点击editText输入框 或者语音输入，应置底部LinearLayout不可见
    protected void hideBottom() {
        mSmileLinearLayout.setVisibility(View.GONE);
        emojiIV.setImageResource(R.drawable.real_chat_emoji_icon);

        //也应该让键盘隐藏
        hideKeyboard();

    }

    //留给子类 点击editText输入框 或者语音、下拉，应置底部LinearLayout不可见，监听键盘显示 进行下拉按钮的状态设置
    public void setOnSoftKeyClickListener(OnSoftKeyClickListener listener) {
        // A single slot: a later call replaces the earlier listener, and passing null disables the
        // notification.
        mkeyClickListener = listener;
    }

    /**
     * 初始化表情资源名称集合（所有表情暂时放置在drawable目录下，表情集合包含表情资源的名称）
     */
    private void initEmojiResList() {
        mEmojiResList = new ArrayList<>();

        //将所有表情图片的资源名称初始化到mEmojiResList集合中
        for (int i = 0; i < BaseLgChatActivity.TOTAL_EMOJI_NUMBER; i++) {
            String emojiText = BaseLgChatActivity.EMOJI_FILE_NAME_PREFIX;
            // The "else if" needs i below 100; TOTAL_EMOJI_NUMBER is 60, so every index gets a
            // suffix.
            if (i <= 9) {
                emojiText += "00" + i;
            } else if (9 < i && i < 100) {
                emojiText += "0" + i;
            }
            mEmojiResList.add(emojiText);
        }
    }

    /**
     * 初始化表情面板内容
     */
    private void initSmileViewPager() {
        int emojiMaxRows = 3;
        //指示器点点的高度和宽度（设置到dimens文件中，以便适配不同大小的设备）
        int emojiWH = (int) getResources().getDimension(R.dimen.emoji_dotView_wh);
        //指示器点点的左右间距
        int emojiMarginLR = (int) getResources().getDimension(R.dimen.emoji_dotView_margin_lr);
        //需要创建的ViewPager页面个数（即需要创建gridview的个数）
        int pageNum = (int) Math.ceil(emojiMaxRows);
        //管理所有gridview的集合
        ArrayList<View> pagerViewList = new ArrayList<>(pageNum);
        //指示点点的集合
        mDotViewList = new ArrayList<>(pageNum);

        GridView gridView;
        View dotView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < pageNum; i++) {
            //创建水平滚动指示器的点点view
            dotView = View.inflate(this, R.layout.emoji_view_dot, null);
            //创建LinearLayout.LayoutParams实例，设置点点的高度和宽度
            layoutParams = new LinearLayout.LayoutParams(emojiWH, emojiWH);
            //设置点点的左右间距
            layoutParams.leftMargin = emojiMarginLR;
            layoutParams.rightMargin = emojiMarginLR;
            //将点点view添加到指示器容器中
            mDotLinearLayout.addView(dotView, layoutParams);
            //将点点view同时添加到集合中
            mDotViewList.add(dotView);
            // The first dot starts selected because the pager opens on page 0, before any page
            // change event arrives.
            if (i == 0) {
                //默认第一个点点view被选中
                dotView.setSelected(true);
            }
            //每循环创建一个gridview对象，就应该构造一个该gridview负责显示的表情的资源名称集合，然后传递给adapter
            gridView = (GridView) View.inflate(this, R.layout.emoji_viewpager_item_smile, null);
            //构造gridview数据来源（集合）
            int endIndex = (i + 1) * EACH_PAGE_EMOJI_NUMBER;
            // Clamps the last page so that subList never reads past the 60 names.
            if (endIndex > mEmojiResList.size()) {
                endIndex = mEmojiResList.size();
            }
            ArrayList<String> dataList = subList(mEmojiResList, i * EACH_PAGE_EMOJI_NUMBER, endIndex);
            //在每页显示的表情的最末尾添加“delete”图标
            dataList.add(EMOJI_DELETE_NAME);
            //创建表情适配器
            BaseLgChatActivity.SmileGridAdapter adapter = new BaseLgChatActivity.SmileGridAdapter(this, R.layout.emoji_gridview_item_smile, dataList);
            gridView.setAdapter(adapter);
            //设置表情gridview的点击事件
            gridView.setOnItemClickListener(new BaseLgChatActivity.SmileGridItemClickListener());
            //将gridview添加到集合中，管理
            pagerViewList.add(gridView);
        }
        //创建viewPager的Adapter
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(pagerViewList);
        mSmileViewPager.setAdapter(pagerAdapter);
    }

    /**
     * 根据startIndex开始从parentList中获取下一页的数据
     * 若startIndex大于parentList的size，则返回值为一个空集合
     */
    private <T> ArrayList<T> subList(ArrayList<T> parentList, int startIndex, int endIndex) {
        ArrayList<T> subList = new ArrayList<>(endIndex - startIndex);
        T t;
        for (int i = startIndex; i < parentList.size() && i < endIndex; i++) {
            t = parentList.get(i);
            subList.add(t);
        }
        return subList;
    }

    /**
     * viewpager对象的PageChangeListener
     */
    class PageChanger implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * 滑动viewPager页面的时候，主要要去切换水平滚动指示器点点的状态
         */
        @Override
        public void onPageSelected(int position) {
            // Must equal the number of dots created in initSmileViewPager, or get(i) would go past
            // the end of mDotViewList.
            int pageNum = (int) Math.ceil(3);
            for (int i = 0; i < pageNum; i++) {
                // Selects exactly one dot, the one for the current page, and clears all the
                // others.
                if (i == position) {
                    //只有滑动到当前页面时，才将对应的点点设置为selected（当前默认就设置了第一个view为ture）
                    mDotViewList.get(position).setSelected(true);
                } else {
                    mDotViewList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 表情面板中gridview的适配器
     */
    private class SmileGridAdapter extends CommonBaseAdapter<String> {

        private Resources resources = null;
        private String packageName = null;

        public SmileGridAdapter(Context context, int viewId, ArrayList<String> dataList) {
            super(context, viewId, dataList);
            resources = context.getResources();
            packageName = context.getPackageName();
        }

        @Override
        public void convert(ViewHolder holder, String t) {
            ImageView iconImageView = (ImageView) holder.getView(R.id.iconImageView);
            //表情图片的id
            int resId = resources.getIdentifier(t, "drawable", packageName);
            iconImageView.setImageResource(resId);
            //如果是表情面板上的删除图标按钮，应给整个gridview的item添加背景选择器
            if (EMOJI_DELETE_NAME.equals(t)) {
                View convertView = holder.getConvertView();
                convertView.setBackgroundResource(R.drawable.emoji_selector_delete_gridview_item_smile);
                //监听对应的删除图标的点击事件
                convertView.setOnClickListener(new BaseLgChatActivity.DeleteClickListener());
            }
        }
    }

    /**
     * 表情gridview中的每个表情被点击时所触发的gridview的item点击事件
     */
    private class SmileGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                //获取点击表情图片的名称
                String emojiName = (String) parent.getItemAtPosition(position);
                //删除按钮的点击由DeleteClickListener处理，这里不做
                if (!EMOJI_DELETE_NAME.equals(emojiName)) {
                    //得到EditText的当前获取焦点的光标位置
                    int curPosition = mContentText.getSelectionStart();
                    //1、得到EditText对象的可编辑文本对象
                    Editable editable = mContentText.getEditableText();
                    //2、然后将表情图标插入到EditText中的游标所在位置
                    Class<?> clz = Class.forName(EMOJI_REFLECTION_PATH);
                    //通过反射对象获取其中的一个字符变量名
                    Field field = clz.getField(emojiName);
                    // field.get(null) reads a static field; a missing field, or a class that fails
                    // to load, throws, and the catch below only prints the trace, so the tap does
                    // nothing.
                    editable.insert(curPosition, EmojiUtil.getEmojiText(BaseLgChatActivity.this, (String) field.get(null)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty input shows "+" and hides send; any text, even a single space, shows send
            // instead.
            if ("".equals(s.toString())) {
                sendTV.setVisibility(View.GONE);
                addImageView.setVisibility(View.VISIBLE);
            } else {
                sendTV.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Delegates so that the delete cell behaves like a backspace at the cursor.
            deleteTextOrEmoji();
        }
    }

    /**
     * 删除EditText中的文本（兼容emoji表情的删除）
     */
    private void deleteTextOrEmoji() {
        //判断删除的时候应该是删除文字还是删除表情
        int selectionStart = mContentText.getSelectionStart();//得到EditText的当前获取焦点的光标位置
        Editable editable = mContentText.getEditableText();//得到EditText对象的可编辑文本对象
        String beforeText = mContentText.getText().toString();
        //如果EditText中没有内容 或者 光标处于最开始位置  应该什么都不做！
        if (!("".equals(beforeText) || selectionStart <= 0)) {
            //首先应该截取EditText中 光标前方的文本
            String beforeStr = beforeText.substring(0, selectionStart);
            //然后截取该文本中表示表情的文本
            int start = beforeStr.lastIndexOf("[");
            int end = beforeStr.lastIndexOf("]");
            //如果截取到的文本符合表情文本的标准
            if (!(start == -1 || end == -1 || start >= end || end + 1 != selectionStart)) {
                //截取出应该是表情字符的文本
                String emojiStr = beforeStr.substring(start, selectionStart);
                // Only tokens known to EmojiUtil are removed whole. An unknown bracketed word
                // loses just its closing "]", the same as an ordinary backspace.
                if (EmojiUtil.containsKey(emojiStr)) {
                    //那么应该直接把选中的表情字符删除
                    editable.delete(start, selectionStart);
                } else {
                    //如果找不到这个表情，那么应该删除一个字符
                    editable.delete(selectionStart - 1, selectionStart);
                }
            } else {
                //否则 直接删除选中的前面的一个字符
                editable.delete(selectionStart - 1, selectionStart);
            }
        }
    }


    private class EditTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.contentText) {
                // While the input can scroll, the parent may not intercept moves, so a drag
                // scrolls the text instead of the list or the refresh layout; on ACTION_UP that
                // lock is lifted again.
                if (canVerticalScroll(mContentText)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still handles focus,
            // the cursor and scrolling as usual.
            return false;
        }
    }

    /**
     * True only when the last visible row is the second-to-last adapter item and that row's bottom
     * is within the list's height. Example: with 10 items and rows 3 to 8 visible, child index 8 -
     * 3 = 5 is measured.
     */
    public boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 2)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

}
