/*
 * Holds one Connection per instance that every query method shares, while subclasses supply the
 * database-specific connect and catalog queries. A connection URL is built by filling placeholders
 * in a configured template, then opened through DriverManager. connect must run before any query;
 * getConnect returns null until then and after a successful close. executeUpdate closes its own
 * statement, but executeQuery4RS leaves its statement open for the caller.
 */
package com.symelio.twutil.database;

import com.symelio.twutil.database.conf.PropertiesGetter;
import com.symelio.twutil.database.conf.PropertiesGetterImpl;
import com.symelio.twutil.utils.bo.Column;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public abstract class TWJDBCUtilAbstract implements TWJDBCUtil{
	// 数据库连接对象
	private Connection conn;
	
	/**
	 * A fresh PropertiesGetterImpl is assigned on each getProsgetter call.
	 */
	private PropertiesGetter prosgetter;
	
	/**
	 * 获取常量配置文件的访问接口  需要统计常量文件读取的时候类导入
	 * PropertiesGetter
	 */
	public PropertiesGetter getProsgetter() {
		prosgetter = new PropertiesGetterImpl();
		return prosgetter;
	}
	/**
	 * 获得数据库访问操作对象
	 */
	public Statement getStatement()throws Exception{
		Statement stm = null;
		try{
			stm = getConnect().createStatement();
		}catch(SQLException e){
			throw e;
		}
		return stm;
	}
	
	/**
	 * 获得数据库驱动名称及连接URL
	 */
	public String[] getConUrl(String dbdtype,String serverIP, int port, String dbname, String userName, String password,
			String unicode) {
		//{DvieName,URL,CHARSET}
		String[] driverAndUrl = getProsgetter().getdriverAndUrl4conf(dbdtype);
		
		String driverstr = driverAndUrl[0];
		String charset = driverAndUrl[2];
		String url = driverAndUrl[1].replace("<server_name>", serverIP).replace("<port>", String.valueOf(port)).replace(
				"<database_name>", dbname).replace("<user>", userName).replace("<pass>", password);
		// 设定"<character>"
		if (unicode != null && charset != null) {
			// The charset suffix is appended only when both values are non-null, the suffix is
			// non-blank and unicode is not "-----"; its <character> placeholder becomes unicode.
			if(!charset.trim().equals("") && !unicode.trim().equals("-----")){
				url = url + charset.replace("<character>", unicode);
			}
		}
		return new String[]{driverstr,url};
	}
	
	/**
	 * 连接实体数据库
	 */
	public abstract void connect(String dbType,String driver,String serverIP,int port,String dbname,String userName,String password,String unicode)throws Exception;
	
	/**
	 * 获得数据库连接
	 */
	public void connect(String driver,String url,String userName,String password)throws Exception{
		try{
			// Loading the driver class registers it with DriverManager; the new connection then
			// replaces any held one via setConnection.
			Class.forName(driver);
			setConnection(DriverManager.getConnection(url,userName,password));
		}catch (ClassNotFoundException e) {
			throw e;
		}catch (SQLException e) {
			throw e;
		}
	}
	
	/**
	 * 连接远程文件
	 */
	public abstract void connect(String ftpUrl)throws Exception;
	
	/**
	 * 获取连接对象
	 */
	public Connection getConnect(){
		return conn;
	}
	
	/**
	 * 设置连接对象
	 */
	public void setConnection(Connection conn){
		this.conn = conn;
	}
	
	/**
	 * 执行查询 并且返回记录集
	 */
	public ResultSet executeQuery4RS(String sql)throws Exception{
		ResultSet rs = null;
		Statement stm = getStatement();
	    try{
	      // The statement stays open; the caller closes it through rs.getStatement(), as
	      // getCount4Table does.
	      rs = stm.executeQuery(sql);
	    }catch(SQLException e){
		  throw e;
	    }
	    return rs;
	}
	
	/**
	 * 执行关于数据修改的操作语句
	 */
	public int executeUpdate(String sql)throws Exception{
		int num = 0;
		Statement stm = getStatement();
		try{
			num = stm.executeUpdate(sql);
		}catch(SQLException e){
			throw e;
		}finally{
			// The statement is closed even when the update throws.
			closeObject(stm);
		}
		return num;
	}
	
	/**
	 * 根据指定的SQL语句集合执行批量修改数据的操作
	 */
	public int[] executeUpdate(String[] sqls)throws Exception{
		// Each SQL runs in order on its own statement; an exception ends the loop and returns no
		// counts.
		int[] nums = new int[sqls.length];
		for(int i=0;i<sqls.length;i++){
			int num = executeUpdate(sqls[i]);
			nums[i] = num;
		}
		return nums;
	}
	
	/**
	 * 获得连接用户下的在数据库持久化的表名称集合
	 */
	public abstract List<String> getTableList() throws Exception;
	
	/**
	 * 获得指定表的字段集合
	 */
	public abstract List<Column> getTableFields(String tableName) throws Exception;
	
	/**
	 * 获得指定表的主键名称集合
	 */
	public abstract List<String> queryPrimaryKey(String tableName)throws Exception;
	
	/**
	 * 验证指定数据库对象是否存在该连接用户空间下且持久化于数据库
	 */
	public boolean isExistsDBObject(String objectname)throws Exception{
		// The match is exact and case-sensitive, so for DB2 the name must be in CREATOR.NAME form.
		List<String> tables = getTableList();
		return tables.contains(objectname);
	}
	
	/**
	 * 获得指定数据库表所拥有的记录数量
	 */
	public long getCount4Table(String tableName)throws Exception{
		long countnum = 0;
		String sql = "select count(*) from "+tableName;
		ResultSet rs = null;
		try{
			rs = executeQuery4RS(sql);
			// count(*) yields one row; countnum stays 0 only if none comes back.
			if (rs.next()) {
				countnum = rs.getLong(1);
			}
		}catch(SQLException e){
			throw e;
		}catch(Exception e){
			throw e;
		}finally{
			// the Statement executeQuery4RS made is closed with its ResultSet
			if(rs != null){
				closeObject(rs, rs.getStatement());
			}
		}
		return countnum;
	}
	
	/**
	 * 关闭连接
	 */
	public void close(){
		if(conn != null){
			try {
				// conn is cleared only after close succeeds; a SQLException is ignored and the
				// reference kept.
				conn.close();
				conn = null;
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * 关闭数据库访问对象
	 */
	public void closeObject(ResultSet rs,Statement stm){
		if(rs != null){
			try {
				rs.close();
				rs = null;
			} catch (SQLException e) {
			}
		}
		// The statement is closed even if closing the result set failed.
		closeObject(stm);
	}
	
	/**
	 * 关闭数据库访问对象
	 */
	public void closeObject(Statement stm){
		if(stm != null){
			try {
				stm.close();
				stm = null;
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * 关闭数据库访问对象
	 */
	public void closeObject(ResultSet rs){
		if(rs != null){
			try {
				rs.close();
				rs = null;
			} catch (SQLException e) {
			}
		}
	}
}
