/*
 * Configures and starts the shared command channel used for logging. Server name, module and
 * receiver are set first. startServer then builds CMDConf.commandManager from
 * StaticConf.logConfFile, but only when none exists yet, so later calls with new settings leave
 * the first manager in place.
 */
package com.symelio.log.cmd.server;

import com.symelio.log.cmd.CMDConf;
import com.symelio.log.conf.StaticConf;
import com.symelio.twcswap.command.CommandManager;
import com.symelio.twcswap.command.receive.ReceiverInter;

/**
 * @ClassName: CMDManager
 */
public class CMDManager {

    private String server;//server名

    private String module;//模块名称

    private ReceiverInter receiverInter;//接收处理接口

    public void setServer(String server) {
        this.server = server;
    }

    public void setModule(String module) {
        this.module = module;
    }


    public void setReceiverInter(ReceiverInter receiverInter) {
        this.receiverInter = receiverInter;
    }


    public void startServer() {

        if (CMDConf.commandManager == null) {
            CMDConf.commandManager = CommandManager.getCommandManager(StaticConf.logConfFile, server, module, null, receiverInter);
        }


    }

}
