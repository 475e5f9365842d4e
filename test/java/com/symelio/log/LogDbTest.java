/*
 * Integration tests of the database stage of logging. One entry of each kind is recorded through
 * the record services, WriteLog2FileTask flushes them to files in class-wide temporary folders,
 * and the Spring beans named syslog2db, userlog2db and tasklog2db load those files into a local
 * database. Rows are read back through one TWMySqlJDBCUtil connection, which is opened once in
 * setup and shared by both tests. The StaticConf paths must be set before anything is written,
 * because the services and tasks take their folders from those static fields.
 */
package com.symelio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symelio.log.bo.DataLogger;
import com.symelio.log.bo.SysLogger;
import com.symelio.log.bo.UserLogger;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.record.DataLoggerService;
import com.symelio.log.record.SysLoggerService;
import com.symelio.log.record.UserLoggerService;
import com.symelio.log.timer.WriteLog2DBTask;
import com.symelio.log.timer.WriteLog2FileTask;
import com.symelio.log.tools.GetObject4Spring;
import com.symelio.twutil.database.TWMySqlJDBCUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** L2: TAS's WriteLog2DBTask beans store the log files in MariaDB (schema src/main/sql/logdb.sql). */
public class LogDbTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static TWMySqlJDBCUtil db = new TWMySqlJDBCUtil();

	@BeforeClass
	public static void paths() throws Exception {
		// ClassRule and BeforeClass run once, so both tests share these three folders and whatever
		// files the other test left in them.
		StaticConf.syslogPath = tmp.newFolder("sys").getPath() + "/";
		StaticConf.userlogPath = tmp.newFolder("user").getPath() + "/";
		StaticConf.tasklogPath = tmp.newFolder("task").getPath() + "/";
		db.connect("com.mysql.cj.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/dtplog", "dtp", "dtp");
	}

	/**
	 * Returns the first column of the first row as text, or null when the query yields no row, and
	 * closes the result set together with its statement.
	 */
	private static String one(String sql) throws Exception {
		ResultSet rs = db.executeQuery4RS(sql);
		String value = rs.next() ? rs.getString(1) : null;
		db.closeObject(rs, rs.getStatement());
		return value;
	}

	private static void store(String bean) {
		((WriteLog2DBTask) GetObject4Spring.getObject(bean)).run();
	}

	@Test
	public void logFilesAreStoredAndDeleted() throws Exception {
		// The nanoTime suffix makes descr unique to this run, so each query selects only this
		// run's rows even if earlier runs left rows in the tables.
		String tag = "L2-" + System.nanoTime();
		SysLogger sys = new SysLogger();
		sys.setLevel("INFO");
		sys.setAction("store");
		sys.setDescr(tag);
		sys.setTberrordictid("E1");
		SysLoggerService.writeLoger(sys);
		UserLogger user = new UserLogger();
		user.setUname("bob");
		user.setTbmguserid("u9");
		user.setDescr(tag);
		user.setTberrordictid("E2");
		UserLoggerService.writeLoger(user);
		DataLoggerService.writeLoger(new DataLogger("INFO", "swap", "t1", "s1", "st", "d1", "dt", "0", 3, tag, "E3", 99L));
		// Flushes the three in-memory buffers into files, which the store beans then read from the
		// folders.
		new WriteLog2FileTask().run();

		store("syslog2db");
		store("userlog2db");
		store("tasklog2db");
		assertEquals("store", one("select action from tbsyslogger where descr='" + tag + "'"));
		assertEquals("E1", one("select tberrordictid from tbsyslogger where descr='" + tag + "'"));
		// Column names differ from the bean fields: uname is stored in platform_name and
		// tbmguserid in user_id.
		assertEquals("bob", one("select platform_name from tbuserlogger where descr='" + tag + "'"));
		assertEquals("u9", one("select user_id from tbuserlogger where descr='" + tag + "'"));
		assertEquals("E2", one("select errordict_id from tbuserlogger where descr='" + tag + "'"));
		// The long datasize 99L comes back as the text "99" because one() reads every column with
		// getString.
		assertEquals("99", one("select datasize from tbdatalogger where descr='" + tag + "'"));
		// Each stored file is deleted, so every folder must end up empty.
		for (String dir : new String[] { StaticConf.syslogPath, StaticConf.userlogPath, StaticConf.tasklogPath }) {
			assertEquals(0, new File(dir).list().length);
		}
	}

	@Test
	public void aRefusedFileIsRenamedErrAndAnUnreadableOneStays() throws Exception {
		SysLogger refused = new SysLogger();
		// A 50-character level makes the database refuse the row, as the count of zero below
		// confirms.
		refused.setLevel("L".repeat(50));
		SysLoggerService.writeLoger(refused);
		SysLoggerService.writeLoggerToFile();
		File unreadable = new File(StaticConf.syslogPath, "junk.log");
		Files.writeString(unreadable.toPath(), "not a log line\n");
		store("syslog2db");
		String[] left = new File(StaticConf.syslogPath).list();
		// Two names remain: the refused file, renamed with a .err suffix, and junk.log, left as it
		// was. The order of list() is unspecified, so either slot may hold the .err name.
		assertEquals(2, left.length);
		assertTrue(unreadable.exists());
		assertTrue(left[0].endsWith(".log.err") || left[1].endsWith(".log.err"));
		assertEquals("0", one("select count(*) from tbsyslogger where level like 'LLLL%'"));
	}
}
