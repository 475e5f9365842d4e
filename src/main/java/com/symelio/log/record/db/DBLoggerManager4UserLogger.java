/*
 * Moves user log records from text files into the tbuserlogger table, one file at a time. For each
 * file, writeLogger(String) loads the JDBC configuration, turns each line into a UserLogger
 * through the injected LogFormat, and passes the list to writeLogger4Object. That method inserts
 * the whole list as one batch in a single transaction. After a commit the source file is deleted;
 * if the insert throws, the file is renamed with a .err suffix. Generated row IDs are recorded in
 * an instance vector that is emptied after each commit. The collaborators come in through setters,
 * as main shows.
 */
package com.symelio.log.record.db;

import com.symelio.log.bo.UserLogger;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.format.LogFormat;
import com.symelio.log.format.UserLoggerFormat;
import com.symelio.twutil.database.TWJDBCUtil;
import com.symelio.twutil.database.TWMySqlJDBCUtil;
import com.symelio.twutil.log.LogBean;
import com.symelio.twutil.tool.TWCreateID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 用户日志记录管理器.
 * <br/>
 * 该类提供了将日志文件中的放入数据库表中的功能.<br/>
 */
public class DBLoggerManager4UserLogger implements DBLoggerManager {
	
	/**
	 * 写用户日志的sql.
	 */
	//静态的可以用set方法设置
	public static String userLogSql = "INSERT INTO tbuserlogger (logger_id, level, datetime, platform_name, module, action,descr, opertime,user_id, errordict_id) VALUES (?, ?, ?, ?, ?, ?, ?,?,?,?)" ;
	
	/** 数据库配置处理机. */
	private DataBaseConf dataBaseConf ;
	/** 数据库配置. */
	private DbConf dbConf;
	
	/**数据库Util */
	private TWJDBCUtil twjdbcUtil;
	
	/**
	 * Converts one line of a log file to a UserLogger, or to null for a line it does not accept;
	 * it must be set before reading.
	 */
	private LogFormat logFormat;

	/**
	 * 设置记录日志的sql.
	 * @param LogSql 记录日志的sql.
	 */
	public static void setTaskLogSql(String LogSql) {
		// Sets the static userLogSql shared by all instances; the new statement must have ten
		// parameters in the order bound in writeLogger4Object.
		DBLoggerManager4UserLogger.userLogSql = LogSql;
	}

	/**
	 * 将文件中的日志记录写入到资料库中.
	 * @param sliceFiles 文件名列表
	 */
	public void writeLogger(List<String> sliceFiles){
		for(String filename: sliceFiles){
			// Each file succeeds or fails on its own; an insert failure only renames that file,
			// and the loop goes on.
			writeLogger(filename);
		}
	}
	
	/**
	 * 设置数据库配置Bean.
	 * @param dataBaseConf 数据库配置Bean.
	 */
	public void setDataBaseConf(DataBaseConf dataBaseConf) {
		this.dataBaseConf = dataBaseConf;
	}
	
	/**
	 * 将文件中的日志记录写入到资料库中.
	 * @param filename 文件名
	 */
	public void writeLogger(String filename) {
		//加载数据库链接配置
		dbConf = this.dataBaseConf.getDataBaseConf(StaticConf.jdbcConfFile);
		
		List<UserLogger> userLoggerList = this.getUserLogger(filename);
		// If a file is empty, unreadable or yields no records, it is left in place, neither
		// deleted nor renamed.
		if(userLoggerList==null||userLoggerList.size()==0) return ;
       
		try{
			
			// The delete happens only when writeLogger4Object returns normally, that is, after the
			// commit.
			writeLogger4Object(userLoggerList);
			//处理成功的文件
			this.successFile(filename);

		}catch(Exception e){
			//处理失败的文件需重命名
			errorFile(filename);
		}
		
	}
	
	/**
	 * 将处理成功的文件删除.
	 * @param filename 文件名
	 */
	public void successFile(String filename){		
		if(filename==null||filename.length()==0) return;
		File f = new File(filename);
		if(f.isDirectory()&&!f.exists()) return;
		// A failed delete is printed to stderr, and the method returns without an error.
		if(!f.delete()){
			System.err.println("删除文件失败[" + f.getAbsolutePath() + "]");
		}		
	}
	
	/**
	 * 将处理失败的文件重命名为以.err结尾 
	 * @param filename 文件名
	 */
	public void errorFile(String filename){		
		if(filename==null||filename.length()==0) return;
		File f = new File(filename);
		if(f.isDirectory()&&!f.exists()) return;
		// Renames, for example, /logs/u.log to /logs/u.log.err; the new name no longer ends in
		// .log, so the service's file scan skips it.
		if(!f.renameTo(new File(f.getAbsoluteFile() + ".err"))){
			System.err.println("重命名文件失败[" + f.getAbsolutePath() + "]");
		}	
	}
	
