/*
 * Runs the TWJDBCUtil implementations against real databases. The MySQL util goes through table
 * create, insert, query and catalog reads on a local MariaDB. The Oracle, DB2 and SQL Server utils
 * run on in-memory H2 databases in the matching compatibility mode. The h2 helper connects by
 * driver and URL, then runs a catalog script so the utils' catalog queries find what they look
 * for. getConUrl is checked on its own as string building from settings.
 */
package com.symelio.twutil.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symelio.twutil.utils.bo.Column;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;

import org.junit.Test;

/**
 * U4: TWMySqlJDBCUtil on the MariaDB that .ci/run starts (database dtplog, user dtp); the Oracle,
 * SQL Server and DB2 utils on H2 in that vendor's mode with the catalog of stubs/catalog.sql.
 */
public class JDBCUtilTest {
	static final String MYSQL_URL = "jdbc:mysql://127.0.0.1:3306/dtplog";

	private static TWJDBCUtil h2(TWJDBCUtil util, String mode) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and naming it
		// after the mode keeps each vendor's database apart.
		util.connect("org.h2.Driver", "jdbc:h2:mem:" + mode + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1", "sa", "");
		// The script path is relative to the working directory the tests run from.
		util.executeUpdate("RUNSCRIPT FROM 'stubs/catalog.sql'");
		return util;
	}

	@Test
	public void mysqlOnMariaDB() throws Exception {
		TWJDBCUtil util = new TWMySqlJDBCUtil();
		// Connects from settings: type name, a null, host, port, database, user, password and
		// charset.
		util.connect("Mysql", null, "127.0.0.1", 3306, "dtplog", "dtp", "dtp", "UTF-8");
		try {
			util.executeUpdate("drop table if exists tw_util_test");
			util.executeUpdate("create table tw_util_test (id int not null, code varchar(20) not null,"
					+ " note varchar(100), primary key (id, code))");
			// The batch form returns one update count per statement.
			assertArrayEquals(new int[] { 1, 1 }, util.executeUpdate(new String[] {
					"insert into tw_util_test values (1, 'a', 'x')", "insert into tw_util_test values (2, 'b', null)" }));
			ResultSet rs = util.executeQuery4RS("select note from tw_util_test where id = 1");
			assertTrue(rs.next());
			assertEquals("x", rs.getString(1));
			// Closes the result set together with its statement.
			util.closeObject(rs, rs.getStatement());
			assertTrue(util.getTableList().contains("tw_util_test"));
			assertTrue(util.isExistsDBObject("tw_util_test"));
			assertFalse(util.isExistsDBObject("tw_no_such"));
			assertEquals(2, util.getCount4Table("tw_util_test"));
			// Key columns come back in key order, id then code.
			assertEquals(List.of("id", "code"), util.queryPrimaryKey("tw_util_test"));
			List<Column> columns = util.getTableFields("tw_util_test");
			assertEquals(3, columns.size());
			Column code = columns.get(1);
			assertEquals("code", code.getName());
			assertEquals(20, code.getLength());
			// isNU holds for the NOT NULL column code but not for the nullable note, so it marks
			// non-nullable columns.
			assertTrue(code.isPK() && code.isNU());
			assertEquals(Types.VARCHAR, code.getTypeint());
			assertFalse(columns.get(2).isPK() || columns.get(2).isNU());
			assertEquals(Types.INTEGER, columns.get(0).getTypeint());
		} finally {
			util.executeUpdate("drop table if exists tw_util_test");
			util.close();
		}
		// After close, the util holds no connection.
		assertEquals(null, util.getConnect());
		TWJDBCUtil byUrl = new TWMySqlJDBCUtil();
		byUrl.connect("com.mysql.cj.jdbc.Driver", MYSQL_URL, "dtp", "dtp");
		byUrl.close();
	}

