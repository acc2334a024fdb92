/*
 * Static helpers that turn server JSON text into maps, beans and lists, build JSON array text from
 * history and homework beans, and format the current time as text. The class holds no state, so
 * its methods can be called in any order. Most parsers catch their exceptions, print them and
 * return whatever was filled before the failure, so callers should expect missing keys rather than
 * an error. GetTopicItem, getZhenAndExmadata, GetBookData and GetTi let invalid JSON throw
 * instead, and getZhenAndExmadata can return null. GetTi decodes a Base64 question, collects its
 * embedded images and passes its text through gethtml and work to inline them.
 */
package com.belvimex.hxticool.zk.tools;

import com.belvimex.hxticool.zk.bean.ApkInfo;
import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.bean.HindinhomeworkBeam;
import com.belvimex.hxticool.zk.bean.HistoryBean;
import com.belvimex.hxticool.zk.bean.Homelistcomp;
import com.belvimex.hxticool.zk.bean.HomeworkBean;
import com.belvimex.hxticool.zk.bean.NotificationBean;
import com.belvimex.hxticool.zk.bean.Ti;
import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.bean.ZhenAndExmaBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonService {

	/**
	 * 注册
	 * 
	 * @param st
	 * @return
	 */
	public static Map<String, String> Regist(String st) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			// The getString calls need token, username, id and yanzheng to be present. The first
			// missing one throws, the exception is caught below, and only the keys put before it
			// are returned.
			String userkey = jsonObject.getString("token");
			map.put("token", userkey);
			String username = jsonObject.getString("username");
			map.put("username", username);
			String user_id = jsonObject.getString("id");
			// The response's id field is stored under the key user_id, not id.
			map.put("user_id", user_id);
			map.put("yanzheng", jsonObject.getString("yanzheng"));			
			// optString returns an empty string when user_type or nick is absent, so these are the
			// only two optional keys here.
			map.put("user_type", jsonObject.optString("user_type"));
			map.put("nick", jsonObject.optString("nick"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}
	/**
	 * 找回密码
	 * 
	 * @param st
	 * @return
	 *  
	 */
	public static Map<String,String> resetPw(String st){
		Map<String,String> map = new HashMap<String,String>();
		try {
           JSONObject jsonObject = new JSONObject(st);
           // getInt throws when sc is missing or cannot be read as a number, and the caught
           // exception leaves the map empty. The code is stored as text, e.g. 200 becomes "200".
           int responsecode = jsonObject.getInt("sc");
           map.put("sc", responsecode +"");
		} catch (Exception e) {
           e.printStackTrace();
		}
		return map;
	}

	public static Map<String, String> bind(String st) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject=new JSONObject(st);
			// The has() check keeps a response without nick from throwing, so the map is then
			// simply empty.
			if (jsonObject.has("nick"))
			{
				map.put("nick",jsonObject.getString("nick"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static Map<String, String> GetBindData(String st) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(st);
			// All four keys come from the nested thirdpart object. If that object or any key is
			// missing, the keys put before the failure remain and the rest are absent.
			JSONObject thirdpart = json.getJSONObject("thirdpart");

			map.put("sinaweibouid", thirdpart.getString("sinaweibouid"));
			map.put("sinaweibotoken", thirdpart.getString("sinaweibotoken"));
			map.put("sinaweibonick", thirdpart.getString("sinaweibonick"));
			map.put("bindemail", thirdpart.getString("bindemail"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * 微博登录解析
	 * 
	 * @param st
	 * @return
	 */
	public static Map<String, String> Weibo(String st) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			String userkey = jsonObject.getString("token");
			map.put("token", userkey);
			String user_id = jsonObject.getString("id");
			map.put("user_id", user_id);
			String username = jsonObject.getString("username");
			map.put("username", username);
			// Unlike Regist, nick is required here: getString throws when it is absent, leaving
			// only token, user_id and username in the map.
			String nick = jsonObject.getString("nick");
			map.put("nick", nick);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 首页
	 * 
	 * @param st
	 * @return
	 */
	public static Map<String, String> MainPage(String st) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			// Both counts are kept as text. A missing goodbooknumber returns an empty map.
			String good = jsonObject.getString("goodbooknumber");
			String error = jsonObject.getString("errorbooknumber");
			map.put("goodbooknumber", good);
			map.put("errorbooknumber", error);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 得到当前系统的时间字符串
	 * 
	 * @return
	 */
	public static String getNowDate() {
		Date currentTime = new Date();
		// The pattern gives a 24-hour clock with seconds, in the default time zone. A new
		// formatter is made on each call, so no formatter instance is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 封装历史结果的json串
	 * 
	 * @param list
	 * @return
	 */
	public static String getHistoryJson(List<HistoryBean> list) {
		// The array is built by string concatenation. An empty list gives "[]", and the comma test
		// below puts separators only between items, e.g. two beans give "[{...},{...}]".
		String st = "[";

		for (int i = 0; i < list.size(); i++) {
			// Text values are quoted and escaped by JSONObject.quote. uid and correct are written
			// without quotes, as numbers or literals.
			st += "{" + "\"uid\":" + list.get(i).getNameid() + ","
					+ "\"tid\":" + JSONObject.quote(String.valueOf(list.get(i).getTiid())) + ","
					+ "\"time_start\":" + JSONObject.quote(String.valueOf(list.get(i).getStarttime()))
					+ "," + "\"time_end\":" + JSONObject.quote(String.valueOf(list.get(i).getEndtime()))
					+ "," + "\"answer\":" + JSONObject.quote(String.valueOf(list.get(i).getAnswer()))
					+"," + "\"correct\":" + list.get(i).getCorrect()
					+ "}";
			if (i != list.size() - 1) {
				st += ",";
			}
		}
		st += "]";
		return st;

	}

	public static String gethomeworkJson(List<HindinhomeworkBeam> list) {
		// Same layout as getHistoryJson: four keys per item, separators only between items, and
		// "[]" for an empty list.
		String st = "[";
		for (int i = 0; i < list.size(); i++) {
			// Every field, including score, is written as a quoted string, escaped by JSONObject.quote.
			st += "{" + "\"id\":" + JSONObject.quote(String.valueOf(list.get(i).getTi_id()))
					+ "," + "\"answer\":" + JSONObject.quote(String.valueOf(list.get(i).getAnswer()))
					+ "," + "\"score\":" + JSONObject.quote(String.valueOf(list.get(i).getScore()))
					+ "," + "\"obj\":" + "\"" + list.get(i).getObj()+ "\"" + "}";
			if (i != list.size() - 1) {
				st += ",";
			}
		}
		st += "]";
		return st;
	}
	/**
	 * 获得专题下的题目列表
	 * @param st
	 * @param cateryid
	 * @param subjectid
	 * @return  ArrayList<TopicItemBean>
	 * @throws Exception 
	 */
	public static ArrayList<TopicItemBean> GetTopicItem(String st, int cateryid,
			int subjectid) throws Exception {
		ArrayList<TopicItemBean> list = new ArrayList<TopicItemBean>();
		// Invalid JSON throws JSONException straight to the caller. Only a missing or non-array
		// zhuanti becomes Exception("301"), so the two cases differ in the exception thrown.
		JSONObject object = new JSONObject(st);
		JSONArray topics;
		try {
			topics = object.getJSONArray("zhuanti");
		} catch (Exception e) {
			throw new Exception("301");
		}		
		if (topics.length() != 0) {
			for (int i = 0; i < topics.length(); i++) {
				JSONObject topic = topics.getJSONObject(i);
				TopicItemBean bean = new TopicItemBean();
				// cateryid and subjectid come from the arguments, not the response. Each item must
				// carry id, name and knowledge_list, or the whole call throws and no list is
				// returned.
				bean.setCateryId(cateryid);
				bean.setId(topic.getString("id"));
				bean.setName(topic.getString("name"));
				bean.setSubjectId(subjectid);
				bean.setKnowledge(topic.getString("knowledge_list"));
				list.add(bean);
			}
		}		
		return list;
	}

	/**
	 * 获取真题和联考数据
	 * 
	 * @param st
	 *            总json串
	 * @param cateryid
	 * @param subjectid2
	 * @return
	 * @throws Exception
	 */
	public static ZhenAndExmaBean getZhenAndExmadata(String st, int cateryid,
			int subjectid2) throws Exception {
		ZhenAndExmaBean zhenbean = new ZhenAndExmaBean();
		ArrayList<TopicItemBean> list = new ArrayList<TopicItemBean>();
		JSONObject jsonObject = new JSONObject(st);
		JSONArray exams;
		try {
			// A missing exam_list returns null rather than an empty bean, while invalid JSON
			// throws. Callers have to handle both.
			exams = jsonObject.getJSONArray("exam_list");
		} catch (Exception e) {
			return null;
		}
		int counts=exams.length();
		// counts is set even when it is zero, but cateryid and the item list are set only when
		// there is at least one exam. An empty result leaves them at the bean's defaults.
		zhenbean.setCounts(counts);
		if (counts != 0) {
			zhenbean.setCateryid(cateryid);
			for (int i = 0; i < exams.length(); i++) {
				JSONObject exam = exams.getJSONObject(i);
				TopicItemBean bean = new TopicItemBean();
				bean.setCateryId(cateryid);
				bean.setId(exam.getString("id"));
				bean.setName(exam.getString("name"));
				// Here the subject comes from each item's subject_id text. A non-numeric value
				// throws NumberFormatException out of the method.
				int subjectid = Integer.parseInt(exam.getString("subject_id"));
				bean.setSubjectId(subjectid);
				String yeaString = exam.getString("year");
				// The label is a fixed subject name followed by the year text, e.g. subject_id 2
				// with year Y gives "数学Y". Any id other than 1–7 and 9, including 8, gets "所有"
				// with no year.
				if (subjectid == 1) {
					bean.setSubjectname("语文" + yeaString);
				} else if (subjectid == 2) {
					bean.setSubjectname("数学" + yeaString);
				} else if (subjectid == 3) {
					bean.setSubjectname("英语" + yeaString);
				} else if (subjectid == 4) {
					bean.setSubjectname("物理" + yeaString);
				} else if (subjectid == 5) {
					bean.setSubjectname("化学" + yeaString);
				} else if (subjectid == 7) {
					bean.setSubjectname("地理" + yeaString);
				} else if (subjectid == 6) {
					bean.setSubjectname("生物" + yeaString);
				} else if (subjectid == 9) {
					bean.setSubjectname("政治" + yeaString);
				} else {
					bean.setSubjectname("所有");
				}
				list.add(bean);
			}
			zhenbean.setTibean(list);
		}
		return zhenbean;
	}

	/**
	 * 点赞加收藏解析
	 * 
	 * @param st
	 * @return 标志
	 */
	public static Map<String, String> AddBookInfo(String st) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			// sc is read first, so if it is missing nothing is added. flag is required only for
			// codes 205 and 206; any other code yields just sc and func.
			int responsecode = jsonObject.getInt("sc");
			map.put("sc", responsecode + "");
			map.put("func", jsonObject.getString("func"));
			if (responsecode == 205 || responsecode == 206) {
				map.put("flag", jsonObject.getString("flag"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 得到错题本或者好题本中的数据
	 * 
	 * @param st
	 *            要解析的字符串
	 * @param cateryid
	 *            标志位
	 * @return 错题本或者好题本的list
	 * @throws Exception 
	 */
	public static List<GoodOrErrorBookBean> GetBookData(String st, int cateryid) throws Exception {
		List<GoodOrErrorBookBean> gooderrorlist = new ArrayList<GoodOrErrorBookBean>();
		// Invalid JSON throws, but a missing or non-array history returns an empty list.
		JSONObject object = new JSONObject(st);	
		JSONArray history;
		try {
			history = object.getJSONArray("history");
		} catch (JSONException e) {
			return gooderrorlist;
		}
			
			for (int i = 0; i < history.length(); i++) {
				GoodOrErrorBookBean book = new GoodOrErrorBookBean();
				JSONObject item = history.getJSONObject(i);
				String flag = item.getString("flag");
				String ti_id = item.getString("question_id");
				String add_time = item.getString("add_time");
				String subject_id = item.getString("subject_id");
				// Ids are 1-based positions in the response, so the first entry gets 1. They are
				// separate from question_id.
				book.setId(i + 1);
				book.setCateryid(cateryid);
				book.setAdd_time(add_time);
				book.setSubject_id(subject_id);
				book.setTi_id(ti_id);
				book.setFlag(flag);
				// The order of replacements matters. </P> becomes a line break and <IMG ...> tags
				// become [图] before the general <.+?> pattern strips every remaining tag, which
				// would otherwise drop images without a marker. replaceAll is case-sensitive, so
				// only uppercase </P> and <IMG are matched. &nbsp; entities are removed, not
				// turned into spaces.
				String content = item.getString("content").replaceAll("</P>","\n").
						replaceAll("<IMG.+?>", "[图]").replaceAll("<.+?>", "").replaceAll("&nbsp;", "");
				book.setContent(content);
				gooderrorlist.add(book);
		}
		return gooderrorlist;
	}
	/**
	 * 删除
	 * @param st
	 * @return
	 */
	public static Map<String, String> deletebook(String st)
	{
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			// Same reading as AddBookInfo without the flag: a missing sc leaves the map empty, and
			// a missing func leaves only sc.
			int responsecode = jsonObject.getInt("sc");
			map.put("sc", responsecode + "");
			map.put("func", jsonObject.getString("func"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}
	/**
	 *保存题目照片数据和展示数据的对应
	 * @param content
	 * @param filename
	 * @param picture
	 * @param qiz_type
	 * @param type
	 * @return
	 */
	
	public static String gethtml(String content,
			ArrayList<String> filename, ArrayList<String> picture,
			ArrayList<String> qiz_type, String type) {
		// Each match runs from src= up to the first whitespace after it. For a match src='a.jpg'
		// followed by a space, substring(5, length-2) drops src= with the opening quote, and the
		// closing quote with the space, leaving a.jpg. names keeps match order, so name i belongs
		// after piece i.
		Pattern pattern = Pattern.compile("src=.+?\\s");
		Matcher matcher = pattern.matcher(content);
		ArrayList<String> names = new ArrayList<String>();
		while (matcher.find()) {
			String match = matcher.group(0);
			int index = match.lastIndexOf("src=");
			String src = match.substring(index, match.length());
			String name = src.substring(5, src.length() - 2);
			names.add(name);
		}
		String html = "";
		// Splitting on the same pattern gives the text around the src attributes. Each piece
		// except the last is followed by a rebuilt src attribute that holds the matching picture
		// data.
		String[] pieces = content.split("src=.+?\\s");

		for (int i = 0; i < pieces.length; i++) {
			if (i != pieces.length - 1) {
				String data = "";
				String name = names.get(i);
				// The first entry whose filename and qiz_type both match wins. GetTi passes "1"
				// for question text and "2" for answer text.
				for (int j = 0; j < filename.size(); j++) {
					if (name.equals(filename.get(j))
							&& type.equals(qiz_type.get(j))) {
						data = picture.get(j);
						break;
					}
				}
				// If no entry matches, data stays empty and the data URI has no payload. The MIME
				// type is always image/jpg, whatever the file really is.
				html += pieces[i] + "src='data:" + "image/jpg" + ";base64,"
						+ data + "' ";
			}
			else {
				html += pieces[i];		
			}
		}
		return html;
	}
	/**
	 * 解析版本信息
	 * @param st
	 * @return
	 */
	public static Map<String, String> GetVerson(String st)
	{
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			// version is a comma-separated string read by position: part 0 is the url, part 1 the
			// version and part 3 a Base64 description. With fewer than four parts the index access
			// throws and is caught, leaving url and version already set.
			String[] parts=jsonObject.getString("version").split(",");
			map.put("url",parts[0]);
			map.put("version", parts[1]);
			map.put("description", Base64Coder.decodeString(parts[3]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;		
	}
	
	/**
	 * 获得测试科目里的题目id
	 * @param st
	 * @return
	 */
	public static ArrayList<String> GetId(String st)
	{
		ArrayList<String> list=new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			JSONArray ids=jsonObject.getJSONArray("id");
			for (int i = 0; i < ids.length(); i++) {
				// Each array element must be an object with its own id. A failure ends the loop,
				// and the catch returns the ids read so far.
				list.add(ids.getJSONObject(i).getString("id"));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;		
	}
	
	/**
	 * 获得测试科目里的题目id1
	 * @param st
	 * @return
	 */
	public static ArrayList<String> GetId2(String st)
	{
		ArrayList<String> list=new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(st);
			JSONObject content=jsonObject.getJSONObject("pub_exam").getJSONObject("content");
			// count is the number of ids to collect. list is keyed "1", "2" and so on; keys 1 to
			// 100 are tried in order, gaps are skipped, and the loop stops once count ids are
			// held. For count 3 and keys 1, 2 and 4, the result is their three values in that
			// order.
			int count=Integer.parseInt(content.getString("count"));
			String id = null;
			int index=0;
			JSONObject ids=content.getJSONObject("list");
			for(int i=0;i<100;i++)
			{
				if(ids.has((i+1)+""))				
				{
					id=ids.getString((i+1)+"");
					 // index always equals the current list size, so add(index, id) appends to the
					 // end.
					 list.add(index,id);
					 
					 if(list.size()==count){
						 break;
					 }
					 index++;
				}				
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;		
	}
	
	
	/**
	 * 获得后台返回的网络循环暂停时间  getloopertime
	 * @param time
	 * @return
	 */
	public static int getloopertime(String time)
	{
		// Constant.defaulttime is returned when the text is not JSON or has no numeric time field.
		int timetemp=Constant.defaulttime;
		try {
			JSONObject jsonObject=new JSONObject(time);
			timetemp=jsonObject.getInt("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timetemp;
	}
	
	/**
	 * 获得通知数据的解析
	 * @param notification
	 * @return
	 */
	public static List<NotificationBean> getNotification(String notification)
	{
		List<NotificationBean> listnotificationnotices=new ArrayList<NotificationBean>();		
		JSONObject json;
		try {
			 json = new JSONObject(notification);
			 JSONArray push=json.getJSONArray("push");
			 if (push.length()!=0) {
				for (int i = 0; i < push.length(); i++) {
					NotificationBean notificationBean=new NotificationBean();
					// program is stored as the value Constant.APP_MARK gives for it, not as sent.
					// Every item needs all seven fields; the first missing one ends the loop, and
					// items added before it are still returned.
					notificationBean.setProgaram(Constant.APP_MARK.get(push.getJSONObject(i).getString("program")));
					
					notificationBean.setContent(push.getJSONObject(i).getString("content"));
					notificationBean.setTitle(push.getJSONObject(i).getString("title"));
					notificationBean.setN_bubble(push.getJSONObject(i).getString("n_bubble"));
					notificationBean.setN_style(push.getJSONObject(i).getInt("n_style"));
					notificationBean.setUrlString(push.getJSONObject(i).getString("url"));
					notificationBean.setCareat_time(push.getJSONObject(i).getLong("time"));
					listnotificationnotices.add(notificationBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return listnotificationnotices;		
	}
	
	
	/**
	 * 通过json串获得已批阅作业的内容
	 * 
	 * @return
	 */
	public static List<HomeworkBean> getYhomework(String st) {
		List<HomeworkBean> list = new ArrayList<HomeworkBean>();

		try {
			JSONObject jsonobject = new JSONObject(st);
			// getJSONArray throws when test is missing. That exception is caught below, and the
			// empty list still goes through the sort.
			JSONArray tests = jsonobject.getJSONArray("test");
			if (tests==null||tests.length() == 0) {
				return list;
			} else {
				for (int i = 0; i < tests.length(); i++) {
					HomeworkBean homeworkBean = new HomeworkBean();
					homeworkBean.setTest_id(tests.getJSONObject(i).getString("id"));
					homeworkBean.setRealname(tests.getJSONObject(i).getString("realname"));
					homeworkBean.setExercise_id(tests.getJSONObject(i).getString("exercise_id"));
					homeworkBean.setName(tests.getJSONObject(i).getString("name"));
					homeworkBean.setClass_id(tests.getJSONObject(i).getString("class_id"));
					homeworkBean.setSubject_id(tests.getJSONObject(i).getString("subject_id"));
					// A creat_date given as the text null is replaced by a fixed timestamp, so
					// every bean carries a real creation time. A null log_time is kept as the text
					// "null".
					if("null".equals(tests.getJSONObject(i).getString("creat_date")))
					{
						homeworkBean.setCareat_time("2000-01-01 01:00:00");
					}else {
						homeworkBean.setCareat_time(tests.getJSONObject(i).getString("creat_date"));
					}
					if("null".equals(tests.getJSONObject(i).getString("log_time")))
					{
						homeworkBean.setLog_time("null");
					}else {
						homeworkBean.setLog_time(tests.getJSONObject(i).getString("log_time"));
					}					
					homeworkBean.setMy_score(tests.getJSONObject(i).getString("my_score"));
					homeworkBean.setPiyuString(tests.getJSONObject(i).getString("pi"));
					// type must be numeric text. NumberFormatException is not a JSONException, so
					// it is not caught here and leaves the method.
					homeworkBean.setFlag(Integer.parseInt(tests.getJSONObject(i).getString("type")));
					String tiid = tests.getJSONObject(i).getString("content");
					// content holds comma-separated question ids. When it is the text null, ti_id
					// is left unset on the bean.
					if (tiid!=null&&!"null".equals(tiid)) {
						String[] tiids = tiid.split(",");
						homeworkBean.setTi_id(tiids);
					}					
					list.add(homeworkBean);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Sorting with Homelistcomp and then reversing gives the opposite of that comparator's
		// order. The sort also runs after a partial parse, over the beans read so far.
		Collections.sort(list, new Homelistcomp());
		Collections.reverse(list);
		return list;

	}

	/**
	 * 解析题目的内容
	 * 
	 * @param st
	 * @param cateryid
	 * @return
	 * @throws Exception 
	 */
	public static Ti GetTi(String st, int cateryid) throws Exception {
		Ti bean = new Ti();
		ArrayList<String> filename = new ArrayList<String>();
		ArrayList<String> picture = new ArrayList<String>();
		ArrayList<String> qiz_type = new ArrayList<String>();
		bean.setCateryid(cateryid);
		JSONObject jsonObject = new JSONObject(st);

		// The question field is Base64 text that decodes to a second JSON object holding the
		// question itself. Each optional field is copied only when it is present and not the text
		// null.
		String base = Base64Coder.decodeString(jsonObject.getString("question"));
		JSONObject jsonObject2 = new JSONObject(base);
		if (jsonObject2.has("id")&&!jsonObject2.getString("id").equals("null")) {
			bean.setId(jsonObject2.getString("id"));
		}
		if (jsonObject2.has("difficulty")&&!jsonObject2.getString("difficulty").equals("null")) {
			bean.setDifficulty(jsonObject2.getString("difficulty"));
		}
		if (jsonObject2.has("score")&&!jsonObject2.getString("score").equals("null")) {
			bean.setScore(jsonObject2.getString("score"));
		}
		if (jsonObject2.has("objective_flag")&&!jsonObject2.getString("objective_flag").equals("null")) {
			bean.setObjective_flag(jsonObject2.getString("objective_flag"));
		}
		if (jsonObject2.has("exam_name")&&!jsonObject2.getString("exam_name").equals("null")) {
			bean.setTest_name(jsonObject2.getString("exam_name"));
		}
		if (jsonObject2.has("objective_answer")&&!jsonObject2.getString("objective_answer").equals("null")) {
			bean.setObjective_answer(jsonObject2.getString("objective_answer"));
		}
		if (jsonObject2.has("option_count")&&!jsonObject2.getString("option_count").equals("null")) {
			bean.setOption_count(jsonObject2.getString("option_count"));
		}
		if (jsonObject2.has("group_count")&&!jsonObject2.getString("group_count").equals("null")) {
			bean.setGroup_count(jsonObject2.getString("group_count"));
		}
		if (jsonObject2.has("subject_id")&&!jsonObject2.getString("subject_id").equals("null")) {
			bean.setSubject_id(jsonObject2.getString("subject_id"));
		}
		// Starting from an empty object lets the has() checks below run without throwing when jp
		// is absent or the text null.
		JSONObject jsonObject3 = new JSONObject();
		if (jsonObject2.has("jp")&&!jsonObject2.getString("jp").equals("null")) {
			jsonObject3 = jsonObject2.getJSONObject("jp");
		}
		
		String type = null;
		if (jsonObject3.has("type")&&!jsonObject3.getString("type").equals("null")) {
			type = jsonObject3.getString("type");
		}
		
		if (jsonObject3.has("analys")&&!jsonObject3.getString("analys").equals("null")) {
			// analys is Base64-decoded and then passed through work, which adds a space after its
			// img tags.
			bean.setAnalys(work(Base64Coder.decodeString(jsonObject3.getString("analys"))));
		}
		// type stays null when "jp" or its "type" is absent, and Integer.parseInt(null) then throws
		// a NumberFormatException that leaves this method.
		switch(Integer.parseInt(type))
		{
		// Cases 21 and 22 run the same steps: collect the image entries, store them on the bean,
		// then inline them into the content and into the first subject's answer.
		case 21:
			bean.setType(type);
			JSONArray jsonArray = jsonObject3.getJSONArray("subject");
			JSONObject jsonObject4 = jsonArray.getJSONObject(0);
			String singleContent = jsonObject2.getString("content");
			if (jsonObject2.has("image")&&!jsonObject2.getString("image").equals("null")) {
				String imageJson=jsonObject2.getString("image");
				// The character class removes tab, line-feed, form-feed and carriage-return
				// characters from the image text before it is parsed as JSON.
				Pattern pattern=Pattern.compile("[\\\t\n\f\r]");
				Matcher matcher=pattern.matcher(imageJson);
				String cleanJson=matcher.replaceAll("");
				JSONObject images = new JSONObject(cleanJson);
				if (images.has("question")&&!images.getString("question").equals("null")) {
					JSONArray questionImages = images.getJSONArray("question");
					for (int i = 0; i < questionImages.length(); i++) {
						filename.add(questionImages.getJSONObject(i).getString("file"));
						picture.add(questionImages.getJSONObject(i).getString("pic"));
						// Question images are tagged "1" and answer images "2", so gethtml matches
						// a file name only within the right group. The three lists stay parallel,
						// with one entry per image.
						qiz_type.add("1");
					}
				}
				if (images.has("answer")&&!images.getString("answer").equals("null")) {
					JSONArray answerImages = images.getJSONArray("answer");
					for (int i = 0; i < answerImages.length(); i++) {
						filename.add(answerImages.getJSONObject(i).getString("file"));
						picture.add(answerImages.getJSONObject(i).getString("pic"));
						qiz_type.add("2");
					}
				}
			}
			// The bean keeps these same list objects, which are also passed to the gethtml calls
			// below.
			bean.filename = filename;
			bean.picture = picture;
			bean.qiz_type = qiz_type;
			// Empty content skips gethtml. Otherwise the src attributes in the question text are
			// filled from the type "1" images, and the answer below uses the type "2" images.
			if (singleContent.length() > 0) {
				singleContent = gethtml(singleContent, filename, picture, qiz_type, "1");
			}
			bean.setContentString(singleContent);
			String singleAnswer = jsonObject4.getString("answer");
			if (singleAnswer.length() > 0) {
				singleAnswer = gethtml(singleAnswer, filename, picture, qiz_type, "2");
			}

			bean.setAnswer(singleAnswer);
			break;
		case 22:
			bean.setType(type);
			JSONArray jsonArray22 = jsonObject3.getJSONArray("subject");
			JSONObject jsonObject44 = jsonArray22.getJSONObject(0);
			if (jsonObject2.has("image")&&!jsonObject2.getString("image").equals("null")) {
				String imageJson=jsonObject2.getString("image");
				Pattern pattern=Pattern.compile("[\\\t\n\f\r]");
				Matcher matcher=pattern.matcher(imageJson);
				String cleanJson=matcher.replaceAll("");
				JSONObject images = new JSONObject(cleanJson);
				
				if (images.has("question")&&!images.getString("question").equals("null")) {
					JSONArray questionImages = images.getJSONArray("question");
					for (int i = 0; i < questionImages.length(); i++) {
						filename.add(questionImages.getJSONObject(i).getString("file"));
						picture.add(questionImages.getJSONObject(i).getString("pic"));
						qiz_type.add("1");
					}
				}
				if (images.has("answer")&&!images.getString("answer").equals("null")) {
					JSONArray answerImages = images.getJSONArray("answer");
					for (int i = 0; i < answerImages.length(); i++) {
						filename.add(answerImages.getJSONObject(i).getString("file"));
						picture.add(answerImages.getJSONObject(i).getString("pic"));
						qiz_type.add("2");
					}
				}
			}
			bean.filename = filename;
			bean.picture = picture;
			bean.qiz_type = qiz_type;

			String multiContent = jsonObject2.getString("content");
			if (multiContent.length() > 0) {
				multiContent = gethtml(multiContent, filename, picture, qiz_type, "1");
			}
			bean.setContentString(multiContent);

			String multiAnswer = jsonObject44.getString("answer");
			if (multiAnswer.length() > 0) {
				multiAnswer = gethtml(multiAnswer, filename, picture, qiz_type, "2");
			}

			bean.setAnswer(multiAnswer);

			break;
		default:
			/**
			 * 其他题型统一记为 99
			 */
			bean.setType("99");
			// All other types read topic as Base64 text. answer is set only when objective_flag is
			// "1", and it is used as sent, without Base64 decoding.
			JSONArray jsonArray99 = jsonObject3.getJSONArray("subject");
			JSONObject jsonObject5 = jsonArray99.getJSONObject(0);
			String topic = work(Base64Coder.decodeString(jsonObject5
					.getString("topic")));
			bean.setContentString(topic);
			if ("1".equals(bean.getObjective_flag())) {
				bean.setAnswer(work(jsonObject5.getString("answer")));
			}

			break;
		}

			
		return bean;
	}

	/**
	 * 处理网页这里的<img标签的空格
	 * 
	 * @param html
	 * @return
	 */
	private static String work(String html) {
		// Only one case is handled: if any uppercase <IMG appears, lowercase <img tags are left as
		// they are. Every occurrence of the matched form gets a trailing space, so <IMGsrc=...
		// becomes <IMG src=..., and a tag that already had a space ends up with two.
		if (html.contains("<IMG")) {
			html = html.replaceAll("<IMG", "<IMG ");
		} else if (html.contains("<img")) {
			html = html.replaceAll("<img", "<img ");
		} 
		return html;
	}

	
	
	/**
	 * 获得版本信息
	 * @param st
	 * @return
	 */
	public static ApkInfo getinfo(String st)
	{
		ApkInfo apkInfo=new ApkInfo();
		
		try {
			JSONObject jsonObject=new JSONObject(st);
			
			// Same positional layout as GetVerson, with part 2 read as the update version. Fewer
			// than four parts leaves the later setters uncalled and the bean partly filled.
			String[] parts=jsonObject.getString("version").split(",");
			apkInfo.setApkurl(parts[0]);
			apkInfo.setVersionString(parts[1]);
			apkInfo.setUpdateversoin(parts[2]);
			apkInfo.setDescribution(Base64Coder.decodeString(parts[3]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkInfo;
	}
	/**
	 * 获得当前系统的时间到天
	 * 
	 * @return
	 */
	public static String getNowDatecount() {
		Date currentTime = new Date();
		// Only the date part is formatted, as yyyy-MM-dd, with a fresh formatter on each call, as
		// in getNowDate.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	/**
	 * 获得当前系统的时间到分然后百分比
	 * 
	 * @return
	 */
	public static String getdatepoint() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// HH gives a zero-padded 24-hour hour, so the part before the dot is always two digits.
		String[] parts = formatter.format(currentTime).split("\\:");
		String hour = parts[0];
		// Minutes become a percentage of an hour using integer division. For 14:45 the result is
		// 45*100/60 = 75, giving "14.75". For 14:03 it gives "14.05", as the value is padded to
		// two digits.
		String fraction = new DecimalFormat("00").format(Integer
				.parseInt(parts[1]) * 100 / 60);
		return hour + "." + fraction;
	}

}
