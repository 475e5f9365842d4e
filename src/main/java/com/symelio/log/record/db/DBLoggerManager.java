package com.symelio.log.record.db;

import java.util.List;

/**
 * 将文件中的日志记录到数据库表中.
 *
 */
public interface DBLoggerManager {

	/**
	 * 将文件中的日志记录写入到资料库中.
	 * @param sliceFiles 文件名列表
	 */
	void writeLogger(List<String> sliceFiles);
}
