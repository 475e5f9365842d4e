package com.symelio.twcswap;

import static org.junit.Assert.assertTrue;

import com.symelio.twcswap.Launch.Launcher;
import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.ComUserCommand;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWXMLCDMCreator;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the shipped /dtp configuration (copied there by .ci/run), the Launcher started as
 * its user starts it, and command files dropped into a folder by a rename.
 */
public class Twcs {
	public static final String BUFFER = "/dtp/twcs/buffer";
	public static final String TAS = "/dtp/twcs/logtas";
	public static final String UAS = "/dtp/twcs/loguas";
	public static final String OTHER_SIDE = "/dtp/twcs/otherside";
	private static boolean started;

	/** Empties the exchange folders, then runs Launcher.main on a thread of this JVM. */
	public static synchronized void start() throws Exception {
		if (!started) {
			for (String dir : new String[] { BUFFER, TAS, UAS, OTHER_SIDE }) {
				File[] files = new File(dir).listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					files[i].delete();
				}
			}
			Thread launcher = new Thread(() -> Launcher.main(new String[0]));
			launcher.setDaemon(true);
			launcher.start();
			started = true;
			Thread.sleep(2000);
		}
	}

	public static ComHead head(String desHost, String desModule) {
		ComHead head = ComHead.getReqCommand();
		head.setSrcHost("host1");
		head.setSrcModule("loguas");
		head.setDesHost(desHost);
		head.setDesModule(desModule);
		head.setTimeout(5000L);
		return head;
	}

	public static Command userCommand(String desHost, String desModule) {
		Command command = new Command(head(desHost, desModule));
		ComUserCommand user = new ComUserCommand();
		user.setCommandClass("java.lang.String");
		user.setCommandMethod("toString");
		command.setUserCommand(user);
		return command;
	}

	public static Command fileData(String desHost, String desModule, String src, String dst) {
		Command command = new Command(head(desHost, desModule));
		ComFileData data = new ComFileData();
		data.setSrcFile(src);
		data.setDstFile(dst);
		command.setFileData(data);
		return command;
	}

	/** Writes the command in a folder of its own, then renames it into dir; gives its new path. */
	public static File drop(Command command, String dir) throws Exception {
		File outside = Files.createTempDirectory("twcs").toFile();
		String name = new TWXMLCDMCreator().sendCommand(command, outside.getPath()) + "."
				+ command.getHead().getComType();
		return rename(new File(outside, name), dir);
	}

	public static File rename(File file, String dir) {
		File target = new File(dir, file.getName());
		assertTrue(file.renameTo(target));
		return target;
	}

	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}
}
