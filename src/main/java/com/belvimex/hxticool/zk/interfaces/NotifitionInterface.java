/*
 * Callback contract through which a download reports its progress as a percentage.
 */
package com.belvimex.hxticool.zk.interfaces;

/**
 * 下载进度百分比实现的接口
 * 
 */
public interface NotifitionInterface {

	public void sendNotifation(int size);

}
