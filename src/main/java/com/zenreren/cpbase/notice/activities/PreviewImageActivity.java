/*
 * Shows one image given by the "imgPath" and "imgName" extras and, when "canDelete" is true, lets
 * the user delete the file at that path. onCreate reads the extras first, because the action bar
 * reads the name and delete flag and the image view reads the path. Glide loads the image. The
 * delete icon opens a confirm dialog, then requests write-storage permission, then deletes the
 * path recursively and closes the screen once the file is gone. The static helpers decode,
 * re-encode and scale bitmaps without touching the activity's fields.
 */
package com.zenreren.cpbase.notice.activities;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class PreviewImageActivity extends BaseComActivity {
    String path, name;
    boolean canDelete;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_img_preview);
        // Must run before the other two init calls, since both read path, name or canDelete.
        initPath();
        initActionBar();
        initView();
    }

    private void initPath () {
        path = getIntent().getStringExtra("imgPath");
        name = getIntent().getStringExtra("imgName");
        // Falls back to false when the extra is absent, so the delete button is hidden by default.
        canDelete = getIntent().getBooleanExtra("canDelete", false);
    }

    private void initView () {
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // A null path loads nothing, so not even the error drawable is shown.
        if (path != null) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.icon_download_fail);
            options.dontAnimate();
            // DiskCacheStrategy.ALL caches both the original data and the transformed result on
            // disk.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    private void initActionBar () {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);// 返回按钮
        // The bar's search image slot is reused as the delete button; its icon is swapped at the
        // end of this method.
        ImageView mDeleteImageView = (ImageView) actionBarView.getView(R.id.searchImage);// 删除按钮
        titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView operateText = (TextView) actionBarView.getView(R.id.operateText);
        if (isNotEmpty(name)) {
            titleText.setText(name);
        } else {
            titleText.setText("查看图片");
        }
        // INVISIBLE keeps the operate text's space in the bar, so the title's position is
        // unchanged.
        operateText.setVisibility(View.INVISIBLE);
        if (canDelete) {
            mDeleteImageView.setVisibility(View.VISIBLE);
        } else {
            hideViewHasSpace(mDeleteImageView);
        }
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog.show(thisActivity, new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void confirm() {
                        RxPermissions rxPermission = new RxPermissions(PreviewImageActivity.this);
                        // requestEach emits one Permission per requested name; here that is a
                        // single emission for WRITE_EXTERNAL_STORAGE.
                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE). subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    File file = new File(path);
                                    // Recorded before deleting so the success toast appears only
                                    // when something was really removed. A path that was already
                                    // missing gets deleteFile's own toast and then just finishes.
                                    boolean existed = file.exists();
                                    deleteFile(file);
                                    // Checked again afterward because deleteFile ignores the
                                    // return value of File.delete and swallows exceptions.
                                    if (file.exists()) {
                                        toast("删除失败！");
                                    } else {
                                        if (existed) {
                                            toast("删除成功！");
                                        }
                                        finish();
                                    }
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    ToastUtil.toast(getApplicationContext(), "您拒绝了授权，将导致无法使用删除文件功能");
                                } else {
                                    ToastUtil.toast(getApplicationContext(), "您拒绝了授权且勾选了不再提醒，将导致无法使用删除文件功能");
                                }
                            }
                        });
                    }


                    @Override
                    public void cancel() {
                        DeleteDialog.dismiss();
                    }
                });
            }
        });
        mDeleteImageView.setImageResource(R.drawable.notice_delete);
    }

    /**
     * Deletes depth-first: a directory's children are removed before the directory itself, since
     * File.delete fails on a non-empty directory. Any exception, including a null listFiles result
     * on an I/O error, is printed and ends the walk.
     */
    public void deleteFile(File file) {
        try {
            if (file.exists()) {//判断文件是否存在
                if (file.isFile()) {//判断是否是文件
                    file.delete();//删除文件
                } else if (file.isDirectory()) {//否则如果它是一个目录
                    File[] files = file.listFiles();//声明目录下所有的文件 files[];
                    for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                        deleteFile(files[i]);//把每个文件用这个方法进行迭代
                    }
                }
                // Runs for both branches; for a directory it can succeed only after the loop above
                // has emptied it.
                file.delete();//删除文件夹
            } else {
                toast("该文件已被删除！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地图片
     * url为路径
     * bitmap为返回的图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null on any failure. A file that does not decode makes compressImage throw on
        // the null bitmap, and that is caught here too.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = compressImage(BitmapFactory.decodeStream(fis));
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 图片清晰度压缩
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A first encode at full quality to measure the size in kilobytes.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division means the loop stops once the JPEG is under 103424 bytes (101 KB). The
        // quality used lags by one pass: the first pass re-encodes at 100, the second at 90, and
        // so on.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the JPEG back gives a bitmap of the same pixel size; only the encoded form was
        // made smaller.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 根据文件路径返回一个位图
     */
    private Bitmap compressImageFromFile(String srcPath) {
        Bitmap result = null;
        try {
            File file = new File(srcPath);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth
            // and outHeight.
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file), null, newOpts);
            int mWidth = getScreenWidth();
            int size = 1;
            // Doubles the sample size while both halved dimensions would stay at least the screen
            // width. For a 4000x3000 image and a 1080 screen: size 1 gives 2000 and 1500, so size
            // becomes 2; then 1000 is under 1080, so it stops and decodes at 2000x1500.
            if (newOpts.outWidth > mWidth) {
                while (true) {
                    if ((newOpts.outWidth / size / 2) < mWidth
                            || (newOpts.outHeight / size / 2) < mWidth) {
                        break;
                    } else {
                        size *= 2;
                    }
                }
            }
            BitmapFactory.Options newOpts2 = new BitmapFactory.Options();
            newOpts2.inSampleSize = size;
            result = BitmapFactory
                    .decodeStream(new FileInputStream(file), null, newOpts2);
        } catch (Exception e){
        }
        // Any exception leaves result null, since the catch block is empty.
        return result;
    }

    /**
     * 缩放图片
     *
     * @param bgimage  源图片资源
     * @param newWidth 缩放后宽度
     * @param newHeight 缩放后高度
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // Only images wider than newWidth are changed; narrower ones are returned as passed,
        // without recompression.
        if (width > newWidth) {

            // 创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            // 计算宽高缩放率
            float scaleWidth = ((float) newWidth - 10) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 缩放图片动作
            matrix.postScale(scaleWidth, scaleWidth);
            Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                    (int) height, matrix, true);
            bgimage = compressImage(bitmap);
        }
        return bgimage;
    }

    /**
     * 从网络资源上读取图片
     */
    private Drawable LoadImageFromWebOperations(String url) {
        try {
            // URL.getContent blocks on the network, and the result is cast straight to an
            // InputStream for decoding.
            InputStream is = (InputStream) new URL(url).getContent();
            Drawable d = Drawable.createFromStream(is, "图片");
            return d;
        } catch (Exception e) {
            System.out.println("Exc=" + e);
            ToastUtil.toast(this, "无法打开该图片");
            return null;
        }
    }
}
