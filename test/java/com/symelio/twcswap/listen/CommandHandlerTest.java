/*
 * Checks MethodInvoke's reflective calls and CommandHandler's two file steps. Invoker adapts
 * MethodInvoke to TWComReceiver so CommandHandler can run a real request against Calc. handleRes
 * reads a .req file, runs it through the receiver and deletes it. When a reply is wanted, it
 * writes a .rep into the listen_dir of the config at TWJnotify.pub_confFilePath. handleRep reads a
 * .rep into the static repTable and deletes the file.
 */
package com.symelio.twcswap.listen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symelio.twcswap.Twcs;
import com.symelio.twcswap.command.bean.ComData;
import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComUserCommand;
import com.symelio.twcswap.command.bean.ComUserDataR;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.command.receive.TWComReceiver;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.invoke.MethodInvoke;
import com.symelio.twcswap.swapfile.TWSwapFileBean;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A5 MethodInvoke, and A6 CommandHandler answering and storing command files. */
public class CommandHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the user command through MethodInvoke and answers with its result. */
	static class Invoker implements TWComReceiver {
		public ComData resUserCommand(ComUserCommand command, boolean isResponse) {
			// Invoke returns a pair: the call's result first, then an error slot.
			Object[] result = new MethodInvoke().Invoke(command.getCommandClass(), command.getCommandMethod(),
					command.getCommandParam());
			ComUserDataR data = new ComUserDataR();
			data.setCommandReturn(String.valueOf(result[0]));
			return data;
		}

		public ComData resFileData(ComFileData data, boolean isResponse) {
			return null;
		}
	}

	/**
	 * Public and static, so it can be instantiated by name without an enclosing instance.
	 */
	public static class Calc {
		public String join(int a, long b, boolean c, String d) {
			return a + "/" + b + "/" + c + "/" + d;
		}

		public int fail() {
			throw new IllegalStateException("no");
		}
	}

	@Test
	public void methodInvokeCallsByReflection() {
		String calc = Calc.class.getName();
		// one instance: nothing of a call carries over to the next
		MethodInvoke invoke = new MethodInvoke();
		assertArrayEquals(new Object[] { "5/7/true/x", null },
				invoke.Invoke(calc, "join", "int#:#5#=#long#:#7#=#boolean#:#true#=#String#:#x"));
		// An unknown class or method gives a pair with both slots null.
		assertArrayEquals(new Object[2], invoke.Invoke("no.Such", "join", "int#:#5"));
		assertArrayEquals(new Object[2], invoke.Invoke(calc, "nothing", ""));
		// a parameter without its type: no method of that form
		assertArrayEquals(new Object[2], invoke.Invoke(calc, "join", "int#:#5#=#7"));
		// A thrown exception leaves the result null and puts something carrying its message "no"
		// in the second slot.
		Object[] failed = invoke.Invoke(calc, "fail", null);
		assertNull(failed[0]);
		assertTrue(String.valueOf(failed[1]).contains("no"));
	}

	@Test
	public void handleResAnswersIntoListenDirAndHandleRepStores() throws Exception {
		File buffer = tmp.newFolder("buffer");
		File conf = tmp.newFile("twcsconf");
		Files.writeString(conf.toPath(), "listen_dir=" + buffer.getPath() + "\n");
		// A static field, so this points every CommandHandler in the JVM at the temp config; its
		// listen_dir is where the reply goes.
		TWJnotify.pub_confFilePath = conf.getPath();
		CommandHandler handler = new CommandHandler(new Invoker());

		Command command = Twcs.userCommand("host1", "logtas");
		command.getUserCommand().setCommandClass(Calc.class.getName());
		command.getUserCommand().setCommandMethod("join");
		command.getUserCommand().setCommandParam("int#:#1#=#long#:#2#=#boolean#:#false#=#String#:#y");
		command.getHead().setResponse(true);
		File in = tmp.newFolder("in");
		String name = new TWXMLCDMCreator().sendCommand(command, in.getPath());
		TWSwapFileBean bean = new TWSwapFileBean();
		bean.setScrFilePath(new File(in, name + ".req").getPath());
		handler.handleRes(bean);
		// The reply keeps the request's base name; only the extension changes.
		File reply = new File(buffer, name + ".rep");
		assertTrue(reply.isFile());
		assertFalse(new File(in, name + ".req").exists());
		Command answer = new TWXMLCDMCreator().getCommand(reply.getPath());
		assertEquals("1/2/false/y", answer.getUserDataR().getCommandReturn());
		// The reply is addressed back to the request's source module, loguas.
		assertEquals("loguas", answer.getHead().getDesModule());

		bean.setScrFilePath(reply.getPath());
		handler.handleRep(bean);
		// repTable is keyed by the reply path without ".rep".
		Command stored = CommandHandler.repTable.get(reply.getPath().replace(".rep", ""));
		assertEquals("1/2/false/y", stored.getUserDataR().getCommandReturn());
		assertFalse(reply.exists());

		// a request that wants no reply is deleted all the same
		command.getHead().setResponse(false);
		File noReply = new File(in, new TWXMLCDMCreator().sendCommand(command, in.getPath()) + ".req");
		bean.setScrFilePath(noReply.getPath());
		handler.handleRes(bean);
		assertFalse(noReply.exists());
	}
}
