/*
 * Periodically hands log-file transfer to an injected TransferLoggerService, running on this
 * task's own Timer thread.
 */
package com.symelio.log.timer;

import com.symelio.log.transfer.TransferLoggerService;
import com.symelio.twutil.log.LogUtil;

import java.util.Timer;

import org.apache.log4j.Logger;

public class TransferFileTask extends LogTimerTask{
	private static Logger log = LogUtil.getLogger(TransferFileTask.class);
	private Timer timer = new Timer();
	private TransferLoggerService loggerService;
	private long cycle;
	public void setLoggerService(TransferLoggerService loggerService) {
		this.loggerService = loggerService;
	}
	
	public void setCycle(long cycle) {
		this.cycle = cycle;
	}
	public void run() {
		log.debug("传输文件");
		loggerService.writeLogger();
	}
	public void start() {
		// The first run comes one minute after start, then one every cycle seconds; with cycle 20,
		// runs occur at 60 s, 80 s, 100 s and so on.
		timer.schedule(this, 1000*60, cycle*1000);
	}

	
}
