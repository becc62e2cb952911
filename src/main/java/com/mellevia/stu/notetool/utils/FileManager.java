/*
 * Builds and manages one cache folder tree under external storage. init resolves the root once
 * into a static path, getRootDir returns it, and the getFile and getDir overloads all route
 * through newFile to make subfolders and files beneath a given parent. deleteFile and getSize walk
 * a tree recursively, and getFileSize turns that size into a KB or MB label. init must succeed
 * before getRootDir is used.
 */
package com.mellevia.stu.notetool.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件管理器，根据传入的 rootName 创建根目录结构
 *
 */
public class FileManager {

  private final static String TAG = FileManager.class.getName();

  /**
   * Null until init builds the root; getRootDir passes it to new File, which throws
   * NullPointerException while it is still null.
   */
  private static String sRootPath;

  /**
   * 初始化目录结构
   * 
   * @param context
   * @param rootName
   */
  public static void init(Context context, String rootName) {
    // Only the first call that obtains a root does any work; if setup fails, the field stays null
    // and a later call tries again.
    if (sRootPath == null) {
      if (Environment.getExternalStorageState().equals(
          android.os.Environment.MEDIA_MOUNTED)) {
        //创建根目录缓存包
        File root = new File(Environment.getExternalStorageDirectory(),
            "Android");
        File dataDir = new File(root, "data");
        File appDir = new File(dataDir, context.getPackageName());
        File cacheDir = new File(appDir, "cache");
        if (!cacheDir.exists()) {
          if (!cacheDir.mkdirs()) {
            Log.e(TAG, "Unable to create external cache directory");
          }
        }

        //在缓存包下创建根目录
        if (cacheDir.exists()) {
          File rootHome = new File(cacheDir, rootName);
          if (rootHome.exists()) {
            sRootPath = rootHome.getAbsolutePath();
          } else {
            if (rootHome.mkdirs()) {
              sRootPath = rootHome.getAbsolutePath();
              /**
               * .nomedia用于禁掉系统媒体库的扫描，避免手机系统相册出现我们的应用图片.
               */
              File nomedia = new File(rootHome, ".nomedia");
              try {
                if (!nomedia.exists() && !nomedia.createNewFile()) {
                  Log.e(TAG,
                      ".nomedia file create failed, the reason is createNewFile() return false");
                }
              }
              catch (IOException e) {
                Log.e(TAG,
                    ".nomedia file create failed, the reason is IOException");
                e.printStackTrace();
              }
            } else {
              Log.e(TAG, rootName + " directory make failed");
            }
          }
        }
      } else {
        Log.e(TAG, "Android system can not get SdCard");
      }
    }
  }



  /**
   * 返回根目录
   * 
   * @return
   */
  public static File getRootDir() {
    File root = new File(sRootPath);
    if (!root.exists()) {
      if (root.mkdirs()) {
      }
    }
    return root;
  }

  /**
   * 根据目录结构以及文件名，创建文件
   * 
   * @param parent
   * @param fileName
   * @return
   */
  public static File getFile(File parent, String fileName) {
    // Each overload fills the missing pieces with null or false and ends in newFile.
    return getFile(parent, null, fileName, false);
  }

  public static File getFile(File parent, String fileName, boolean isCreatedNew) {
    return getFile(parent, null, fileName, isCreatedNew);
  }

  public static File getFile(File parent, String relativePath, String fileName) {
    return getFile(parent, relativePath, fileName, false);
  }

  /**
   * 根据目录结构以及文件名，创建文件
   * 
   * @param parent
   *          确保parent存在
   * @param relativePath
   *          相对路径
   * @param fileName
   *          文件名
   * @return
   */
  public static File getFile(File parent, String relativePath, String fileName,
      boolean isCreatedNew) {
    return newFile(parent, relativePath, fileName, isCreatedNew);
  }

  /**
   * 根据目录结构以及文件夹名，创建子目录
   *
   * @param parent
   * @param dirName
   * @return
   */
  public static File getDir(File parent, String dirName) {
    return newFile(parent, dirName, null, false);
  }


