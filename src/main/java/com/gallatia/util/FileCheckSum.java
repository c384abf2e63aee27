package com.gallatia.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileCheckSum {

	// the MD5 sums listed in a checksum file, one per line, blank lines dropped
	public static String[] GetSum(String checksumFilePath) throws Exception {
		ArrayList<String> sums = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(checksumFilePath));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0)
					sums.add(line.trim());
			}
		} finally {
			reader.close();
		}
		return sums.toArray(new String[sums.size()]);
	}

	// true when the MD5 of the file equals the expected sum
	public static boolean Check(String filePath, String expectedSum) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(filePath);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				md5.update(buffer, 0, n);
		} finally {
			in.close();
		}
		StringBuilder sum = new StringBuilder();
		for (byte b : md5.digest())
			sum.append(String.format("%02x", b));
		return sum.toString().equalsIgnoreCase(expectedSum.trim());
	}
}
