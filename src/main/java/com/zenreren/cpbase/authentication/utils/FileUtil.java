/*
 * Reads and writes one JSON file whose path is Constant.AUTHEN_PATH followed by a dot and the
 * given name. The constructor creates that directory, and getAuthenFile creates the directory and
 * an empty file on demand, so reading a new file yields an empty JSON object. Text passes through
 * CipherUtil with a fixed key, encrypted on write and decrypted on read.
 */
package com.zenreren.cpbase.authentication.utils;

import android.text.TextUtils;

import com.zenreren.cpbase.authentication.base.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
	private String AUTHEN_PATH;
	private final String KEY_WORDS = "zenrerenAuthen";
	private CipherUtil cipherUtil = new CipherUtil();
	
	public FileUtil(String fileName){
		File file = new File(Constant.AUTHEN_PATH);
		if(!file.exists()){
			file.mkdirs();
		}
		AUTHEN_PATH = Constant.AUTHEN_PATH + "." + fileName;
	}

	public JSONObject readAuthenFile() throws JSONException, IOException {
		File file = getAuthenFile();
		if (file == null) {
			return null;
		}
		FileInputStream fis = new FileInputStream(file);
		// The buffer is sized from available() and filled by a single read call.
		byte[] bs = new byte[fis.available()];
		fis.read(bs);
		fis.close();

		String str = new String(bs);
		if (TextUtils.isEmpty(str)) {
			return new JSONObject();
		}
		// If decryption throws, the raw text is parsed as it is, so plain JSON still loads. Text
		// that is not valid JSON makes the JSONObject constructor throw JSONException.
		try {
			str = cipherUtil
					.decrypt(KEY_WORDS, str);
		} catch (Exception e) {
		}

		JSONObject jo = new JSONObject(str);
		return jo;
	}

	public synchronized boolean writeAuthenFile(String str) throws IOException {
		File file = getAuthenFile();
		if (str == null) {
			return false;
		}
		// If encryption throws, the plain text is written instead.
		try {
			str = cipherUtil
					.encrypt(KEY_WORDS, str);
		} catch (Exception e) {
		}
		if (file != null) {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(str.getBytes());
			fos.flush();
			fos.close();
			return true;
		}
		return false;
	}

	private File getAuthenFile() {
		File file = new File(AUTHEN_PATH);
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				// A null file makes readAuthenFile return null and writeAuthenFile return false.
				file = null;
			}
		}
		return file;
	}
	
	/**
	 * Deleting and then recreating leaves an empty file, which readAuthenFile turns into an empty
	 * JSON object.
	 */
	public boolean resetFile(){
		File file = new File(AUTHEN_PATH);
		if(file.exists()){
			file.delete();
		}
		file = getAuthenFile();
		if(file == null){
			return false;
		}
		return true;
	}
}
