/*
 * Lets the user attach either a set of pictures or a single video or audio file. The header
 * buttons in onViewClicked start a SelectFile picker. The host then forwards its activity result
 * to onActivityResult, which passes the returned paths and type to addTitleExtra. Pictures fill a
 * grid backed by mPictureBeanList, whose last add-button tile reopens the picker; a video or audio
 * file instead replaces the add panel with a preview and a name row. mExtraPathList and extraType
 * record the current attachment for callers and are reset when the last picture or the single file
 * is removed.
 */
package com.zenreren.cpbase.questionnaire.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlefen.adapter.CommonBaseAdapter;
import com.ixlefen.adapter.ViewHolder;
import com.ixlefen.util.BitmapUtil;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.email.bean.PictureBean;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.notice.util.chooseobj.ui.FileTypeIsFit;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.videolan.vlc.gui.audio.AudioManager;
import org.videolan.vlc.gui.audio.AudioViewSimple;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

public class AddFileView extends LinearLayout{
    /**
     * Paths of the attached files; pictures are appended in pick order, while video and audio
     * leave exactly one path here. Emptied or trimmed as attachments are removed.
     */
    private ArrayList<String> mExtraPathList = new ArrayList<String>();
    /**
     * Add-button tile: it has no name or path, only a thumbnail bitmap. convert tells it apart by
     * that non-null thumbnail, and the click listener compares by reference.
     */
    private PictureBean mAddPictureBean = null;
    /**
     * Grid data handed to AddGridAdapter. Pictures are inserted at index 0 so the add tile stays
     * last, and that tile is dropped once the list grows past maxPictures.
     */
    private ArrayList<PictureBean> mPictureBeanList = null;
    private int mAddPictureViewWH = 0;
    /**
     * Picture limit, read by selectPics to size the picker request and by addPictureToGridView to
     * decide when the add tile disappears.
     */
    private int maxPictures = 6;
    private AddGridAdapter mAddGridAdapter = null;
    /**
     * -1 means nothing is attached; otherwise it holds the SelectFile type of the current
     * attachment.
     */
    private int extraType = -1;
    /**
     * Built in initAddGridView by casting the context to Activity, so this view must be inflated
     * with an Activity context or construction throws ClassCastException.
     */
    SelectFile selectFile;

    @BindView(R.id.musicfileView)
    LinearLayout musicfileView;
    @BindView(R.id.videoView)
    ImageView videoView;
    @BindView(R.id.choose_fileName)
    TextView chooseFileName;
    @BindView(R.id.choose_delete)
    ImageView chooseDelete;
    @BindView(R.id.choose_fileNameLayout)
    LinearLayout chooseFileNameLayout;
    @BindView(R.id.addGridView)
    GridView mAddGridView;
    @BindView(R.id.title_pic)
    AutoBgImageView titlePic;
    @BindView(R.id.title_music)
    AutoBgImageView titleMusic;
    @BindView(R.id.title_mov)
    AutoBgImageView titleMov;
    @BindView(R.id.addFileView)
    LinearLayout addFileView;

    public AddFileView(Context context) {
        super(context);
        init();
    }
    public AddFileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public AddFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Order matters: the layout must be inflated before ButterKnife can find its ids, and binding
     * must finish before initAddGridView uses mAddGridView.
     */
    private void init(){
        inflate(getContext(), R.layout.naire_add_file_view,this);
        ButterKnife.bind(this);
        initAddGridView();
    }



