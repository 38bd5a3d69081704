package com.selvalin.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.selvalin.utils.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的本地缓存
 */
public final class ImageCache {
    
    /**
     * Computed once when the class loads, from the external storage root.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() 
            + "/egame/cache/";
    /*图片的类型，1为jpg/jpeg.2为png*/
    private static final int FORMAT_JPEG = 1;
    private static final int FORMAT_PNG = 2;
    
    /**
     * Maps the URL to its cache path and decodes the file if it exists, returning null for an
     * empty URL, a missing file or any exception.
     */
    public static Bitmap loadBitmap(final String bitmapUrl) {
       Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(bitmapUrl)) {
            StringBuffer sb=new StringBuffer(bitmapUrl);
            if(bitmapUrl.startsWith("http://")){
                sb.delete(0, 7); // cut the protocol
            }
            String path=cacheDir+sb.toString();
            Logger.logWithTag("time",path);
            if(new File(path).exists()){
                BitmapFactory.Options opts = new BitmapFactory.Options(); 
                // Decodes at full size with no downsampling.
                opts.inSampleSize = 1; 
                opts.inJustDecodeBounds = false; 
                bitmap = BitmapFactory.decodeFile(path,opts);
            }  
        }
        } catch (Exception e) {
        }
        
        return bitmap;
    }
    
    /**
     * Creates the directory if needed, then writes the bitmap at quality 100 in the format its
     * file name implies; IOExceptions are ignored and the stream is always closed.
     */
    private static void writeBitmap(Bitmap bitmap, String path, String fileName){
        FileOutputStream fos = null;
        try{
            File f=new File(path);
            if(!f.exists()){                    
                f.mkdirs();
            }
            File bitMapFile=new File(path, fileName);
            bitMapFile.createNewFile();
            fos=new FileOutputStream(bitMapFile);
            int type = getImageFormat(fileName);
            if(type == FORMAT_JPEG){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }else{
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
        }catch(IOException e){

        }finally{
            if(fos!=null){
                try {
                    fos.close();
                } catch (Exception e){}
            }
        }
    }
    
    /**
     * Stores b under the path derived from the URL. An empty URL or an unsplittable path writes
     * nothing, and any other exception, such as one from a null bitmap, is caught by the outer
     * catch.
     */
    public static void cacheBitmap(String bitmapUrl,Bitmap b){     
        try{
            if(TextUtils.isEmpty(bitmapUrl)){
                return;
            }
            String ps[]=splitCachePath(bitmapUrl);
            if(ps==null){
                return;
            }
            final String path=ps[0];
            final String fileName=ps[1];
            FileOutputStream fos = null;
            try{
                File f=new File(path);
                if(!f.exists()){                    
                    f.mkdirs();
                }
                File bitMapFile=new File(path, fileName);
                bitMapFile.createNewFile();
                fos=new FileOutputStream(bitMapFile);
                int type = getImageFormat(fileName);
                if(type == FORMAT_JPEG){
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }else{
                    b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                fos.flush();
            }catch(IOException e){

            }finally{
                if(fos!=null){
                    try {
                        fos.close();
                    } catch (Exception e){}
                }
            } 
        }catch (Exception e){}
    }
    
    /**
     * Decodes the file at full size if it exists, otherwise returns null.
     */
    private static Bitmap decodeFile(String filePath){
        BitmapFactory.Options opts = null;
        Bitmap bitmap=null;
        Logger.logWithTag("time",filePath);
        if(new File(filePath).exists()){  
            opts = new BitmapFactory.Options(); 
            opts.inSampleSize = 1; 
            opts.inJustDecodeBounds = false; 
            bitmap=BitmapFactory.decodeFile(filePath, opts);  
        } 
        return bitmap;  
    }
    
    private static int getImageFormat(String fileName){
        // Case-insensitive, so "A.PNG" and "a.png" both give PNG.
        if(fileName.toUpperCase().endsWith(".PNG")){
            return FORMAT_PNG;
        }else{
            return FORMAT_JPEG;
        }
    }
    
    private static String[] splitCachePath(String url){
        try{
            StringBuffer sb=new StringBuffer(url);
            if(url.startsWith("http://")){
                sb.delete(0, 7); // cut the protocol
            }
            String path=cacheDir+sb.toString();
            int idx=path.lastIndexOf("/");
            // Since cacheDir ends with a slash, the index is always positive and a pair is
            // returned unless an exception occurs.
            if(idx>0){
                String ps[]=new String[2];
                ps[0]=path.substring(0, idx);
                ps[1]=path.substring(idx+1);
                return ps;
            }
        }catch(Exception e){
            
        }
        return null;
    }
}
