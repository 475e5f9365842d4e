/*
 * Drives a running Launcher purely through the file system. Each test writes a command file,
 * renames it into the buffer folder, then polls with Twcs.waitFor for the effect on disk.
 * Twcs.start launches the Launcher once per JVM, so all four tests share the same live exchange
 * folders and must each use fresh file names. Files are read back with TWXMLCDMCreator to check
 * routing, the acknowledgement and deletion.
 */
package com.symelio.twcswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.util.Constant;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** C1-C3: command files renamed into listen_dir of a running Launcher. */
public class CommandExchangeTest {

	@BeforeClass
	public static void launch() throws Exception {
		Twcs.start();
	}

	@Test
	public void localRequestGoesToItsModuleAndTheSenderGetsOk() throws Exception {
		// The request is addressed to host1/logtas, so the Launcher should move it into the TAS
		// folder under the same name; that name links request, delivery and ack.
		File request = Twcs.drop(Twcs.userCommand("host1", "logtas"), Twcs.BUFFER);
		File delivered = new File(Twcs.TAS, request.getName());
		assertTrue(Twcs.waitFor(delivered::isFile));
		assertFalse(request.exists());
		assertEquals("toString", new TWXMLCDMCreator().getCommand(delivered.getPath()).getUserCommand().getCommandMethod());
		// The ack name is derived from the request: a "twcs_" prefix and .req turned into .rep.
		// For example, abc.req gives twcs_abc.rep in UAS, the folder of the sending module loguas.
		File ack = new File(Twcs.UAS, "twcs_" + request.getName().replace(".req", ".rep"));
		assertTrue(Twcs.waitFor(ack::isFile));
		Command ok = new TWXMLCDMCreator().getCommand(ack.getPath());
		assertEquals("ok", ok.getUserDataR().getCommandReturn());
		assertEquals("twcs", ok.getHead().getSrcModule());
	}

	@Test
	public void otherSideRequestGoesWithItsAttachmentThroughMakesfile() throws Exception {
		File data = Files.createTempFile("data", ".txt").toFile();
		Files.writeString(data.toPath(), "payload");
		String dst = Twcs.OTHER_SIDE + "/" + data.getName();
		Command command = Twcs.fileData("host2", "logtas", data.getPath(), dst);
		// ACC_DELETE_SRC makes the attachment disappear once sent, which the wait below checks and
		// which sets up the second request.
		command.getFileData().setSrcFileAttrib(Constant.ACC_DELETE_SRC);
		File request = Twcs.drop(command, Twcs.BUFFER);
		File sent = new File(Twcs.OTHER_SIDE, request.getName());
		assertTrue(Twcs.waitFor(sent::isFile));
		assertEquals("payload", Files.readString(new File(dst).toPath()));
		assertTrue(Twcs.waitFor(() -> !request.exists() && !data.exists()));
		// its attachment gone, a request is dropped, not sent
		File again = Twcs.drop(Twcs.fileData("host2", "logtas", data.getPath(), dst), Twcs.BUFFER);
		assertTrue(Twcs.waitFor(() -> !again.exists()));
		assertFalse(new File(Twcs.OTHER_SIDE, again.getName()).exists());
	}

	@Test
	public void whatIsNotACommandIsDeleted() throws Exception {
		File dir = Files.createTempDirectory("twcs").toFile();
		File text = new File(dir, "note.txt");
		Files.writeString(text.toPath(), "<tw_command/>");
		File badXml = new File(dir, "bad.req");
		Files.writeString(badXml.toPath(), "<tw_command><tw_command_head>");
		// Three rejects: a name without the .req extension, truncated XML, and a well-formed
		// command to an unknown host and module. Each must be removed from the buffer.
		File[] dropped = { Twcs.rename(text, Twcs.BUFFER), Twcs.rename(badXml, Twcs.BUFFER),
				Twcs.drop(Twcs.userCommand("nohost", "nomodule"), Twcs.BUFFER) };
		for (File file : dropped) {
			assertTrue(file.getName(), Twcs.waitFor(() -> !file.exists()));
		}
	}

	@Test
	public void aTimedOutRequestIsDropped() throws Exception {
		Command command = Twcs.userCommand("host1", "logtas");
		command.getHead().setResponse(true);
		command.getHead().setTimeout(1000L);
		File dir = Files.createTempDirectory("twcs").toFile();
		// sendCommand returns the base name without extension, so ".req" is appended to find the
		// file.
		String name = new TWXMLCDMCreator().sendCommand(command, dir.getPath()) + ".req";
		File file = new File(dir, name);
		// Moves create_time one hour back, so with a 1000 ms timeout the request has already
		// expired when the Launcher picks it up.
		String old = Files.readString(file.toPath()).replaceAll("<create_time>\\d+</create_time>",
				"<create_time>" + (System.currentTimeMillis() - 3_600_000L) + "</create_time>");
		Files.writeString(file.toPath(), old);
		File request = Twcs.rename(file, Twcs.BUFFER);
		assertTrue(Twcs.waitFor(() -> !request.exists()));
		assertFalse(new File(Twcs.TAS, name).exists());
	}
}
