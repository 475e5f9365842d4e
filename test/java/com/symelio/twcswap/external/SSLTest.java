/*
 * Starts one SSLServer for the class on a daemon thread. Its port and keystore path come from
 * twexiconf via GetConf, and keytool first generates a fresh self-signed key whose certificate
 * names only 127.0.0.1. Tests connect SSLCilent instances by address or by host and node names.
 * talk captures System.out to see what the server printed for each message. The server is stopped
 * once after all tests.
 */
package com.symelio.twcswap.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symelio.twcswap.util.GetConf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A7: SSLServer and SSLCilent over the shipped twexiconf, with a keystore made by keytool. */
public class SSLTest {
	static final String CONF = "/home/appuser/dtp/conf/comswap/twexiconf";
	static SSLServer server;
	static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		GetConf conf = GetConf.getInstance(CONF);
		port = conf.getInt("listen_port");
		File keyStore = new File(conf.getStr("key_store_path"));
		// Deleting first means keytool builds the store from nothing on every run.
		keyStore.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "twexi", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365", "-dname", "CN=127.0.0.1",
				"-ext", "SAN=ip:127.0.0.1", "-storetype", "JKS", "-keystore", keyStore.getPath(), "-storepass", "<KEYSTORE_PASSWORD>",
				"-keypass", "<KEYSTORE_PASSWORD>").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		server = new SSLServer();
		Thread thread = new Thread(server::start);
		thread.setDaemon(true);
		thread.start();
		// Waits for the server to bind its port before any test connects.
		Thread.sleep(1500);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Each message reaches the server's execu on its own and whole, also one whose characters
	 * straddle the server's 1024-byte reads; the logout message does not.
	 */
	private static void talk(SSLCilent client) throws InterruptedException {
		// 400 copies of a character that takes three bytes in UTF-8 give 1200 bytes, so some
		// characters must span a 1024-byte read boundary.
		String second = "报".repeat(400);
		PrintStream out = System.out;
		ByteArrayOutputStream handed = new ByteArrayOutputStream();
		// Everything the server prints during the exchange lands in handed; finally restores the
		// real stream even if an assertion fails.
		System.setOut(new PrintStream(handed, true));
		try {
			assertEquals("ok", client.sendMsg("first"));
			assertEquals("ok", client.sendMsg(second));
			assertTrue(client.logout());
			Thread.sleep(300);
		} finally {
			System.setOut(out);
		}
		// Exactly the two messages appear, each ending in a newline, and nothing for the logout.
		assertEquals("first\n" + second + "\n", handed.toString());
	}

	@Test
	public void clientTalksToServerByAddressAndByHostNode() throws InterruptedException {
		SSLCilent byAddress = new SSLCilent();
		assertTrue(byAddress.connect("127.0.0.1", port));
		talk(byAddress);
		SSLCilent byName = new SSLCilent();
		assertTrue(byName.connect("host1", "node1"));
		talk(byName);
		// A host and node pair absent from the configuration gives no connection.
		assertFalse(new SSLCilent().connect("host9", "node9"));
		// the server's certificate names 127.0.0.1 alone
		SSLCilent byOtherName = new SSLCilent();
		assertTrue(byOtherName.connect("localhost", port));
		// connect still reports true; the failure shows only as an empty answer.
		assertEquals("", byOtherName.sendMsg("hello"));
	}

	@Test
	public void noConnectionOrEmptyMessageGetsNoAnswer() {
		assertEquals("", new SSLCilent().sendMsg("hello"));
		SSLCilent client = new SSLCilent();
		assertTrue(client.connect("127.0.0.1", port));
		// A whitespace-only message yields "", just as a send without a connection does.
		assertEquals("", client.sendMsg("  "));
		assertTrue(client.logout());
	}

	@Test
	public void aMissingConfigStopsTheServerStart() {
		File conf = new File(CONF);
		File aside = new File(CONF + ".aside");
		assertTrue(conf.renameTo(aside));
		try {
			assertFalse(new SSLServer().start());
		} finally {
			assertTrue(aside.renameTo(conf));
		}
	}
}
