/*
 * Holds app-wide static settings and lookup tables, mutable state shared across screens, database
 * file paths on external storage, and two text helpers. The static initializer fills the lookup
 * maps once when the class loads, after the PROGRAM array has been set. streamToString reads a
 * stream into one string. getendparam turns a comma-separated label into year, subject id and
 * area, passing through getparam, getresultmap and two comma-counting helpers.
 */
package com.belvimex.hxticool.zk.tools;

import android.os.Environment;

import com.belvimex.hxticool.zk.bean.UserInfoBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Constant {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";//微博id
	public static final String CONSUMER_SECRET = "YOUR_WEIBO_APP_SECRET";//微博令牌
	public static final String XWEIBO_TNAME="sinaweibo";
	public static final String XWEIBO_UID="@sinaweibo.hx";
	public static final int DOWNLOAD_DONE = 1;
	public static final int DOWNLOAD_DONING = 2;
	public static final int DOWNLOAD_UNDONE = 3;
	public static final String TIME_ACTION_STRING="belvimex.time";
	public static float oldscreen = 0.5f;
	public static int goodbooknum;
	public static int errorbooknum;
	/**
	 * A fixed pool of five threads shared by every caller; tasks submitted while five are running
	 * wait in its queue.
	 */
	public static ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * 引导页
	 */
	public static String userprocessname=new String();
	/**
	 * Keys 1 to 6 are filled in the static block below, each mapped to a menu label.
	 */
	public static Map<Integer, String> userprocess=new HashMap<Integer, String>();
	public static List<String> lStrings=new ArrayList<String>();
	public static int correntcount=0;
	public static int objective=0;
	public static int subjective=0;
	public static boolean isdowning=false;
	
	/**
	 * 黑名单
	 */
	public final static String[] STRINGS={"com.belvimex.hxticool+com.belvimex.hxticool.service.NotificationService"};//程序名与服务名之间以+号连接
	/**
	 * 默认为0
	 */
	public static String yanzheng="0";
	/**
	 * 用于显示notification的通道
	 */
	public final static Map<Integer, String> PROGRAM_ACTION=new HashMap<Integer, String>();
	/**
	 * Must stay declared above the static block. Static fields initialize in textual order, and
	 * the block reads PROGRAM[0] and PROGRAM[1]; if this line moved below the block, the array
	 * would still be null there.
	 */
	public final static int[] PROGRAM={18,19};
	/**
	 * 包名与程序标识的对应
	 */
	public final static Map<String, String> APP_NAME=new HashMap<String, String>();
	/**
	 * Keyed by the app names that APP_NAME yields, so a package resolves in two steps: the zk
	 * package gives zkticool, and zkticool gives 18. The key all maps to 100.
	 */
	public final static Map<String, Integer> APP_MARK=new HashMap<String, Integer>();
	/**
	 * Subject ids are string keys 1 to 9, the same numbering getresultmap uses when it turns a
	 * subject name into subject_id.
	 */
	public final static Map<String, String> SUBJECTID_SUBJECTNAME=new HashMap<String, String>();
	static 
	{
		userprocess.put(1, "专题突破");
		userprocess.put(2, "历年真题");
		userprocess.put(3, "我的作业");
		userprocess.put(4, "错题本");
		userprocess.put(5, "好题本");
		userprocess.put(6, "更多");
		/**
		 * 影像与程序名的对应
		 */
		APP_NAME.put("com.belvimex.hxticool.zk","zkticool");
		APP_NAME.put("com.belvimex.hxticool", "gkticool");
		/**
		 * 影响与通道之间的对应
		 */
		PROGRAM_ACTION.put(PROGRAM[0], "notification_action_"+PROGRAM[0]);
		PROGRAM_ACTION.put(PROGRAM[1], "notification_action_"+PROGRAM[1]);
		APP_MARK.put("zkticool", PROGRAM[0]);
		APP_MARK.put("gkticool", PROGRAM[1]);
		APP_MARK.put("all", 100);
		
		/**
		 * 科目编号与科目名的对应
		 */
		SUBJECTID_SUBJECTNAME.put("1", "语文");
		SUBJECTID_SUBJECTNAME.put("2", "数学");
		SUBJECTID_SUBJECTNAME.put("3", "英语");
		SUBJECTID_SUBJECTNAME.put("4", "物理");
		SUBJECTID_SUBJECTNAME.put("5", "化学");
		SUBJECTID_SUBJECTNAME.put("7", "地理");
		SUBJECTID_SUBJECTNAME.put("6", "生物");
		SUBJECTID_SUBJECTNAME.put("9", "政治");
		SUBJECTID_SUBJECTNAME.put("8", "历史");
	}
	public static final int defaulttime = 600;//初始计时时间
	public static UserInfoBean userInfoBean = new UserInfoBean();
	
	// SD卡中保存数据中保存文件的路径
	public static String FILE_PATH_ti = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/database/Ti1.2.db";

	/**
	 * These paths, like FILE_PATH_ti above, are fixed once when the class loads, from the external
	 * storage root at that moment.
	 */
	public static String FILE_PATH_history = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/database/history1.1.db";
	public static String FILE_PATH_history_plan = Environment.getExternalStorageDirectory()
		.getAbsolutePath() + "/database/history1.1_plan.db";
	
	public static String FILE_PATH_plan = Environment
	.getExternalStorageDirectory().getAbsolutePath()
	+ "/database/plan.db";
	public static String FILE_PATH_homework = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/database/history_homework.db";

	/**
	 * Reads is line by line and joins the lines with no separator, so line breaks are dropped:
	 * "a\nb" gives "ab". Bytes are decoded with the platform default charset.
	 */
	public static String streamToString(InputStream is) {
		try {
			 InputStreamReader ir = new InputStreamReader(is);
	            BufferedReader br = new BufferedReader(ir);
	            StringBuffer sb = new StringBuffer();
	            while (true)
	           {
	               String line = br.readLine();
	                if (line == null)
	              {
	                   break;
	               }
	               sb.append(line);
	           }
	           // Closing the reader chain on success also closes is.
	           br.close();
	           ir.close();
	           return sb.toString();
		} catch (Exception e) {
			// On any read error the stream is closed here and the method falls through to return
			// null.
			e.printStackTrace();
			try {
				is.close();
			} catch (Exception e1) {
			}
		}
		return null;
	}
	
/**
 * Parses a label into a map with at most the keys year, subject_id and area; str must not be null.
 * Example: "2012,A,数学" gives year=2012, area=A, subject_id=2.
 */
public static Map<String, String> getendparam(String str) {
	Map<String, String> parmaStrings = getparam(str);
	return parmaStrings;

}
private static Map<String, String> getparam(String str){
	Map<String, String> resultMap = new HashMap<String, String>();
	// Full-width commas count as plain commas from here on.
	str = str.replace("，", ",");
	// Drops one trailing comma so it does not count toward the limit below.
	if(str.endsWith(",")){
		str = str.substring(0, str.length()-1);
	}
	// With more than two commas, only the first three fields are kept. getint returns the index
	// just past the third comma, and split drops the empty trailing field that cut leaves, so
	// "2012,A,数学,B" becomes "2012,A,数学,".
	if(findStrIndexOfCount(",", str)>2){
		str = str.substring(0, getint(str));
	}
	String[] strings = str.split(",");
	
	resultMap = getresultmap(strings);
	return resultMap;
}
/**
 * Classifies tokens in order; a later token overwrites an earlier one that has the same key.
 */
private static Map<String, String> getresultmap(String strings[]){
	Map<String, String> resultMap = new HashMap<String, String>();
	for (int i = 0; i < strings.length; i++) {
		try {
			int year = Integer.parseInt(strings[i]);
			// Only years 2001 to 2014 are kept; other numbers are dropped without adding any key.
			if(2000<year&&year<2015){
				resultMap.put("year", year+"");
			}
		} catch (NumberFormatException e) {
			//area or sub
			if("语文".equals(strings[i])){
				// Subject names map to the same ids as SUBJECTID_SUBJECTNAME. Tokens are not
				// trimmed, so " 数学" with a leading space falls through to area.
				resultMap.put("subject_id", "1");
			}else if("数学".equals(strings[i])){
				resultMap.put("subject_id", "2");
			}else if("英语".equals(strings[i])){
				resultMap.put("subject_id", "3");
			}else if("物理".equals(strings[i])){
				resultMap.put("subject_id", "4");
			}else if("化学".equals(strings[i])){
				resultMap.put("subject_id", "5");
			}else if("生物".equals(strings[i])){
				resultMap.put("subject_id", "6");
			}else if("地理".equals(strings[i])){
				resultMap.put("subject_id", "7");
			}else if("历史".equals(strings[i])){
				resultMap.put("subject_id", "8");
			}else if("政治".equals(strings[i])){
				resultMap.put("subject_id", "9");
			}else{
				// Any other non-numeric token becomes area, including the empty token that ",,"
				// produces.
				resultMap.put("area", strings[i]);
			}
			
		}
	}
	return resultMap;
}
/**
 * 
 * @param selectStr
 *            要查询的字符串
 * @param targetStr
 *            在查询的目标字符串
 * @return 出现的次数
 */
private static int findStrIndexOfCount(final String selectStr,
		final String targetStr) {
	int selectLength = selectStr.length();
	int targetLength = targetStr.length();
	// Counts occurrences from the length lost when every match is removed; selectStr is treated as
	// a regular expression. Returns -1 when selectStr is empty or not shorter than targetStr, so
	// no trimming happens in that case.
	if (selectLength > 0 && selectLength < targetLength) {
		return (targetLength - targetStr.replaceAll(selectStr, "").length())
				/ selectLength;
	} else {
		return -1;
	}
}
/**
 * 
 * @param text
 *            字符串
 * @return 第三次出现","时的位置序号
 */
private static int getint(String text){
	int number=0; // ,出现的个数
	int order=0;
	char chars[] = text.toCharArray(); 
	for (int i=0; i<chars.length; i++){   
		if (chars[i] == ',')   
			number++;  //计算","出现的次数 
		// Stops at the third comma and returns its index plus one: "a,b,c,d" gives 6, and
		// substring(0, 6) keeps "a,b,c,".
		if(number == 3){
			order = i+1;
			break;
		}
	}
	// Stays 0 when text has fewer than three commas.
	return order;
}

}
