package com.symelio.log.format;

import java.io.Serializable;

/**
 * @ClassName: LogFormat
 * @Description: 日志格式化接口
 */
public interface LogFormat {

    /**
     * 获取字符串类型日志
     *
     * @param log
     * @return
     */
    public String getLogFormatString(Serializable log);

    /**
     * 获取对象类型日志
     *
     * @param logFormatString
     * @return
     */
    public Serializable getLogObj(String logFormatString);
}
