/*
 * Round-trips command beans through files. sendCommand writes a command into a folder and returns
 * its base name, and the extension is the head's com type. getCommand then parses the file back.
 * The head helper fills the routing fields, so roundTrip checks the same head values for every
 * payload kind. Each test checks its own payload and protocol type, which follows from the payload
 * the command carries. The last test feeds files that getCommand must reject with null.
 */
package com.symelio.twcswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComFileDataR;
import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.ComUserCommand;
import com.symelio.twcswap.command.bean.ComUserDataR;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWXMLCDMCreator;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Command files written by TWXMLCDMCreator.sendCommand read back by getCommand. */
public class CommandFileTest {
	/**
	 * A fresh folder per test, so names from sendCommand never meet files left by another test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Mutates and returns the same head, so it can wrap ComHead.getReqCommand or getRepCommand
	 * inline.
	 */
	private static ComHead head(ComHead head) {
		head.setSrcHost("h1");
		head.setSrcModule("logsend");
		head.setDesHost("h2");
		head.setDesModule("logrecv");
		head.setDesNode("n1");
		head.setResponse(true);
		head.setTimeout(7000L);
		head.setFromUser("a");
		return head;
	}

	private Command roundTrip(Command command) {
		String dir = tmp.getRoot().getPath();
		TWXMLCDMCreator creator = new TWXMLCDMCreator();
		String name = creator.sendCommand(command, dir);
		// The extension comes from the head, "req" or "rep", and matches what getComType reports
		// after reading back.
		File file = new File(dir, name + "." + command.getHead().getComType());
		assertTrue(file.isFile());
		Command back = new TWXMLCDMCreator().getCommand(file.getPath());
		assertEquals("h1", back.getHead().getSrcHost());
		assertEquals("logrecv", back.getHead().getDesModule());
		assertEquals("n1", back.getHead().getDesNode());
		assertEquals(7000L, back.getHead().getTimeout());
		assertTrue(back.getHead().isResponse());
		// Compared rather than fixed because it depends on the payload: 1 for a user command and 2
		// for file data, as the tests below assert.
		assertEquals(command.getHead().getProtocolType(), back.getHead().getProtocolType());
		return back;
	}

	@Test
	public void userCommandRequest() {
		Command command = new Command(head(ComHead.getReqCommand()));
		ComUserCommand user = new ComUserCommand();
		user.setCommandClass("java.lang.String");
		user.setCommandMethod("valueOf");
		// Parameters are written as type#:#value; here the string only has to survive the round
		// trip unchanged.
		user.setCommandParam("int#:#5");
		command.setUserCommand(user);
		assertEquals(1, command.getHead().getProtocolType());
		Command back = roundTrip(command);
		assertEquals("req", back.getHead().getComType());
		assertEquals("valueOf", back.getUserCommand().getCommandMethod());
		assertEquals("int#:#5", back.getUserCommand().getCommandParam());
	}

	@Test
	public void fileDataRequest() {
		Command command = new Command(head(ComHead.getReqCommand()));
		ComFileData data = new ComFileData();
		data.setSrcFile("/tmp/a/x.log");
		// An empty destination is written as is; the reader fills it in.
		data.setDstFile("");
		data.setSrcFileZip(true);
		command.setFileData(data);
		Command back = roundTrip(command);
		assertEquals(2, back.getHead().getProtocolType());
		assertEquals("/tmp/a/x.log", back.getFileData().getSrcFile());
		assertTrue(back.getFileData().isSrcFileZip());
		// no destination: the source's name beside the command file
		assertEquals(tmp.getRoot().getPath() + File.separator + "x.log", back.getFileData().getDstFile());
	}

	@Test
	public void userResultResponse() {
		// getRepCommand takes the name of the file being answered, which comes back from
		// getResFileName.
		Command command = new Command(head(ComHead.getRepCommand("logrecv_42")));
		ComUserDataR result = new ComUserDataR();
		result.setCommandReturn("ok");
		result.setException("");
		command.setUserDataR(result);
		Command back = roundTrip(command);
		assertEquals("rep", back.getHead().getComType());
		assertEquals("logrecv_42", back.getHead().getResFileName());
		assertEquals("ok", back.getUserDataR().getCommandReturn());
	}

	@Test
	public void fileResultResponse() {
		Command command = new Command(head(ComHead.getRepCommand("logrecv_43")));
		ComFileDataR result = new ComFileDataR();
		result.setFileDataReturn("done");
		result.setException("none");
		command.setFileDataR(result);
		Command back = roundTrip(command);
		assertEquals("done", back.getFileDataR().getFileDataReturn());
		assertEquals("none", back.getFileDataR().getException());
	}

	@Test
	public void aFileThatIsNotACommandGivesNull() throws Exception {
		// Four rejects follow: truncated XML, a tw_command root with no head, a document whose
		// DOCTYPE declares an external entity, and a file without a .req or .rep name.
		File bad = tmp.newFile("bad.req");
		Files.writeString(bad.toPath(), "<tw_command><tw_command_head>");
		assertNull(new TWXMLCDMCreator().getCommand(bad.getPath()));
		File noHead = tmp.newFile("nohead.req");
		Files.writeString(noHead.toPath(), "<tw_command><other/></tw_command>");
		assertNull(new TWXMLCDMCreator().getCommand(noHead.getPath()));
		File doctype = tmp.newFile("doctype.req");
		Files.writeString(doctype.toPath(), "<!DOCTYPE x [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><tw_command>&e;</tw_command>");
		assertNull(new TWXMLCDMCreator().getCommand(doctype.getPath()));
		File other = tmp.newFile("x.txt");
		Files.writeString(other.toPath(), "<tw_command/>");
		assertNull(new TWXMLCDMCreator().getCommand(other.getPath()));
	}
}
