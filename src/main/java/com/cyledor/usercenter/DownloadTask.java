/*
 * Downloads a URL to a local file on a background thread and reports the outcome to
 * ApiClient.handler. doInBackground takes the URL as its first argument and the target path as its
 * second. downloadFile copies the response body to the file and compares the file's size with the
 * announced length. onPostExecute turns the resulting string into a DOWNLOAD_SUCCESS or
 * DOWNLOAD_FAILED message.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadTask extends AsyncTask<String, Void, String> {

    private static String downloadFile(String[] paramsArray) {
        int expectedLength = 0;
        File file = new File(paramsArray[1]);
        HttpURLConnection localHttpUrlConnection = null;
        try {
            localHttpUrlConnection = (HttpURLConnection) new URL(paramsArray[0]).openConnection();
            // Falls back to 0 when the Accept-Length header is missing or not an integer.
            expectedLength = localHttpUrlConnection.getHeaderFieldInt("Accept-Length", 0);
            BufferedInputStream bufferedIn = new BufferedInputStream(localHttpUrlConnection.getInputStream());
            FileOutputStream fileout = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int byteRead;
            while ((byteRead = bufferedIn.read(buf)) != -1) {
                fileout.write(buf, 0, byteRead);
            }
            fileout.flush();
            fileout.close();
            bufferedIn.close();
        }
        catch (MalformedURLException e1) {
            // A file length can never be -1, so any URL or I/O error forces the failure branch
            // below and deletes whatever was partly written.
            expectedLength = -1;
            e1.printStackTrace();
        }
        catch (IOException e2) {
            expectedLength = -1;
            e2.printStackTrace();
        }
        long actualLength = file.length();
        Log.d("test", "file_length" + actualLength);
        Log.d("test", "contentlength" + expectedLength);
        // the download only counts when the file size matches the announced length
        String value;
        if (actualLength == expectedLength) {
            value = "success";
        } else {
            // Removes the partial or mismatched file before reporting failure.
            file.delete();
            value = " failed";
        }
        return value;
    }

    @Override
    protected final String doInBackground(String... paramsArray) {
        return downloadFile(paramsArray);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        Message msg = new Message();
        // Only the exact string "success" maps to DOWNLOAD_SUCCESS; the " failed" value and
        // anything else map to DOWNLOAD_FAILED.
        if ("success".equals(result)) {
            msg.what = ResultCodes.DOWNLOAD_SUCCESS;
        } else {
            msg.what = ResultCodes.DOWNLOAD_FAILED;
        }
        msg.obj = result;
        ApiClient.handler.sendMessage(msg);
    }
}
