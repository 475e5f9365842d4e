/*
 * Holds UserLogger records in two static Vectors shared by every caller; listControl picks the one
 * that receives writes, and a drain flips it so writers move to the other list.
 */
package com.symelio.log.record;

import com.symelio.log.bo.UserLogger;

import java.util.Vector;

/**
 * 用户日志缓存
 * 
 * 
 */
public class UserLoggerBuffer {
	/**
	 * 自动切换开关
	 */
	public static int listControl = 0;
	/**
	 * 队列1
	 */
	public static Vector<UserLogger> logger1 = new Vector<UserLogger>();
	/**
	 * 队列2
	 */
	public static Vector<UserLogger> logger2 = new Vector<UserLogger>();

	/**
	 * 记录日志信息
	 * 
	 * @param userLogger
	 */
	public synchronized static void writeLoger(UserLogger userLogger) {
		switch (listControl) {
		case 0:
			logger1.add(userLogger);
			break;
		default:
			logger2.add(userLogger);
			break;
		}
	}

	public static int getLoggerSize() {
		return logger1.size() + logger2.size();
	}

	/**
	 * Any non-zero value is treated like 1 and toggles back to 0.
	 */
	public static void upContorl() {
		switch (listControl) {
		case 0:
			listControl = 1;
			break;
		default:
			listControl = 0;
			break;
		}
	}

	/**
	 * Flips first, then empties the list that was receiving, so records added during the drain go
	 * to the other list and wait for the next call.
	 */
	public synchronized static Vector<UserLogger> getAndRemoveLogger() {
		upContorl();
		Vector<UserLogger> logs = new Vector<UserLogger>();
		switch (listControl) {
		case 0:
			logs.addAll(logger2);
			logger2.removeAll(logs);
			break;
		default:
			logs.addAll(logger1);
			logger1.removeAll(logs);
			break;
		}
		return logs;
	}
}
