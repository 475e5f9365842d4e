/*
 * Gathers log file paths from a configured location and passes them in one list to the injected
 * DBLoggerManager, which writes them to the database. A path naming a file is taken as it is. For
 * a directory, only entries ending in .log are taken, in sorted order. An unset or nonexistent
 * path gives an empty list.
 */
package com.symelio.log.record.db;

import com.symelio.log.conf.StaticConf;
import com.symelio.log.tools.GetObject4Spring;
import com.symelio.twutil.log.TopLogStatic;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 各个日志文件写入数据库的服务的实现类.
 * 
 *
 */
public class DBLoggerServiceImpl implements DBLoggerService {
	/**
	 * 日志文件地址.
	 */
	private String filePath = null;

	/**
	 * 用何种方式记录日志.
	 */
	private DBLoggerManager dbLoggerManager = null;

	/**
	 * 设置日志文件地址.
	 * 
	 * @param filePath
	 *            日志文件地址
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 获得日志文件列表.
	 * 
	 * @return 日志文件列表
	 */
	private List<String> getLogFile() {
		List<String> list = new ArrayList<String>();
		if (filePath == null || "".equals(filePath)) {
			return list;
		}
		File f = new File(filePath);
		// A single file is used even if its name does not end in .log.
		if (f.isFile()) {
			list.add(filePath);
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			// Sorting File objects orders them by path name, so a.log is handled before b.log.
			Arrays.sort(files);
			for (File file : files) {
				// Files that the managers renamed with .err no longer end in .log and are skipped.
				if (file.getName().endsWith(".log")) {
					list.add(file.getAbsolutePath());
				}
			}
		} else {
			return list;
		}
		
		return list;
	}
	
	/**
	 * 执行记录日志方法.
	 * <br/>
	 * 具体实现见dbLoggerManager的实现类
	 */
	public void writeLogger(){
		// setDbLoggerManager must have been called first; the list may be empty.
		dbLoggerManager.writeLogger(getLogFile());
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		//加载log4j配置文件
				
		TopLogStatic.log4jConfFile = StaticConf.logConfFile;
		// Looks up the bean named userlogger through GetObject4Spring, after the log4j
		// configuration path has been set.
		DBLoggerServiceImpl userDBLoggerServiceImpl = (DBLoggerServiceImpl) GetObject4Spring
				.getObject("userlogger");
		userDBLoggerServiceImpl.writeLogger();
		}


	/**
	 * 设置记录日志的方式.
	 * @param dbLoggerManager 日志管理器
	 */
	public void setDbLoggerManager(DBLoggerManager dbLoggerManager) {
		this.dbLoggerManager = dbLoggerManager;
	}

}
