/*
 * Unit tests of the file stage of logging. Entries go into the static buffers of the Sys, User and
 * DataLoggerService classes, WriteLog2FileTask or writeLoggerToFile writes them as lines under the
 * StaticConf folders, and the matching Format class parses each line back into an object. Because
 * the buffers are static and outlive a test, setup first points StaticConf at fresh per-test
 * folders, then flushes into them and deletes the result. As a result, each test starts with empty
 * buffers and empty folders.
 */
package com.symelio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symelio.log.bo.DataLogger;
import com.symelio.log.bo.SysLogger;
import com.symelio.log.bo.UserLogger;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.format.DataLoggerFormat;
import com.symelio.log.format.SysLoggerFormat;
import com.symelio.log.format.UserLoggerFormat;
import com.symelio.log.record.DataLoggerService;
import com.symelio.log.record.SysLoggerService;
import com.symelio.log.record.UserLoggerService;
import com.symelio.log.timer.WriteLog2FileTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** L1: entries recorded through the services and flushed into files under the StaticConf paths. */
public class LogRecordTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void paths() throws Exception {
		StaticConf.syslogPath = tmp.newFolder("sys").getPath() + "/";
		StaticConf.userlogPath = tmp.newFolder("user").getPath() + "/";
		StaticConf.tasklogPath = tmp.newFolder("task").getPath() + "/";
		// drain what other tests left in the buffers
		new WriteLog2FileTask().run();
		for (String p : new String[] { StaticConf.syslogPath, StaticConf.userlogPath, StaticConf.tasklogPath }) {
			for (File f : new File(p).listFiles()) {
				f.delete();
			}
		}
	}

	/**
	 * Gathers the lines of every file in dir, in listing order, and fails as soon as a file name
	 * lacks the .log suffix.
	 */
	private static List<String> lines(String dir) throws Exception {
		List<String> all = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		for (File f : files) {
			assertTrue(f.getName().endsWith(".log"));
			all.addAll(Files.readAllLines(f.toPath()));
		}
		return all;
	}

	@Test
	public void entriesAreWrittenAndReadBack() throws Exception {
		SysLogger sys = new SysLogger();
		sys.setLevel("ERROR");
		sys.setUname("admin");
		sys.setModule("twcs");
		sys.setAction("start");
		// a descr holding the separator and a placeholder, and an empty last value, read back as written
		sys.setDescr("started && [action]");
		sys.setStatus("1");
		sys.setTberrordictid("");
		SysLoggerService.writeLoger(sys);
		UserLogger user = new UserLogger();
		user.setTbmguserid("u7");
		user.setUname("bob");
		user.setModule("portal");
		user.setAction("login");
		user.setDescr("ok && [tbmguserid]");
		user.setStatus("0");
		user.setLevel("INFO");
		user.setTberrordictid("E02");
		UserLoggerService.writeLoger(user);
		DataLoggerService.writeLoger(new DataLogger("INFO", "swap", "t1", "s1", "st", "d1", "dt", "0", 12, "moved && [uname]", "E03", 2048L));

		new WriteLog2FileTask().run();

		// One entry per kind must come back as exactly one line per folder, whatever number of
		// files holds it.
		List<String> sysLines = lines(StaticConf.syslogPath);
		assertEquals(1, sysLines.size());
		SysLogger sysBack = new SysLoggerFormat().getLogObj(sysLines.get(0));
		assertEquals("admin", sysBack.getUname());
		assertEquals("start", sysBack.getAction());
		assertEquals("started && [action]", sysBack.getDescr());
		assertEquals("", sysBack.getTberrordictid());
		// Both times are cut to whole seconds by dividing by 1000, so the round trip only has to
		// keep seconds, not milliseconds.
		assertEquals(sys.getDatetime().getTime() / 1000, sysBack.getDatetime().getTime() / 1000);

		List<String> userLines = lines(StaticConf.userlogPath);
		assertEquals(1, userLines.size());
		UserLogger userBack = new UserLoggerFormat().getLogObj(userLines.get(0));
		assertEquals("u7", userBack.getTbmguserid());
		assertEquals("login", userBack.getAction());
		assertEquals("ok && [tbmguserid]", userBack.getDescr());
		assertEquals("E02", userBack.getTberrordictid());

		List<String> dataLines = lines(StaticConf.tasklogPath);
		assertEquals(1, dataLines.size());
		DataLogger dataBack = new DataLoggerFormat().getLogObj(dataLines.get(0));
		assertEquals("t1", dataBack.getTtaskid());
		// datanum 12 and datasize 2048L come from the ninth and the last constructor arguments.
		assertEquals(12, dataBack.getDatanum());
		assertEquals("moved && [uname]", dataBack.getDescr());
		assertEquals(2048L, dataBack.getDatasize());
	}

	@Test
	public void aFileHoldsAtMost1001Lines() throws Exception {
		// With at most 1001 lines per file, 2500 entries give two files of 1001 lines and one of
		// 2500 - 2002 = 498.
		for (int i = 0; i < 2500; i++) {
			SysLoggerService.writeLoger(new SysLogger());
		}
		// The first call writes all 2500 buffered entries and returns null. A second call on the
		// now empty buffer returns the empty string.
		assertEquals(null, SysLoggerService.writeLoggerToFile());
		assertEquals("", SysLoggerService.writeLoggerToFile());
		List<Integer> sizes = new ArrayList<Integer>();
		for (File f : new File(StaticConf.syslogPath).listFiles()) {
			sizes.add(Files.readAllLines(f.toPath()).size());
		}
		Collections.sort(sizes);
		// Sorting the sizes removes any dependence on the order of listFiles.
		assertEquals(List.of(498, 1001, 1001), sizes);
	}
}
