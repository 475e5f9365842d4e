/*
 * Periodically writes collected logs to the database through an injected DBLoggerService; main
 * wires up a complete example from a database configuration reader, a data-log format, a MySQL
 * JDBC utility and a task-log directory.
 */
package com.symelio.log.timer;

import com.symelio.log.format.DataLoggerFormat;
import com.symelio.log.record.db.DBLoggerManager4DataLogger;
import com.symelio.log.record.db.DBLoggerService;
import com.symelio.log.record.db.DBLoggerServiceImpl;
import com.symelio.log.record.db.DataBaseConfImpl;
import com.symelio.twutil.database.TWMySqlJDBCUtil;
import com.symelio.twutil.log.LogUtil;

import java.util.Timer;

import org.apache.log4j.Logger;

public class WriteLog2DBTask extends LogTimerTask{
	private static Logger log = LogUtil.getLogger(WriteLog2DBTask.class);
	private Timer timer = new Timer();
	private DBLoggerService dbLoggerService;
	private long cycle;
	public void setCycle(long cycle) {
		this.cycle = cycle;
	}
	public void start(){
		// The delay is 60000 ms and the period cycle*1000 ms; a TimerTask can be scheduled only
		// once, so a second start throws IllegalStateException, and Timer rejects a cycle of zero
		// or less.
		timer.schedule(this, 1000*60, cycle*1000);
	}
	public void setDbLoggerService(DBLoggerService dbLoggerService) {
		this.dbLoggerService = dbLoggerService;
	}
	public void run() {
		log.debug("记录日志到数据库中");
		// dbLoggerService must be set before start, since the first run calls it directly.
		dbLoggerService.writeLogger();
	}
	
	 /**
	  * Every dependency is set before start is called; with cycle 20, the first database write
	  * happens after one minute and then every 20 seconds.
	  */
	 public static void main(String[] args){
		 DBLoggerManager4DataLogger dbLoggerManager = new DBLoggerManager4DataLogger();
		 dbLoggerManager.setDataBaseConf(new DataBaseConfImpl());
		 dbLoggerManager.setLogFormat(new DataLoggerFormat());
		 dbLoggerManager.setTwjdbcUtil(new TWMySqlJDBCUtil());
		 
		 DBLoggerServiceImpl dbLoggerServiceImpl = new DBLoggerServiceImpl();
		 dbLoggerServiceImpl.setDbLoggerManager(dbLoggerManager);
		 dbLoggerServiceImpl.setFilePath("/dtp/log/tasklog/");
		 
		 WriteLog2DBTask task = new WriteLog2DBTask();
		 task.setCycle(20);
		 task.setDbLoggerService(dbLoggerServiceImpl);
		 task.start();
	 }
}
