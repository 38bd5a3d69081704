/*
 * Validates user-entered text: phone numbers, emails, user names and length limits. Lengths are
 * counted in bytes, where a non-ASCII char counts as two.
 */
package com.selvalin.bridge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneUtils {

	// 是否为 ASCII 字符
	private static boolean isAscii(char ch) {
		// A char is ASCII when its code is below 128, so no bits above the seventh are set.
		return ch >> 7 == 0;
	}

	// 手机号
	public static boolean isMobilePhone(String str) {
		// matches() requires the whole string, so this accepts exactly 11 digits starting with 1.
		return matchesRegex("^[1][\\d]{10}", str);
	}

	private static boolean matchesRegex(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcherObj = pattern.matcher(str);
		return matcherObj.matches();
	}

	// 用户名
	private static boolean isUsername(String username) {
		return matchesRegex("^[a-zA-Z][0-9A-Za-z_]{5,24}", username);
	}

	// dztype:验证类型 1——4到16字节的字母/数字/下划线/汉字 2——手机号 3——邮箱 4——不超过40字节 5——不超过120字节 其他——不验证
	public static boolean validateByType(String dztype, String message) {
		boolean flag = true;
		if ("1".equals(dztype)) {
			int length = getByteLength(message);
			// For example, "张三ab" counts 2+2+1+1 = 6 bytes and passes on to the pattern. Without
			// the UNICODE_CHARACTER_CLASS flag, \w covers only ASCII letters, digits and
			// underscore.
			if (length < 4 || length > 16) {
				flag = false;
			} else {
				// 字母/数字/下划线/汉字
				Pattern p = Pattern
						.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,16}$");
				Matcher m = p.matcher(message);
				flag = m.matches();
			}
		} else if ("2".equals(dztype)) {
			flag = isMobilePhone(message);
		} else if ("3".equals(dztype)) {
			flag = isEmail(message);
		} else if ("4".equals(dztype)) {
			// A null message counts as 0 bytes, so types 4 and 5 accept it. Unknown types keep
			// flag true.
			if (getByteLength(message) > 40) {
				flag = false;
			}
		} else if ("5".equals(dztype)) {
			if (getByteLength(message) > 120) {
				flag = false;
			}
		}
		return flag;

	}

	// 中文姓名，一般不支持生僻字
	private static boolean isChineseName(String str) {
		return matchesRegex("[\u4e00-\u9fa5]{2,8}", str);
	}

	// 英文或数字,少数也可能是有字母和数字组成的
	private static boolean isAlphanumeric(String str) {
		return matchesRegex("[0-9A-Za-z]{6,25}", str);
	}

	// 邮箱
	private static boolean isEmail(String str) {
		return matchesRegex("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", str);
	}

	// Length in bytes: ASCII chars count one, all others two
	private static int getByteLength(String str) {
		if (str == null) {
			return 0;
		}
		char[] ch = str.toCharArray();
		int len = 0;
		// Each char adds one, and a non-ASCII char adds one more. For example, "a中" gives 3.
		for (int i = 0; i < ch.length; i++) {
			len++;
			if (!isAscii(ch[i])) {
				len++;
			}
		}
		return len;
	}

}
