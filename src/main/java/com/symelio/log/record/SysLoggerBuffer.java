/*
 * Holds SysLogger records in two static Vectors shared by every caller; listControl picks the one
 * that receives writes, and a drain flips it so writers move to the other list.
 */
package com.symelio.log.record;

import com.symelio.log.bo.SysLogger;

import java.util.Vector;

/**
 * 系统日志缓存
 * 
 * 
 */
public class SysLoggerBuffer {
	/**
	 * 自动切换开关
	 */
	public static int listControl = 0;
	/**
	 * 队列1
	 */
	public static Vector<SysLogger> logger1 = new Vector<SysLogger>();
	/**
	 * 队列2
	 */
	public static Vector<SysLogger> logger2 = new Vector<SysLogger>();

	/**
	 * 记录日志信息
	 * 
	 * @param syslogger
	 */
	public synchronized static void writeLoger(SysLogger syslogger) {
		switch (listControl) {
		case 0:
			logger1.add(syslogger);
			break;
		default:
			logger2.add(syslogger);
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
	 * Flips first, then empties the list that was receiving: with listControl 1, writes go to
	 * logger2; a drain sets it to 0, copies and removes logger2's entries, and new writes land in
	 * logger1.
	 */
	public synchronized static Vector<SysLogger> getAndRemoveLogger() {
		upContorl();
		Vector<SysLogger> logs = new Vector<SysLogger>();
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
