/*
 * Mutable holder for the four JDBC connection settings; the setters accept any value, including
 * null, and nothing here opens a connection.
 */
package com.symelio.log.record.db;

/**
 * 数据库连接配置：jdbc.properties 中的驱动、URL、用户名和密码
 */
public class DbConf {
	private String driver;
	private String url;
	private String username;
	private String passwd;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