    /**
     * The host activity forwards its result here; only the multi-file request code with RESULT_OK
     * is acted on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PictureBean pictureBean = null;
        showAddFileView(requestCode,resultCode,intent,pictureBean);
    }
    private void showAddFileView(int requestCode,int resultCode,Intent intent, PictureBean pictureBean){
        if (requestCode == SelectFile.FILE_REQUEST_MULTI_FILE && resultCode == Activity.RESULT_OK) {
            // Paths come from the "Path" extra and the type from "ResType", which defaults to -1
            // when absent.
            ArrayList<String> pathArray = intent.getStringArrayListExtra("Path");
            int type = intent.getIntExtra("ResType", -1);
            addTitleExtra(pathArray,type);
        }
    }

    /**
     * 初始化顶部添加文件
     */
    private void initAddGridView() {
        selectFile=new SelectFile((Activity) getContext());
        mAddPictureViewWH = (int)getResources().getDimension(R.dimen.select_list_item_hei);
        // The add icon is decoded at the list-item height so the tile is square.
        mAddPictureBean = new PictureBean(null, null, BitmapUtil.getBitmap(getContext(),
                R.drawable.naire_add_pic, mAddPictureViewWH, mAddPictureViewWH));
        // Starts with only the add tile, so a fresh view shows a grid of one item.
        mPictureBeanList = new ArrayList<PictureBean>(maxPictures);
        mPictureBeanList.add(mAddPictureBean);
        mAddGridAdapter = new AddGridAdapter(getContext(), R.layout.email_gridview_item,
                mPictureBeanList);
        mAddGridView.setAdapter(mAddGridAdapter);
        mAddGridView.setOnItemClickListener(new AddGridItemClickListener());

    }

