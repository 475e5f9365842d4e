/*
 * Periodically flushes data, user and system logs to files through static methods of three logging
 * services.
 */
package com.symelio.log.timer;

import com.symelio.log.record.DataLoggerService;
import com.symelio.log.record.SysLoggerService;
import com.symelio.log.record.UserLoggerService;
import com.symelio.twutil.log.LogUtil;

import java.util.Timer;

import org.apache.log4j.Logger;

public class WriteLog2FileTask extends LogTimerTask{
	private static Logger log = LogUtil.getLogger(WriteLog2FileTask.class);
	private Timer timer = new Timer();
	private long cycle;
	public void setCycle(long cycle) {
		this.cycle = cycle;
	}
	public void run() {
		log.debug("记录日志到文件");
		// The three flushes run one after another on the timer thread; an exception from one skips
		// the rest, and an uncaught exception ends the Timer.
		DataLoggerService.writeLoggerToFile();
		UserLoggerService.writeLoggerToFile();
		SysLoggerService.writeLoggerToFile();
	}
	public void start() {
		// Runs first one minute after start and then every cycle seconds.
		timer.schedule(this, 1000*60, cycle*1000);
	}

}
