/*
 * Static helpers for big-endian conversion between integers and byte arrays, joining lists and
 * maps into delimited strings and splitting them back, URL percent-encoding and decoding, HTML
 * entity replacement, size strings with unit suffixes, IPv4 forms, dates, random strings and hex
 * dumps. When asked, the join methods pass each item through urlEncode's default mode, and the
 * split methods split first and then urlDecode each piece, so separators inside items survive a
 * round trip. Splitting builds each element through the target class's public String constructor.
 * The only shared state is url_unsafe_char, filled once at class load and read only by urlEncode.
 */
package com.nordetra.android.common;

import java.io.CharArrayWriter;
import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

public class Util {
	/**
	 * Boxed Integer character codes that urlEncode's non-default mode escapes although they lie in
	 * the printable range 33..126; lookups cast to int so the autoboxed Integer matches.
	 */
	private static List url_unsafe_char = new ArrayList();
	static {
		url_unsafe_char.add(0x7b);
		url_unsafe_char.add(0x7d);
		url_unsafe_char.add(0x5b);
		url_unsafe_char.add(0x5d);
		url_unsafe_char.add(0x3c);
		url_unsafe_char.add(0x3e);
		url_unsafe_char.add(0x7c);
		url_unsafe_char.add(0x60);
		url_unsafe_char.add(0x22);
		url_unsafe_char.add(0x5e);
		url_unsafe_char.add(0x5c);
	}

	/**
	 * 把二进制字节流数值转换成short型数据
	 * @param msg 输入字节流数组
	 * @param startIdx 要转换的起始位置
	 * @return 字节流所代表的short值
	 */
	public static int Array2Int16(byte[] msg, int startIdx) {
		// Sign-extends from bit 15: bytes 0xFF 0xFE give 65534, bit 15 is set, so the OR yields
		// -2.
		int val = Array2Uint16(msg, startIdx);

		if ((val & 0x8000) == 0x8000) {
			val = val | 0xffff0000;
		}
		return val;
	}

	/**
	 * 把二进制字节流数值转换成int型数据
	 * @param msg 输入字节流数组
	 * @param startIdx 要转换的起始位置
	 * @return 字节流所代表的int值
	 */
	public static long Array2Int32(byte[] msg, int startIdx) {
		// Each byte is sign-extended when promoted, so each shifted term is masked to its own 8
		// bits (& binds tighter than |). The result is an int, so bytes 0x80 00 00 00 give
		// -2147483648 widened to long.
		return (msg[startIdx] << 24) & 0xff000000
				| (msg[startIdx + 1] << 16) & 0x00ff0000
				| (msg[startIdx + 2] << 8) & 0x0000ff00
				| msg[startIdx + 3] & 0x000000ff;
	}

	/**
	 * 把二进制字节流数值转换成无符号short型数据
	 * @param msg 输入字节流数组
	 * @param startIdx 要转换的起始位置
	 * @return 字节流所代表的无符号short值
	 */
	public static int Array2Uint16(byte[] msg, int startIdx) {
		// Bytes 0x12 0x34 give 0x1234 = 4660; the masks drop sign extension, keeping the result in
		// 0..65535.
		return (msg[startIdx] << 8) & 0xff00 | msg[startIdx + 1] & 0x00ff;
	}

	/**
	 * 把二进制字节流数值转换成无符号int型数据
	 * @param msg 输入字节流数组
	 * @param startIdx 要转换的起始位置
	 * @return 字节流所代表的无符号int值
	 */
	public static long Array2Uint32(byte[] msg, int startIdx) {
		long uint32Val = Array2Int32(msg, startIdx);
		// Clears the sign-extended upper 32 bits, so -2 becomes 4294967294.
		return uint32Val & 0x00000000ffffffffL;
	}

	/**
	 * 把short型整数转换成长度为2的字节流数组
	 * @param val short型整数
	 * @return 长度为2的字节流数组
	 */
	public static byte[] Int162Array(int val) {
		byte[] array = new byte[2];
		// Keeps only the low 16 bits, high byte first: -2 gives 0xFF 0xFE and 65536 gives 0x00
		// 0x00.
		array[0] = (byte) ((val & 0xff00) >> 8);
		array[1] = (byte) (val & 0xff);
		return array;
	}

