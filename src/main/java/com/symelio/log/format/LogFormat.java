package com.symelio.log.format;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /**
     * Splits a line written in format into its values: an empty last value is kept, and a descr
     * that holds sign itself, which gives more pieces than format has fields, is joined back.
     */
    public static String[] split(String line, String format, String sign) {
        List<String> fields = Arrays.asList(format.split(sign));
        List<String> values = new ArrayList<String>(Arrays.asList(line.split(sign, -1)));
        int descr = fields.indexOf("[descr]");
        while (values.size() > fields.size()) {
            values.set(descr, values.get(descr) + sign + values.remove(descr + 1));
        }
        return values.toArray(new String[0]);
    }
}
