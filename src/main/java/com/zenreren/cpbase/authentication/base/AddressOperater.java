/*
 * Saves and loads the server base address as a UTF-8 text file named "." + authenFlag + ".address"
 * under Constant.AUTHEN_PATH. The flag is either passed in directly or read from the app's
 * meta-data the first time the file is needed, and then kept. A missing flag shows up as
 * NameNotFoundException. getBaseAddress catches every error and returns an empty string instead.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 服务器基础地址的读写。地址按 authenFlag（AndroidManifest 的 meta-data）分别保存在认证目录下的文件中，
 * 同一 authenFlag 的应用共用一个地址。地址由用户在服务器设置界面填写，例如 http://ip:port/virtual/ 。
 */
public class AddressOperater {

	private static final String AUTHEN_FLAG = "authenFlag";
	private static final String ADDRESS_SUFFIX = ".address";

	private Context context;
	private String authenFlag;

	/**
	 * @param context 上下文，从其 meta-data 读取 authenFlag
	 */
	public AddressOperater(Context context) {
		this.context = context;
	}

	/**
	 * @param authenFlag 认证标识（即认证文件名）
	 */
	public AddressOperater(String authenFlag) {
		this.authenFlag = authenFlag;
	}

	/**
	 * The flag is looked up only when none is held and a context exists, so a flag passed to the
	 * constructor is never replaced.
	 */
	private String getAuthenFlag() throws PackageManager.NameNotFoundException {
		if (TextUtils.isEmpty(authenFlag) && context != null) {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Missing metadata and an empty value both end in NameNotFoundException carrying the
			// key name.
			authenFlag = appInfo.metaData == null ? null : appInfo.metaData.getString(AUTHEN_FLAG);
			if (TextUtils.isEmpty(authenFlag)) {
				throw new PackageManager.NameNotFoundException(AUTHEN_FLAG);
			}
		}
		return authenFlag;
	}

	private File getAddressFile() throws PackageManager.NameNotFoundException {
		return new File(Constant.AUTHEN_PATH + "." + getAuthenFlag() + ADDRESS_SUFFIX);
	}

	/**
	 * 地址中端口之后的虚拟目录，不带末尾的 "/"，例如 http://ip:port/virtual/ 得到 "virtual"
	 *
	 * @return 虚拟目录，没有时为空串
	 */
	public static String getVirtualDir(String address) {
		String[] parts = address.split("/", 4);
		String virtual = parts.length > 3 ? parts[3] : "";
		return virtual.endsWith("/") ? virtual.substring(0, virtual.length() - 1) : virtual;
	}

	/**
	 * 读取保存的服务器地址
	 *
	 * @return 地址，未设置时为空串
	 */
	public String getBaseAddress() {
		try {
			File file = getAddressFile();
			if (!file.exists()) {
				return "";
			}
			FileInputStream fis = new FileInputStream(file);
			try {
				// The buffer is sized to the whole file and filled by a single read. The result is
				// trimmed, so surrounding whitespace and newlines are dropped.
				byte[] bs = new byte[(int) file.length()];
				int len = fis.read(bs);
				return len <= 0 ? "" : new String(bs, 0, len, "UTF-8").trim();
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 保存服务器地址
	 *
	 * @param address 地址，如 http://ip:port/
	 */
	public void writeAddress(String address) throws PackageManager.NameNotFoundException, IOException {
		File file = getAddressFile();
		File dir = file.getParentFile();
		// Creates the missing directory chain first. The result of mkdirs is not checked, so a
		// failure shows up as an IOException when the stream opens.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// A null address is written as an empty file, which getBaseAddress then reads back as
			// "".
			fos.write((address == null ? "" : address).getBytes("UTF-8"));
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
