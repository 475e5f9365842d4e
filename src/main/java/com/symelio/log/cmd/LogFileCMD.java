package com.symelio.log.cmd;

/**
 * @ClassName: LogFileCMD
 * @Description: 日志发送接口
 */
public interface LogFileCMD {

    /**
     * 发送日志
     *
     * @param srcFile  源文件
     * @param desthost 目标端文件名称
     * @return result
     */
    public String[] sendFile(String srcFile, String desthost);
}
