/*
 * Stores question content, answer history, homework answers and daily plan points in five SQLite
 * files under a database folder on external storage. getDatabase must run first. It fills the
 * Constant file paths that every other method opens, creates each file with its table when the
 * file is missing, deletes older file versions and prunes old rows. Most methods open their file
 * into the shared database field, run one or two statements and close the handle again. Each
 * answer row goes to two history files, and the weekly correctness chart and the daily plan curve
 * are read back from those rows.
 */
package com.belvimex.hxticool.zk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.belvimex.hxticool.zk.bean.HindinhomeworkBeam;
import com.belvimex.hxticool.zk.bean.HistoryBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds no open connection between calls; each method opens and closes the file it works on.
 */
public class DBManager {

		/**
		 * Nearly every method reassigns this to a fresh handle for one file. Only insert is
		 * synchronized, so callers on different threads all share this one field. The over methods
		 * and resetDatabase test it for null, and that test only passes once some method, such as
		 * getDatabase, has opened a file.
		 */
		private SQLiteDatabase database;
		Context context;
		
		/**
		 * Null until getDatabase runs; then it holds the external storage root followed by
		 * /database/.
		 */
		String EXTERN_PATH=null;//指定路径
		String pathString;
		public DBManager() {
		
		}

		public void getDatabase() throws Exception {
			//获取根目录
            if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {  
                // A bare Exception with no message is thrown before any path is set, so the
                // Constant paths stay as they were.
                throw new Exception();  
            }  
            else  
            {  
                EXTERN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();  
            }  
            //指定文件夹和文件
	        EXTERN_PATH=EXTERN_PATH+ "/database/";
	        // These first assignments are replaced section by section below. FILE_PATH_ti in
	        // particular ends up naming Ti1.2.db, not Ti1.1.db.
	        Constant.FILE_PATH_history=EXTERN_PATH+"history1.1.db";
	        Constant.FILE_PATH_history_plan=EXTERN_PATH+"history1.1_plan.db";
	        Constant.FILE_PATH_ti=EXTERN_PATH+"Ti1.1.db";
	        Constant.FILE_PATH_plan=EXTERN_PATH+"plan.db";
	        Constant.FILE_PATH_homework=EXTERN_PATH+"history_homework.db";
	        
	        // The folder must exist before the createNewFile calls below, which fail with an
	        // IOException when the parent folder is missing.
	        File filedir=new File(EXTERN_PATH);
	        if(!filedir.exists())
			{
		        //目录不存在则创建
		        filedir.mkdirs();  
	        }
	        
	        
	        //history数据库
	        Constant.FILE_PATH_history=EXTERN_PATH+"history1.1.db";
	        File file=new File(EXTERN_PATH+"history1.1.db");
	        File fileold=new File(EXTERN_PATH+"history.db");
	        // The older history.db is deleted, not copied over, so its rows are lost.
	        if(fileold.exists())
	        {
	        	fileold.delete();
	        }
	        // The table is created only when the file is new. An existing file keeps whatever
	        // schema it already has, even if the statement below changes.
	        if(!file.exists())
	        {          
	        	file.createNewFile();
			    // This opens the empty file created just above. The handle is closed right after
			    // the CREATE, so it does not stay open in the field.
			    database=SQLiteDatabase.openOrCreateDatabase(file, null);
		        database.execSQL("CREATE TABLE history (" +
		        		"_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
		        		"nameid  TEXT NOT NULL," +
		        		"starttime  TEXT NOT NULL," +
		        		"endtime  TEXT NOT NULL," +
		        		"counttime  TEXT NOT NULL," +
		        		"answer  TEXT NOT NULL," +
		        		"correct TEXT " +
		        		",tiid  TEXT NOT NULL," +
		        		"type  TEXT NOT NULL" +
		        		");");
		        database.close();
	        }

	        //题目数据库
        	Constant.FILE_PATH_ti=EXTERN_PATH+"Ti1.2.db";
	        File fileti=new File(EXTERN_PATH+"Ti1.2.db");
	        File fileoldest=new File(EXTERN_PATH+"Ti.db");
	        // Both older question files are deleted, so only Ti1.2.db is left in use.
	        if(fileoldest.exists())
	        {
	        	fileoldest.delete();
	        }
	        File fileolder=new File(EXTERN_PATH+"Ti1.1.db");
	        if(fileolder.exists())
	        {
	        	fileolder.delete();
	        }
	        
	        if(!fileti.exists())
	        {          
	        	fileti.createNewFile();
			    database=SQLiteDatabase.openOrCreateDatabase(fileti, null);
		        // ti_id is UNIQUE, so a plain INSERT of an id that is already stored fails. The
		        // insert method checks with select first.
		        database.execSQL("CREATE TABLE Ti (" +
		        		"_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
		        		"content  TEXT," +
		        		"countdate  TEXT NOT NULL," +
		        		"ti_id  INTEGER NOT NULL," +
		        		"UNIQUE (ti_id)" +
		        		");");
		        database.close();
	        }
	        
	        
	        //plan
	        Constant.FILE_PATH_plan=EXTERN_PATH+"plan.db";
	        File fileplan=new File(EXTERN_PATH+"plan.db");
	        if(!fileplan.exists())
	        {          
	        	fileplan.createNewFile();
			    database=SQLiteDatabase.openOrCreateDatabase(fileplan, null);
		        database.execSQL("CREATE TABLE plan(" +
		        		"_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
		        		"daytime  TEXT NOT NULL," +
		        		"timepoint  TEXT NOT NULL," +
		        		"xvalue  TEXT NOT NULL," +
		        		"nameid  TEXT NOT NULL" +
		        		");");
		        database.close();
	        }

	        //history_plan 数据库
	        Constant.FILE_PATH_history_plan=EXTERN_PATH+"history1.1_plan.db";
	        File filehisplan=new File(EXTERN_PATH+"history1.1_plan.db");
	        if(!filehisplan.exists())
	        {          
	        	filehisplan.createNewFile();
			    database=SQLiteDatabase.openOrCreateDatabase(filehisplan, null);
		        // This file uses the same history layout as history1.1.db, because insertHistory
		        // writes each answer row to both files.
		        database.execSQL("CREATE TABLE history (" +
		        		"_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
		        		"nameid  TEXT NOT NULL," +
		        		"starttime  TEXT NOT NULL," +
		        		"endtime  TEXT NOT NULL," +
		        		"counttime  TEXT NOT NULL," +
		        		"answer  TEXT NOT NULL," +
		        		"correct TEXT " +
		        		",tiid  TEXT NOT NULL," +
		        		"type  TEXT NOT NULL" +
		        		");");
		        database.close();
	        }
	        
	        
	        //homework表
	        Constant.FILE_PATH_homework=EXTERN_PATH+"history_homework.db";
	        File filehomework=new File(EXTERN_PATH+"history_homework.db");
	        if(!filehomework.exists())
	        {          
	        	filehomework.createNewFile();
			    database=SQLiteDatabase.openOrCreateDatabase(filehomework, null);
		        // insertHistoryhomework keeps one row per question, test and user by updating
		        // instead of inserting when all three match. score may be null, while obj is a
		        // required integer.
		        database.execSQL("CREATE TABLE history_homework (" +
		        		"_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
		        		"test_id  TEXT NOT NULL, " +
		        		"answer  TEXT NOT NULL," +
		        		"score  TEXT ," +
		        		"obj  INTEGER NOT NULL," +
		        		"tiid  TEXT NOT NULL," +
		        		"daytime  TEXT NOT NULL," +
		        		"nameid  TEXT NOT NULL" +
		        		");");
		        database.close();
	        }
	        // Pruning runs only after every file exists. It clears rows older than 15 days from
	        // history1.1_plan.db and plan.db and rows older than 30 days from the question file.
	        // history1.1.db is never pruned by age and is emptied only by overhisplan.
	        deletehistory();
	        deleteplan();
	        deleteti();
			
		}
		
				
		//添加数据：题目创建id，题目内容
		public synchronized void insert(String id,String content) {
			// select throws when no Ti row has this id, and only then is a row added with today's
			// date. When the row exists, the stored content is left unchanged. Any other failure
			// inside select also lands in the catch and leads to the insert.
			try
			{
				select(id);
			} catch (Exception e) {
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_ti, null);
				if (database.isOpen()) {
				database.execSQL(
				"insert into Ti (ti_id,content,countdate) values (?,?,?);", new Object[] { id, content,JsonService.getNowDatecount() });
				}
				database.close();
			}
		}
		
		//添加历史记录
		public void insertHistory(String nameid, String starttime, String answer, String correct,
				String tiid, String type) {
			// The same row, with the end time and day read at the moment of each insert, is
			// written to history1.1.db first and then to history1.1_plan.db.
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history, null);
			if (database.isOpen()) {
			database.execSQL(
			"insert into history (tiid,nameid,starttime,endtime,counttime,answer,correct,type) values (?,?,?,?,?,?,?,?);", new Object[] { tiid, nameid, starttime, JsonService.getNowDate(),JsonService.getNowDatecount(),answer,correct,type });
			}
			database.close();	
			
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history_plan, null);
			if (database.isOpen()) {
			database.execSQL(
			"insert into history (tiid,nameid,starttime,endtime,counttime,answer,correct,type) values (?,?,?,?,?,?,?,?);", new Object[] { tiid, nameid, starttime, JsonService.getNowDate(),JsonService.getNowDatecount(),answer,correct,type });
			}
			database.close();					
		}
		//添加作业历史记录
		public void insertHistoryhomework(String answer, String tiid, String test_id, String score, int obj, String nameid) {
			// findhomework opens and closes the file itself, so the handle is reopened in either
			// branch. A match updates only answer and score; obj, daytime and the key columns keep
			// the values from the first insert.
			if(findhomework(tiid,test_id,nameid))
			{
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
				if (database.isOpen()) {
					ContentValues values=new ContentValues();
			        values.put("answer", answer);
			        values.put("score", score);
			        database.update("history_homework", values, "tiid=? and test_id=? and nameid=?", new String[]{tiid,test_id,nameid});
				}
				database.close();					
			}else
			{		
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
				if (database.isOpen()) {
				database.execSQL(
				"insert into history_homework (tiid,answer,test_id,score,obj,daytime,nameid) values (?,?,?,?,?,?,?);", 
				new Object[] { tiid, answer, test_id, score,obj,JsonService.getNowDatecount(),nameid });
				}
				database.close();		
			}
		
		}
		
		
		//查询有没有满足所传参数的数据,true---
		private boolean findhomework(String tiid, String test_id, String nameid) {
				// Returns true when at least one row matches all three values. The cursor is only
				// moved to its first row and is never read.
				boolean found=false;
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
				if(database.isOpen())
				{
					Cursor c=database.query("history_homework", null, "tiid =?and test_id=? and nameid=?", new String[]{tiid, test_id, nameid}, null, null, null);
					if(c.moveToFirst())
					{
						found=true;
					}
					c.close();
				}
				database.close();	
				return found;
		}



		//查询homework history，没有记录时抛出异常
		public List<HistoryBean> findHistory(String nameid,String uid) throws Exception {
			// Reads history1.1_plan.db, the copy getDatabase prunes to 15 days, while
			// findHistoryplan reads history1.1.db. Both filter the history table by nameid alone.
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history_plan, null);
			List<HistoryBean> list=new ArrayList<HistoryBean>();

			if(database.isOpen())
			{
				Cursor c = database.query("history", new String[]{"tiid","starttime","endtime","answer"},
						"nameid=?", new String[]{nameid}, null, null, null);	
				int n=c.getCount();
				String answer;
				String endtime;
				String starttime;
				String tiid;
				// An empty result throws a bare Exception after the cursor and database are
				// closed, so callers treat the exception as the no-record signal. A database that
				// fails to open returns an empty list instead.
				if(n>0)
				{
					// A new cursor sits before its first row, so this moveToFirst always runs when
					// rows exist, and the do-while then reads each row once.
					if(!c.isFirst())
					{
						c.moveToFirst();
					}	
					
					do{
						tiid = c.getString(c.getColumnIndex("tiid"));
						starttime = c.getString(c.getColumnIndex("starttime"));	
						endtime = c.getString(c.getColumnIndex("endtime"));
						answer = c.getString(c.getColumnIndex("answer"));		
						HistoryBean his=new HistoryBean();
						his.setAnswer(answer);
						his.setEndtime(endtime);
						his.setStarttime(starttime);
						his.setTiid(tiid);
						// Each bean gets uid as its nameid, not the nameid value the rows were
						// filtered by.
						his.setNameid(uid);
						list.add(his);						
					}while(c.moveToNext());
					c.close();
					
					database.close();
				}
				else
				{
					c.close();
					database.close();
					throw new Exception();
				}					
			}
			else
			{
				database.close();
			}
			return list;
		}	
		
		
		//查询plan history，没有记录时抛出异常
		public List<HistoryBean> findHistoryplan(String nameid,String uid) throws Exception {
			// Same steps as findHistory, but on history1.1.db, which getDatabase never prunes by
			// age.
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history, null);
			List<HistoryBean> list=new ArrayList<HistoryBean>();

			if(database.isOpen())
			{
				Cursor c = database.query("history", new String[]{"tiid","starttime","endtime","answer"},
						"nameid=?", new String[]{nameid}, null, null, null);	
				int n=c.getCount();
				String answer;
				String endtime;
				String starttime;
				String tiid;
				if(n>0)
				{
					if(!c.isFirst())
					{
						c.moveToFirst();
					}	
					
					do{
						tiid = c.getString(c.getColumnIndex("tiid"));
						starttime = c.getString(c.getColumnIndex("starttime"));	
						endtime = c.getString(c.getColumnIndex("endtime"));
						answer = c.getString(c.getColumnIndex("answer"));		
						HistoryBean his=new HistoryBean();
						his.setAnswer(answer);
						his.setEndtime(endtime);
						his.setStarttime(starttime);
						his.setTiid(tiid);
						his.setNameid(uid);
						list.add(his);						
					}while(c.moveToNext());
					c.close();
					
					database.close();
				}
				else
				{
					c.close();
					database.close();
					throw new Exception();
				}					
			}
			else
			{
				database.close();
			}
			return list;
		}	
			
		//查询题目内容
		public String select(String id) throws Exception {
			// An empty string comes back only when the database fails to open; a missing row
			// throws instead. Because ti_id is UNIQUE, at most one row matches, so the content
			// left by the loop is that row's.
			String content = "";
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_ti, null);
			if(database.isOpen())
			{
				Cursor c = database.query("Ti", new String[]{"ti_id","content"},
						"ti_id=?", new String[]{id}, null, null, null);	
				int n=c.getCount();
				if(n>0)
				{
					if(!c.isFirst())
					{
						c.moveToFirst();
					}	
					do{
					c.getString(c.getColumnIndex("ti_id"));
					content = c.getString(c.getColumnIndex("content"));
					}while(c.moveToNext());
					c.close();
					database.close();
				}
				else
				{
					c.close();
					database.close();
					throw new Exception();
				}					
			}
			else
			{
				database.close();
			}
			return content;
		}
		
		//打开并关闭题目数据库
		public void resetDatabase() {
			// Does nothing until some method has set the field. Otherwise it opens and closes the
			// question file, leaving the field holding a closed handle.
			if (database!=null) {
				
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_ti, null);
				database.close();
			}

		}
		
		//删除history
		public void overhisplan() {

			// Skipped while the field is still null. Once it runs, it deletes every row in
			// history1.1.db for every user.
			if (database!=null) {
				
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history, null);
				if(database.isOpen())
				{
					database.execSQL("DELETE  FROM 'history'");
					// The database is closed unless this thread still holds it in a transaction.
					boolean b=database.isDbLockedByCurrentThread();
					if(!b)
					{
						database.close();
					}
				}
			}
		}
		//删除homework history
		public void over() {

			if (database!=null) {
				
				// Same as overhisplan, but it empties history1.1_plan.db, the file that
				// findHistory and getvalueweek read.
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history_plan, null);
				if(database.isOpen())
				{
					database.execSQL("DELETE  FROM 'history'");
					boolean b=database.isDbLockedByCurrentThread();
					if(!b)
					{
						database.close();
					}
				}
			}
		}	
		//删除homework history
		public void overhomework() {

			if (database!=null) {
				
				// Empties history_homework for every test and user. Unlike the two methods above,
				// it closes the handle whether or not the delete ran.
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
				if(database.isOpen())
				{
					database.execSQL("DELETE  FROM history_homework");
				}
				database.close();
			}

		}
		//查询homework history answer，若没有返回"null"
		public String selectanswer(String ti_id, String test_id, String nameid) {
			// The four-letter text "null" marks a missing row, so callers must compare strings
			// rather than test for a Java null. When several rows match, only the first one is
			// read.
			String answer = "null";
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
			if(database.isOpen())
			{
				Cursor c=database.query("history_homework", new String[]{"answer"}, "tiid =?and test_id=? and nameid=?", new String[]{ti_id, test_id, nameid}, null, null, null);
				if(c.moveToFirst())
				{
					answer = c.getString(c.getColumnIndex("answer"));					
				}
				c.close();
			}
			database.close();
			return answer;
		}
		//返回已答题数量
		public int getcount(String test_id) {
			int count = 0;
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
			if(database.isOpen())
			{
				// count(tiid) counts every row of the test across all users, since tiid is NOT
				// NULL. DISTINCT applies to the single result row, so it does not merge repeated
				// tiid values. With two users who each answered three questions, the result is 6.
				Cursor c=database.rawQuery("select  distinct  count(tiid) count1 from history_homework where test_id=?", new String[]{test_id});
				if(c.moveToFirst())
				{
					count = c.getInt(0);					
				}
				c.close();
			}
			database.close();
			return count;
		}
		//返回已答题目的id列表
		public List<String> getlist(String test_id) {
			List<String> list = new ArrayList<String>();
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
			if(database.isOpen())
			{
				// Rows of all users are returned in table order, so a question answered by two
				// users appears twice in the list.
				Cursor c=database.query("history_homework", new String[]{"tiid"}, "test_id=?", new String[]{test_id}, null, null, null);
				while (c.moveToNext()) {
					String one = c.getString(0);
					list.add(one);
				}
				c.close();
			}
			database.close();
			return list;
		}
		//返回handin列表
		public List<HindinhomeworkBeam> gethandin(String test_id, String nameid) {
			List<HindinhomeworkBeam> list = new ArrayList<HindinhomeworkBeam>();
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_homework, null);
			if(database.isOpen())
			{
				// Each matching row becomes one bean. The score can come back null because that
				// column allows it.
				Cursor c=database.query("history_homework", new String[]{"tiid","answer","score","obj"}, "test_id=? and nameid=?", new String[]{test_id, nameid}, null, null, null);
				while (c.moveToNext()) {
					HindinhomeworkBeam one = new HindinhomeworkBeam();
					String ti_idString = c.getString(c.getColumnIndex("tiid"));
					String answerString = c.getString(c.getColumnIndex("answer"));
					String scoreString = c.getString(c.getColumnIndex("score"));
					int obj = c.getInt(c.getColumnIndex("obj"));
					one.setAnswer(answerString);
					one.setObj(obj);
					one.setScore(scoreString);
					one.setTi_id(ti_idString);
					list.add(one);
				}
				c.close();
			}
			database.close();
			return list;
		}


		//从数据库获得最近一周的正确率数据 
		@SuppressWarnings("deprecation")
		public List<List<Double>> getvalueweek(String email,String querydate) throws ParseException {
			List<List<Double>> result=new ArrayList<List<Double>>();
			
			List<Double> values = new ArrayList<Double>();
			// Reads history1.1_plan.db, which keeps 15 days of rows, enough to cover the seven
			// days queried.
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history_plan, null);
			Cursor cursor=null;
			Cursor cursor1=null;

			if(database.isOpen())
			{
		    	// getdate returns the seven yyyy-MM-dd dates from Monday to Sunday of the current
		    	// week. Each date is matched exactly against the counttime text.
		    	List<String> array=getdate(querydate);
		    	for(int i=0;i<array.size();i++ )
		    	{	    		
		    		String date=array.get(i);
		    		int correct=0;
		    		// total starts at 1 so a day with no type 21 rows divides 0 by 1 and yields 0
		    		// instead of dividing by zero.
		    		int total=1;
		    		//加入所有type为21的正确率题目数    		
		    	    cursor=database.query("history",new String[]{"correct"},"nameid= ? and type = '21' and counttime=? and correct = 1 ", new String[]{email, date}, null,null,null);
		    	    // Only the cursor's row count is used here; the correct column itself is never
		    	    // read.
		    	    if(cursor.moveToFirst())
		    	    {
		    	    	correct=cursor.getCount();
		    	    }
		    	    cursor.close();				
		    	    
		    		//加入所有type为21的题目数    		
		    	    cursor1 = database.query("history",new String[]{"correct"}, "nameid= ? and type = '21' and counttime=? ", new String[]{email, date}, null,null,null);
		    	    if(cursor1.moveToFirst())
		    	    {
		    	    	// For example, 3 matching rows with 2 correct give 2*100.0/3, about 66.67.
		    	    	// A day with no rows keeps total at 1 and correct at 0.
		    	    	total=cursor1.getCount();
		    	    }
		    	    cursor1.close();					    	    
		    	    // The percentage keeps two decimals, so 2 correct out of 3 gives "66.67", then
		    	    // 66.67. The format's symbols are fixed, as parseDouble reads only a decimal point.
		    	    values.add(Double.parseDouble(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(correct*100.0/total)));	    
		    	}
			}

			database.close();	
			
	    	// values is empty only when the database did not open, and then a single 0 is returned
	    	// instead of seven points. The outer list always holds exactly one inner list.
	    	if(values.size()==0)
	    	{
	    		values.add((double) 0);
	    	}    	
	    	result.add(values);
	    	return result;
			
		}

		//获取当前日期的一周内日期，返回list
		private List<String> getdate(String querydate) throws ParseException {
			List<String> list=new ArrayList<String>();
			SimpleDateFormat   format   =   new   SimpleDateFormat( "yyyy-MM-dd"); 
			int weekday=0;
			
			Calendar   today  =  Calendar.getInstance();   
			// The current day text is parsed as yyyy-MM-dd and throws ParseException when it does
			// not match. This calendar only chooses the branch; the listed dates come from fresh
			// Calendar instances at the current instant.
			today.setTime(format.parse(JsonService.getNowDatecount()));
			// Calendar.DAY_OF_WEEK is 1 for Sunday, so weekday becomes Monday=1 through Sunday=7.
			if(today.get(Calendar.DAY_OF_WEEK)==1)
			{
				weekday=7;
			}
			else
			{
				weekday=today.get(Calendar.DAY_OF_WEEK)-1;
			}
			// The calendar's weeks start on Sunday in every locale. On a Sunday it first steps back
			// seven days before picking Monday to Saturday, then forward seven days to pick Sunday.
			// Either branch adds seven dates, Monday first and Sunday last, formatted yyyy-MM-dd.
			if (weekday==7) {//日期是周日
				// On a Sunday S, the first six dates are S-6 through S-1. Adding seven to Saturday
				// S-1 gives S+6, whose Sunday-first week begins at S, so the last date is today.
				Calendar   cal   =   Calendar.getInstance();     
				cal.setFirstDayOfWeek(Calendar.SUNDAY);
				cal.add(Calendar.DATE, -7);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd");        
				String s=sim.format(cal.getTime());
				list.add(s);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
				SimpleDateFormat sim1=new SimpleDateFormat("yyyy-MM-dd");        
				String s1=sim1.format(cal.getTime());
				list.add(s1);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
				SimpleDateFormat sim2=new SimpleDateFormat("yyyy-MM-dd");        
				String s2=sim2.format(cal.getTime());
				list.add(s2);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
				SimpleDateFormat sim3=new SimpleDateFormat("yyyy-MM-dd");        
				String s3=sim3.format(cal.getTime());
				list.add(s3);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
				SimpleDateFormat sim4=new SimpleDateFormat("yyyy-MM-dd");        
				String s4=sim4.format(cal.getTime());
				list.add(s4);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
				SimpleDateFormat sim5=new SimpleDateFormat("yyyy-MM-dd");        
				String s5=sim5.format(cal.getTime());
				list.add(s5);
				cal.add(Calendar.DATE, 7);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				SimpleDateFormat sim6=new SimpleDateFormat("yyyy-MM-dd");        
				String s6=sim6.format(cal.getTime());
				list.add(s6);		
			} else {
				// On a Wednesday W, Monday to Saturday are W-2 through W+3. Adding seven gives
				// W+10, whose Sunday-first week starts at W+4, the Sunday that closes this week.
				Calendar   cal   =   Calendar.getInstance();     
				cal.setFirstDayOfWeek(Calendar.SUNDAY);
				cal.add(Calendar.DATE, 0);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd");        
				String s=sim.format(cal.getTime());
				list.add(s);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
				SimpleDateFormat sim1=new SimpleDateFormat("yyyy-MM-dd");        
				String s1=sim1.format(cal.getTime());
				list.add(s1);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
				SimpleDateFormat sim2=new SimpleDateFormat("yyyy-MM-dd");        
				String s2=sim2.format(cal.getTime());
				list.add(s2);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
				SimpleDateFormat sim3=new SimpleDateFormat("yyyy-MM-dd");        
				String s3=sim3.format(cal.getTime());
				list.add(s3);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
				SimpleDateFormat sim4=new SimpleDateFormat("yyyy-MM-dd");        
				String s4=sim4.format(cal.getTime());
				list.add(s4);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
				SimpleDateFormat sim5=new SimpleDateFormat("yyyy-MM-dd");        
				String s5=sim5.format(cal.getTime());
				list.add(s5);
				cal.add(Calendar.DATE, 7);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				SimpleDateFormat sim6=new SimpleDateFormat("yyyy-MM-dd");        
				String s6=sim6.format(cal.getTime());
				list.add(s6);		
			}
			// As a side effect, the same list is stored in Constant.lStrings and replaced on every
			// call.
			Constant.lStrings=list;
			return list;
		}
		
		//从数据库获得x,返回值是List<List<Double>> 类型，如果没有数据则返回0值坐标
		public List<List<Double>> getxs_day(String querydate,List<List<Double>> valuesday,String nameid) {
			List<List<Double>> listx=new ArrayList<List<Double>>();
			List<Double> list =new ArrayList<Double>();
			List<Double> list1 =new ArrayList<Double>();
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_plan, null);
			
			if(database.isOpen())
			{
				// timepoint is TEXT, so the rows are sorted as text: "10" sorts before "9" unless
				// the values share a width.
				Cursor c=database.query("plan", new String[]{"timepoint","xvalue"}, "daytime =?and nameid=?", new String[]{querydate, nameid}, null, null, "timepoint");
				while (c.moveToNext()) {
					String timestring = c.getString(0);
					String xvaString = c.getString(1);
					// Both columns must parse as doubles. Text that does not parse throws
					// NumberFormatException. The rate is written in the device's format, so a
					// decimal comma is read as a point.
					list.add(Double.parseDouble(timestring));
					list1.add(Double.parseDouble(xvaString.replace(',', '.')));
				}
				c.close();
			}
			database.close();
			
			// An empty day yields a single 0 in each list, so the caller still gets one point at
			// (0, 0).
			if(list.size()==0)
			{
				list.add((double) 0);
			}
			
			if(list1.size()==0)
			{
				list1.add((double) 0);
			}
			
			listx.add(list);
			// valuesday is an output. Its contents are replaced by the single list of values,
			// while the return value carries the matching times in the same order.
			valuesday.clear();
			valuesday.add(list1);
			
			return listx;
		}
		
		//添加数据：日期，时间，坐标位移
		public void insertnote(String email, String p) {
			// A row is added only when this user has none yet for today at the current timepoint,
			// so repeated calls within one timepoint keep the first value of p.
			if(!findplan(email))
			{
				database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_plan, null);
				if (database.isOpen()) {
					database.execSQL(
							"insert into plan (daytime,timepoint,xvalue,nameid) values (?,?,?,?);", new Object[] { JsonService.getNowDatecount(), JsonService.getdatepoint(),p ,email});
				}
				database.close();
			}
		}
		
		//查询有没有满足所传参数的数据,true---
		private boolean findplan(String email) {
			boolean found=false;
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_plan, null);
			if(database.isOpen())
			{
				// Only today's row at this timepoint counts as present, not one of an earlier day.
				Cursor c=database.query("plan", null, "nameid =?and daytime=? and timepoint=?", new String[]{email, JsonService.getNowDatecount(), JsonService.getdatepoint()}, null, null, null);
				if(c.moveToFirst())
				{
					found=true;
				}
				c.close();
			}
			database.close();	
			return found;
		}
		//删除15天之前的plan
		private boolean deleteplan() {
			boolean tag=false;
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_plan, null);
			if(database.isOpen())
			{
				// daytime is compared as text with SQLite's date('now','-15 day'), a UTC
				// yyyy-MM-dd string. The cutoff is therefore correct only when daytime is stored
				// in that same form.
				database.execSQL("delete  from plan where daytime <date('now','-15 day');");
			}
			database.close();	
			return tag;
		}
		//删除15天之前的history
		private boolean deletehistory() {
			boolean tag=false;
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history_plan, null);
			if(database.isOpen())
			{
				// Only history1.1_plan.db is pruned by counttime; the matching rows in
				// history1.1.db are kept.
				database.execSQL("delete  from history where counttime <date('now','-15 day')");
			}
			database.close();	
			return tag;
		}
		//删除30天之前的题目
		private boolean deleteti() {
			boolean tag=false;
			database=SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_ti, null);
			if(database.isOpen())
			{
				// Questions are removed by countdate, the day insert added them. A later insert of
				// the same id adds the question again with a new date.
				database.execSQL("delete  from Ti where countdate <date('now','-30 day');");
			}
			database.close();	
			return tag;
		}
}
