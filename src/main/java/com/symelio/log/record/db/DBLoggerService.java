package com.symelio.log.record.db;

/**
 * 此服务各对个日志文件写入数据库的服务接口.
 *
 */
public interface DBLoggerService {
	/**
	 * 各个日志文件写入数据库的服务接口.
	 */
	void writeLogger();
}
