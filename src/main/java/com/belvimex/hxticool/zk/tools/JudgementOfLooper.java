/*
 * Checks whether listed packages are installed and their matching services are running; a static
 * method also checks whether a package is in front. judge walks the list given to the constructor.
 * For each package+service entry it asks serviceIsRuning first, and asks packageisexist only if
 * that passes. Every serviceIsRuning call refreshes the ActivityManager field.
 */
package com.belvimex.hxticool.zk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 用于检查名单中的程序是否已安装且相应服务是否已启动
 * 名单中程序与服务之间以+号连接
 * judge()返回真表示程序存在且服务已开启
 */
public class JudgementOfLooper {
	private String tag = "JudgementOfLooper";
	private PackageManager pm;
	private ActivityManager am;
	private Context context;
	private String[] judgename;
	
	/**
	 * 通过app包名判断该app是否正运行于前台任务中
	 * @param context 传入应用上下文 
	 * @param packagenameString 应用的包名
	 * @return 布尔值
	 */
	public static boolean isrunning(Context context, String packagenameString) {
	    ActivityManager am = (ActivityManager) context
	        .getSystemService(Context.ACTIVITY_SERVICE);
	    
	    // Looks at up to 100 running tasks and requires both the top and the base activity of one
	    // task to belong to the package.
	    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
	    for (ActivityManager.RunningTaskInfo info : list) {
	      if (info.topActivity.getPackageName().equals(packagenameString) && info.baseActivity.getPackageName().equals(packagenameString)) {
	        return true;
	      }
	    }
	    return false;
	}
	
	/**
	 * 用与初始化和预备操作
	 * @param context 传入应用上下文 
	 * @param judgename 判读的服务与程序的名称
	 */
	public JudgementOfLooper(Context context, String[] judgename){
		this.pm = context.getPackageManager();
		this.context = context;
		this.judgename = judgename;
	}
	/**
	 * 用与判读程序与服务
	 * @return 布尔值
	 */
	public boolean judge(){
		String[] name;//分割名称后的具体服务和程序名字
		String packagename, serviceName;
		for(String string: judgename){
			// Each entry must contain a +; without one, name[1] throws
			// ArrayIndexOutOfBoundsException.
			name = string.split("\\+");
			packagename = name[0];
			serviceName = name[1];
			packageisexist(packagename);
			// Returns on the first entry that passes; the && skips the package lookup when the
			// service is not running.
			if(serviceIsRuning(serviceName) && packageisexist(packagename)){//既判断程序存在与否，又判断服务开启与否
				Loger.d(tag, "发现程序并有相应服务开启");
				return true;
			}
		}
		Loger.d(tag, "没有发现程序也没有相应有服务开启");
		return false;
	}
	public boolean packageisexist(String name){
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for(PackageInfo packageInfo: packageInfos){
			if(name.equals(packageInfo.packageName)){
				Loger.d(tag, "发现有程序...");
				return true;
			}
		}
		Loger.d(tag, "没有发现有程序...");
		return false;
	}
	public boolean serviceIsRuning(String serviceName){
		am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares only the first 50 running services, by full class name.
		List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(50);
		for(ActivityManager.RunningServiceInfo runningServiceInfo : infos){
			if(serviceName.equals(runningServiceInfo.service.getClassName())){
				return true;
			}
		}
		return false;
	}
}
