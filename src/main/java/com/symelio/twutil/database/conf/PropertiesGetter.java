package com.symelio.twutil.database.conf;

/**
 * 数据库常量配置读取接口
 */
public interface PropertiesGetter {

	/**
	 * @param dbType 数据库类型：Mysql、Oracle、Mssql、Db2
	 * @return {驱动类名, 含&lt;server_name&gt; &lt;port&gt; &lt;database_name&gt; &lt;user&gt; &lt;pass&gt;的URL, 含&lt;character&gt;的字符集后缀}
	 */
	public String[] getdriverAndUrl4conf(String dbType);

	/**
	 * @param dbType 数据库类型
	 * @param typeName 字段类型名
	 * @return 字段类型对应的 java.sql.Types 值
	 */
	public int getTypeInt(String dbType, String typeName);
}
