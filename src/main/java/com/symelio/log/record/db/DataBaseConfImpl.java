/*
 * Loads JDBC driver, username, password and URL from a Java properties file into a DbConf; main
 * prints the result for the path held in StaticConf.
 */
package com.symelio.log.record.db;

import com.symelio.log.conf.StaticConf;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DataBaseConfImpl implements DataBaseConf{

	public DataBaseConfImpl() {
		
	}
	public DbConf getDataBaseConf(String dbConFile) {
		Properties p = new Properties();
		FileInputStream fis = null;
		try{
			DbConf dbConf = new DbConf();
			fis = new FileInputStream(dbConFile);
			p.load(fis);
			// Any key absent from the file leaves the matching DbConf field null, because
			// getProperty returns null for missing keys.
			dbConf.setDriver(p.getProperty("jdbc.driverClassName"));
			dbConf.setUsername(p.getProperty("jdbc.username"));
			dbConf.setPasswd(p.getProperty("jdbc.password"));
			dbConf.setUrl(p.getProperty("jdbc.url"));
			return dbConf;
		}catch (IOException e) {
			// A missing or unreadable file yields null instead of an exception, so callers must
			// check the result.
			return null;
		}finally{
			// The stream is closed whether or not loading succeeded, and a failure while closing
			// is ignored.
			if(fis != null)
				try {
					fis.close();
				} catch (IOException e) {
				}
		}
		
	}
	
	
	
	public static void main(String[] args){
		DataBaseConf baseConf = new DataBaseConfImpl();
		System.out.println(baseConf.getDataBaseConf(StaticConf.jdbcConfFile));
	}

}
