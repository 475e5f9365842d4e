package com.symelio.twcswap.util;

import com.symelio.log.bo.SysLogger;
import com.symelio.log.record.SysLoggerService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Console logger: info goes to stdout and warn goes to stderr, each line prefixed with the time
 * and the class name.
 */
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
	 * 将覆盖平台日志信息写入数据库中
	 * @param program 业务系统标识
	 * @param action 操作名称
	 * @param level 日志级别
	 * @param msg 日志内容
	 */
	public static void writeSysLog2DB(String program,String action,String level,String msg){
		// Independent of the console methods. level is passed through as given, for example one of
		// the strings above.
		SysLogger syslog = new SysLogger();
		syslog.setAction(action);
		syslog.setProgram(program);
		syslog.setLevel(level);
		syslog.setDescr(msg);
		SysLoggerService.writeLoger(syslog);
	}

}
