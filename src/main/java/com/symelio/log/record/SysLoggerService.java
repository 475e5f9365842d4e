/*
 * Queues SysLogger entries in SysLoggerBuffer and later drains them into text files under
 * StaticConf.syslogPath. writeLoggerToFile takes the whole pending batch at once, formats each
 * entry as one line, and splits the output into files of at most 1001 lines, each named by a
 * generated ID.
 */
package com.symelio.log.record;

import com.symelio.log.bo.SysLogger;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.format.SysLoggerFormat;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.file.TWFileUtilInter;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.tool.TWCreateID;

import java.io.File;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SysLoggerService {

	private static Logger log = LogUtil.getLogger(SysLoggerService.class);

	private static TWFileUtilInter fileUtil = new TWFileUtil();

	private static SysLoggerFormat sysLoggerFormat = new SysLoggerFormat();

	/**
	 * 记录系统日志到缓存
	 * 
	 * @param sysLogger
	 */
	public static void writeLoger(SysLogger sysLogger) {
		SysLoggerBuffer.writeLoger(sysLogger);
	}

	/**
	 * 将内存中的日志写入到文本中
	 * 
	 * @return 队列为空时返回空字符串，否则返回null
	 */
	public static String writeLoggerToFile() {
		// An empty batch returns an empty string and a written batch returns null, so callers can
		// tell the two apart.
		Vector<SysLogger> sysloggers = SysLoggerBuffer.getAndRemoveLogger();
		if (sysloggers.size() == 0) {// 队列没有日志
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (SysLogger syslog : sysloggers) {
			String logString = sysLoggerFormat.getLogFormatString(syslog);
			sb.append(logString).append("\n");
			i++;
			// The test runs after the increment, so 1500 entries give a file of 1001 lines and
			// then one of 499 from the remainder below.
			if (i > 1000) {// 超过1000条数据保存一个文件
				String filename = getFileName();
				// On a name clash a new ID is drawn once and used without a second check.
				if (new File(filename).exists()) {
					log.warn("文件[" + filename + "]已经存在");
					filename = getFileName();
				}
				fileUtil.writerStr(new File(filename), sb.toString(), true);
				i = 0;
				sb.delete(0, sb.length());
			}
		}
		if (i != 0) {
			String filename = getFileName();
			if (new File(filename).exists()) {
				log.warn("文件[" + filename + "]已经存在");
				filename = getFileName();
			}
			fileUtil.writerStr(new File(filename), sb.toString(), true);
		}
		return null;
	}

	private static String getFileName() {
		return StaticConf.syslogPath + "/" + TWCreateID.generate() + ".log";
	}

	/**
	 * Exercise run: 200 threads each add 100 records per round for 200 rounds, while one thread
	 * calls writeLoggerToFile in an endless loop.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 200; i++) {
			new Thread() {
				@Override
				public void run() {
					Random random = new Random();
					for (int j = 0; j < 200; j++) {
						try {
							sleep(random.nextInt(10000));
						} catch (InterruptedException e) {
						}
						for (int k = 0; k < 100; k++) {
							SysLoggerService.writeLoger(new SysLogger());
						}
					}
				}
			}.start();
		}
		new Thread() {
			@Override
			public void run() {
				while (true) {
					SysLoggerService.writeLoggerToFile();
				}
			}
		}.start();
	}
}
