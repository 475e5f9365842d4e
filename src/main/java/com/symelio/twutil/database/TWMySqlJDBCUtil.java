/*
 * Reads MySQL metadata from information_schema, limited to the connection's current database
 * through schema(). getTableList filters names in Java, while getTableFields and queryPrimaryKey
 * bind the table name as a parameter of a prepared statement. getTableFields loads the key list
 * first, then turns each information_schema.columns row into a Column with length, nullability,
 * key flag and a type code from getProsgetter. Every statement gets a 60-second timeout and
 * closeObject in finally releases it on success and on failure.
 */
package com.symelio.twutil.database;

import com.symelio.twutil.utils.bo.Column;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p> Mysql database commom operation
 * @classname TWMySqlJDBCUtil.java
 */
public class TWMySqlJDBCUtil extends TWJDBCUtilAbstract {
	
	public void connect(String dbType,String driver,String serverIP,int port,String dbname,String userName,String password,String unicode) throws Exception{
		// Passes the first two elements of the getConUrl result for the "Mysql" kind, with the
		// same credentials, to the four-argument connect.
		String[] driveandurl = getConUrl("Mysql", serverIP, port, dbname, userName, password,unicode);
		connect(driveandurl[0],driveandurl[1],userName,password);
	}
	
	public void connect(String fileName) throws Exception{
	}
	
	public List<String> getTableList() throws Exception {
		List<String> list = new ArrayList<String>();

		Statement statement = null;
		ResultSet resultset = null;
		String tableName = null;

		try {
			statement = this.getStatement();
			statement.setQueryTimeout(60);
			String strsql = "select table_name TABLE_NAME from information_schema.tables where table_schema=schema()";
			resultset = statement.executeQuery(strsql);
			while (resultset.next()) {
				// Reads by position, so the alias in the query has no effect here.
				tableName = resultset.getString(1).trim();
				// Same exclusions as the MSSQL listing: the SYMELIO_DTP tables, dtproperties, and
				// names with $ , . or =.
				if (!(tableName.equalsIgnoreCase("SYMELIO_DTP_ACTION_TB") || tableName
						.equalsIgnoreCase("dtproperties")
						|| tableName.equalsIgnoreCase("SYMELIO_DTP_SELECT_TB")
						|| tableName.indexOf("$") != -1
						|| tableName.indexOf(",") != -1
						|| tableName.indexOf(".") != -1
						|| tableName.indexOf("=") != -1)) {
					list.add(tableName);

				}
			}
		} catch (Exception e) {
			throw e;

		} finally {

			closeObject(resultset, statement);
		}
		return list;
	}

	public List<Column> getTableFields(String tableName) throws Exception {

		List<Column> vector = new ArrayList<Column>();
		PreparedStatement sm = null;
		ResultSet rs = null;
		String strsql = null;

		List<String> pk = queryPrimaryKey(tableName);

		try {
			// The aliases let the later getString calls use DATA_LENGTH, DATA_PRECISION and
			// NULLABLE, since JDBC matches column labels without regard to case.
			strsql = " select column_name,data_type,CHARACTER_MAXIMUM_LENGTH data_length,NUMERIC_PRECISION data_precision,NUMERIC_SCALE data_scale,IS_NULLABLE nullable from information_schema.columns where table_schema=schema() and table_name=?";

			sm = this.getConnect().prepareStatement(strsql);

			sm.setString(1, tableName);
			sm.setQueryTimeout(60);

			rs = sm.executeQuery();

			while (rs.next()) {
				Column column = new Column();
				column.setTablename(tableName);
				String ls = rs.getString("column_name").trim();
				column.setName(ls);

				String typename = rs.getString("DATA_TYPE").trim();
				column.setType(typename);

				// Length falls back in order: character length, then numeric precision, then a
				// fixed size for date and time types, else 0. An int column has no character
				// length but precision 10, so it gets 10; a datetime column has neither and gets
				// 8.
				String len = "0";

				if (rs.getString("DATA_LENGTH") != null) {
					len = rs.getString("DATA_LENGTH");
				} else {
					if (rs.getString("DATA_PRECISION") != null) {
						len = rs.getString("DATA_PRECISION");
					} else {
						if (typename.equalsIgnoreCase("date")) {
							len = "3";
						} else if (typename.equalsIgnoreCase("datetime")) {
							len = "8";
						} else if (typename.equalsIgnoreCase("timestamp")) {
							len = "4";
						} else if (typename.equalsIgnoreCase("time")) {
							len = "3";
						} else if (typename.equalsIgnoreCase("year")) {
							len = "1";
						}
					}
				}

				column.setLength(Long.valueOf(len));

				// IS_NULLABLE is reported as YES / NO
				if (rs.getString("NULLABLE").equalsIgnoreCase("NO")) {

					column.setNU(true);

				} else {

					column.setNU(false);
				}

				if (pk.indexOf(ls) >= 0) {

					column.setPK(true);
				} else {

					column.setPK(false);
				}

				// The type is upper-cased only for the lookup; the stored type keeps the spelling
				// the server returned.
				int typeint = getProsgetter().getTypeInt("mysql",
						typename.toUpperCase());

				column.setTypeint(typeint);

				vector.add(column);
			}

		} catch (Exception ex) {
			throw ex;

		} finally {
			closeObject(rs, sm);
		}
		return vector;

	}

	/**
	 * Each key column adds its name.
	 */
	public List<String> queryPrimaryKey(String tablename) throws Exception {
		String strsql = null;
		PreparedStatement statement = null;
		ResultSet resultset = null;

		Vector<String> result = new Vector<String>();

		try {
			strsql = "select column_name,data_type from information_schema.columns where table_name=? and column_key='pri' and table_schema=schema()";
			statement = this.getConnect().prepareStatement(strsql);

			statement.setQueryTimeout(60);

			// Trimmed before binding, while getTableFields binds its name exactly as given.
			statement.setString(1, tablename.trim());

			resultset = statement.executeQuery();

			while (resultset.next()) {
				result.add(resultset.getString(1));
			}

		} catch (SQLException e) {
			throw e;
			
		} finally {

			closeObject(resultset, statement);
		}

		return result;

	}

}