	/**
	 * 把int型整数转换成长度为4的字节流数组
	 * @param val int型整数
	 * @return 长度为4的字节流数组
	 */
	public static byte[] Int322Array(long val) {
		byte[] array = new byte[4];
		array[0] = (byte) ((val & 0xff000000L) >> 24);
		array[1] = (byte) ((val & 0x00ff0000L) >> 16);
		array[2] = (byte) ((val & 0x0000ff00L) >> 8);
		array[3] = (byte) (val & 0x000000ffL);
		return array;
	}

	/**
	 * 把链表的内容以separator为间隔符串联成一个字符串
	 * @param list 输入字符链表
	 * @param separator 元素之间的间隔符
	 * @param encode 是否把字符串进行url编码
	 * @return 编码后的字符串
	 */
	public static String List2String(List list, String separator, boolean encode) {
		// Null gives null and an empty list an empty string; the separator goes only between
		// items. With encode, ["a b", "c"] joined by "," gives "a%20b,c", since the default
		// encoding escapes separators too.
		if (list != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			Iterator it = list.iterator();
			while (it.hasNext()) {
				if (!first) {
					sb.append(separator);
				}
				String obj = it.next().toString();
				if (encode) {
					obj = urlEncode(obj, true, true);
				}
				sb.append(obj);
				first = false;
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * 把map的内容以separator为间隔符串联成一个字符串
	 * @param map 输入map链表
	 * @param separator 元素之间的间隔符
	 * @param keyValueSeparator 键值对之间的间隔符
	 * @param encode 是否把字符串进行url编码
	 * @return 编码后的字符串
	 */
	public static String Map2String(Map map, String separator,
             String keyValueSeparator, boolean encode) {
		// Entries follow the key iteration order: {a=1, b=2} with "&" and "=" gives "a=1&b=2". A
		// null value throws NullPointerException at toString.
		if (map != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				if (!first) {
					sb.append(separator);
				}
				Object key = it.next();
				String value4k = key.toString();
				if (encode) {
					sb.append(urlEncode(value4k, true, true))
							.append(keyValueSeparator)
							.append(urlEncode(map.get(key).toString(), true,
									true));
				} else {
					sb.append(value4k).append(keyValueSeparator)
							.append(map.get(key).toString());
				}
				first = false;
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * 把字符串分解成字符链表
	 * @param str 输入字符串
	 * @param separator 字符串之间的间隔符
	 * @param c 源字符串支持的类型
	 * @param decode 是否对字符串进行url解码
	 * @return 解码后的字符链表
	 */
	public static List String2List(String str, String separator, Class c,
             boolean decode) throws NoSuchMethodException {
		// getConstructor throws before any token is read if c has no public String constructor.
		// StringTokenizer treats each separator char as a delimiter and skips empty tokens, and
		// tokens whose constructor throws are dropped, so "1,,2,x" with Integer gives [1, 2].
		if (str == null) {
			return null;
		}
		List list = new ArrayList();
		Constructor constructor;
		constructor = c.getConstructor(new Class[] { String.class });
		StringTokenizer st = new StringTokenizer(str, separator);
		while (st.hasMoreTokens()) {
			String v = st.nextToken();
			if (decode) {
				v = urlDecode(v);
			}
			try {
				list.add(constructor.newInstance(new Object[] { v }));
			} catch (Exception e) {

			}
		}
		return list;
	}

	/**
	 * 把参数串解析成Map
	 * @param str 输入字符串
	 * @param separator 字符串之间的间隔符
	 * @param keyValueSeparator k4v对之间的间隔符
	 * @param key4v 键的类型
	 * @param value4v 值的类型
	 * @param defValue 当值不存在时的缺省值
	 * @param decode 是否进行url解码
	 * @return 正解析的map
	 */
	public static Map String2Map(String str, String separator,
             String keyValueSeparator, Class key4v, Class value4v,
             Object defValue, boolean decode) throws NoSuchMethodException {
		return String2Map(str, separator, keyValueSeparator, key4v, value4v,
				defValue, decode, false);
	}

	/**
	 * 把参数串解析成Map
	 * @param str 输入字符串
	 * @param separator 字符串之间的间隔符
	 * @param keyValueSeparator k4v对之间的间隔符
	 * @param key4v 键的类型
	 * @param value4v 值的类型
	 * @param defValue 当值不存在时的缺省值
	 * @param decode 是否进行url解码
	 * @param swap k，v是否逆序
	 * @return 正解析的map
	 */
	public static Map String2Map(String str, String separator,
             String keyValueSeparator, Class key4v, Class value4v,
             Object defValue, boolean decode, boolean swap)
			throws NoSuchMethodException {
		if (str == null) {
			return null;
		}
		// A repeated key keeps its first position but takes the later value.
		Map ret = new LinkedHashMap();

		Constructor constructor4k = key4v
				.getConstructor(new Class[] { String.class });
		Constructor constructor4v = value4v
				.getConstructor(new Class[] { String.class });

		StringTokenizer st = new StringTokenizer(str, separator);
		while (st.hasMoreTokens()) {
			String k4v = st.nextToken();
			// indexOf must be above 0, so in a token such as "=v" the whole text becomes the key,
			// with no value.
			int keyValueSeparatorIndex = k4v.indexOf(keyValueSeparator);
			// without a separator the whole token is the key and the value is absent
			String k = keyValueSeparatorIndex > 0 ? k4v.substring(0,
					keyValueSeparatorIndex)
					: k4v;
			String v = keyValueSeparatorIndex > 0 ? k4v
					.substring(keyValueSeparatorIndex
							+ keyValueSeparator.length()) : null;
			if (decode) {
				k = urlDecode(k);
				v = urlDecode(v);
			}
			try {
				// Example: "a=1&b" on "&" and "=", String keys, Integer values, default 0 gives
				// {a=1, b=0}. With swap the key is built from the value text, so defValue is never
				// used and a missing value reaches the key constructor as null; any entry whose
				// constructor throws is skipped.
				if (!swap)
					ret.put(constructor4k.newInstance(new Object[] { k }),
							v == null ? defValue : constructor4v
									.newInstance(new Object[] { v }));
				else
					ret.put(constructor4k.newInstance(new Object[] { v }),
							k == null ? defValue : constructor4v
									.newInstance(new Object[] { k }));
			} catch (Exception e) {

			}
		}

		return ret;
	}

	/**
	 * 把表示字节数的字符串转为长整形表示，如2KB,或100M，或32G等
	 * @param str 输入字符串
	 * @return 解析出的long值，失败时为-1
	 */
	public static long anyToByte(String str) {
		long val;
		try {
			val = Long.parseLong(str);
			return val;
		} catch (Exception e) {

		}

		int st = -1;
		int i = 0;
		int len = str.length();

		// st marks the first digit and i stops at the next non-digit, so anything before the
		// digits, a sign included, is ignored: "-2K" reads as 2.
		for (; i < len; i++) {
			char ch = str.charAt(i);
			if (st == -1) {
				if (ch >= '0' && ch <= '9') {
					st = i;
				}
			} else if (ch < '0' || ch > '9') {
				break;
			}
		}

		// The unit must directly follow the digits: "2KB" gives 2 << 10 = 2048, "100M" gives
		// 104857600, but "2 K" sees a space, keeps the shift at 0 and gives 2.
		char flag = i < len ? str.charAt(i) : 0;
		int ss = 0;
		switch (flag) {
			case 'k':
			case 'K':
				ss = 10;
				break;
			case 'm':
			case 'M':
				ss = 20;
				break;
			case 'g':
			case 'G':
				ss = 30;
				break;
			case 't':
			case 'T':
				ss = 40;
				break;
		}

		val = -1;
		try {
			// With no digit st is still -1, substring throws and -1 is returned.
			val = Long.parseLong(str.substring(st, i));
			val <<= ss;
		} catch (Exception e) {

		}
		return val;
	}

	/**
	 * 把长整形时间转为时间串字符
	 * @param aMask 时间格式
	 * @param val 输入long时间
	 * @return 转好的字符串
	 */
	public static String date2String(String aMask, long val) {
		// val is milliseconds since the epoch, formatted in the default time zone and locale.
		Date aDate = new Date(val);
		SimpleDateFormat df = null;
		df = new SimpleDateFormat(aMask);
		return df.format(aDate);
	}

	/**
	 * 把当前时间转为时间串字符
	 * @param aMask 时间格式
	 * @return 转好的字符串
	 */
	public static String getNow(String aMask) {
		return date2String(aMask, System.currentTimeMillis());
	}

	/**
	 * 把html文档里特殊字符转化回来
	 * @param s 原来文本
	 * @return 转好的字符串
	 */
	public static String htmlDecoding(String s) {
		if (s == null) {
			return null;
		}
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;", not "<": one level is undone per
		// call.
		s = s.replaceAll("&lt;", "<");
		s = s.replaceAll("&gt;", ">");
		s = s.replaceAll("&apos;", "'");
		s = s.replaceAll("&quote;", "\"");
		s = s.replaceAll("&quot;", "\"");
		s = s.replaceAll("&nbsp;", " ");
		s = s.replaceAll("&amp;", "&");

		return s;
	}

	/**
	 * 把文本里特殊字符转换成html里特殊字符
	 * @param s 原来文本
	 * @return 转好的字符串
	 */
	public static String htmlEncoding(String s) {
		if (s == null) {
			return null;
		}
		// & goes first, or the & of entities added below would be escaped again; the newline goes
		// last so its "<br>" keeps its brackets.
		s = s.replaceAll("&", "&amp;");
		s = s.replaceAll("<", "&lt;");
		s = s.replaceAll(">", "&gt;");
		s = s.replaceAll("'", "&apos;");
		s = s.replaceAll("\"", "&quot;");
		s = s.replaceAll(" ", "&nbsp;");
		s = s.replaceAll("\n", "<br>");

		return s;
	}

	/**
	 * 把ip的点分十进制形式转为整数形式
	 */
	public static long inetAtoN(String ip) {
		long ret = -1;

		try {
			StringTokenizer st = new StringTokenizer(ip, ".");
			ret = 0;
			ret += Long.parseLong(st.nextToken()) << 24;
			ret += Long.parseLong(st.nextToken()) << 16;
			ret += Long.parseLong(st.nextToken()) << 8;
			ret += Long.parseLong(st.nextToken());
		} catch (Exception e) {
			ret = -1;
		}

		return ret;
	}

	/**
	 * 把ip的整数形式转为点分十进制形式
	 */
	public static String inetNtoA(long ip) {
		String ret = null;
		if (ip >= 0 && ip <= 0xffffffffL) {
			StringBuffer sb = new StringBuffer(16);

			sb.append(Long.toString(ip >> 24)).append(".");
			sb.append(Long.toString((ip & 0x00ffffffL) >> 16)).append(".");
			sb.append(Long.toString((ip & 0x0000ffffL) >> 8)).append(".");
			sb.append(Long.toString((ip & 0x000000ffL)));

			ret = new String(sb);
		}
		return ret;
	}

	public static boolean isEqual(Object o1, Object o2) {

		if (o1 == null && o2 == null) {
			return true;
		} else if (o1 == null || o2 == null) {
			return false;
		} else {
			return o1.equals(o2);
		}

	}

	public static boolean isNumber(String str) {
		boolean ret = false;

		if (str == null) {
			return ret;
		}
		try {
			// Whitespace is trimmed first; a value outside the long range gives false.
			Long.parseLong(str.trim());
			ret = true;
		} catch (NumberFormatException e) {

		}
		return ret;
	}

	public static long parseLong(String str) {
		long val;
		try {
			val = Long.parseLong(str);
			return val;
		} catch (Exception e) {

		}
		// Long.decode adds hex forms such as "0x1F" or "#1F" (31).
		try {
			val = Long.decode(str);
			return val;
		} catch (Exception e) {

		}

		int st = -1;
		int i = 0;
		int len = str.length();

		for (; i < len; i++) {
			char ch = str.charAt(i);
			// A '-' counts only if a digit follows: "v-12ms" starts at the '-', stops at 'm' and
			// gives -12.
			if (st == -1) {
				if (ch == '-') {
					ch = i + 1 < len ? str.charAt(i + 1) : 0;
					if (ch >= '0' && ch <= '9') {
						st = i;
					}
				} else if (ch >= '0' && ch <= '9') {
					st = i;
				}
			} else if (ch < '0' || ch > '9') {
				break;
			}
		}
		// No digits, or a digit run too long for a long, gives -1, the same value "-1" itself
		// returns.
		if (st == -1) {
			return -1;
		}

		val = -1;
		try {
			val = Long.parseLong(str.substring(st, i));
		} catch (Exception e) {

		}

		return val;
	}

	public static String randomString(int length, char[] char2use) {
		String ret = null;
		Random rnd = new Random();

		// Negative length gives null and zero an empty string.
		if (length < 0) {
			return ret;
		}

		switch (length) {
			case 0:
				ret = "";
				break;

			default:
				StringBuilder sb = new StringBuilder();

				if (char2use == null) {
					// The default set holds '0'..'9', 'a'..'z' and 'A'..'Z' at offsets 0, 10 and
					// 36; a non-null empty array makes nextInt throw IllegalArgumentException.
					char2use = new char[62];
					for (int i = 0; i < 10; i++) {
						char2use[i] = (char) (i + '0');
					}
					for (int i = 0; i < 26; i++) {
						char2use[i + 10] = (char) (i + 'a');
					}
					for (int i = 0; i < 26; i++) {
						char2use[i + 36] = (char) (i + 'A');
					}
				}

				while (length-- != 0) {
					sb.append(char2use[rnd.nextInt(char2use.length)]);
				}
				ret = sb.toString();
				break;
		}

		return ret;
	}

	/**
	 * 把字符串中所有的子字串替换成目标字串
	 * @param aStr 原始字符串
	 * @param searchStr 要查找的子字串
	 * @param toStr 替换成的字串
	 */
	public static String replaceAllString(String aStr, String searchStr,
                                          String toStr) {
		// 先把字符串转换成字符串缓冲区对象
		StringBuilder sb = new StringBuilder(aStr);
		String destStr = aStr;
		int index;
		int from = 0;
		// An empty searchStr ends the loop at once, since indexOf would keep finding it at from.
		while (true) {
			// 循环找出第一次出现子字串的位置
			index = sb.indexOf(searchStr, from);
			// 如果找不到子字串则退出循环
			if (index == -1 || searchStr.length() == 0)
				break;
			// 替换为目标字串
			sb.replace(index, index + searchStr.length(), toStr);
			// Searching resumes after the inserted text, so replacements are not scanned again:
			// "aaa" with "a" to "aa" gives "aaaaaa". Matching is literal, not a regex.
			from = index + toStr.length();
			destStr = sb.toString();

		}
		return destStr;
	}

	/**
	 * 按给定格式把字符串解析成时间
	 * @param strFormat 时间格式
	 * @param strDate 时间字符串
	 * @return 解析出的时间，失败时为null
	 */
	public static Date string2Date(String strFormat, String strDate) {

		SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
		Date date = null;

		try {
			// A parse failure returns null; parsing may stop before the end, so trailing text is
			// ignored.
			date = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public static String toByteString(String str) {
		return toByteString(str.getBytes(), null);
	}

	public static String toByteString(byte[] data, String seprator) {
		StringBuilder sb = new StringBuilder(data.length * 2);

		for (int i = 0; i < data.length; i++) {
			// The separator precedes every byte, the first included: 0x0A 0xFF with ":" give
			// ":0a:ff".
			if (seprator != null) {
				sb.append(seprator);
			}
			// Values below 16 get a leading "0" so each byte is two lowercase hex digits.
			if ((data[i] & 0x00ff) < 16) {
				sb.append("0");
			}
			sb.append(Long.toString((long) (data[i] & 0x00ff), 16));
		}

		return sb.toString();
	}

	public static String urlDecode(String enc) {
		if (enc == null) {
			return null;
		}
		int c;
		StringBuilder buf = new StringBuilder();
		char[] chars = enc.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			c = enc.charAt(i);
			// Each escape yields one char, not UTF-8 bytes, so "%C3%A9" gives two chars. '+' is
			// kept, a '%' with too few following chars is copied as is, and non-hex digits throw
			// NumberFormatException.
			if (c == '%' && i + 5 < chars.length && chars[i + 1] == 'u') {
				c = Integer.valueOf(enc.substring(i + 2, i + 6), 16);
				i += 5;
			} else if (c == '%' && i + 2 < chars.length) {
				c = Integer.valueOf(enc.substring(i + 1, i + 3), 16);
				i += 2;
			}
			buf.append((char) c);
		}

		return buf.toString();
	}

	public static String urlEncode(String str, boolean ignore_url,
             boolean def) {
		String url = null;

		if (str == null) {
			return url;
		}

		StringBuffer buf1 = null;
		if (!ignore_url) {
			int i = str.indexOf("://");
			if (i != -1) {
				int j = str.indexOf("/", i + 3);
				if (j == -1) {
					return str;
				} else {
					buf1 = new StringBuffer(str.substring(0, j + 1));
					str = str.substring(j + 1);
				}
			}
		}

		if (buf1 == null) {
			buf1 = new StringBuffer();
		}

		if (!def) {
			for (int j = 0; j < str.length();) {
				char c = str.charAt(j);

				if (c == ' ') {
					buf1.append('+');
					j++;
				} else if (c >= 33 && c <= 126
						&& !url_unsafe_char.contains((int) c)) {
					buf1.append(c);
					j++;
				} else {
					CharArrayWriter charArrayWriter = new CharArrayWriter();
					// The run goes on while chars stay outside printable ASCII, so a surrogate
					// pair reaches getBytes together; "é" gives "%C3%A9".
					do {
						charArrayWriter.append(c);
						j++;
						if (j < str.length()) {
							c = str.charAt(j);
						}
					} while (j < str.length() && c != ' '
							&& (c < 33 || c > 126) && !url_unsafe_char
							.contains((int) c));
					charArrayWriter.flush();
					try {
						byte[] ba2 = charArrayWriter.toString().getBytes("UTF-8");
						for (int k = 0; k < ba2.length; k++) {
							buf1.append('%');
							char ch = Character
									.forDigit((ba2[k] >> 4) & 0xf, 16);
							// converting to use uppercase letter as part of
							// the hex value if ch is a letter.
							if (Character.isLetter(ch)) {
								// forDigit gives lowercase; subtracting 32 turns 'a'..'f' into
								// 'A'..'F'.
								ch -= 32;
							}
							buf1.append(ch);
							ch = Character.forDigit(ba2[k] & 0xf, 16);
							if (Character.isLetter(ch)) {
								ch -= 32;
							}
							buf1.append(ch);
						}
					} catch (Exception e) {
					}
				}
			}

		} else {
			// Only 0-9, A-Z, a-z and '_' pass through; any other char becomes '%' plus its char
			// code in lowercase hex, not UTF-8 bytes, e.g. '/' gives "%2f" and a tab gives "%09";
			// urlDecode reads two digits after '%', so a char above 0xff gives "%u" and four digits.
			for (int j = 0; j < str.length(); j++) {
				char c = str.charAt(j);
				if ((c < ':' && c > '/') || (c < '[' && c > '@')
						|| (c < '{' && c > '`') || c == '_') {
					buf1.append(c);
				} else if (c < 16) {
					buf1.append("%0").append(Integer.toHexString(c));
				} else if (c > 0xff) {
					// "%%" writes a literal '%' and %04x pads to four digits: char 0x4e2d gives
					// "%u4e2d".
					buf1.append(String.format("%%u%04x", (int) c));
				} else {
					buf1.append("%").append(Integer.toHexString(c));
				}
			}
		}

		url = buf1.toString();
		return url;
	}
}
