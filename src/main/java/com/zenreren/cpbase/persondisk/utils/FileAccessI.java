/*
 * Adds nothing to the chat FileAccessI. The constructor only forwards the file name, the start
 * position and any IOException.
 */
package com.zenreren.cpbase.persondisk.utils;

import java.io.IOException;

/**
 * 分块上传时按位置读取文件（每块 20 KB），与聊天上传使用的是同一个实现。
 */
public class FileAccessI extends com.zenreren.realtime.chat.utils.FileAccessI {

    public FileAccessI(String name, long nPos) throws IOException {
        super(name, nPos);
    }
}