	@Test
	public void mysqlErrors() throws Exception {
		TWJDBCUtil util = new TWMySqlJDBCUtil();
		try {
			// A wrong password surfaces as an SQLException from connect.
			util.connect("com.mysql.cj.jdbc.Driver", MYSQL_URL, "dtp", "wrong");
			fail("bad login");
		} catch (java.sql.SQLException e) {
		}
		util.connect("com.mysql.cj.jdbc.Driver", MYSQL_URL, "dtp", "dtp");
		try {
			util.getCount4Table("tw_no_such");
			fail("missing table");
		} catch (java.sql.SQLException e) {
		} finally {
			util.close();
		}
	}

	@Test
	public void connectionUrlFromTheSettings() {
		TWJDBCUtilAbstract util = new TWOracleJDBCUtil();
		assertArrayEquals(new String[] { "oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@db1:1521:orcl" },
				util.getConUrl("Oracle", "db1", 1521, "orcl", "u", "p", "GBK"));
		// For MySQL the charset becomes a characterEncoding parameter, e.g. GBK gives
		// ?characterEncoding=GBK.
		assertArrayEquals(new String[] { "com.mysql.cj.jdbc.Driver", "jdbc:mysql://db1:3306/d?characterEncoding=GBK" },
				util.getConUrl("Mysql", "db1", 3306, "d", "u", "p", "GBK"));
		// "-----" keeps the driver's default charset
		assertEquals("jdbc:sqlserver://db1:1433;databaseName=d",
				util.getConUrl("Mssql", "db1", 1433, "d", "u", "p", "-----")[1]);
		// The first element of each result is the driver class for that database type.
		assertEquals("com.ibm.db2.jcc.DB2Driver", util.getConUrl("Db2", "db1", 50000, "d", "u", "p", "GBK")[0]);
	}

	@Test
	public void oracleCatalogOnH2() throws Exception {
		TWJDBCUtil util = h2(new TWOracleJDBCUtil(), "Oracle");
		util.executeUpdate("CREATE TABLE T_ORA (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(40) NOT NULL, CREATED TIMESTAMP(6))");
		assertEquals(List.of("T_ORA"), util.getTableList());
		assertEquals(List.of("ID"), util.queryPrimaryKey("T_ORA"));
		List<Column> columns = util.getTableFields("T_ORA");
		// Type name and length come from the declared NUMBER(10); TIMESTAMP(6) reports its
		// precision 6 as the length.
		assertEquals("NUMBER", columns.get(0).getType());
		assertEquals(10, columns.get(0).getLength());
		assertTrue(columns.get(0).isPK());
		assertEquals(Types.VARCHAR, columns.get(1).getTypeint());
		assertTrue(columns.get(1).isNU());
		assertEquals("TIMESTAMP", columns.get(2).getType());
		assertEquals(6, columns.get(2).getLength());
		util.close();
	}

	@Test
	public void db2CatalogOnH2() throws Exception {
		TWJDBCUtil util = h2(new TWDB2JDBCUtil(), "DB2");
		util.executeUpdate("CREATE TABLE T_DB2 (ID INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(30))");
		// The DB2 util lists schema-qualified names, and its other calls accept names in that
		// form.
		assertEquals(List.of("PUBLIC.T_DB2"), util.getTableList());
		assertTrue(util.isExistsDBObject("PUBLIC.T_DB2"));
		assertEquals(List.of("ID"), util.queryPrimaryKey("PUBLIC.T_DB2"));
		List<Column> columns = util.getTableFields("PUBLIC.T_DB2");
		assertEquals(2, columns.size());
		assertTrue(columns.get(0).isPK() && columns.get(0).isNU());
		assertEquals(30, columns.get(1).getLength());
		assertEquals(Types.VARCHAR, columns.get(1).getTypeint());
		util.close();
	}

	@Test
	public void mssqlStatementsOnH2() throws Exception {
		TWJDBCUtil util = h2(new TWMSSQLJDBCUtil(), "MSSQLServer");
		util.executeUpdate("CREATE TABLE T_MS (ID INT PRIMARY KEY)");
		util.executeUpdate(new String[] { "INSERT INTO T_MS VALUES (1)", "INSERT INTO T_MS VALUES (2)" });
		// Both rows of the batch are counted.
		assertEquals(2, util.getCount4Table("T_MS"));
		util.close();
	}
}
