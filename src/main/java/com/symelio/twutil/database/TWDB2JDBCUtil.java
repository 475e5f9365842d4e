/*
 * Reads the DB2 catalog tables in SYSIBM through the connection held by the base class to list
 * tables, describe their columns and find primary-key columns. Connecting builds the driver and
 * URL from the configuration entry for "Db2" and hands them to the base connect. getTableList
 * returns names as CREATOR.NAME, and getTableFields and queryPrimaryKey split such a name at its
 * first dot to bind table and creator separately. getTableFields calls queryPrimaryKey first to
 * mark key columns. Each query has a 60-second timeout and closes its result set and statement in
 * a finally block.
 */
package com.symelio.twutil.database;

import com.symelio.twutil.utils.bo.Column;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class TWDB2JDBCUtil extends TWJDBCUtilAbstract {
	@Override
	public void connect(String dbType, String driver, String serverIP,
			int port, String dbname, String userName, String password,
			String unicode) throws Exception {
		// The dbType and driver arguments are not used; the returned pair is {driver class, URL}.
		String[] driveandurl = getConUrl("Db2", serverIP, port, dbname, userName, password, unicode);
		this.connect(driveandurl[0], driveandurl[1], userName, password);
	}


	@Override
	public void connect(String fileName) throws Exception {
		
	}
	
	@Override
	public List<String> getTableList() throws Exception {
		List<String> list = new ArrayList<String>();
		Statement statement = null;
		ResultSet resultset = null;

		String tableName = null;
		try {
			statement = getStatement();
			statement.setQueryTimeout(60);
			// PMAP_ID=1 and the creator exclusions drop rows owned by DB2 system schemas such as
			// SYSIBM and SYSCAT.
			String strsql = "select NAME  TABLE_NAME,CREATOR  TABLE_QUALIFIER  from SYSIBM.SYSTABLES where  PMAP_ID=1 and creator!='SYSTOOLS' AND  creator!='ADMINISTRATOR' AND creator!='SYSIBM' AND creator!='SYSSTAT' AND creator!='SYSPROC'AND creator!='SYSCAT' AND creator!='SYSFUN' AND creator!='NULLID'";
			resultset = statement.executeQuery(strsql);
			while (resultset.next()) {
				tableName = resultset.getString("TABLE_NAME");
				// These three names are skipped regardless of case.
				if (tableName.equalsIgnoreCase("SYMELIO_DTP_ACTION_TB") || tableName.equalsIgnoreCase("dtproperties") || tableName.equalsIgnoreCase("SYMELIO_DTP_SELECT_TB"))
					continue;
				//判断视图不能转为表
				if (tableName.indexOf("$") != -1 || tableName.indexOf(",") != -1)
					continue;

				//判断系统中的视图工具表
				if (tableName.indexOf(".") != -1)
					continue;

				// Names holding '$', ',', '.' or '=' are all dropped before qualifying.
				if (tableName.indexOf("=") != -1)
					continue;
				// Creator "DB2INST1 " and name "ORDERS" give "DB2INST1.ORDERS", the form the other
				// methods split apart again.
				tableName = resultset.getString("TABLE_QUALIFIER").trim() + "." + tableName;
				list.add(tableName);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			this.closeObject(resultset, statement);
		}
		return list;
	}

	@Override
	public List<Column> getTableFields(String tableName) throws Exception {
		List<Column> vector = new ArrayList<Column>();
		PreparedStatement sm = null;
		ResultSet rs = null;
		String strsql = null;
		String screator = null;
		// Keys are looked up with the full qualified name, before it is split below.
		List<String> pk = this.queryPrimaryKey(tableName);

		//去掉owner属性
		int pos1 = tableName.indexOf('.');
		// Without a dot, screator stays null and is bound as TBCREATOR.
		if (pos1 != -1) {
			screator = tableName.substring(0, pos1);
			tableName = tableName.substring(pos1 + 1, tableName.length());
		}

		try {

			//按照列的顺序(字段的创建顺序)进行排序
			strsql = "  select NAME COLUMN_NAME,TYPENAME DATA_TYPE,LONGLENGTH DATA_LENGTH,SCALE DATA_SCALE,NULLS NULLABLE ,COLNO COLNO from SYSIBM.SYSCOLUMNS "
					+ " where TBNAME=? AND TBCREATOR=? order by COLNO";

			sm = this.getConnect().prepareStatement(strsql);
			sm.setString(1, tableName);
			sm.setString(2, screator);
			sm.setQueryTimeout(60);
			rs = sm.executeQuery();

			while (rs.next()) {
				Column column = new Column();
				column.setTablename(tableName);
				String ls = rs.getString("COLUMN_NAME").trim();

				column.setName(ls);
				String typename = rs.getString("DATA_TYPE").trim();

				column.setType(typename);

				// LONGLENGTH is read as text and parsed; a non-numeric value throws
				// NumberFormatException out of the method.
				column.setLength(Integer.parseInt(rs.getString("DATA_LENGTH")));

				// NULLS 'N' marks a NOT NULL column, so setNU(true) means the column rejects
				// nulls.
				if (rs.getString("NULLABLE").equalsIgnoreCase("N"))
					column.setNU(true);
				else
					column.setNU(false);

				// The match is exact and case-sensitive against the trimmed names queryPrimaryKey
				// returned.
				if (pk.indexOf(ls) >= 0)
					column.setPK(true);
				else
					column.setPK(false);
				// 获得 DB2 支持的数据类型int                    

				int typeint = getProsgetter().getTypeInt("db2", typename);
				// The type code comes from the "db2" mapping in the constants configuration.
				column.setTypeint(typeint);
				vector.add(column);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			this.closeObject(rs, sm);
		}
		return vector;
	}
	
	@Override
	public List<String> queryPrimaryKey(String tablename) throws Exception {
		String strsql = null;
		String screator = null;

		PreparedStatement statement = null;
		ResultSet resultset = null;

		int pos1 = tablename.indexOf('.');
		if (pos1 != -1) {
			screator = tablename.substring(0, pos1);
			tablename = tablename.substring(pos1 + 1, tablename.length());
		}

		List<String> result = new ArrayList<String>();
		try {
			// The subquery finds the name of the table's 'P' constraint and the outer query lists
			// its columns; binding order is table, creator, creator, table.
			strsql = "select colname  COLUMN_NAME from sysibm.syskeycoluse where constname=(select NAME from sysibm.systabconst where tbname=? AND TBCREATOR=?  AND CONSTRAINTYP='P') AND TBCREATOR=? AND TBNAME=?";

			statement = this.getConnect().prepareStatement(strsql);
			statement.setString(1, tablename);
			statement.setString(2, screator);
			statement.setString(3, screator);
			statement.setString(4, tablename);
			statement.setQueryTimeout(60);

			resultset = statement.executeQuery();
			while (resultset.next()) {
				int pos = -1;
				String temp = resultset.getString("COLUMN_NAME").trim();
				// Only the text after the first comma is kept, e.g. "A,B" becomes "B".
				if ((pos = temp.indexOf(",")) != -1)
					temp = temp.substring(pos + 1, temp.length());

				// Duplicates are dropped, keeping first-seen order.
				if (result.indexOf(temp) == -1)
					result.add(temp);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			this.closeObject(resultset, statement);
		}
		return result;
	}
}
