/*
 * Uploads a local file as a multipart/form-data POST on a background thread and reports the
 * server's JSON reply to ApiClient.handler. doInBackground takes the URL first and the file path
 * second. uploadFile writes one form part holding the file and returns the response body, or an
 * empty string on any URL or I/O error. onPostExecute sends UPLOAD_SUCCESS only when the reply
 * parses as JSON with status "ok", and UPLOAD_FAILED otherwise.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTask extends AsyncTask<String, Void, String> {

    private static String uploadFile(String[] paramsArray) {
        File file = new File(paramsArray[1]);
        // A random UUID serves as the boundary, which makes a clash with the file bytes unlikely.
        String boundary = UUID.randomUUID().toString();
        String result = "";
        try {
            URL uploadUrl = new URL(paramsArray[0]);
            HttpURLConnection localConn = (HttpURLConnection) uploadUrl.openConnection();
            // Reading and connecting each wait at most 5000 ms before throwing, which lands in the
            // IOException branch.
            localConn.setReadTimeout(5000);
            localConn.setConnectTimeout(5000);
            localConn.setDoInput(true);
            localConn.setDoOutput(true);
            localConn.setUseCaches(false);
            localConn.setRequestMethod("POST");
            localConn.setRequestProperty("Charset", "utf-8");
            localConn.setRequestProperty("Content-Type", new StringBuilder("multipart/form-data").append(";boundary=").append(boundary).toString());
            OutputStream outputSteam = localConn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputSteam);
            StringBuffer sb = new StringBuffer();
            sb.append("--");
            sb.append(boundary).append("\r\n");
            // The part is named upfilename and carries the file's own name, e.g.
            // filename="save.dat".
            sb.append("Content-Disposition: form-data; name=\"upfilename\"; filename=\""
                    + file.getName() + "\"\r\n");
            sb.append(new StringBuilder("Content-Type: application/octet-stream; charset=utf-8").append("\r\n").toString());
            // The blank line ends the part headers; the file bytes follow directly.
            sb.append("\r\n");
            byte[] header = sb.toString().getBytes();
            dos.write(header);
            int cumulativeBuffLength = 0;
            FileInputStream fris = new FileInputStream(file);
            byte[] fileBuff = new byte[1024];
            int fileLen;
            while ((fileLen = fris.read(fileBuff)) != -1) {
                dos.write(fileBuff, 0, fileLen);
                // Logs the index of each 1024-byte chunk, not a byte count.
                Log.d("test", new StringBuilder(String.valueOf(cumulativeBuffLength)).toString());
                cumulativeBuffLength++;
            }
            fris.close();
            // The CRLF ends the file data so that the closing --boundary-- starts on its own line.
            dos.write("\r\n".getBytes());
            byte[] end_data = new StringBuilder("--").append(boundary).append("--").append("\r\n").toString().getBytes();
            dos.write(end_data);
            dos.flush();
            InputStream is = localConn.getInputStream();
            StringBuffer strBuf = new StringBuffer();
            int ch;
            // Reads the reply one byte at a time and turns each byte into a char with the same
            // value.
            while ((ch = is.read()) != -1) {
                strBuf.append((char) ch);
            }
            result = strBuf.toString();
        }
        catch (MalformedURLException e1) {
            result = null;
            e1.printStackTrace();
        }
        catch (IOException e2) {
            result = null;
            e2.printStackTrace();
        }
        // Turns both null and empty into "", so callers never get null.
        if ("".equals(result) || result == null) {
            result = "";
        } else {
            Log.d("test", "result:" + result);
        }
        return result;
    }

    @Override
    protected final String doInBackground(String... paramsArray) {
        return uploadFile(paramsArray);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        JSONObject json = null;
        Message msg = new Message();
        try {
            // Empty or non-JSON text throws JSONException here, as does a reply without status,
            // and all of these report UPLOAD_FAILED.
            json = new JSONObject(result);
            if ("ok".equals(json.getString("status"))) {
                msg.what = ResultCodes.UPLOAD_SUCCESS;
            } else {
                msg.what = ResultCodes.UPLOAD_FAILED;
            }
        }
        catch (JSONException e1) {
            msg.what = ResultCodes.UPLOAD_FAILED;
            e1.printStackTrace();
        }
        // The raw reply text travels in msg.obj whether or not the upload succeeded.
        msg.obj = result;
        ApiClient.handler.sendMessage(msg);
    }
}
