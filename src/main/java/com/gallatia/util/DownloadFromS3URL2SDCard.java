/*
 * Streams an HTTP resource into a file under the SD card cache directory, creating that directory
 * first if it is absent, and returns whether the copy finished. An optional DownloadRunnable
 * receives throttled progress calls, then onFinish or onException. The inner catch reports
 * failures during the transfer. The outer catch reports exceptions thrown while closing the
 * streams, and in that case it resets the result to false even if onFinish already ran.
 */
package com.gallatia.util;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFromS3URL2SDCard
{
    public interface DownloadRunnable {
        void run(float percentage);
        void onFinish();
        void onException();
    };

    public static boolean download(String assetBundleUrl, String cacheDirectory, String fileName) {
        return download( assetBundleUrl, cacheDirectory, fileName, null );
    }

    public static boolean download(String assetBundleUrl, String cacheDirectory, String fileName, DownloadRunnable callback)
    {
        HttpURLConnection urlConn=null;
        InputStream is=null;
        OutputStream os=null;
        boolean completed = false;
        
        try {
            try {
                if ( !SDCardUtils.checkFileExits(cacheDirectory) )
                    SDCardUtils.mkdir(cacheDirectory);
                
                urlConn = (HttpURLConnection) new URL(assetBundleUrl).openConnection();
                int fileLength = urlConn.getContentLength();
                // When the server sends no length, a nominal 10000 bytes is used as the divisor so
                // progress stays finite; progress can then exceed 1.
                if (fileLength <= 0) {
                    fileLength = 10000;
                }
                
                try {
                    // getFullDirectory simply appends fileName, so cacheDirectory must end with a
                    // slash for the file to land inside it.
                    os = new FileOutputStream(SDCardUtils.getFullDirectory(cacheDirectory) + fileName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // The file is opened again once after printing the first failure; a second
                    // FileNotFoundException reaches the catch below.
                    os = new FileOutputStream(SDCardUtils.getFullDirectory(cacheDirectory) + fileName);
                }
                
                is = new BufferedInputStream(urlConn.getInputStream());
                byte [] buff = new byte[8192];
                int readLength;
                float progress = 0;
                int count = 0;
                // Starting at zero makes the first chunk report progress at once, because the
                // clock difference exceeds 5000 ms.
                long last_callback_time = 0;
                while ((readLength = is.read(buff)) != -1) {
                    os.write(buff, 0, readLength);
                    count += readLength;
                    // For example, 4096 bytes read of 8192 gives 0.5.
                    progress = count*1.0f / fileLength;
                    long curren__time = System.currentTimeMillis();
                    // report progress at most every 5 seconds
                    if ( curren__time - last_callback_time > 5000 ) {
                        if ( callback != null ) callback.run(progress);
                        last_callback_time = curren__time;
                    }
                }
                os.flush();
                // onFinish fires only after end of stream and flush, and progress for the last
                // chunks may never be passed to run.
                if ( callback != null ) callback.onFinish();
                completed = true;
            }
            catch (Exception e) {
                if ( callback != null ) callback.onException();
                e.printStackTrace();
            }
            finally
            {
                if(urlConn!=null){
                    urlConn.disconnect();
                }
                if(os!=null){
                    os.close();
                }
                if(is!=null){
                    is.close();
                }
            }
        }
        catch (Exception e) {
            if ( callback != null ) callback.onException();
            e.printStackTrace();
            completed = false;
        }
        return completed;
    }
}