    /**
     * 添加Extra文件
     * @param pathArray
     * @param type 100 图片，200 视频，300 音频
     */
    public void addTitleExtra(ArrayList<String> pathArray, int type) {
        // A null or empty list is ignored. pathUrl always becomes the first path; the video and
        // audio branches use only it, so any further paths are not attached in those cases.
        if (!isEmpty(pathArray)) {
            this.pathUrl=pathArray.get(0);
            int len;
            switch (type) {
                case SelectFile.PHTOT: {
                    File file;
                    int HaveEliminate = 0; // 被剔除的文件个数
                    // Each path is checked without toasts, and rejected ones are only counted, so
                    // one summary toast follows the loop. Example: 4 picked with 1 oversized adds
                    // 3 tiles and reports 1 removed image.
                    len = pathArray.size();
                    for (int i = 0; i < len; i++) {
                        String path = pathArray.get(i);
                        int Result = FileTypeResult(false, FileTypeIsFit.QUESTIONNAIRE, path, false);
                        if (Result == FileTypeIsFit.NORMAL) {
                            file = new File(path);
                            // The tile name is the file name followed by its size in brackets; the
                            // thumbnail stays null, which marks the bean as a real attachment in
                            // convert.
                            PictureBean pictureBean = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                            addPictureToGridView(pictureBean);
                        } else {
                            HaveEliminate++;
                        }
                    }
                    extraType = SelectFile.PHTOT;
                    if (HaveEliminate > 0) { // 有文件被剔除
                        toast("因图片格式或者大小问题，已剔除" + HaveEliminate + "张图片");
                    }
                }
                break;
                case SelectFile.VIDEO:
                    // A single video is validated with toasts. On success the add panel is swapped
                    // for the video preview and name row, and the path list is cleared so it holds
                    // only this file.
                    int Result = FileTypeResult(false, FileTypeIsFit.QUESTIONNAIRE, pathUrl, true);
                    if (Result == FileTypeIsFit.NORMAL) {
                        hideView(addFileView);
                        showView(videoView);
                        showView(chooseFileNameLayout);
                        chooseFileName.setText(selectFile.getNameFromPath(pathUrl));
                        // The listener reads the pathUrl field when clicked, not a captured copy.
                        // It also replaces the listener the binding class set on videoView.
                        videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoPlayerActivity.start(getContext(), pathUrl);
                            }
                        });
                        mExtraPathList.clear();
                        mExtraPathList.add(pathUrl);
                        extraType = SelectFile.VIDEO;
                    }
                    break;
                case SelectFile.MUSIC:
                    // Audio follows the video flow, but builds a fresh AudioViewSimple each time.
                    // removeAllViews runs before addView so only one player sits in musicfileView.
                    int Result2 = FileTypeResult(false, FileTypeIsFit.QUESTIONNAIRE, pathUrl, true);
                    if (Result2 == FileTypeIsFit.NORMAL) {
                        hideView(addFileView);
                        showView(musicfileView);
                        showView(chooseFileNameLayout);
                        AudioViewSimple audioView = new AudioViewSimple(getContext());
                        audioView.setAudioPath(pathArray.get(0));
                        musicfileView.removeAllViews();
                        musicfileView.addView(audioView);
                        chooseFileName.setText(selectFile.getNameFromPath(pathUrl));
                        mExtraPathList.clear();
                        mExtraPathList.add(pathUrl);
                        extraType = SelectFile.MUSIC;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private void toast(String s){
        ToastUtil.toast(getContext(),s);
    }

    /**
     * 判断所选文件类型是否支持
     * @param IsPicture 是否是图片
     * @param ModuleType 模块
     * @param path 具体路径
     * @param needToast 是否弹出提示
     * @return
     */
    public int FileTypeResult(boolean IsPicture,int ModuleType,String path,boolean needToast) {
        // Returns the checker's code unchanged; the branches only choose a toast, and toasts
        // appear only when needToast is true. The size-limit codes are compared as literal values.
        int FileTypeResult = FileTypeIsFit.getInstence().FileIsFit(IsPicture, ModuleType, path);
        if (FileTypeResult == FileTypeIsFit.PATHISNULL) { // 文件路径空
            if (needToast)
                toast("文件路径为空");
        } else if (FileTypeResult == FileTypeIsFit.TYPEISFILE) { // 不支持的文件类型
            if (needToast)
                toast("所选文件类型暂不支持发送");
        } else if (FileTypeResult == 55) { // 图片文件过大
            if (needToast)
                toast("所选图片不能超过5M");
        } else if (FileTypeResult == 110) { // 附件文件过大
            if (needToast)
                toast("所选附件不能超过10M");
        } else if (FileTypeResult == 220) { // 音频文件过大
            if (needToast)
                toast("所选音频不能超过20M");
        } else if (FileTypeResult == 550) { // 视频文件过大
            if (needToast)
                toast("所选视频不能超过50M");
        }else if(FileTypeResult==FileTypeIsFit.NORMAL){
            //文件符合要求，无需提示
        }else if(FileTypeResult==FileTypeIsFit.UNKNOWERROR){
            if (needToast)
                toast("出现未知错误");
        }
        return FileTypeResult;
    }
    /**
     * 从GridView里删除一个图片
     *
     * @param bean
     */
    private void deletePictureFromGridView(PictureBean bean) {
        // Marks the bean removed, then drops it from the grid. List.remove drops only the first
        // equal path from mExtraPathList.
        bean.setRemoved(true);
        mPictureBeanList.remove(bean);
        mExtraPathList.remove(bean.getPath());
        // The add tile was removed when the grid filled up, so freeing a slot brings it back.
        if (!mPictureBeanList.contains(mAddPictureBean)) {
            mPictureBeanList.add(mAddPictureBean);
        }
        // Fewer than three items keep three columns; otherwise there is one column per item.
        // Example: five items after deletion give five columns.
        if (mPictureBeanList.size() < 3)
            mAddGridView.setNumColumns(3);
        else
            mAddGridView.setNumColumns(mPictureBeanList.size());
        if (mPictureBeanList.size() == 1) // 说明只有一个添加按钮了
            mAddGridView.setNumColumns(1);
        mAddGridAdapter.notifyDataSetChanged();
        // Only the add tile is left, so the grid is hidden, the empty add panel returns and
        // extraType goes back to -1.
        if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() == 1) {
            // 隐藏图片列表添加文件列表显示
            hideView(mAddGridView);
            showView(addFileView);
            extraType = -1;
        }
    }
    /**
     * 添加一张图片到GridView
     *
     * @param bean
     */
    private void addPictureToGridView(PictureBean bean) {
        // Columns are computed from the size before the insert. With maxPictures 6, the sizes 1 to
        // 5 give 3, 3, 4, 5 and 6 columns. At size 6 the grid keeps 6 columns, and the seventh
        // item pushes out the add tile, leaving six pictures.
        hideView(addFileView);
        showView(mAddGridView);
        if (mPictureBeanList.size() < 3) {
            mAddGridView.setNumColumns(3);
        } else if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() < maxPictures) {
            mAddGridView.setNumColumns(mPictureBeanList.size() + 1);
        } else {
            mAddGridView.setNumColumns(mPictureBeanList.size());
        }
        mPictureBeanList.add(0, bean);
        mExtraPathList.add(bean.getPath());
        // Once the list exceeds maxPictures, the add tile is removed so no further pictures can be
        // requested from the grid.
        if (mPictureBeanList.size() > maxPictures)
            mPictureBeanList.remove(mAddPictureBean);
        mAddGridAdapter.notifyDataSetChanged();
    }

    /**
     * 选择图片
     */
    private void selectPics() {
        // The size includes the add tile when it is present. Example: 2 pictures plus the add tile
        // give 6 + 1 - 3 = 4 more. The result is floored at 1.
        int picNum = maxPictures + 1 - mPictureBeanList.size();
        if (picNum < 1) {
            picNum = 1;
        }
        selectFile.getMultiFile(true, false, false, false, false, picNum);
    }








    //*******************************************************公用方法************************************************
    /**
     * 判断字符串是否为空，空指针也判断为true。
     *
     * @param str
     * @return
     */
    public boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * 判断字符串不为空，空指针也判断为false。
     *
     * @param str
     * @return
     */
    public boolean isNotEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return false;
        else
            return true;
    }

    /**
     * 判断集合是否为空，空指针也判断为true
     *
     * @return
     */
    public boolean isEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断集合不为空，空指针也判断为false
     *
     * @return
     */
    public boolean isNotEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * 隐藏View，空指针不报错
     *
     * @param v
     */
    public void hideView(View v) {
        if (v != null)
            v.setVisibility(View.GONE);
    }

    /**
     * 隐藏View，但不占用空间，空指针不报错
     *
     * @param v
     */
    public void hideViewHasSpace(View v) {
        if (v != null)
            v.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示View，空指针不报错
     *
     * @param v
     */
    public void showView(View v) {
        if (v != null)
            v.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Any exception while fetching the input service or hiding the keyboard is printed and
        // swallowed, so the click that called this still proceeds.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the live list rather than a copy, so callers see later changes and their own edits
     * alter this view's state.
     */
    public ArrayList<String> getExtraPathList() {
        return mExtraPathList;
    }

    public void setExtraPathList(ArrayList<String> mExtraPathList) {
        // Replaces the list reference; later adds, removes and clears act on the caller's list.
        this.mExtraPathList = mExtraPathList;
    }

    /**
     * GridView的添加File的Adapter
     *
     */
    private class AddGridAdapter extends CommonBaseAdapter<PictureBean> {
        /**
         * The adapter keeps its own picker helper, built from the adapter's context with the same
         * Activity cast.
         */
        SelectFile selectFile;
        public AddGridAdapter(Context context, int layoutId,
                              ArrayList<PictureBean> dataList) {
            super(context, layoutId, dataList);
            this.selectFile=new SelectFile((Activity)context);
        }

        @Override
        public void convert(com.ixlefen.adapter.ViewHolder holder, final PictureBean bean) {
            PictureBean tempBean = bean;
            ImageView addImageView = holder.getView(R.id.addImageView);
            ImageView delimg = holder.getView(R.id.delImg);
            TextView nameText = holder.getView(R.id.nameText);
            downloadPrograssBar = holder.getView(R.id.download);
            // A null thumbnail means a real attachment: load its image, hide the name text and
            // show the delete button.
            if (bean.getThumbnailBitmap() == null) {
                Log.i("xxx", bean.getPath());
                selectFile.setImage(addImageView, bean.getPath());
                nameText.setText(tempBean.getName());
                hideView(nameText);
                // For web-format paths, a local copy named after the file is looked for under
                // Constant.emailCreateDownloadPath. If it is found, that copy is shown and the
                // bean is marked downloaded; otherwise the progress bar is reset to 0 and the bean
                // is marked not downloaded.
                if (selectFile.isWebFormate(bean.getPath())) {
                    String tempPath = Constant.emailCreateDownloadPath + selectFile.getNameFromPath(bean.getPath());
                    File file = new File(tempPath);
                    if (file != null && file.exists()) {
                        selectFile.setImage(addImageView, file.getPath());
                        bean.setFinishedDownload(true);
                    } else {
                        downloadPrograssBar.setProgress(0);
                        bean.setFinishedDownload(false);
                    }
                }

                delimg.setVisibility(View.VISIBLE);

                addImageView.setBackgroundDrawable(null);
                // When setImage left no drawable, a generic file icon is shown instead.
                if (addImageView.getDrawable() == null) {
                    addImageView.setImageResource(R.drawable.extra_file);
                }
                delimg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // tempBean refers to the same object as bean, so deletion removes this
                        // exact tile by reference.
                        deletePictureFromGridView(tempBean);
                    }
                });
            } else {
                addImageView.setImageBitmap(bean.getThumbnailBitmap());
                delimg.setVisibility(View.GONE);
                addImageView.setImageResource(R.drawable.naire_add_pic);
            }
            // Progress bar visibility follows isFinishedDownload for every bean, including the add
            // tile.
            if (bean.isFinishedDownload()) {
                hideView(downloadPrograssBar);
            } else {
                showView(downloadPrograssBar);
            }
            if (bean != mAddPictureBean)
                nameText.setText(bean.getName());
            else
                nameText.setVisibility(View.GONE);
        }

        /**
         * Reassigned on every convert call to the bar of the row being bound.
         */
        private RoundProgressBar downloadPrograssBar;
    }

    private class AddGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter position indexes mPictureBeanList directly; this relies on the adapter
            // showing that list in the same order.
            PictureBean bean = mPictureBeanList.get(position);
            ImageView addImageView = (ImageView) view.findViewById(R.id.addImageView);
            String fileName = selectFile.getNameFromPath(bean.getPath());
            // Compared by reference against the single add-tile instance.
            if (bean == mAddPictureBean) { // 点击的是添加按钮
                hideKeyboard();
                selectPics();
            } else {
                try {
                    // Failures while opening the file are printed rather than rethrown.
                    if (bean.getPath() != null) {
                        OpenFileUtil.openFile(getContext(), bean.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * First path of the last non-empty selection; the video click listener reads it at click time.
     */
    String pathUrl=null;

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    /**
     * choose_delete clears a video or audio attachment: the preview and name row are hidden, the
     * add panel returns, the VLC player is destroyed and extraType and paths are reset. Music and
     * video each request one file. videoView has no case here.
     */
    @OnClick({R.id.choose_delete, R.id.title_pic, R.id.title_music, R.id.title_mov, R.id.videoView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_delete:
                chooseFileNameLayout.setVisibility(GONE);
                musicfileView.setVisibility(GONE);
                videoView.setVisibility(GONE);
                addFileView.setVisibility(VISIBLE);
                AudioManager.getInstance().destroyVLC();
                extraType = -1;
                mExtraPathList.clear();
                break;
            case R.id.title_pic:
                selectPics();
                break;
            case R.id.title_music:
                selectFile.getMultiFile(false, false, true, false, true, 1);
                break;
            case R.id.title_mov:
                selectFile.getMultiFile(false, true, false, false, true, 1);
                break;
        }
    }

    public int getMaxPictures() {
        return maxPictures;
    }

    /**
     * Applies only to later adds and picker requests; pictures already in the grid are not
     * trimmed.
     */
    public void setMaxPictures(int max_pictures) {
        this.maxPictures = max_pictures;
    }
}
