/*
 * Queries a local SNMP agent by OID through the v2c and v3 clients. It checks plain GET, GETNEXT,
 * the answer for an unknown OID, and that an unreachable agent or an unknown v3 user ends in an
 * IOException. Each client is connected, given a timeout and retries, queried, then closed.
 */
package com.symelio.twutil.utils.net.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * U6: GET and GETNEXT against the snmpd that .ci/run starts on 127.0.0.1:161 (community public,
 * v3 user twuser with SHA / AES, sysLocation twtest).
 */
public class SnmpTest {
	static final String SYS_LOCATION = "1.3.6.1.2.1.1.6.0";

	@Test
	public void v2cGetAndGetNext() throws Exception {
		TWSnmpInfoUtil snmp = new TWSnmpInfoUtilImp();
		// Connects with version number 1 and a community string; the test name ties this to v2c.
		snmp.connect("127.0.0.1", 161, 1, "public");
		snmp.setTimeout(2000);
		snmp.setRetries(1);
		assertEquals("twtest", snmp.getInfoByOID(SYS_LOCATION));
		// the next object after sysContact (1.3.6.1.2.1.1.4.0) is sysName
		assertEquals(snmp.getInfoByOID("1.3.6.1.2.1.1.5.0"), snmp.getNextInfoByOID("1.3.6.1.2.1.1.4.0"));
		// An OID the agent lacks comes back as the text noSuchObject, not as an exception.
		assertEquals("noSuchObject", snmp.getInfoByOID("1.3.6.1.2.1.1.99.0"));
		snmp.close();
	}

	@Test
	public void v3AuthPrivGetAndGetNext() throws Exception {
		TWSnmpInfoUtilV3 snmp = new TWSnmpInfoUtilV3Imp();
		snmp.connect("127.0.0.1", 161, 3, "", "SHA", "twuser", "twauthpass", "AES", "twprivpass");
		snmp.setTimeout(2000);
		assertEquals("twtest", snmp.getInfoByOID(SYS_LOCATION));
		// GETNEXT on an OID without its instance suffix returns whatever object follows it, so the
		// test checks only that the answer is non-empty.
		assertTrue(snmp.getNextInfoByOID("1.3.6.1.2.1.1.5").length() > 0);
		snmp.close();
	}

	/** The call ends in an IOException, not in a value. */
	private static void noValue(Callable<String> get) throws Exception {
		try {
			// fail throws an AssertionError, which the IOException catch does not take, so any
			// returned value fails the test with that value in the message.
			fail("answered " + get.call());
		} catch (IOException e) {
		}
	}

	@Test
	public void anUnreachableAgentFails() throws Exception {
		TWSnmpInfoUtil snmp = new TWSnmpInfoUtilImp();
		// With a 300 ms timeout and no retries, the request to this port gives up quickly.
		snmp.connect("127.0.0.1", 1161, 1, "public");
		snmp.setTimeout(300);
		snmp.setRetries(0);
		noValue(() -> snmp.getInfoByOID(SYS_LOCATION));
		snmp.close();
		TWSnmpInfoUtilV3 v3 = new TWSnmpInfoUtilV3Imp();
		v3.connect("127.0.0.1", 1161, 3, "", "SHA", "twuser", "twauthpass", "AES", "twprivpass");
		noValue(() -> v3.getInfoByOID(SYS_LOCATION));
		v3.close();
	}

	@Test
	public void anUnknownV3UserGetsNoValue() throws Exception {
		TWSnmpInfoUtilV3 snmp = new TWSnmpInfoUtilV3Imp();
		snmp.connect("127.0.0.1", 161, 3, "", "SHA", "nouser", "twauthpass", "AES", "twprivpass");
		snmp.setTimeout(2000);
		noValue(() -> snmp.getInfoByOID(SYS_LOCATION));
		snmp.close();
	}
}