	/**
	 * 从日志文件中读取日志并生成日志对象列表.
	 * @param filename 日志文件名
	 * @return 日志对象列表
	 */
	private List<UserLogger> getUserLogger(String filename){
		
		if(filename==null||filename.length()==0) return null;
		File f = new File(filename);
		// A directory or a nonexistent path returns null, which the caller handles like an empty
		// list.
		if(f.isDirectory()||!f.exists()) return null;
		
		List<UserLogger> logList = null;
		BufferedReader bufferedReader = null;
		
		logList = new ArrayList<UserLogger>();
	    String line = null;
	    try {
	    	bufferedReader = new BufferedReader(new FileReader(f));
	    	while ((line = bufferedReader.readLine()) != null) {
	    		// Lines the format returns null for are skipped; a read error gives null, not the
	    		// records parsed so far.
	    		UserLogger log = (UserLogger)logFormat.getLogObj(line);
	    		if(log!=null) logList.add(log);
	    	}
	    	
	    } catch (FileNotFoundException e) {
	    	
	    } catch (IOException e) {
	    	// a file read only in part stays for a later run
	    	return null;
	    } finally{
	    	if(bufferedReader!=null) 
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
	    }
	    return logList;
	}
	
	/**
	 * 写用户维护日志.
	 * @param userloggers 日志类对象数组
	 * @throws Exception
	 */
	public void writeLogger4Object(List<UserLogger> userloggers) throws Exception {
		// Reloads dbConf so this method also works when called directly, as in main.
		dbConf = this.dataBaseConf.getDataBaseConf(StaticConf.jdbcConfFile);
		// Nothing to insert, so no connection is opened.
		if(userloggers.size() == 0  ) return ;				
		Connection conn = null; PreparedStatement ps = null;		
		try {
			twjdbcUtil.connect(dbConf.getDriver(), dbConf.getUrl(), dbConf.getUsername(), dbConf.getPasswd());
			
			conn = twjdbcUtil.getConnect();
			if (conn == null ) {
				LogBean.write("记录数据交换日志", "error", "记录数据交换日志:数据库连接异常！");
				// An exception, so that writeLogger(String) renames the file .err rather than deleting it.
				throw new SQLException("数据库连接异常");
			}
			// Turning off auto-commit lets the commit below store all rows of the batch together.
			try{ conn.setAutoCommit(false);	}catch(SQLException e){};
			ps = conn.prepareStatement(userLogSql);
			for (UserLogger userlogger:userloggers) {	
				// The positions follow the column list of userLogSql: logger_id gets a new ID, and
				// platform_name at position four gets the record's uname.
				ps.setObject(1, getUserloggerID());
				ps.setObject(2, userlogger.getLevel() );				
				ps.setObject(3, userlogger.getDatetime() );				
				ps.setObject(4, userlogger.getUname() );
				ps.setObject(5, userlogger.getModule());
				ps.setObject(6,userlogger.getAction() );				
				ps.setObject(7, userlogger.getDescr() );				
				// opertime is the time of insertion, while datetime at position three comes from
				// the record.
				ps.setObject(8, new Date());
				// user_id is filled from getTbmguserid, and errordict_id from getTberrordictid.
				ps.setObject(9, userlogger.getTbmguserid()  );	
				ps.setObject(10,userlogger.getTberrordictid());
				ps.addBatch();									
			}
			ps.executeBatch();
			conn.commit();
			// Clearing after a commit limits the duplicate check to one batch; for example, two
			// records add two IDs, which are then removed.
			vector.clear();
		}catch(Exception e){
  			System.out.println("记录数据交换日志" + e.toString());
			// The exception is rethrown after printing so that writeLogger(String) renames the
			// file with .err.
			throw e;
		}finally{
			twjdbcUtil.closeObject(ps);
			// The connection is closed in finally, whatever the outcome.
			if(conn!= null) try{	conn.close(); }catch(SQLException e){}
  		}	
	}


	
	/** 用来保存生成 的ID. */
	private Vector<String> vector = new Vector<String>();
	
	/**
	 * 获得随机ID.
	 * <br/>
	 * 若请求ID在vector中，则重新生成ID.
	 * @return ID.
	 */
	private String  getUserloggerID(){
		String id = TWCreateID.generate();
		// Draws a new ID until it is not in the vector, and prints each repeat it finds.
		while(vector.contains(id)){
			System.out.println(id);
			id = TWCreateID.generate();
		}
		vector.add(id);
		return id;
	}
	/**
	 * @param args
	 */
	public static void main(String[] args) {		
		// Builds the manager with concrete collaborators and inserts one default UserLogger
		// directly, without reading any file.
		DBLoggerManager4UserLogger dbLoggerManager4UserLogger = new DBLoggerManager4UserLogger();
		dbLoggerManager4UserLogger.setDataBaseConf(new DataBaseConfImpl());
		dbLoggerManager4UserLogger.setLogFormat(new UserLoggerFormat());
		dbLoggerManager4UserLogger.setTwjdbcUtil(new TWMySqlJDBCUtil());
		List<UserLogger> logs = new ArrayList<UserLogger>();
		logs.add(new UserLogger());
		try {
			dbLoggerManager4UserLogger.writeLogger4Object(logs);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}


	public void setLogFormat(LogFormat logFormat) {
		this.logFormat = logFormat;
	}

	public void setTwjdbcUtil(TWJDBCUtil twjdbcUtil) {
		this.twjdbcUtil = twjdbcUtil;
	}

}
