/*
 * Sends a file by running the script configured under makesfile_path through sh. Empty or "0"
 * standard output counts as success.
 */
package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.log.LogUtil;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class MakesFileSwap {
	private static String makesFilePath;
	private static Logger log = LogUtil.getLogger(MakesFileSwap.class);

	public MakesFileSwap() {

	}

	/**
	 * 文件传送
	 * 
	 * @param srcPath
	 *            源文件
	 * @param dstPath
	 *            目的文件
	 * @return 是否发送成功
	 */
	public static boolean sendFile(String srcPath, String dstPath) {
		boolean result = false;
		// The script path is read again from the configuration on every send. A missing entry
		// fails the send without running anything.
		if (!init()) {
			return result;
		}
        try{
    		log.info("准备通过Makesfile发送文件，源文件：" + srcPath + "  目的文件：" + dstPath);
    		// Script, source and destination are separate arguments, so the paths are not split by
    		// a shell.
    		String cmdResult = exeCmd("sh", makesFilePath, srcPath, dstPath,
    				String.valueOf(2000));
    		// Any other output, including text from a failing script, counts as failure, and so
    		// does an exception.
    		if (cmdResult != null
    				&& ("0".equals(cmdResult.trim()) || "".equals(cmdResult.trim()))) {
    			log.info("通过Makesfile发送文件完成，源文件：" + srcPath + "  目的文件：" + dstPath);
    			result = true;
    		}
        }catch(Exception e){
            log.warn("通过Makesfile发送文件异常 #####"+e.getMessage());
        }
		return result;
	}

	/**
	 * 执行命令并返回标准输出
	 */
	private static String exeCmd(String... cmd) throws IOException, InterruptedException {
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		Process process = pb.start();
		StringBuilder output = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			String line;
			// Standard output is read to the end before waitFor, so the child cannot stall on a
			// full pipe.
			while ((line = reader.readLine()) != null) {
				output.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		// a command that fails without printing anything reports its exit code
		if (process.waitFor() != 0 && output.length() == 0) {
			// Exit 3 with no output yields "3", which sendFile rejects. Exit 0 with no output
			// yields "", which counts as success.
			output.append(process.exitValue());
		}
		return output.toString();
	}

	/**
	 * 参数初始化
	 * 
	 * @return 是否成功
	 */
	private static boolean init() {
		boolean result = false;
		GetConf mConf = GetConf.getInstance(TWJnotify.pub_confFilePath);

		if (mConf != null) {
			makesFilePath = mConf.getStr("makesfile_path");
			if ("".equals(makesFilePath)) {
				log.warn("未找到makesfile命令路径");
				return result;
			}
			result = true;
		}
		return result;
	}
}
