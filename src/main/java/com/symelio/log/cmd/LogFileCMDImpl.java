/*
 * Sends a log file to a configured destination through the shared CMDConf.commandManager. The
 * destination host, module and timeout are set as bean properties before sendFile is called.
 * CMDManager.startServer must already have created CMDConf.commandManager, or the call throws a
 * NullPointerException.
 */
package com.symelio.log.cmd;

/**
 * @ClassName: LogFileCMDImpl
 */
public class LogFileCMDImpl implements LogFileCMD {


    public String getDesHost() {
        return desHost;
    }

    public void setDesHost(String desHost) {
        this.desHost = desHost;
    }

    public String getDesModule() {
        return desModule;
    }

    public void setDesModule(String desModule) {
        this.desModule = desModule;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private String desHost;//目标端总线地址

    private String desModule;//目标端模块

    private int timeout;

    public LogFileCMDImpl() {

    }

    /**
     * 发送日志
     *
     * @param srcFilename 数据源地址
     * @param desFile     目标端文件名称
     * @return
     */
    @Override
    public String[] sendFile(String srcFilename, String desFile) {
        // The constant arguments are passed on unchanged, and whatever sendFileData returns is
        // handed back to the caller.
        return CMDConf.commandManager.sendFileData(desHost, desModule, null, "a",
                "b", true, timeout, srcFilename, desFile);
    }
}
