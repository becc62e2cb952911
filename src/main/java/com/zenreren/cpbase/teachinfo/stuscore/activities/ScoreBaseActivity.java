/*
 * Base activity for the score screens. On creation it loads two error-state images and, if
 * ResultQuery.userid is non-empty, opens a database named for that user. Subclasses call
 * setReloadText to style the error message and switch enableClickReLoad on or off. They save cache
 * objects to the database on background threads, and write or look up JSON cache files in a
 * directory for each user. Both the database name and the cache directory use ResultQuery.userid
 * as it stands at each call.
 */
package com.zenreren.cpbase.teachinfo.stuscore.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 成绩相关Activity的基类，主要处理 重新加载相关，加载错误图片相关，数据缓存相关
 *
 */
public class ScoreBaseActivity extends BaseActivity {
	
	/**
	 * 错误界面的图片资源。
	 */
    public Drawable draw_nodata_view,draw_error_view;
    /**
     * 缓存的数据库处理类
     */
    protected DbUtils dbUtils;
    
    public final String FLAG_SYSID="SysId";
    public final String FLAG_SYSNAME="SysName";
    public final String FLAG_ITEMSUBJECT="ItemSubject";
    public final String FLAG_ITEMTERM="ItemTerm";
    public final String FLAG_ADDRESS="address";
    public final String FLAG_USERID="userid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDrawResouce();
        // dbUtils stays null when userid is empty, and both database save methods then return
        // without doing anything.
        initDb();
    }

	/**
	 * 初始化Db
	 */
	private void initDb() {

		if (!TextUtils.isEmpty(ResultQuery.userid)){
			DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
			// A userid of "42" gives the name "ScoreDb42.db", so each user gets a separate cache
			// database.
			daoConfig.setDbName("ScoreDb"+ ResultQuery.userid +".db");//设置db名字
			daoConfig.setDbVersion(ResultQuery.dbVersion);//设置db版本
			dbUtils = DbUtils.create(daoConfig);
		}

	}

	/**
     * 不显示数据的和网络问题使用的图片
     */
    private void initDrawResouce(){
    	// Lollipop and later use the getDrawable overload that takes a theme, here null; older
    	// devices use the one-argument form. setBounds is needed because compound drawables are
    	// drawn at their own bounds.
    	if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
    		draw_nodata_view=getResources().getDrawable(R.drawable.global_nodata_image,null);
        	draw_nodata_view.setBounds(0, 0, draw_nodata_view.getMinimumWidth(),draw_nodata_view.getMinimumHeight());
        	draw_error_view=getResources().getDrawable(R.drawable.nonetwork_image_view,null);
        	draw_error_view.setBounds(0, 0, draw_error_view.getMinimumWidth(),draw_error_view.getMinimumHeight());	
    	}else{
    		draw_nodata_view=getResources().getDrawable(R.drawable.global_nodata_image);
        	draw_nodata_view.setBounds(0, 0, draw_nodata_view.getMinimumWidth(),draw_nodata_view.getMinimumHeight());
        	draw_error_view=getResources().getDrawable(R.drawable.nonetwork_image_view);
        	draw_error_view.setBounds(0, 0, draw_error_view.getMinimumWidth(),draw_error_view.getMinimumHeight());
    	}
    	
    }
    /**
     * 是否可以点击重新加载，默认不可以
     */
    protected boolean enableClickReLoad = false;
    /**
     * 重新设置错误界面的TextView状态
     * @param tv 要设置的TextView
     * @param residtop 数据错误的提示
     * @param residbottom 点击重加载的提示
     */
    protected void setReloadText(TextView tv,int residtop,int residbottom){
    	// Only this two-line form turns click-to-reload on; the one-line overload below turns it
    	// off.
    	enableClickReLoad = true;
    	String strtop = getResources().getString(residtop);
    	String strbottom = getResources().getString(residbottom);
    	// With strtop "Error" (5 chars) and strbottom "Tap" (3), the text has 9 chars. The 18 size
    	// covers 0..5, the 16 size covers 5..9 including the newline, and the gray color covers
    	// all of 0..9.
    	SpannableString ss = new SpannableString(strtop+"\n"+strbottom);
    	ss.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    	ss.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.text_size_16)), strtop.length(), strtop.length()+1+strbottom.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    	ss.setSpan(new ForegroundColorSpan(getColorSafety(R.color.color_6F6F6F)), 0, strtop.length()+1+strbottom.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    	tv.setText(ss);
    }
    /**
     * 重新设置错误界面的TextView状态
     * @param tv 要设置的TextView
     * @param residtop 数据错误的提示
     */
    protected void setReloadText(TextView tv,int residtop){
    	enableClickReLoad = false;
    	String strtop = getResources().getString(residtop);
    	// setTextSize(int) is in scaled sp units, while the spans above use pixel values read from
    	// dimension resources.
    	tv.setTextSize(18);
    	tv.setTextColor(getColorSafety(R.color.color_6F6F6F));
    	tv.setText(strtop);
    }
    
    /**
	 * 保存单个缓存数据
	 * @param data 缓存的数据
	 */
	protected void saveCacheData(final Object data){
		if(dbUtils==null){
			return;
		}
		// Each call starts its own thread, so concurrent saves run in no set order, and a
		// DbException is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					dbUtils.saveOrUpdate(data);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 保存缓存的数据列表，保存前会清除缓存对应的数据表
	 * @param clazz 缓存的数据列表数据类
	 * @param list 要保存的数据列表
	 */
	protected void saveCacheDataList(final Class<?> clazz,final List<?> list){
		if(dbUtils==null){
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Deleting first leaves only the new list in the table. If saveAll throws
					// after deleteAll succeeded, the table stays emptied and the exception is only
					// printed.
					dbUtils.deleteAll(clazz);
					dbUtils.saveAll(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}


/**
 * 缓存的文件目录
 */
private final String CACHE_FILE_DIR = Constant.DOWNLOAD_PATH+"ScoreCache"+File.separator;
	/**
	 * 将Json数据保存到文件
	 * @param json 要保存的json数据
	 * @param Filename 文件名字
	 */
	protected void saveCacheToFile(String json,String Filename){
		FileWriter fw = null;
		try {
			// The path is CACHE_FILE_DIR plus the userid as the directory, with Filename inside
			// it.
			File file = new File(CACHE_FILE_DIR+ ResultQuery.userid, Filename);
			if (file.exists()) {
				file.delete();
			}
			// Missing parent directories are created on a user's first write.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			fw = new FileWriter(file);
			fw.write(json);
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The writer is closed here even when the write failed, and a failed close is only
			// printed.
			try {
				if(fw!=null){
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 判断当前用户对应的文件是否存在
	 * @param Filename
	 * @return
	 */
	protected boolean isCacheExist(String Filename){
		// An empty name returns false without touching the disk.
		if(TextUtils.isEmpty(Filename)){
			return false;
		}
		File file = new File(CACHE_FILE_DIR+ ResultQuery.userid, Filename);
		if (file.exists()){
			return true;
		}
		return false;
	}
	
	/**
	 * 根据文件名返回用户对应的文件
	 * @param Filename
	 * @return
	 */
	protected File getCacheFile(String Filename){
		// The existence of the file is not checked here; isCacheExist does that.
		File file = new File(CACHE_FILE_DIR+ ResultQuery.userid, Filename);
		return file;
	}

	/**
	 * 解决颜色的API兼容问题
	 * @param resId
	 * @return
	 */
	@SuppressWarnings("deprecation")
	protected int getColorSafety(int resId){
		// Marshmallow and later use the getColor overload that takes a theme, here null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getResources().getColor(resId, null);
		}else{
			return getResources().getColor(resId);
		}
	}
}
