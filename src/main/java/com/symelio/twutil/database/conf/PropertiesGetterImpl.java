/*
 * Maps a database type name to its driver class, URL template and charset suffix, and a column
 * type name to a java.sql.Types code, all from one properties resource loaded once at class
 * initialization.
 */
package com.symelio.twutil.database.conf;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;
import java.util.Properties;

/**
 * 从 dbconf.properties 读取数据库常量；数据库类型不区分大小写，字段类型名按大写查找
 */
public class PropertiesGetterImpl implements PropertiesGetter {
	private static Properties props = new Properties();

	static {
		try (InputStream in = PropertiesGetterImpl.class.getResourceAsStream("dbconf.properties")) {
			props.load(in);
		} catch (IOException e) {
			// A read failure here makes class initialization fail.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String[] getdriverAndUrl4conf(String dbType) {
		String db = dbType.toLowerCase();
		return new String[] { props.getProperty(db + ".driver"), props.getProperty(db + ".url"),
				props.getProperty(db + ".charset") };
	}

	@Override
	public int getTypeInt(String dbType, String typeName) {
		// For example, "MySQL" and "varchar" look up "mysql.type.VARCHAR"; an absent key gives
		// Types.OTHER.
		String value = props.getProperty(dbType.toLowerCase() + ".type." + typeName.toUpperCase());
		return value == null ? Types.OTHER : Integer.parseInt(value);
	}
}
