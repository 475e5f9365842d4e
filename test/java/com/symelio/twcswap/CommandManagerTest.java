/*
 * Runs two CommandManagers on host1, logtas and loguas, against one Launcher, so a call from one
 * module travels through the exchange folders to the other and back. Both share the static
 * receiver, which records each command or file data in received and answers at once. Tests can
 * then compare the sender's returned array with the receiver's text. State is shared:
 * closeEndsTheWatch closes and replaces tas, and two tests clear received before counting.
 */
package com.symelio.twcswap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symelio.twcswap.command.CommandManager;
import com.symelio.twcswap.command.bean.ComData;
import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComFileDataR;
import com.symelio.twcswap.command.bean.ComUserCommand;
import com.symelio.twcswap.command.bean.ComUserDataR;
import com.symelio.twcswap.command.receive.ReceiverInter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** A1-A4: two modules of this host, each with its CommandManager, routed by one Launcher. */
public class CommandManagerTest {
	private static final String LOG4J = "/dtp/conf/app/twcs/twcs_log4j.properties";
	/**
	 * Vector's synchronized methods let the receiver add entries while the test thread polls the
	 * size.
	 */
	static List<Object> received = new Vector<Object>();
	static CommandManager tas;
	static CommandManager uas;

	/** Answers user commands with their method name and file data with their destination. */
	static ReceiverInter receiver = new ReceiverInter() {
		public ComData resUserCommand(ComUserCommand command, boolean isResponse) {
			received.add(command);
			ComUserDataR result = new ComUserDataR();
			result.setCommandReturn("ran " + command.getCommandMethod() + "(" + command.getCommandParam() + ")");
			return result;
		}

		public ComData resFileData(ComFileData data, boolean isResponse) {
			received.add(data);
			ComFileDataR result = new ComFileDataR();
			result.setFileDataReturn("got " + data.getDstFile());
			return result;
		}
	};

	@BeforeClass
	public static void launch() throws Exception {
		Twcs.start();
		tas = CommandManager.getCommandManager(LOG4J, "host1", "logtas", null, receiver);
		uas = CommandManager.getCommandManager(LOG4J, "host1", "loguas", null, receiver);
		// Gives both managers time to start watching their folders before the first send.
		Thread.sleep(500);
	}

	@Test
	public void userCommandGetsTheReceiversAnswer() {
		// The result reads as {status, return, exception}. "0" means success, and method run with
		// param int#:#5 comes back as "ran run(int#:#5)".
		String[] result = uas.sendUserCommand("host1", "logtas", null, "a", "b", true, 10000, "cls", "run", "int#:#5");
		assertArrayEquals(new String[] { "0", "ran run(int#:#5)", "" }, result);
	}

	@Test
	public void fileDataGetsTheReceiversAnswerAndTheFile() throws Exception {
		File src = Files.createTempFile("log", ".log").toFile();
		Files.writeString(src.toPath(), "line");
		String dst = Twcs.TAS + "/copy.log";
		String[] result = uas.sendFileData("host1", "logtas", null, "a", "b", true, 10000, src.getPath(), dst);
		assertArrayEquals(new String[] { "0", "got " + dst, "" }, result);
		assertEquals("line", Files.readString(new File(dst).toPath()));
		// The source stays because no delete attribute was set on the file data.
		assertTrue(src.exists());
	}

	@Test
	public void withoutReplyTheSenderHasTwcsOk() {
		received.clear();
		// With no reply wanted, an accepted send gives "" first. An empty host or blank module
		// gives "-1" and is never delivered, so received ends up with exactly one entry.
		assertEquals("", uas.sendUserCommand("host1", "logtas", null, "a", "b", false, 5000, "cls", "m", "")[0]);
		assertEquals("-1", uas.sendUserCommand("", "logtas", null, "a", "b", false, 5000, "cls", "m", "")[0]);
		assertEquals("-1", uas.sendUserCommand("host1", " ", null, "a", "b", false, 5000, "cls", "m", "")[0]);
		assertEquals(1, received.size());
	}

	@Test
	public void badInputOrConfigGivesNoManager() throws Exception {
		assertNull(CommandManager.getCommandManager(null, "host1", "logtas", null, receiver));
		assertNull(CommandManager.getCommandManager(LOG4J, null, "logtas", null, receiver));
		assertNull(CommandManager.getCommandManager(LOG4J, "host1", null, null, receiver));
		// no listen folder configured for the module
		assertNull(CommandManager.getCommandManager(LOG4J, "host1", "nomodule", null, receiver));
		// Moves the Launcher's config aside to show that a missing twcsconf also gives null. The
		// finally restores it so later tests still find it.
		File conf = new File("/dtp/conf/app/twcs/twcsconf");
		File aside = new File("/dtp/conf/app/twcs/twcsconf.aside");
		assertTrue(conf.renameTo(aside));
		try {
			assertNull(CommandManager.getCommandManager(LOG4J, "host1", "logtas", null, receiver));
		} finally {
			assertTrue(aside.renameTo(conf));
		}
	}

	@Test
	public void closeEndsTheWatch() throws Exception {
		// The sleep lets the closed manager's watch stop before a request is dropped straight into
		// logtas's folder.
		tas.close();
		Thread.sleep(1500);
		received.clear();
		File request = Twcs.drop(Twcs.userCommand("host1", "logtas"), Twcs.TAS);
		Thread.sleep(1000);
		assertEquals(0, received.size());
		// With nobody watching, the request file stays in place.
		assertTrue(request.exists());
		// a new manager takes up the waiting request
		tas = CommandManager.getCommandManager(LOG4J, "host1", "logtas", null, receiver);
		assertTrue(Twcs.waitFor(() -> received.size() == 1));
	}
}
