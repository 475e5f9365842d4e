package com.symelio.twutil.log;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>Title: LogUtil</p>
 * <p>Description:  日志写入操作</p>
 * @param : String call 日志所属哪个类使用
 * @param : String content 日志内容
 */
public class LogUtil {
	/**
	 * Static, so all instances share the logger for the category set by the latest config call.
	 */
	private static Logger logger = null;

	/**
	 * Reloads the configuration, then points the shared logger at the named category. Each level
	 * method calls this right before logging.
	 */
	private void config(String call){
		PropertyConfigurator.configure(TopLogStatic.log4jConfFile);
		logger = Logger.getLogger(call);
	}
	
	/**
	 * @param : class 类 要配置的Log4j的class
	 */
	public static Logger getLogger(@SuppressWarnings("rawtypes") Class cl){
		// As in LogBean, the configuration is reloaded before the logger is returned.
		PropertyConfigurator.configure(TopLogStatic.log4jConfFile);
		return Logger.getLogger(cl);
	}

	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void debug(String call,String message){
		config(call);
		logger.debug(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void info(String call,String message){
		config(call);
		logger.info(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void warn(String call,String message){
		config(call);
		logger.warn(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void error(String call,String message){
		config(call);
		logger.error(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void fatal(String call,String message){
		config(call);
		logger.fatal(message);
	}
}
