/*
 * Moves system log records from text files into the tbsyslogger table, one file at a time. For
 * each file, writeLogger(String) loads the JDBC settings, parses each line with the injected
 * LogFormat into a SysLogger, and inserts all of them in one batch through writeLogger4Object.
 * After a commit the file is deleted; if the insert throws, the file is renamed with a .err
 * suffix. writeLogger4Object loads the database settings itself, so it can also be called
 * directly, as main does. Row IDs come from TWCreateID and are checked against an instance vector
 * that is emptied after each committed batch.
 */
package com.symelio.log.record.db;

import com.symelio.log.bo.SysLogger;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.format.LogFormat;
import com.symelio.log.format.SysLoggerFormat;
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
 * 系统日志记录管理器.
 * <br/>
 * 该类提供了将日志文件中的放入数据库表中的功能.<br/>
 */
public class DBLoggerManager4SysLogger  implements DBLoggerManager {
	/**
	 * 写系统日志的sql.
	 */
	//静态的可以用set方法设置
	public static String sysLogSql = " INSERT INTO tbsyslogger(sysloggerid, level, datetime, uname, module, action, descr, opertime, tberrordictid) VALUES (?,?, ?,  ?, ?, ?, ?,  ?,?)" ;
	
	/** 数据库配置处理机. */
	private DataBaseConf dataBaseConf ;
		
	/** 数据库配置. */
	private DbConf dbConf;
	
	/**数据库Util */
	private TWJDBCUtil twjdbcUtil;
	
	/**
	 * Parser that maps one text line to a SysLogger or to null; it must be injected before files
	 * are read.
	 */
	private LogFormat logFormat;

	/**
	 * 设置记录日志的sql.
	 * @param LogSql 记录日志的sql.
	 */
	public static void setTaskLogSql(String LogSql) {
		// Replaces the static sysLogSql used by every instance; the new SQL must take nine
		// parameters in the order bound below.
		DBLoggerManager4SysLogger.sysLogSql = LogSql;
	}

	/**
	 * 将文件中的日志记录写入到资料库中.
	 * @param sliceFiles 文件名列表
	 */
	public void writeLogger(List<String> sliceFiles){
		for(String filename: sliceFiles){
			// Files are processed one after another; an error in one file only renames that file
			// and does not stop the loop.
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
		
		List<SysLogger> sysLoggerList = this.getSysLogger(filename);
		// If nothing was parsed, or the file could not be read, the method returns without
		// touching the file.
		if(sysLoggerList==null||sysLoggerList.size()==0) return ;
		
		
		try{
			
			// The file is deleted only after writeLogger4Object returns without an exception, that
			// is, after the commit.
			writeLogger4Object(sysLoggerList);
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
		// If the delete fails, this is only printed to stderr, and the file stays where it is.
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
		// Appends .err to the absolute path, for example /logs/s.log becomes /logs/s.log.err,
		// which keeps the file out of the .log scan in DBLoggerServiceImpl.
		if(!f.renameTo(new File(f.getAbsoluteFile() + ".err"))){
			System.err.println("重命名文件失败[" + f.getAbsolutePath() + "]");
		}	
	}
	
	/**
	 * 从日志文件中读取日志并生成日志对象列表.
	 * @param filename 日志文件名
	 * @return 日志对象列表
	 */
	private List<SysLogger> getSysLogger(String filename){
		
		if(filename==null||filename.length()==0) return null;
		File f = new File(filename);
		// A directory or a missing path gives null instead of an empty list.
		if(f.isDirectory()||!f.exists()) return null;
		
		List<SysLogger> logList = null;
		BufferedReader bufferedReader = null;
		
		logList = new ArrayList<SysLogger>();
	    String line = null;
	    try {
	    	bufferedReader = new BufferedReader(new FileReader(f));
	    	while ((line = bufferedReader.readLine()) != null) {
	    		// Lines the format returns null for are skipped; a read error gives null, not the
	    		// records parsed so far.
	    		SysLogger log = (SysLogger)logFormat.getLogObj(line);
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
	 * 写系统维护日志.
	 * @param SysLoggers 日志类对象数组
	 * @throws Exception
	 */
	public void writeLogger4Object(List<SysLogger> SysLoggers) throws Exception {
		// The settings are reloaded here so that a direct call, without writeLogger(String), still
		// has connection details.
		dbConf = this.dataBaseConf.getDataBaseConf(StaticConf.jdbcConfFile);
		// An empty list returns before any connection is made.
		if(SysLoggers.size() == 0  ) return ;				
		Connection conn = null; PreparedStatement ps = null;		
		try {
			twjdbcUtil.connect(dbConf.getDriver(), dbConf.getUrl(), dbConf.getUsername(), dbConf.getPasswd());
			
			conn = twjdbcUtil.getConnect();
			if (conn == null ) {
				LogBean.write("记录数据交换日志", "error", "记录数据交换日志:数据库连接异常！");
				// An exception, so that writeLogger(String) renames the file .err rather than deleting it.
				throw new SQLException("数据库连接异常");
			}
			// Auto-commit is turned off so the whole batch is stored by the single commit after
			// executeBatch.
			try{ conn.setAutoCommit(false);	}catch(SQLException e){};
			ps = conn.prepareStatement(sysLogSql);

			for (SysLogger sysLogger:SysLoggers) {	
				// The binding order matches the column list of sysLogSql: a new ID, then the
				// record's fields.
				ps.setObject(1, getSysloggerID());
				ps.setObject(2, sysLogger.getLevel() );				
				// datetime comes from the parsed record, while opertime at position eight is set
				// to the moment of insertion.
				ps.setObject(3, sysLogger.getDatetime() );				
				ps.setObject(4, sysLogger.getUname() );
				ps.setObject(5, sysLogger.getModule());
				ps.setObject(6,sysLogger.getAction() );				
				ps.setObject(7, sysLogger.getDescr() );				
				ps.setObject(8, new Date());
				ps.setObject(9, sysLogger.getTberrordictid()  );				
				ps.addBatch();									
			}
			ps.executeBatch();
			conn.commit();
			// The ID vector is emptied only after a successful commit, so duplicate checks cover
			// one batch at a time.
			vector.clear();
		}catch(Exception e){
  			System.out.println("记录数据交换日志" + e.toString());
			// The exception is printed and rethrown so that writeLogger(String) can rename the
			// file with .err.
			throw e;
		}finally{
			twjdbcUtil.closeObject(ps);
			// The connection is closed in finally, on success and on failure alike.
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
	private String  getSysloggerID(){
		String id = TWCreateID.generate();
		// Keeps drawing until the ID is not yet in the vector, and prints each repeat it finds.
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
		// Wires the manager by hand and writes one default SysLogger directly, bypassing file
		// reading.
		DBLoggerManager4SysLogger dBLoggerManager4SysLogger = new DBLoggerManager4SysLogger();
		dBLoggerManager4SysLogger.setDataBaseConf(new DataBaseConfImpl());
		dBLoggerManager4SysLogger.setLogFormat(new SysLoggerFormat());
		dBLoggerManager4SysLogger.setTwjdbcUtil(new TWMySqlJDBCUtil());
	 List<SysLogger> logs = new ArrayList<SysLogger>();
	 logs.add(new SysLogger());
        try {
			dBLoggerManager4SysLogger.writeLogger4Object(logs);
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
