/*
 * Starts the UAS side of the logging service: the bean fetched as "uasmain" receives its timer
 * tasks and command manager through setters, then start() launches them.
 */
package com.symelio.log.main;

import com.symelio.log.cmd.server.CMDManager;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.timer.LogTimerTask;
import com.symelio.log.tools.GetObject4Spring;
import com.symelio.twutil.log.TopLogStatic;

import java.util.List;

public class UASMain {
	private List<LogTimerTask> dbLoggerServiceList;
	private CMDManager cmdManager;

	public void setDbLoggerServiceList(List<LogTimerTask> dbLoggerServiceList) {
		this.dbLoggerServiceList = dbLoggerServiceList;
	}

	public void setCmdManager(CMDManager cmdManager) {
		this.cmdManager = cmdManager;
	}

	public void start() {
		System.out.println(TopLogStatic.log4jConfFile);
		// Both setters must have run first, since a null list or manager throws here.
		for (LogTimerTask task : this.dbLoggerServiceList) {
			task.start();
		}
		// The command server starts only after every timer task has been started.
		cmdManager.startServer();
	}

	public static void main(String[] args) {
		// Set before the bean is fetched, as in LogService.main.
		TopLogStatic.log4jConfFile = StaticConf.logConfFile;
		UASMain uasMain = (UASMain) GetObject4Spring.getObject("uasmain");
		uasMain.start();
	}
}
