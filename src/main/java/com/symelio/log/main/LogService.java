/*
 * Chooses a server role from the single argument, TAS or UAS in any letter case, fetches the
 * matching object by name through GetObject4Spring and starts it.
 */
package com.symelio.log.main;

import com.symelio.log.conf.StaticConf;
import com.symelio.log.tools.GetObject4Spring;
import com.symelio.twutil.log.TopLogStatic;

public class LogService {
	public static void main(String[] args) {
		TopLogStatic.log4jConfFile = StaticConf.logConfFile;
		// Any other argument count prints an error, and an unrecognised single value does nothing.
		if (args.length == 1) {
			String server = args[0];
			if ("TAS".equalsIgnoreCase(server)) {
				TASMain tasMain = (TASMain) GetObject4Spring.getObject("tasmain");
				tasMain.start();
			} else if ("UAS".equalsIgnoreCase(server)) {
				UASMain uasMain = (UASMain) GetObject4Spring.getObject("uasmain");
				uasMain.start();
			}
		} else {
			System.err.println("启动异常");
		}
	}
}
