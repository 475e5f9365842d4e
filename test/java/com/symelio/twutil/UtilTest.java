/*
 * Exercises small static utilities. TWIPUtil converts between dotted IPv4 and numbers and checks
 * ranges and subnets. TWTCPPortUtil checks ports against a real socket. TWValidateUtil accumulates
 * error messages. Logging goes where a properties file handed to TopLogStatic sends it. The
 * licence utility answers false or null to every call made here. Each test stands alone, using a
 * temporary folder where files are needed.
 */
package com.symelio.twutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symelio.twutil.log.LogBean;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.log.TopLogStatic;
import com.symelio.twutil.net.TWIPUtil;
import com.symelio.twutil.net.TWTCPPortUtil;
import com.symelio.twutil.tool.TWValidateUtil;
import com.symelio.twutil.utils.license.TWLicenseUtilImpl;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** U7: IP and port utilities, validation, logging; and the licence check, which refuses. */
public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ipAddresses() {
		// 192·2^24 + 168·2^16 + 1·2^8 + 1 = 3232235777, and getIPAddress maps it back.
		assertEquals(3232235777L, TWIPUtil.getIpNum("192.168.1.1"));
		assertEquals("192.168.1.1", TWIPUtil.getIPAddress(3232235777L));
		// Errors differ by cause: an octet above 255 gives -2 and a non-numeric octet gives -1.
		assertEquals(-2, TWIPUtil.getIpNum("10.0.0.256"));
		assertEquals(-1, TWIPUtil.getIpNum("10.a.0.1"));
		assertNull(TWIPUtil.getIPAddress(-5));
		assertTrue(TWIPUtil.isIP("127.0.0.1"));
		assertFalse(TWIPUtil.isIP("127.0.1"));
		assertFalse(TWIPUtil.isIP("127.0.0.x"));
		assertTrue(TWIPUtil.checkIP(List.of("10.0.0.1", "10.0.0.2"), "10.0.0.2"));
		assertFalse(TWIPUtil.checkIP(List.of("10.0.0.1"), "10.0.0.3"));
		assertTrue(TWIPUtil.checkIP("10.0.0.1", "10.0.0.9", "10.0.0.5"));
		assertFalse(TWIPUtil.checkIP("10.0.0.1", "10.0.0.9", "10.0.1.5"));
		assertTrue(TWIPUtil.check("10.1.2.0", "255.255.255.0", "10.1.2.77"));
		assertFalse(TWIPUtil.check("10.1.2.0", "24", "10.1.3.77"));
		assertEquals(-1, TWIPUtil.getMaskLen("255.x.0.0"));
	}

	@Test
	public void tcpPorts() throws Exception {
		// Port 0 is rejected and 65535 accepted.
		assertFalse(TWTCPPortUtil.isPort(0));
		assertTrue(TWTCPPortUtil.isPort(65535));
		try (ServerSocket open = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			int port = open.getLocalPort();
			// True while something listens on the port, false once it is closed, and false for an
			// invalid address.
			assertTrue(TWTCPPortUtil.isEnablePort("127.0.0.1", port));
			open.close();
			assertFalse(TWTCPPortUtil.isEnablePort("127.0.0.1", port));
			assertFalse(TWTCPPortUtil.isEnablePort("127.0.0.300", port));
			// With min equal to max the one candidate is returned; min above max gives -1.
			assertEquals(port, TWTCPPortUtil.getRandomPort("127.0.0.1", port, port));
		}
		assertEquals(-1, TWTCPPortUtil.getRandomPort("127.0.0.1", 90, 80));
	}

	@Test
	public void validation() {
		TWValidateUtil check = new TWValidateUtil("errors:");
		assertTrue(check.require("x", "need x"));
		assertTrue(check.custom("13.99", "money", TWValidateUtil.REGEX_MONEY));
		assertTrue(check.passed());
		assertFalse(check.require("  ", "name is required"));
		// limit passes "ab中" at a maximum of 3 while limitB and limit3B fail, so those two count 中
		// as more than one unit.
		assertFalse(check.limitB("ab中", "too long", 0, 3));
		assertTrue(check.limit("ab中", "ok", 0, 3));
		assertFalse(check.limit3B("ab中", "too long 3", 0, 4));
		assertFalse(check.range(5.0, "out of range", 0.0, 4.0));
		assertFalse(check.custom("1.234", "money", TWValidateUtil.REGEX_MONEY));
		assertFalse(check.passed());
		// Failures are appended after the prefix in order, each after "<br />"; passing checks add
		// nothing.
		assertEquals("errors:<br />name is required<br />too long<br />too long 3<br />out of range<br />money", check.getMsg());
	}

	@Test
	public void logsGoWhereTheNamedPropertiesSay() throws Exception {
		File log = new File(tmp.getRoot(), "out.log");
		File conf = tmp.newFile("log4j.properties");
		Files.writeString(conf.toPath(), "log4j.rootLogger=INFO, f\nlog4j.appender.f=org.apache.log4j.FileAppender\n"
				+ "log4j.appender.f.File=" + log.getPath() + "\nlog4j.appender.f.layout=org.apache.log4j.PatternLayout\n"
				+ "log4j.appender.f.layout.ConversionPattern=%p %c %m%n\n");
		TopLogStatic.setLog4jConfFile(conf.getPath());
		LogBean.write("bean", "ERROR", "from bean");
		// Filtered out because the root logger's level is INFO.
		LogBean.write("bean", "debug", "hidden");
		new LogUtil().warn("util", "from util");
		LogUtil.getLogger(UtilTest.class).info("from logger");
		// The pattern %p %c %m gives level, logger name and message on each line.
		assertEquals(List.of("ERROR bean from bean", "WARN util from util", "INFO com.symelio.twutil.UtilTest from logger"),
				Files.readAllLines(log.toPath()));
	}

	@Test
	public void theLicenceCheckRefuses() {
		TWLicenseUtilImpl licence = new TWLicenseUtilImpl();
		assertFalse(licence.checkLicense());
		assertFalse(licence.regLicense(tmp.getRoot().getPath()));
		assertNull(licence.readLicenseInfo());
	}
}
