/*
 * Queues UserLogger entries in UserLoggerBuffer and later drains them into text files under
 * StaticConf.userlogPath. writeLoggerToFile takes the whole pending batch at once, formats each
 * entry as one line, and splits the output into files of at most 1001 lines, each named by a
 * generated ID.
 */
package com.symelio.log.record;

import com.symelio.log.bo.DataLogger;
import com.symelio.log.bo.SysLogger;
import com.symelio.log.bo.UserLogger;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.format.UserLoggerFormat;
import com.symelio.log.timer.WriteLog2FileTask;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.file.TWFileUtilInter;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.log.TopLogStatic;
import com.symelio.twutil.tool.TWCreateID;

import java.io.File;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

public class UserLoggerService {

	private static Logger log = LogUtil.getLogger(UserLoggerService.class);

	private static TWFileUtilInter fileUtil = new TWFileUtil();

	private static UserLoggerFormat userLoggerFormat = new UserLoggerFormat();

	/**
	 * 记录用户动作日志
	 * 
	 * @param userlogger
	 */
	public static void writeLoger(UserLogger userlogger) {
		UserLoggerBuffer.writeLoger(userlogger);
	}

	/**
	 * 将内存中的日志写入到文本中
	 * 
	 * @return 队列为空时返回空字符串，否则返回null
	 */
	public static String writeLoggerToFile() {
		// An empty batch returns an empty string and a written batch returns null, so callers can
		// tell the two apart.
		Vector<UserLogger> userLoggers = UserLoggerBuffer.getAndRemoveLogger();
		if (userLoggers.size() == 0) {// 队列没有日志
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (UserLogger userlog : userLoggers) {
			String logString = userLoggerFormat.getLogFormatString(userlog);
			sb.append(logString).append("\n");
			i++;
			// Exactly 1001 entries give one full file here and nothing after the loop, because i
			// is reset to 0 and the remainder step is skipped.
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
		return StaticConf.userlogPath + "/" + TWCreateID.generate() + ".log";
	}

	/**
	 * Exercise run that sets the log configuration path first, then starts 200 threads that each
	 * push user, system and data records together, with a WriteLog2FileTask of cycle 20 draining
	 * them.
	 */
	public static void main(String[] args) {
		TopLogStatic.log4jConfFile = StaticConf.logConfFile;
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
							UserLoggerService.writeLoger(new UserLogger());
							SysLoggerService.writeLoger(new SysLogger());
							DataLoggerService.writeLoger(new DataLogger());
						}
					}
				}
			}.start();
		}
		WriteLog2FileTask writeLog2FileTask = new WriteLog2FileTask();
		writeLog2FileTask.setCycle(20L);
		writeLog2FileTask.start();
	}
}
