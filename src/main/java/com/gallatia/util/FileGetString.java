package com.gallatia.util;

import java.io.FileInputStream;

public class FileGetString {

	// returns the first line of the file, or null if it cannot be read
	public static String getString(String path) {
		// Any exception, including a missing file, yields null.
		String result = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			byte[] buffer = new byte[1024];
			String temp = "", str = "";
			int nread = 0;
			// read the content of the file until its end
			while ((nread = fis.read(buffer)) != -1) {
				temp += new String(buffer, 0, nread);
			}
			// Only text before the first "\n" is returned. A trailing "\r" stays, and an empty
			// file yields "".
			String[] str_arr = temp.split("\n");
			str += str_arr[0];
			result = str;
			fis.close();
			LogUtil.info("FileGetString: "+result);
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
}
