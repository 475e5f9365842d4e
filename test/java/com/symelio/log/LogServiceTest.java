/*
 * Integration tests across two JVMs. A child process runs LogService TAS with this JVM's class
 * path and library path, while this JVM starts Twcs and then LogService uas, whose Spring beans
 * logFileCMD and transfer send files to TAS. Setup keeps a fixed order: Twcs, then the TAS
 * process, then the StaticConf folders, then uas. A fixed three-second wait follows, after which
 * TAS must still be alive. The TAS process is destroyed once every test has run.
 */
package com.symelio.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symelio.log.bo.DataLogger;
import com.symelio.log.cmd.LogFileCMD;
import com.symelio.log.conf.StaticConf;
import com.symelio.log.main.LogService;
import com.symelio.log.record.DataLoggerService;
import com.symelio.log.timer.TransferFileTask;
import com.symelio.log.timer.WriteLog2FileTask;
import com.symelio.log.tools.GetObject4Spring;
import com.symelio.twcswap.Twcs;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L3/L4: `LogService TAS` started as its own process, UAS started from the Spring context in this
 * one, and the Launcher routing between their modules.
 */
public class LogServiceTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static Process tas;

	/**
	 * Builds java -Djava.library.path=... -cp <classpath> followed by args, with stderr merged
	 * into stdout. Four fixed slots come before the arguments, so one argument gives a
	 * five-element command.
	 */
	private static ProcessBuilder logService(String... args) {
		String[] command = new String[4 + args.length];
		command[0] = "java";
		command[1] = "-Djava.library.path=" + System.getProperty("java.library.path");
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, command, 4, args.length);
		return new ProcessBuilder(command).redirectErrorStream(true);
	}

	@BeforeClass
	public static void start() throws Exception {
		Twcs.start();
		tas = logService(LogService.class.getName(), "TAS").redirectOutput(tmp.newFile("tas.out")).start();
		StaticConf.syslogPath = tmp.newFolder("sys").getPath() + "/";
		StaticConf.userlogPath = tmp.newFolder("user").getPath() + "/";
		StaticConf.tasklogPath = tmp.newFolder("task").getPath() + "/";
		LogService.main(new String[] { "uas" });
		Thread.sleep(3000);
		assertTrue(tas.isAlive());
	}

	@AfterClass
	public static void stop() {
		tas.destroy();
	}

	@Test
	public void theTasReceiverAnswersAFile() throws Exception {
		File log = tmp.newFile("answer.log");
		Files.writeString(log.toPath(), "x\n");
		LogFileCMD cmd = (LogFileCMD) GetObject4Spring.getObject("logFileCMD");
		// The expected answer is status "0", a message in which the empty brackets come right
		// before the path, and an empty third element.
		assertArrayEquals(new String[] { "0", "接收文件[]" + log.getPath() + "成功!", "" }, cmd.sendFile(log.getPath(), log.getPath()));
	}

	@Test
	public void uasSendsItsLogFiles() throws Exception {
		for (int i = 0; i < 3; i++) {
			DataLoggerService.writeLoger(new DataLogger());
		}
		new WriteLog2FileTask().run();
		// Three entries flushed together must produce a single task log file.
		assertEquals(1, new File(StaticConf.tasklogPath).list().length);
		// a task log file is deleted only when TAS answered
		((TransferFileTask) GetObject4Spring.getObject("transfer")).run();
		assertEquals(0, new File(StaticConf.tasklogPath).list().length);
	}

	@Test
	public void noArgumentPrintsTheError() throws Exception {
		// Without arguments, LogService still exits with status 0 and prints a start-up error
		// containing 启动异常.
		Process none = logService(LogService.class.getName()).start();
		assertEquals(0, none.waitFor());
		assertTrue(new String(none.getInputStream().readAllBytes(), "UTF-8").contains("启动异常"));
	}
}
