/*
 * Holds process-wide configuration paths as public static fields; LogBean and LogUtil reread
 * log4jConfFile on every log call, so changing it redirects all later log4j reloads.
 */
package com.symelio.twutil.log;

/**
 * <p>Title: TopLogStatic</p>
 * <p>Description: 公用静态变量读取</p>
 */
public class TopLogStatic
{

	/**
	 * 日志log4j.properties初始化文件路径
	 */
	public static String log4jConfFile = "/root/log4j.properties";
	/**
	 * 模块配置文件路径
	 */
	public static String modelConfFile = "";
	

	/**
	 * 文件名后缀
	 */
	public static String fileSuffix = "";

	public static String getLog4jConfFile()
	{
		return log4jConfFile;
	}

	/**
	 * Takes effect for every caller in the process at once; the path is not checked here.
	 */
	public static void setLog4jConfFile(String log4jConfFile)
	{
		TopLogStatic.log4jConfFile = log4jConfFile;
	}

	public static String getModelConfFile()
	{
		return modelConfFile;
	}

	public static void setModelConfFile(String modelConfFile)
	{
		TopLogStatic.modelConfFile = modelConfFile;
	}
}
