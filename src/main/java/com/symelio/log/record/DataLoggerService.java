/*
 * Queues DataLogger entries in DataLoggerBuffer and later drains them into text files under
 * StaticConf.tasklogPath. writeLoggerToFile takes the whole pending batch at once, formats each
 * entry as one line, and splits the output into files of at most 1001 lines, each named by a
 * generated ID.
 */
package com.symelio.log.record;

import com.symelio.log.bo.DataLogger;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.format.DataLoggerFormat;
import com.symelio.log.timer.WriteLog2FileTask;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.file.TWFileUtilInter;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.tool.TWCreateID;

import java.io.File;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DataLoggerService {

	private static Logger log = LogUtil.getLogger(DataLoggerService.class);

	private static TWFileUtilInter fileUtil = new TWFileUtil();

	private static DataLoggerFormat dataLoggerFormat = new DataLoggerFormat();

	/**
	 * 记录用户数据日志
	 * 
	 * @param dataLogger
	 */
	public static void writeLoger(DataLogger dataLogger) {
		DataLoggerBuffer.writeLoger(dataLogger);
	}

	/**
	 * 将内存中的日志写入到文本中
	 * 
	 * @return 队列为空时返回空字符串，否则返回null
	 */
	public static String writeLoggerToFile() {
		// An empty batch returns an empty string and a written batch returns null, so callers can
		// tell the two apart.
		Vector<DataLogger> dataLoggers = DataLoggerBuffer.getAndRemoveLogger();
		if (dataLoggers.size() == 0) {// 队列没有日志
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (DataLogger dataLogger : dataLoggers) {
			String logString = dataLoggerFormat.getLogFormatString(dataLogger);
			sb.append(logString).append("\n");
			i++;
			// The test runs after the increment, so a file is written at 1001 lines: 2500 entries
			// give files of 1001, 1001 and 498 lines.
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
		return StaticConf.tasklogPath + "/" + TWCreateID.generate() + ".log";
	}

	/**
	 * Exercise run: one thread adds 100 records per round for 200 rounds, with random pauses under
	 * ten seconds, while a WriteLog2FileTask with cycle 20 drains.
	 */
	public static void main(String[] args) {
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
						DataLoggerService.writeLoger(new DataLogger());
					}
				}
			}
		}.start();
		WriteLog2FileTask writeLog2FileTask = new WriteLog2FileTask();
		writeLog2FileTask.setCycle(20L);
		writeLog2FileTask.start();
	}
}
