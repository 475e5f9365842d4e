/*
 * Converts SysLogger objects to and from one text line of eight "&&"-separated values: datetime,
 * level, uname, module, action, descr, status and tberrordictid. Writing fills the placeholders of
 * format. Reading splits the line with LogFormat.split, which joins back a descr that contains
 * "&&", and maps each value back through setFieldData by placeholder name. A date that cannot be
 * parsed becomes null instead of failing the line.
 */
package com.symelio.log.format;

import com.symelio.log.bo.SysLogger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SysLoggerFormat implements LogFormat {
    /**
     * The same string builds format and cuts lines through String.split, which reads it as a
     * regex; "&&" has no special characters, so it matches literally.
     */
    private static String sign = "&&";

    /**
     * tberrordictid comes last: LogFormat.split keeps it when it is an empty string.
     */
    private static String format = "[datetime]" + sign + "[level]" + sign + "[uname]" + sign + "[module]" + sign
            + "[action]" + sign + "[descr]" + sign + "[status]" + sign + "[tberrordictid]";

    /**
     * Seconds are kept but milliseconds are lost in a round trip, for example 13:05:09.750 reads
     * back as 13:05:09.
     */
    private String dataFormat = "yyyyMMdd-HHmmss";

    /**
     * object转为String格式
     *
     * @param log
     * @return
     */
    @Override
    public String getLogFormatString(Serializable log) {
        // Anything that is not a SysLogger, null included, gives null.
        if (log instanceof SysLogger) {
            SysLogger syslogger = (SysLogger) log;

            String str = format;
            // Null values become the text "null" and read back as null, as does a real value
            // "null". Each replace scans the whole string, so descr, the free text, goes in last:
            // a placeholder such as "[action]" in it stays as it is.
            str = str.replace("[module]", syslogger.getModule() + "");
            str = str.replace("[status]", syslogger.getStatus() + "");
            str = str.replace("[tberrordictid]", syslogger.getTberrordictid() + "");
            str = str.replace("[uname]", syslogger.getUname() + "");
            str = str.replace("[level]", syslogger.getLevel() + "");
            // With no datetime, the line starts with "null&&", which setFieldData reads back as a
            // null date.
            String time = "null";
            if (syslogger.getDatetime() == null) {
                str = str.replace("[datetime]", time);
            } else {
                // SimpleDateFormat is not thread-safe, so a new one is made for each call.
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                time = sdf.format(syslogger.getDatetime());
                str = str.replace("[datetime]", time);
                sdf = null;
            }
            str = str.replace("[action]", syslogger.getAction() + "");
            str = str.replace("[descr]", syslogger.getDescr() + "");
            return str;
        }
        return null;
    }

    /**
     * string转为为SysLogger对象
     *
     * @param logFormatString
     * @return
     */
    @Override
    public SysLogger getLogObj(String logFormatString) {
        // Null or empty input gives null; so do fewer than eight pieces.
        if (logFormatString != null && !"".equals(logFormatString)) {
            // formatArray names the eight fields in order, and dataString must have the same
            // length for a SysLogger to be built.
            String[] formatArray = format.split(sign);
            String[] dataString = LogFormat.split(logFormatString, format, sign);
            if (formatArray.length != dataString.length) {
                return null;
            } else {
                SysLogger sysLogger = new SysLogger();

                // Position i of the line belongs to placeholder i; for example, index 4 is
                // "[action]".
                for (int i = 0; i < formatArray.length; i++) {

                    setFieldData(sysLogger, formatArray[i], dataString[i]);
                }
                return sysLogger;
            }
        } else {
            return null;
        }
    }

    /**
     * 将每一个字段的数据查出来装到类中
     *
     * @param syslogger
     * @param field
     * @param data
     */
    private void setFieldData(SysLogger syslogger, String field, String data) {
        // Branches on the placeholder name. The text "null" becomes a null field, matching how
        // getLogFormatString writes nulls, and a name with no branch is ignored.
        if ("[datetime]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setDatetime(null);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                // Text that does not match dataFormat, for example "abc", leaves datetime null.
                try {
                    syslogger.setDatetime(sdf.parse(data));
                } catch (ParseException e) {
                    syslogger.setDatetime(null);
                }
                sdf = null;
            }
        } else if ("[level]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setLevel(null);
            } else {
                syslogger.setLevel(data);
            }
        } else if ("[uname]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setUname(null);
            } else {
                syslogger.setUname(data);
            }

        } else if ("[module]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setModule(null);
            } else {
                syslogger.setModule(data);
            }
        } else if ("[status]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setStatus(null);
            } else {
                syslogger.setStatus(data);
            }
        } else if ("[descr]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setDescr(null);
            } else {
                syslogger.setDescr(data);
            }
        } else if ("[tberrordictid]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setTberrordictid(null);
            } else {
                syslogger.setTberrordictid(data);
            }
        } else if ("[action]".equals(field)) {
            if ("null".equals(data)) {
                syslogger.setAction(null);
            } else {
                syslogger.setAction(data);
            }
        }
    }

    /**
     * @param args
     * @Description 测试方法
     */
    public static void main(String[] args) {
        // Round trip of a default SysLogger through both methods, printed with its toString.
        SysLoggerFormat d = new SysLoggerFormat();
        System.out.println(d.getLogObj(d.getLogFormatString(new SysLogger())));


    }

}
