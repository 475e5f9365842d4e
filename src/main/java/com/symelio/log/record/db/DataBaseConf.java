/*
 * Declares how database connection settings are obtained from a configuration file path.
 */
package com.symelio.log.record.db;

public interface DataBaseConf {
	public DbConf getDataBaseConf(String dbConFile);
}
