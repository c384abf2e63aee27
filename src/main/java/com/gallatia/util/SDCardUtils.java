/*
 * Helpers for files under one fixed hidden folder on external storage; every name passed in is
 * appended directly to SDCARD_DIR, so names are relative. Most methods swallow errors and return
 * false, zero or null instead of throwing. DownloadFromS3URL2SDCard uses checkFileExits, mkdir and
 * getFullDirectory to place its output.
 */
package com.gallatia.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SDCardUtils
{
    public static String SDCARD_DIR = Environment.getExternalStorageDirectory()+"/.newslotcasino0109/";
	public static boolean hasSDCard()
	{
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	
	public static boolean enoughSDCardSpace(long lou)
	{
		boolean result = false;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File pathFile = android.os.Environment
					.getExternalStorageDirectory();

			StatFs statfs = new StatFs(pathFile.getPath());

			long nBlocSize = statfs.getBlockSize();

			long nAvailaBlock = statfs.getAvailableBlocks();

			// free space in MB
			long nSDFreeSize = nAvailaBlock * nBlocSize / 1024 / 1024;

			// lou is in MB and the comparison is strict; the method returns false when storage is
			// not mounted.
			if(nSDFreeSize > lou)
				result = true;
		}
		return result;
	}

	public static boolean checkFileExits(String fileName)
	{
		boolean result = false;
		File file = new File(SDCARD_DIR+fileName);
		try
		{
			if (file.exists())
				return true;
		}
		catch (Exception e)
		{
		}
		return result;
	}
	
	public static long getFileExistTime(String fileName)
	{
		long existTime = 0;
		File file = new File(SDCARD_DIR+fileName);
		try
		{
			if(file.exists()){
				long now = System.currentTimeMillis();
				existTime = now - file.lastModified();
				// The age is clamped to zero when the file's timestamp lies in the future; a
				// missing file also yields 0.
				if(existTime <= 0 ) existTime = 0;
			}
		}
		catch (Exception e)
		{
		}
		return existTime;
	}
	
	public static void removeTimeFile(String directory, long lasttime){
		long now = System.currentTimeMillis();
		File file = new File(SDCARD_DIR+directory);
		if(file != null){
			if (file.isDirectory()){
				File[] fileArray = file.listFiles();
				for(File f:fileArray){
					long lastModifiedTime = f.lastModified();
					// lasttime is an age in milliseconds, and older entries are deleted;
					// File.delete leaves non-empty subdirectories in place.
					if((now - lastModifiedTime) > lasttime){
						f.delete();
					}
				}
			}
		}
	}

	public static byte[] getFile(String fileName)
	{
		byte[] result = null;
		File file = new File(SDCARD_DIR+fileName);
		try
		{
			InputStream input = new FileInputStream(file);
			byte[] buffer;
			try
			{
				// The buffer is sized from available(); if the file can't be opened, the exception
				// reaches the outer catch and null is returned.
				buffer = new byte[input.available()];
				input.read(buffer);
			}
			catch (FileNotFoundException e)
			{
				return result;
			}
			finally
			{
				input.close();
			}
			result = buffer;
		}
		catch (Exception e)
		{
		}
		return result;
	}
	public static boolean saveFile(String fileName, byte[] b)
	{
		boolean result = false;
		try
		{
			FileOutputStream writer = null;
			File file = new File(SDCARD_DIR+fileName);
			
			
			// checkFileExits("") tests the base folder itself, and mkdirs creates the whole path
			// when it is absent.
			if (!checkFileExits(""))
			{
				File dirfile = new File(SDCARD_DIR);
				if(dirfile.mkdirs()){
					LogUtil.info("success");
				}else{
					LogUtil.info("failed");
				}
			}

			
			if (!file.exists())
			{
				try
				{
					file.createNewFile();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					
					return result;
				}
			}
			
			try
			{				
				// The file is opened without append, so old content is replaced; result stays
				// false unless write returned normally.
				writer = new FileOutputStream(file, false);
				boolean written = false;
				try
				{
					writer.write(b);
					written = true;
				}
				catch (FileNotFoundException ex)
				{
					ex.printStackTrace();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					writer.close();
				}
				result = written;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	public static String getFullDirectory(String fileName)
	{
	    return SDCARD_DIR+fileName;
	}
	public static void mkdir(String fileName)
	{
	    File dirfile = new File(SDCARD_DIR+fileName);
	    // mkdir creates only the last path level, so the base folder must already exist.
	    dirfile.mkdir();
	}
	public static void delete(String fileName) throws Exception
    {
        File file = new File(SDCARD_DIR+fileName);
        if(file.exists()){
        	file.delete();
        }
    }
}
