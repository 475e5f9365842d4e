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
	 * Reloads the configuration, then gives the logger of the named category. Each level method
	 * calls this right before logging, and logs through what it gives, so concurrent calls keep
	 * their categories.
	 */
	private Logger config(String call){
		PropertyConfigurator.configure(TopLogStatic.log4jConfFile);
		return Logger.getLogger(call);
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
		config(call).debug(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void info(String call,String message){
		config(call).info(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void warn(String call,String message){
		config(call).warn(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void error(String call,String message){
		config(call).error(message);
	}
	/**
	 * 
	 * @param call logger名称
	 * @param message 写入日志的信息
	 */
	public void fatal(String call,String message){
		config(call).fatal(message);
	}
}
