/*
 * Decides whether a file path may be attached in a given module and returns a status code instead
 * of a boolean. FileIsFit first rejects a null path, then picks the allowed extension groups and
 * size limit in megabytes for the module type. It checks the extension with isFileFite and, on a
 * match, the on-disk size with SizeNormal. The checker is a lazily created shared instance whose
 * extension arrays are only read.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.util.Log;

import java.io.File;
import java.util.Locale;

public class FileTypeIsFit {
    public static FileTypeIsFit fileTypeIsFit;

    public static final int EMAIL_TYPE = 7;//信箱模块   输出格式：图片、音频、视频、文档、压缩包。 ≤10M
    public static final int FORUM_TYPE = 6;//论坛模块
    public static final int NOTICE_TYPE = 5;//通知模块   输出格式：图片、音频、视频、文档、压缩包。 ≤10M
    public static final int QUESTIONNAIRE = 8;//问卷模块    输出格式：视频≤50M、 音频≤20M、 图片≤5M
    /**
     * Result codes of FileIsFit; NORMAL means accepted, while a size failure is reported as a
     * multiple of SIZEISFILE rather than SIZEISFILE itself, as SizeNormal shows.
     */
    public static final int PATHISNULL = 9;//文件路径为空
    public static final int TYPEISFILE = 10;
    public static final int SIZEISFILE = 11;
    public static final int UNKNOWERROR = 13;
    public static final int NORMAL = 12;

    String[] PictureType = {"jpg", "jpeg", "png", "bmp","gif"};
    String[] AudioType = {"mp3"};
    String[] VideoType = {"mp4","flv","f4v"};
    /**
     * This group also holds text, office and PDF extensions; every entry is lowercase because
     * isFileFite lowercases the extension before comparing.
     */
    String[] CompressionType = {"zip","rar","7z","tar","gz","bz2","cab","iso","txt","doc","docx","xls","xlsx","ppt","pptx","pdf"};


    /**
     * Creates the instance only while the field is null and returns that same object on later
     * calls.
     */
    public static FileTypeIsFit getInstence(){
        if(fileTypeIsFit == null){
            fileTypeIsFit = new FileTypeIsFit();
        }
        return fileTypeIsFit;
    }
    /**
     * IsPicture matters only for the forum module, where it restricts the file to pictures under 5
     * MB; email, notice and the forum's non-picture case all accept any listed group under 10 MB.
     * The questionnaire module takes only pictures, audio and video, each with its own limit, and
     * any other module number yields UNKNOWERROR.
     */
    public int FileIsFit(boolean IsPicture,int ModuleType,String FileUrl ){

        Log.e("FileTypeIsFit","文件路径:"+ FileUrl);
        if(FileUrl == null){//文件路径为空
            return PATHISNULL;
        }else{

            if(ModuleType == QUESTIONNAIRE){
                if(isFileFite(FileUrl,PictureType)){
                    return SizeNormal(FileUrl,5);//图片5M
                }else if(isFileFite(FileUrl,AudioType)){
                    return SizeNormal(FileUrl,20);//音频20M
                }else if(isFileFite(FileUrl,VideoType)){
                    return SizeNormal(FileUrl,50);//视频50M
                }else{

                    return TYPEISFILE;//类型不符
                }
            }else if(ModuleType == EMAIL_TYPE){
                if(isFileFite(FileUrl,PictureType)
                        ||isFileFite(FileUrl,VideoType)
                        ||isFileFite(FileUrl,CompressionType)
                        ||isFileFite(FileUrl,AudioType) ){
                    return SizeNormal(FileUrl,10);
                }else{
                    return TYPEISFILE;//类型不符
                }
            }else if(ModuleType == NOTICE_TYPE){
                if(isFileFite(FileUrl,PictureType)
                        ||isFileFite(FileUrl,VideoType)
                        ||isFileFite(FileUrl,CompressionType)
                        ||isFileFite(FileUrl,AudioType) ){
                    return SizeNormal(FileUrl,10);
                }else{
                    return TYPEISFILE;//类型不符
                }
            }else if(ModuleType == FORUM_TYPE){
                if(IsPicture){
                    if(isFileFite(FileUrl,PictureType)){
                        return SizeNormal(FileUrl,5);
                    }else{
                        return TYPEISFILE;//类型不符
                    }
                }else{
                    if(isFileFite(FileUrl,PictureType)
                            ||isFileFite(FileUrl,VideoType)
                            ||isFileFite(FileUrl,CompressionType)
                            ||isFileFite(FileUrl,AudioType) ){
                        return SizeNormal(FileUrl,10);
                    }else{
                        return TYPEISFILE;//类型不符
                    }
                }

            }else{//未知错误
                return UNKNOWERROR;
            }
        }

    }


    /**
     * 判断文件类型是否符合规定
     */
    private boolean isFileFite(String FileUrl,String[] FileType){
        // Rejects paths with no dot or with nothing after the last dot, such as "report.", since
        // there is no extension to compare.
        if(FileUrl == null || FileUrl.equals("") || !FileUrl.contains(".") || (FileUrl.length() <= FileUrl.lastIndexOf(".") + 1)){
            return false;
        }else{
            // The extension is everything after the last dot in the whole path, so "/sd/A.JPG"
            // gives "jpg" after lowercasing; Locale.US keeps the lowercasing independent of the
            // device language.
            String Type = FileUrl.substring(FileUrl.lastIndexOf(".") + 1,FileUrl.length());
            Type = Type.toLowerCase(Locale.US);

            for(int i = 0 ; i < FileType.length ; i++){
                if(Type.equals(FileType[i])){
                    return true;
                }
            }

            return false;
        }
    }

    private long getFileSize( String FileUrl){
        if(FileUrl == null){
            return 0;
        }
        File file = new File(FileUrl);
        // File.length returns 0 for a path that does not exist, so such a path passes any size
        // check.
        return file.length() ;
    }

    /**
     * NormalSize is in MiB and the limit is exclusive, so a file of exactly 5 × 1024 × 1024 bytes
     * fails a 5 MB check. A failure returns NormalSize * SIZEISFILE, which carries the limit: 5 MB
     * gives 55, 10 MB gives 110, 50 MB gives 550.
     */
    private int SizeNormal(String FileUrl,int NormalSize){
        long size = getFileSize(FileUrl);
        if(size < NormalSize * 1024 * 1024){
            return NORMAL;
        }else{
            return NormalSize * SIZEISFILE;
        }
    }



}
