/*
 * Reads SQL Server catalog metadata over the inherited JDBC connection: table names through
 * sp_tables, column details through sp_columns plus syscolumns, and key columns through sp_pkeys.
 * getTableFields first calls queryPrimaryKey and queryTableColumnLength, then builds one Column
 * per sp_columns row, matching lengths by position and type codes through getProsgetter. Each
 * query runs on a statement from getStatement with a 60-second timeout, and closeObject in finally
 * releases it on success and on failure. Table names are spliced into the SQL text after
 * escapeLiteral doubles their single quotes.
 */
package com.symelio.twutil.database;

import com.symelio.twutil.utils.bo.Column;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p> MSSQL database commom operation
 * @classname TWMSSQLJDBCUtil.java
 */
public class TWMSSQLJDBCUtil extends TWJDBCUtilAbstract{

	public void connect(String dbType,String driver,String serverIP,int port,String dbname,String userName,String password,String unicode) throws Exception {
		
		// Builds connection settings for the fixed "Mssql" kind and passes the first two elements
		// of the result, with the same credentials, to the four-argument connect.
		String[] driveandurl = getConUrl("Mssql", serverIP, port, dbname, userName, password,unicode);
		
	    connect(driveandurl[0],driveandurl[1],userName,password);
	}
	
	public void connect(String fileName) throws Exception{
	}
	
	@Override
	public List<String> getTableList() throws Exception {

		List<String> list = new ArrayList<>();

		Statement statement = null;
		ResultSet resultset = null;
		String tableName = "";

		try {
			statement = this.getStatement();
			statement.setQueryTimeout(60);
			// The nested quotes pass 'TABLE' as the type filter, so only rows of that type come
			// back and views are left out.
			String strsql = "sp_tables  @table_type = \"'TABLE'\"";
			resultset = statement.executeQuery(strsql);
			while (resultset.next()) {

				tableName = resultset.getString("TABLE_NAME").trim();
				// Skips the two SYMELIO_DTP tables, dtproperties, and any name containing $ , . or
				// =. The MySQL listing applies the same filter.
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

		List<String> pk = queryPrimaryKey(tableName);

		List<Column> vector = new ArrayList<>();
		Statement sm = null;
		ResultSet rs = null;
		String strsql = "";

		try {
			strsql = new StringBuilder("sp_columns  @table_name = '").append(escapeLiteral(tableName)).append("'").toString();
			sm = this.getStatement();
			sm.setQueryTimeout(60);
			rs = sm.executeQuery(strsql);

			// Lengths arrive as a separate list and are paired with sp_columns rows by index
			// through coulmn, so both queries must return the columns in the same order; if the
			// list is shorter, get throws when that row is reached.
			Vector<String> cVector = queryTableColumnLength(tableName);
			if (vector == null) {
				return vector;
			}
			int coulmn = 0;

			while (rs.next()) {
				Column column = new Column();

				String ls = rs.getString("COLUMN_NAME").trim();
				column.setName(ls);
				column.setTablename(tableName);

				String typename = rs.getString("TYPE_NAME").toUpperCase();
				column.setType(typename);
				
				// Strips an identity suffix before the length and type-code lookups, e.g. "INT
				// IDENTITY" becomes "INT"; the Column keeps the unstripped name set above.
				int pos = typename.toLowerCase().indexOf("identity");
				if(pos>=0)
				{
					typename=typename.substring(0,pos).trim();
				}
				// Cuts the type at the first "()", dropping any text after it as well.
				pos = typename.indexOf("()");
				if(pos>=0)
				{
					typename=typename.substring(0,pos);
				}
				int couLenth = Integer.parseInt(cVector.get(coulmn));
				// syscolumns gives lengths in bytes and these Unicode types use two bytes per
				// character, so an nvarchar(50) column reports 100 and is stored as 50.
				if (typename.equalsIgnoreCase("nchar") || typename.equalsIgnoreCase("nvarchar")) {
					couLenth = couLenth / 2;
				}
				column.setLength(couLenth);
				coulmn += 1;

				// sp_columns reports NULLABLE 0 for columns that forbid nulls, so setNU(true)
				// marks a not-null column.
				if (rs.getInt("NULLABLE") == 0) {
					column.setNU(true);
				} else {
					column.setNU(false);
				}

				if (pk.indexOf(ls) >= 0) {
					column.setPK(true);
				} else {
					column.setPK(false);
				}
				
				int typeint = getProsgetter().getTypeInt("mssql", typename);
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

	@Override
	public List<String> queryPrimaryKey(String tablename) throws Exception {

		String strsql = null;
		Statement statement = null;
		ResultSet resultset = null;

		List<String> result = new ArrayList<>();

		try {

			statement = this.getStatement();
			statement.setQueryTimeout(60);
			strsql = new StringBuilder("sp_pkeys '").append(escapeLiteral(tablename)).append("'").toString();
			resultset = statement.executeQuery(strsql);

			while (resultset.next()) {
				int pos = -1;
				String temp = resultset.getString("COLUMN_NAME").trim();
				// Keeps only the text after the first comma, so "a,b" becomes "b"; a name already
				// in the list is not added again.
				if ((pos = temp.indexOf(",")) != -1) {
					temp = temp.substring(pos + 1, temp.length());
				}
				if (result.indexOf(temp) == -1) {
					result.add(temp);
				}
			}

		} catch (Exception e) {

			throw e;
		} finally {

			closeObject(resultset, statement);
		}

		return result;
	}

	private Vector<String> queryTableColumnLength(String tablename) throws Exception {

		Statement stat = null;
		Vector<String> vCoulmn = new Vector<>();
		ResultSet rs = null;

		// Returns one byte length per column of the user table (xtype 'U') with this name, in the
		// order the rows come back.
		String sql = new StringBuilder(
				"select a.length from syscolumns a,sysobjects b where a.id = b.id and b.xtype ='U' and b.name='")
						.append(escapeLiteral(tablename)).append("'")
						.toString();

		try {
			stat = this.getStatement();
			stat.setQueryTimeout(60);
			rs = stat.executeQuery(sql);
			while (rs.next()) {
				vCoulmn.add(rs.getInt(1) + "");
			}

		} catch (SQLException e) {

			throw e;
		} finally {
			closeObject(rs, stat);
		}

		return vCoulmn;
	}

	/** Doubles single quotes so the value can be embedded in a quoted SQL literal. */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
