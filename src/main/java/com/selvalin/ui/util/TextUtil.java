/*
 * Holds static text helpers: string checks, phone-prefix validation, date and number formatting,
 * URL encoding, character stripping and wrapped text drawing on a Canvas. Only urlEncode and
 * CHARSET_UTF8 are public. The helpers keep no state, except that the date methods create a new
 * formatter on each call.
 */
package com.selvalin.ui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主要集成Text处理方法 
 */
public final class TextUtil {

    public static final String CHARSET_UTF8 = "utf-8";
    
    private TextUtil() {
    }

    /*-----------------------------String------------------------------------*/
    
    /**
     * 判断字符串是否为null或空串
     * @param s
     * @return 为null或空串的时候返回true
     */
    private static boolean isEmpty(String s) {
        // Whitespace counts as content here, unlike isBlank.
        return null == s || "".equals(s);
    }
    /**
     * 判断字符串是否为null or ""
     * @param s
     * @return
     */
    private static boolean isBlank(String s) {
        return null == s || "".equals(s.trim());
    }

    /**
     * 判断字符充是否不为空串
     * @param s
     * @return
     */
    private static boolean isNotEmpty(String s) {
        return null != s && !"".equals(s);
    }

    /**
     * 判断是否为电话号码
     * @param s
     * @return
     */
    private static boolean isPhoneNumber(String s) {
        // True only for exactly 11 characters, all digits, that start with one of the three listed
        // prefixes; for example "1891234567x" fails the digit check.
        boolean result = true;
        if (null == s || s.equals("") || s.trim().equals("")) {
            result = false;
        } else {
            if (s.length() == 11) {
                int i = s.length();
                while (--i >= 0) {
                    if (!Character.isDigit(s.charAt(i))) {
                        result = false;
                        break;
                    }
                }
                if (!(s.startsWith("189") || s.startsWith("153") || s.startsWith("133"))) {
                    result = false;
                }
            }else{
                result = false;
            }
        }
        return result;
    }
    
    /**
     * 判断字符串是否都是由数字组成
     * @param s
     * @return
     */
    private static boolean isDigitsOnly(String s) {
        // An empty string returns true; null throws because length() is called directly.
        int i = s.length();
        boolean result = true;
        while (--i >= 0) {
            if (!Character.isDigit(s.charAt(i))) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 判断字符串是否为空或者null
     * @param s
     * @return
     */
    private static boolean isNullOrEmpty(String s) {
        // Covers null, empty and whitespace-only strings through the trim check.
        return null == s || s == "" || s.trim().equals("");
    }

    /**
     * 字符串替换
     * @param s
     * @return
     */
    private static String unescapeAmp(String s) {
        // Null or blank input gives an empty string rather than null.
        return isNullOrEmpty(s) ? "" : s.replace("&amp;", "&");
    }

    /**
     * 生成日期格式的串
     * @return
     */
    private static String currentDate() {
        // Uses the device's default time zone for today.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
    
    /**
     * 生成日期格式的串
     * @return
     */
    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
    
    /**
     * 将字符串转换为Boolean
     * @return
     */
    private static Boolean parseBoolean(String s) {
        // Only the exact lowercase "true" yields true; "True" and null give false.
        return null != s && s.equals("true") ? true : false;
    }

    /**
     *  get specified digit random
     * @return 统一转为String
     */
    private static String randomDigits(int count) {
        // Each position is an independent digit from 0 to 9, so "0" may lead; count 0 gives "".
        StringBuffer cb = new StringBuffer();
        Random r = new Random();
        for (int i = 0; i < count; i++) {
            cb.append(r.nextInt(10));
        }
        return cb.toString();
    }

    /**
     * 转换字符串 0的数量+数字
     * @param number
     * @param length
     * @return
     */
    private static String formatZeroPadded(int number, int length) {
        // Builds a pattern of length zeros, so (7, 3) formats as "007", and numbers longer than
        // length are not cut.
        String buf = "";
        for (int i = 0; i < length; i++) {
            buf += "0";
        }
        return new DecimalFormat(buf).format(number);
    }

    /**
     * 统一的url编码方式
     * @param key
     * @return
     */
    public static String urlEncode(String key) {
        try {
            // If the encoding is rejected, the input is returned unchanged.
            key = URLEncoder.encode(key, CHARSET_UTF8);
        } catch (UnsupportedEncodingException ignore) {
        }
        return key;
    }
/* ===================自定义============================*/
    /**
     *  去掉空格，换行符等
     * @param str
     * @return
     */
    private static String removeWhitespace(String str){
        // Every whitespace run is removed, including the newlines and tabs listed explicitly.
        Pattern p = Pattern.compile("\\s*|\r|\n|\t");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
     
    /**
     * Replace special characters
     */
    private static String replaceSpecialChars(String str, String sp) {
        // Each listed character is replaced by sp one at a time; the list includes the letters A
        // and a, so they are replaced too.
        String result = "";
        if (isNullOrEmpty(str)) {
            result= "";
        } else {
            result=  str.replace("\\", sp); // \
                result= result.replace("\"",sp); // "
                result= result.replace("\'",sp); // '
                
                String ss = "@\'\"？`~!@#$%^&*()_+={[}]|\\:;<>.?/-Aa%！￥……（）、：；“”’‘《》，。？－";
                for (int i = 0; i < ss.length(); i++) {
                    String f = ss.substring(i, i + 1);
                    result= result.replace(f, sp);
                }
            }
        return result;
         }

        //绘制换行文本
	private static int drawWrappedText(Canvas canvas, String text, Rect rect,
			int startY, Paint paint) {
		// Places each character by hand and returns the number of lines used. x starts one
		// text-size in from rect.left, and each wrap resets x to rect.left and moves y down by
		// text size plus 5. A character moves to a new line when it and the next one would not
		// both fit before rect.right; for the last character only its own width counts.
		int i = 1;
		int startX = rect.left;
		int x = startX + (int) paint.getTextSize();
		int y = startY;
		// Holds interleaved x,y pairs, one per character, in the layout drawPosText expects.
		float[] widths = new float[text.length() * 2];
		float[] tempWidths = new float[text.length()];
		paint.getTextWidths(text, tempWidths);
		for (int d = 0; d < widths.length; d += 2) {
			widths[d] = x;
			widths[d + 1] = y;
			if (d / 2 + 1 < tempWidths.length) {
				if (x + tempWidths[d / 2] + tempWidths[d / 2 + 1] <= rect.right) {
					x += tempWidths[d / 2];
				} else {
					x = startX;
					y += paint.getTextSize() + 5;
					i += 1;
				}
			} else {
				if (x + tempWidths[d / 2] <= rect.right) {
					x += tempWidths[d / 2];
				} else {
					x = startX;
					y += paint.getTextSize() + 5;
					i += 1;
				}
			}
		}
		canvas.drawPosText(text, widths, paint);
		return i;
	}

    /**
     * Measures the tight bounds of the glyphs, not the advance width, so surrounding spaces may
     * not count.
     */
    private static int measureTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

}
