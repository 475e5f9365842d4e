/*
 * Runs a command line without a shell, discarding all of its output, and blocks until the process
 * exits.
 */
package com.symelio.twutil.tool;

import java.io.IOException;

/**
 * @ClassName: TWCmdExecutor
 * @Description: 执行系统命令，命令行按空白拆分为参数
 */
public class TWCmdExecutor {

	/**
	 * 执行命令并等待其结束，输出被丢弃
	 */
	public static void exeCmd(String cmd) throws IOException, InterruptedException {
		// The line is split only on whitespace, so quotes are not honored: "a b" becomes two
		// arguments.
		new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}
}