  /**
   * 创建目录，或者创建该目录下的文件
   * 
   * @param parent
   *          必须存在
   * @param dirName
   *          可以为null, null则直接使用parent下的fileName
   * @param fileName
   *          可以为null, null则返回parent/dirName
   * @param isCreatedNew
   *          为true则在文件不存在时创建文件
   * @return 目录或者文件, 失败返回null
   */
  private static synchronized File newFile(File parent, String dirName,
      String fileName, boolean isCreatedNew) {
    // Returns null when parent is null or missing, when dirName and fileName are both null, or
    // when dirName cannot be made. Example: (root, "db", "a.txt", false) makes root/db if needed
    // and returns root/db/a.txt without creating the file.
    File newFile = null;
    if(parent == null){
      Log.e("parent","null");
    }
    // The method is synchronized, so concurrent callers build folders one at a time.
    if (parent != null && parent.exists()) {
      if (dirName == null) {
        if (fileName != null) {
          newFile = new File(parent, fileName);
          // With isCreatedNew false, the File is returned whether or not it exists on disk.
          if (isCreatedNew) {
            newFile = createFileOrNot(newFile);
          } else {
            Log.e("file","走的这");
          }
        }
      } else {
        File dir = new File(parent, dirName);
        if (dir.exists()) {
          if (fileName == null) {
            newFile = dir;
          } else {
            newFile = new File(dir, fileName);
            if (isCreatedNew) {
              newFile = createFileOrNot(newFile);
            }
          }
        } else {
          // mkdirs also builds missing intermediate folders named in dirName, e.g. "a/b".
          if (dir.mkdirs()) {
            if (fileName == null) {
              newFile = dir;
            } else {
              newFile = new File(dir, fileName);
              if (isCreatedNew) {
                newFile = createFileOrNot(newFile);
              }
            }
          }
        }
      }
    }
    return newFile;
  }

  /**
   * @return 文件存在返回原文件，否则创建新文件并返回，如果创建失败，返回null
   */
  private static File createFileOrNot(File file) {
    // An existing file is returned as is; a failed or refused create returns null.
    if (!file.exists()) {
      try {
        if (file.createNewFile()) {
          return file;
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }
    return file;
  }

  /**
   * 删除缓存目录中的文件
   *
   * @param file
   * @return 删除成功返回true，否则false，如果file为null，返回true
   */
  public static boolean deleteFile(File file) {
    // Children are deleted first because File.delete fails on a non-empty folder. Their results
    // are ignored, and only whether file itself is gone decides the result, so a folder with a
    // leftover child returns false.
    boolean result = true;
    if (file != null && file.exists()) {
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
          deleteFile(files[i]);
        }
      }
      file.delete();

      if (file.exists()) {
        result = false;
      }
    }
    return result;
  }


  /**
   * 获取缓存文件占用的磁盘空间
   * 
   * @param file
   * @return
   */
  public static long getSize(File file) {
    // Adds file lengths recursively; a folder itself contributes 0 bytes, and a null or missing
    // file gives 0.
    long size = 0;

    if (file != null && file.exists()) {
      if (file.isFile()) {
        size += file.length();
      } else if (file.isDirectory()) {
        File[] fs = file.listFiles();
        for (File f : fs) {
          size += getSize(f);
        }
      }
    }

    return size;
  }

  /**
   * 获取格式化的文件大小
   * 
   * @param file
   * @return
   */
  public static String getFileSize(File file) {
    String result;
    long fileSize = getSize(file);
    // Uses KB below 1024 KB and MB otherwise; whole values print without decimals and others with
    // two. Example: 2048 bytes gives "2KB", 1536 gives "1.50KB", 1048576 gives "1MB" and 0 gives
    // "0KB".
    double value = fileSize * 1.0 / 1024;

    if (value >= 1024) {
      value = fileSize * 1.0 / (1024 * 1024);
      if (value == (int) value) {
        result = ((int) value) + "MB";
      } else {
        DecimalFormat format = new DecimalFormat("#0.00");
        result = format.format(value) + "MB";
      }
    } else {
      if (value == (int) value) {
        result = ((int) value) + "KB";
      } else {
        DecimalFormat format = new DecimalFormat("#0.00");
        result = format.format(value) + "KB";
      }
    }

    return result;
  }
}
