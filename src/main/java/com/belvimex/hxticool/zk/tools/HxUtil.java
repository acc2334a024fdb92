/*
 * Static helpers with no shared state. They parse, format and subtract yyyy-MM-dd dates, render
 * message digests as lowercase hex, check an email pattern, gather telephony and build fields into
 * a map, and rearrange strings with a recursive reverse. compareDaysYMD relies on strToDateYMD,
 * Encrypt on bytes2Hex, and decodeString on reverse.
 */
package com.belvimex.hxticool.zk.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HxUtil {
	/**
	 * 计算日期之差
	 * 
	 * @param endDateTime
	 *            选择的日期
	 * @param beginDateTime
	 *            开始日期
	 * @return
	 */
	public static int compareDaysYMD(String endDateTime, String beginDateTime) {
		// Both strings must parse as yyyy-MM-dd, since strToDateYMD returns null on failure and
		// getTime is then called on the result.
		Date dateEnd = strToDateYMD(endDateTime);
		long dateEndLong = dateEnd.getTime();
		Date dateBegin = strToDateYMD(beginDateTime);
		long dateBeginLong = dateBegin.getTime();
		// Rounding absorbs an hour lost or gained at a daylight-saving change. "2014-03-10"
		// against "2014-03-01" gives 9, and a begin date after the end date gives a negative
		// count.
		return Integer.parseInt(String.valueOf(Math.round((dateEndLong - dateBeginLong)
				/ (1000 * 60 * 60 * 24.0))));
	}

	/**
	 * 日期转换，将字符转化为日期
	 * 
	 * @param date
	 * @return
	 */
	public static Date strToDateYMD(String date) {

		// Created per call, so concurrent callers never share one SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		Date currentTime_2 = null;
		try {
			currentTime_2 =

			formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentTime_2;
	}

	/**
	 * 返回当前的日期
	 * 
	 * @return 返回当前日期
	 */
	public static String getChineseNowDate() {
		String dateString = "";
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 摘要处理，默认方式：SHA-256
	 * 
	 * @param strSrc
	 * @param encName
	 * @return
	 */
	public static String Encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;
		// The source bytes use the platform default charset, so the same text can digest
		// differently where that default differs.
		byte[] bt = strSrc.getBytes();
		try {
			// A null or empty algorithm name falls back to SHA-256; an unknown name makes the
			// method return null.
			if (encName == null || encName.equals("")) {
				encName = "SHA-256";
			}
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			strDes = bytes2Hex(md.digest());
			// to HexString
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return strDes;
	}

	/**
	 * 二进制转换成16进制
	 * 
	 * @param bts
	 * @return
	 */
	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 becomes ff rather than ffffffff.
			// Single hex digits get a leading 0, so 10 becomes 0a.
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

	/**
	 * 判断是否为合法邮箱格式
	 * 
	 * @param strEmail
	 * @return 合法返回true，反之为false
	 */
	public static boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);

		return m.matches();
	}

	public static HashMap<String, String> GetLocalInfo(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When the permission is denied, the map comes back empty.
		if (context
				.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
			// These first six values are stored as returned and may be null. The later ones have
			// "" appended, which turns null into the text null.
			map.put("DeviceId", tm.getDeviceId());
			map.put("DeviceSoftwareVersion", tm.getDeviceSoftwareVersion());
			map.put("Line1Number", tm.getLine1Number());
			map.put("NetworkCountryIso", tm.getNetworkCountryIso());
			map.put("NetworkOperator", tm.getNetworkOperator());
			map.put("NetworkOperatorName", tm.getNetworkOperatorName());
			map.put("NetworkType", tm.getNetworkType() + "");
			map.put("honeType", tm.getPhoneType() + "");
			map.put("SimCountryIso", tm.getSimCountryIso() + "");
			map.put("SimOperator", tm.getSimOperator() + "");
			map.put("SimOperatorName", tm.getSimOperatorName() + "");
			map.put("SimSerialNumber", tm.getSimSerialNumber() + "");
			map.put("SimState", tm.getSimState() + "");
			map.put("SubscriberId", tm.getSubscriberId() + "");
			map.put("VoiceMailNumber", tm.getVoiceMailNumber() + "");
			map.put("celllocaltion", String.valueOf(tm.getCellLocation()));
			map.put("BOARD", Build.BOARD + "");
			map.put("BRAND", Build.BRAND + "");
			map.put("CPU_ABI", Build.CPU_ABI + "");
			map.put("DEVICE", Build.DEVICE + "");
			map.put("DISPLAY", Build.DISPLAY + "");
			map.put("FINGERPRINT", Build.FINGERPRINT + "");
			map.put("HOST", Build.HOST + "");
			map.put("B_ID", Build.ID + "");
			map.put("MANUFACTURER", Build.MANUFACTURER + "");
			map.put("MODEL", Build.MODEL + "");
			map.put("PRODUCT", Build.PRODUCT + "");
			map.put("TAGS", Build.TAGS + "");
			map.put("B_TIME", Build.TIME + "");
			map.put("B_TYPE", Build.TYPE + "");
			map.put("USER", Build.USER + "");

			map.put("SDK", Build.VERSION.SDK + "");
			map.put("CODENAME", Build.VERSION.CODENAME + "");
			map.put("INCREMENTAL", Build.VERSION.INCREMENTAL + "");
			map.put("B_RELEASE", Build.VERSION.RELEASE + "");
		}

		return map;
	}
	/**
	 * Keeps the first len/2 characters and reverses the rest: "abcde" becomes "ab" + "edc" =
	 * "abedc". Strings of length 0 or 1 come back unchanged.
	 */
	public static String decodeString(String s) {
		int len = s.length();
		if (len > 1) {
			String left = s.substring(0, len / 2);
			String right = s.substring(len / 2, len);
			s = left + reverse(right);
		}
		return s;
	}

	/**
	 * Splits the string in half and joins the reversed right half before the reversed left, so
	 * recursion depth grows with the log of the length: "abcd" gives "dc" + "ba".
	 */
	public static String reverse(String s) {
		int len = s.length();
		if (len > 1) {
			String left = s.substring(0, len / 2);
			String right = s.substring(len / 2, len);
			s = reverse(right) + reverse(left);
		}
		return s;
	}

}
