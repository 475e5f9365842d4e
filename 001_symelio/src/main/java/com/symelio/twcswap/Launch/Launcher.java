package com.symelio.twcswap.Launch;

import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.swapfile.BufferHandler;
import com.symelio.twcswap.util.Log;
import com.symelio.twutil.log.TopLogStatic;

public class Launcher {
	private static String tag = Launcher.class.getName();

	/**
	 * The log4j configuration is set before the first log call.
	 */
	public static void main(String[] args) {
		// 初始化一些信息，例如log4j信息
		TopLogStatic
				.setLog4jConfFile("/dtp/conf/app/twcs/twcs_log4j.properties");
		Log
				.writeSysLog2DB(tag + ".main", "启动", Log.INFO,
						"指令交互模块启动中");

		// The buffer handler is started before the listener on the configuration directory is
		// created.
		BufferHandler mBufferHandler = new BufferHandler();
		mBufferHandler.start();

		new TWJnotify(null,
				"/dtp/conf/app/twcs/twcsconf");
	}
}
