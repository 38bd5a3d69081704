package com.selvalin.crypto;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class CryptoUtils
{
    public CryptoUtils()
    {
    }

    /**
     * Returns an MD5 based on a string parameter; If the parameter string is null or empty, null is returned. </br>
     * </br>
     * For an empty string a warning is printed: <br>
     * Warning: null string does not make MD5. <br>
     * 
     * @param str
     *            To convert to a MD5 string
     * @return the digest as lowercase hex characters, or null
     */
    public static String md5Hex(String str)
    {
        String result = null;
        if (str == null || str.length() == 0)
        {
            System.err.println("警告 ： 空字符串不可以作MD5加密 !");
            return result;
        }

        StringBuffer sb = new StringBuffer();
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            byte[] b = md.digest();

            for (int i = 0; i < b.length; i++)
            {
                if ((b[i] & 0xFF) < 0x10)
                    sb.append("0" + Integer.toHexString(b[i] & 0xFF));
                else
                    sb.append(Integer.toHexString(b[i] & 0xFF));
            }

            result = sb.toString();

        }
        catch (NoSuchAlgorithmException e)
        {
            System.err.println("当请求特定的加密算法<MD5>而它在该环境中不可用时抛出此异常");
        }

        return result;
    }
    
    /**
     * 使用DES算法对字符串进行加密，返回编码后的密文。
     */
    private static String encryptDes(String rawString, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
                    BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        
        // 使用传入的key生成DES密钥规范
        DESKeySpec des = new DESKeySpec(key.getBytes());

        
        // 生成DES密钥
        SecretKey k = SecretKeyFactory.getInstance("DES").generateSecret(des);
        Log.d("", String.valueOf(k));
        Cipher c;
        // 创建DES Cipher对象
        c = Cipher.getInstance("DES");
        // 使用生成的SecretKey初始化Cipher对象
        c.init(Cipher.ENCRYPT_MODE, k, sr);
        byte[] encrypted = c.doFinal(rawString.getBytes());
        new HexEncoder(null);
        return HexEncoder.encode(encrypted);
    }

}
