/*
 * Holds one static CommandManager: CMDManager.startServer sets it and LogFileCMDImpl sends files
 * through it.
 */
package com.symelio.log.cmd;

import com.symelio.twcswap.command.CommandManager;

public class CMDConf {
   public static CommandManager commandManager;
}
