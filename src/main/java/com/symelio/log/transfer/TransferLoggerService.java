/*
 * Declares a single operation that sends accumulated log files elsewhere.
 */
package com.symelio.log.transfer;

public interface TransferLoggerService {
	/**
	 * 传输日志文件
	 */
	public void writeLogger();
	
}
