/*
 * Reads Oracle dictionary views for the current user: user_tables for table names,
 * USER_TAB_COLUMNS for column details, and user_constraints joined with user_cons_columns and
 * USER_TAB_COLUMNS for primary keys. getTableFields loads the key list first, then builds one
 * Column per row in COLUMN_ID order, deriving length from the type, nullability from NULLABLE and
 * a type code from getProsgetter. All queries are prepared statements with the table name bound as
 * a parameter, and closeObject in finally releases each one on success and on failure.
 */
package com.symelio.twutil.database;

import com.symelio.twutil.utils.bo.Column;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p> Oracle database commom operation
 * @classname TWOracleJDBCUtil.java
 */
public class TWOracleJDBCUtil extends TWJDBCUtilAbstract{

	public void connect(String dbType,String driver,String serverIP,int port,String dbname,String userName,String password,String unicode) throws Exception{
		// Passes the first two elements of the getConUrl result for the "Oracle" kind, with the
		// same credentials, to the four-argument connect.
		String[] driveandurl = getConUrl("Oracle", serverIP, port, dbname, userName, password,unicode);
	    connect(driveandurl[0],driveandurl[1],userName,password);
	}
	
	public void connect(String fileName) throws Exception{
	}
	
	public List<String> getTableList() throws Exception{
		List<String> tables = new ArrayList<String>();

		PreparedStatement statement = null;
		ResultSet resultset = null;

		StringBuffer sb = new StringBuffer();
		try {
			// Exclusions are done in SQL: both SYMELIO_DTP tables and names containing . $ , or =.
			// Results are sorted by name.
			sb.append("select TABLE_NAME from user_tables where TABLE_NAME <>")
					.append(" 'SYMELIO_DTP_ACTION_TB' and TABLE_NAME <>")
					.append(" 'SYMELIO_DTP_SELECT_TB'  ")
					.append("and TABLE_NAME not like '%.%' and TABLE_NAME not like '%$%' and TABLE_NAME not like '%,%' and TABLE_NAME not like '%=%' ")
					.append("order by TABLE_NAME");

			statement = getConnect().prepareStatement(sb.toString());
			sb = null;
			resultset = statement.executeQuery();
			while (resultset.next()) {
				tables.add(resultset.getString("TABLE_NAME"));
			}

		} catch (Exception e) {
			
			throw e;
		} finally {
			closeObject(resultset,statement);
		}
		return tables;
	}

	public List<Column> getTableFields(String tableName)throws Exception{
		
		List<Column> vector = new ArrayList<Column>();
		PreparedStatement sm = null;
		ResultSet rs = null;
		String strsql = "";
		
		List<String> pk=queryPrimaryKey(tableName);
		
		try
		{
			strsql = "SELECT COLUMN_NAME, DATA_TYPE,DATA_LENGTH,DATA_PRECISION ,DATA_SCALE, NULLABLE,COLUMN_ID FROM USER_TAB_COLUMNS where TABLE_NAME= ? order by COLUMN_ID";
			
			sm = this.getConnect().prepareStatement(strsql);
			
			// The name is matched exactly as given; Oracle stores unquoted names in upper case, so
			// the caller must pass that spelling.
			sm.setString(1, tableName);
			sm.setQueryTimeout(60);
			
			rs = sm.executeQuery();
			
			while (rs.next()) {
				Column column = new Column();
				column.setTablename(tableName);
				
				String ls = rs.getString("COLUMN_NAME").trim();
				column.setName(ls);
			
				int len2=0;
				String typename = rs.getString("DATA_TYPE").trim();
				// A number in parentheses is parsed and cut off the type, e.g. "TIMESTAMP(6)" sets
				// len2 to 6 and the type to "TIMESTAMP"; text that is not a number leaves len2 at
				// 0.
				if(typename.indexOf("(")!=-1)
				{
					String leng = typename.substring(typename.indexOf("(")+1, typename.indexOf(')'));
					try{
						len2 = Integer.valueOf(leng);
					}catch(Exception e2){
						len2 = 0;
					}
					typename = typename.substring(0, typename.indexOf("("));
				}
				column.setType(typename);
				
				// Numeric types prefer DATA_PRECISION and fall back to DATA_LENGTH when precision
				// is null, as for a NUMBER declared without one.
				if (typename.equalsIgnoreCase("NUMBER") || typename.equalsIgnoreCase("FLOAT")) 
				{
					String len = rs.getString("DATA_PRECISION");
					if (len == null) 
					{
						len = rs.getString("DATA_LENGTH");
					}
					column.setLength(Integer.valueOf(len));
					
				} else if(typename.equalsIgnoreCase("NCHAR") || typename.equalsIgnoreCase("NVARCHAR2")){
					
					// DATA_LENGTH counts bytes for these national character types, two per
					// character, so 40 becomes 20.
					column.setLength(Integer.parseInt(rs.getString("DATA_LENGTH")) / 2);
					
                }else {
					
						// TIMESTAMP takes the fractional-second digits parsed from the type name;
						// every other type uses DATA_LENGTH as is.
						if ("TIMESTAMP".equalsIgnoreCase(typename) ) {
							column.setLength(len2);
						} else {
							column.setLength(Integer.valueOf(rs.getString("DATA_LENGTH")));
						}
					
				}
				
				// NULLABLE is 'N' for columns that forbid nulls, recorded as setNU(true).
				if (rs.getString("NULLABLE").equalsIgnoreCase("N")) 
				{
					
					column.setNU(true);

				} else {
					
					column.setNU(false);
				}
				
				if(pk.indexOf(ls)>=0)
				{
					
					column.setPK(true);
				}else{
					
					column.setPK(false);
				}
				
				// The type was already stripped of its parenthesised part, so the lookup under the
				// "oracle" key sees the bare name.
				int typeint = getProsgetter().getTypeInt("oracle", typename);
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
		String strsql = "";
		PreparedStatement statement = null;
		ResultSet resultset = null;

		Vector<String> result = new Vector<String>();

		try {
			// DISTINCT removes duplicate rows. Each key column then adds its name.
			strsql ="SELECT  DISTINCT  a.COLUMN_NAME as COLUMN_NAME, c.DATA_TYPE as DATA_TYPE from user_cons_columns a, user_constraints b , USER_TAB_COLUMNS  c where "+
                    "a.constraint_name = b.constraint_name and b.constraint_type = 'P' and a.column_name = c.column_name and a.table_name = c.table_name and a.TABLE_NAME = ? ";

			statement = this.getConnect().prepareStatement(strsql);
			statement.setQueryTimeout(60);

			// Trimmed before binding, while getTableFields binds its name untrimmed.
			statement.setString(1, tablename.trim());
			
			resultset = statement.executeQuery();
			while (resultset.next()) {
				result.add(resultset.getString(1));
			}

		} catch (SQLException e) {
			throw e;

		} finally {
			closeObject(resultset,statement);
		}

		return result;
	}
	
}
