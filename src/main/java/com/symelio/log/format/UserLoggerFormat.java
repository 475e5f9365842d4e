/*
 * Converts UserLogger objects to and from one text line of nine "&&"-separated values, in the
 * order datetime, level, tbmguserid, uname, module, action, descr, status and tberrordictid.
 * getLogFormatString fills the placeholders of format. getLogObj splits a line with
 * LogFormat.split and passes each value, with its placeholder name, to setFieldData. Null fields
 * are written as "null" and read back as null, except tbmguserid, which reads back as "DTP".
 */
package com.symelio.log.format;

import com.symelio.log.bo.UserLogger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * @ClassName: UserLoggerFormat
 * @Description: 日志实体对象格式化
 */
public class UserLoggerFormat implements LogFormat {

    /**
     * The same string builds format and cuts lines through String.split, which reads it as a
     * regex; "&&" has no special characters, so it matches literally.
     */
    private static String sign = "&&";

    /**
     * tberrordictid comes last: LogFormat.split keeps it when it is an empty string.
     */
    private static String format = "[datetime]" + sign + "[level]" + sign + "[tbmguserid]" + sign + "[uname]" + sign
            + "[module]" + sign + "[action]" + sign + "[descr]" + sign + "[status]" + sign + "[tberrordictid]";

    /**
     * Seconds are kept but milliseconds are not, so 13:05:09.750 reads back as 13:05:09.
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
        // Anything that is not a UserLogger, null included, gives null.
        if (log instanceof UserLogger) {
            UserLogger userlogger = (UserLogger) log;

            String str = format;
            // Null values become the text "null". Each replace scans the whole string, so descr, the
            // free text, goes in last: a placeholder such as "[tbmguserid]" in it stays as it is.
            str = str.replace("[module]", userlogger.getModule() + "");
            str = str.replace("[status]", userlogger.getStatus() + "");
            str = str.replace("[tberrordictid]", userlogger.getTberrordictid() + "");
            str = str.replace("[uname]", userlogger.getUname() + "");
            str = str.replace("[level]", userlogger.getLevel() + "");
            // With no datetime, the first value is "null", which setFieldData reads back as a null
            // date.
            String time = "null";
            if (userlogger.getDatetime() == null) {
                str = str.replace("[datetime]", time);
            } else {
                // SimpleDateFormat is not thread-safe, so a new one is made for each call.
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                time = sdf.format(userlogger.getDatetime());
                str = str.replace("[datetime]", time);
                sdf = null;
            }
            str = str.replace("[action]", userlogger.getAction() + "");
            str = str.replace("[tbmguserid]", userlogger.getTbmguserid() + "");
            str = str.replace("[descr]", userlogger.getDescr() + "");
            return str;
        }
        return null;
    }

    /**
     * string转为为UserLogger对象
     *
     * @param logFormatString
     * @return
     */
    @Override
    public UserLogger getLogObj(String logFormatString) {
        // Null or empty input gives null; so do fewer than nine pieces.
        if (logFormatString != null && !"".equals(logFormatString)) {
            // formatArray names the nine fields in order, and dataString must match it in length
            // for a UserLogger to be built.
            String[] formatArray = format.split(sign);
            String[] dataString = LogFormat.split(logFormatString, format, sign);
            if (formatArray.length != dataString.length) {
                return null;
            } else {
                UserLogger userLogger = new UserLogger();

                // Position i of the line belongs to placeholder i; for example, index 2 is
                // "[tbmguserid]".
                for (int i = 0; i < formatArray.length; i++) {

                    setFieldData(userLogger, formatArray[i], dataString[i]);
                }
                return userLogger;
            }
        } else {
            return null;
        }
    }

    /**
     * 将每一个字段的数据查出来装到类中
     *
     * @param userlogger
     * @param field
     * @param data
     */
    private void setFieldData(UserLogger userlogger, String field, String data) {
        // Branches on the placeholder name. The text "null" normally becomes a null field, and a
        // name with no branch is ignored.
        if ("[datetime]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setDatetime(null);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                // Text that does not match dataFormat, for example "abc", leaves datetime null
                // instead of failing the line.
                try {
                    userlogger.setDatetime(sdf.parse(data));
                } catch (ParseException e) {
                    userlogger.setDatetime(null);
                }
                sdf = null;
            }
        } else if ("[level]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setLevel(null);
            } else {
                userlogger.setLevel(data);
            }
        } else if ("[uname]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setUname(null);
            } else {
                userlogger.setUname(data);
            }

        } else if ("[module]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setModule(null);
            } else {
                userlogger.setModule(data);
            }
        } else if ("[status]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setStatus(null);
            } else {
                userlogger.setStatus(data);
            }
        } else if ("[descr]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setDescr(null);
            } else {
                userlogger.setDescr(data);
            }
        } else if ("[tberrordictid]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setTberrordictid(null);
            } else {
                userlogger.setTberrordictid(data);
            }
        } else if ("[action]".equals(field)) {
            if ("null".equals(data)) {
                userlogger.setAction(null);
            } else {
                userlogger.setAction(data);
            }
        } else if ("[tbmguserid]".equals(field)) {
            // A user id written as "null" comes back as "DTP", so writing and then reading a null
            // tbmguserid does not give null again.
            if ("null".equals(data)) {
                userlogger.setTbmguserid("DTP");
            } else {
                userlogger.setTbmguserid(data);
            }
        }
    }

    /**
     * @param args
     * @Title: main
     * @Description: 测试方法
     */
    public static void main(String[] args) {
        // Round trip of a default UserLogger through both methods, printed with its toString.
        UserLoggerFormat d = new UserLoggerFormat();
        System.out.println(d.getLogObj(d.getLogFormatString(new UserLogger())));


    }

}
