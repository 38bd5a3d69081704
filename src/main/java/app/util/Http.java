/*
 * Thin HTTP helpers over the Apache HttpClient. get returns the body as text. post sends a
 * zlib-deflated body, then inflates the reply and decodes it as UTF-8, so the server must use that
 * format both ways. Each call uses its own client and shuts its connection manager down
 * afterwards. Both return null on failure instead of throwing.
 */
package app.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public final class Http {


    public Http(){
        ;
    }

	/**
	 * 
	 * @param url http地址
	 * @return 网页源码 若有异常,返回null
	 */
	public static String get(String url) {
		String webPage = null;
		BufferedReader bufReader = null;
		DefaultHttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			bufReader = new BufferedReader(new InputStreamReader(entity.getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			// Every line, including the last one, is followed by the platform line separator.
			String line = System.getProperty("line.separator");
			String text = null;
			while ((text = bufReader.readLine()) != null) {
				strBuffer.append(text + line);
			}
			webPage = strBuffer.toString();
		} catch (Exception e) {
			Log.e("HTTPMethod", e.toString());
		} finally {
			try {
				if(bufReader != null){
					bufReader.close();
				}
			} catch (IOException e) {
				Log.e("HTTPMethod", e.toString());
			}
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
			}
		}
		return webPage;
	}
	
	/**
	 * 
	 * @param url http地址
	 * @param params 发送内容
	 * @return 网页源码 若有异常,返回null
	 */
	public static String post(String url, String params) {
		String webPage = null;
		// With no network the request is skipped and null is returned.
		if(DeviceInfo.isNetworkAvailable()){
			HttpClient httpClient = null;
			InputStream is = null;
    		try {
    			httpClient = new DefaultHttpClient();
    			HttpPost post = new HttpPost(url);
    			byte[] sendData = deflate(params.getBytes());
    			ByteArrayInputStream bis=new ByteArrayInputStream(sendData);
    			// For a ByteArrayInputStream, available() is the full remaining length, so this
    			// gives the exact content length.
    			InputStreamEntity reqEntity = new InputStreamEntity(bis,bis.available());
    	        post.setEntity(reqEntity);
    			HttpResponse response = httpClient.execute(post);
    			is = response.getEntity().getContent();
    			byte[] rcvData = readStream(is);
    			// If the reply is not valid zlib data, inflate returns the bytes unchanged, so a
    			// plain reply still decodes as text.
    			rcvData = inflate(rcvData);
    			webPage  = new String(rcvData,"UTF-8");
    		} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(is != null){
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(httpClient != null){
					httpClient.getConnectionManager().shutdown();
				}
			}
    	}
		return webPage;
	}
	
	/**
	 * Reads until the end of the stream in 1024-byte chunks and returns everything read.
	 */
	private static byte[] readStream(InputStream inStream) throws IOException {
	     byte[] buffer = new byte[1024];
	     int len = -1;
	     ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	     while ((len = inStream.read(buffer)) != -1){
	    	 outStream.write(buffer, 0, len);
	     }
	     byte[] data = outStream.toByteArray();
	     
	     return data;
	}
	
	/**
	 * Uses the default Deflater, which writes zlib format. finish() marks the input as complete,
	 * so the loop drains output in 1 KB chunks until finished(). If an exception occurs, the
	 * uncompressed input is returned.
	 */
	private static byte[] deflate(byte[] data) {
		Deflater compresser = new Deflater();
		compresser.reset();
		compresser.setInput(data);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			data = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		compresser.end();
		return data;
	}
	
	/**
	 * Stops when the stream is finished or the input runs out, so truncated input gives partial
	 * output. A DataFormatException is caught and the original bytes are returned, because data is
	 * reassigned only after the loop completes.
	 */
	private static byte[] inflate(byte[] data) {
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished() && !decompresser.needsInput()) {
				int i = decompresser.inflate(buf);
				bos.write(buf, 0, i);
			}
			data = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		decompresser.end();
		return data;
	}
}
