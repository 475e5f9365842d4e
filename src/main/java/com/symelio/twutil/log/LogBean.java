package com.symelio.twutil.log;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>Title: LogBean</p>
 * <p>Description:  日志写入操作</p>
 * @param : String call 日志所属哪个类使用
 * @param : String content 日志内容
 * @param : String type 日志级别
 */
public class LogBean
{
	public static final String DEBUG = "debug";
	public static final String INFO = "info";
	public static final String FATAL = "fatal";
	public static final String ERROR = "error";
	public static final String WARN = "warn";

	/**
	 * @param : call 日志所属哪个类使用
	 * @param : content 日志内容
	 * @param : type 日志级别
	 */
	public static void write(String call, String type, String content)
	{
		// Reloads the log4j configuration from TopLogStatic.log4jConfFile on every call, so a path
		// changed there takes effect on the next write.
		PropertyConfigurator.configure(TopLogStatic.log4jConfFile);
		// a logger of this call's own, so concurrent writes keep their categories
		Logger logger = Logger.getLogger(call);
		// Level names match ignoring case. Any other type is written at info. A null type throws
		// NullPointerException.
		if (type.equalsIgnoreCase(FATAL))
		{
			logger.fatal(content);
		}
		else if (type.equalsIgnoreCase(ERROR))
		{
			logger.error(content);
		}
		else if (type.equalsIgnoreCase(WARN))
		{
			logger.warn(content);
		}
		else if (type.equalsIgnoreCase(DEBUG))
		{
			logger.debug(content);
		}
		else
		{
			logger.info(content);
		}
		content = null;
	}

	/**
	 * @param : class 类 要配置的Log4j的class
	 */
	public static Logger getLogger(@SuppressWarnings("rawtypes") Class cl)
	{
		PropertyConfigurator.configure(TopLogStatic.log4jConfFile);
		return Logger.getLogger(cl);
	}
	/**
	 * Writes one fixed error record every ten seconds until the process is stopped.
	 */
	public static void main(String[] args) {
		while(true){
		write("equiddplddog", "error", "116053299&&SERVICE&&2009-08-18 09:59:46&&813871663&&com.symelio.tz.monitor.ServicesMonitorImpl$Work&&?LKLKL&&null&&null&&null&&1&&1");
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		}
		}
}
