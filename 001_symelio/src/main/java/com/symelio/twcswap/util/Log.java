package com.symelio.twcswap.util;

import com.symelio.log.bo.SysLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {
	private static SimpleDateFormat mDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static String INFO="INFO";
	public static String ERROR="ERROR";
	public static String WARN="WARN";
	public static String DEBUG="DEBUG";

	private Class c;
	
	private Log(){
		
	}
	
	/**
	 * 获取Log对象
	 * @param c :类名
	 * @return
	 */
	public static Log getLog(Class c){
		Log log=new Log();
		log.c=c;
		return log;
	}
	
	/**
	 * 打印控制台信息
	 * @param msg
	 */
	public void info(String msg){
		System.out.println(mDateFormat.format(new Date())+"   "+"INFO"+":"+c.getName()+":"+msg);
	}
	/**
	 * 打印控制台告警
	 * @param msg
	 */
	public void warn(String msg){
		System.err.println(mDateFormat.format(new Date())+"   "+"WARN"+":"+c.getName()+":"+msg);
	}
	
	/**
	 * 组装系统日志对象
	 * @param program
	 * @param action
	 * @param level
	 * @param msg
	 */
	public static void writeSysLog2DB(String program,String action,String level,String msg){
		SysLogger syslog = new SysLogger();
		syslog.setAction(action);
		syslog.setProgram(program);
		syslog.setLevel(level);
		syslog.setDescr(msg);
	}

}
