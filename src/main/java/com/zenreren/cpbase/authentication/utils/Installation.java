/*
 * Returns an ID for this installation, cached in a static field after the first call. The method
 * is synchronized, so only one thread at a time can create or read the file.
 */
package com.zenreren.cpbase.authentication.utils;

import com.zenreren.cpbase.YunApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 设备唯一标识：首次使用时生成 UUID 并保存在应用私有目录，之后一直使用该值
 */
public class Installation {

	private static final String INSTALLATION = "INSTALLATION";
	private static String sID = null;

	public synchronized static String id() {
		if (sID == null) {
			// Needs YunApplication.onCreate to have run, because the files directory comes from
			// getAppContext.
			File installation = new File(YunApplication.getAppContext().getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
					out.close();
				}
				RandomAccessFile f = new RandomAccessFile(installation, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				// The stored text is used exactly as read, without trimming.
				sID = new String(bytes, "UTF-8");
			} catch (Exception e) {
				// On any file error a new random ID is used instead. It is cached only for this
				// process, so a later run can get a different value.
				sID = UUID.randomUUID().toString();
			}
		}
		return sID;
	}
}
