/*
 * Declares the database access contract: connecting from parts, from a driver and URL, or from one
 * remote location string; running SQL; reading table, column and primary-key metadata from the
 * catalog; and releasing the connection, statements and result sets.
 */
package com.symelio.twutil.database;

import com.symelio.twutil.utils.bo.Column;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

public interface TWJDBCUtil {
	
	/**
	 * Builds a connection from separate parts; the DB2 implementation ignores dbType and driver
	 * and takes both from configuration.
	 */
	public void connect(String dbType,String driver,String serverIP,int port,String dbname,String userName,String password,String unicode)throws Exception;
	
	/**
	 * 连接数据库
	 */
	public void connect(String driver,String conUrl,String userName,String password)throws Exception;
	
	/**
	 * 连接远程文件(对于文件数据类型)
	 */
	public void connect(String ftpUrl)throws Exception;
	/**
	 * 获取连接对象
	 */
	public Connection getConnect();
	
	/**
	 * 执行查询并返回所需数据源
	 */
	public ResultSet executeQuery4RS(String sql)throws Exception;
	
	/**
	 * 执行数据操作并返回受影响的行数
	 */
	public int executeUpdate(String sql)throws Exception;
	
	/**
	 * 执行一批数据操作并返回每个SQL影响的行数
	 */
	public int[] executeUpdate(String[] sqls) throws Exception;

	/**
	 * 获得连接用户下的在数据库持久化的表名称集合
	 */
	public List<String> getTableList() throws Exception;
	
	/**
	 * 获得指定表的字段集合
	 */
	public List<Column> getTableFields(String tableName) throws Exception;
	
	/**
	 * 获得指定表的主键名称集合
	 */
	public List<String> queryPrimaryKey(String tableName)throws Exception;
	
	/**
	 * 验证指定数据库对象是否存在该连接用户空间下且持久化于数据库
	 */
	public boolean isExistsDBObject(String objectName)throws Exception;
	/**
	 * 获得指定数据库表所拥有的记录数量
	 */
	public long getCount4Table(String tableName)throws Exception;
	
	/**
	 * 关闭连接
	 */
	public void close();
	
	/**
	 * 关闭数据库访问对象
	 */
	public void closeObject(ResultSet rs,Statement stm);
	
	/**
	 * 关闭数据库访问对象
	 */
	public void closeObject(Statement stm);
}
