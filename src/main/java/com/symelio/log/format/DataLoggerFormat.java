/*
 * Converts DataLogger objects to and from single text lines of fourteen values, in the order given
 * by format. getLogFormatString fills each placeholder with the field's text, writing null fields
 * as "null" and the date as yyyyMMdd-HHmmss. getLogObj splits a line with LogFormat.split and
 * passes each value, with its placeholder name, to setFieldData, which reverses that mapping.
 * Values that cannot be parsed fall back to null or 0 instead of throwing, so one bad value does
 * not lose the whole line.
 */
package com.symelio.log.format;

import com.symelio.log.bo.DataLogger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * @ClassName: DataLoggerFormat
 * @Description: 日志实体对象格式化
 */
public class DataLoggerFormat implements LogFormat {

    /**
     * Lines hold fourteen values joined by this separator, in the order of format. split reads it
     * as a regex; "&&" has no special characters, so it matches literally. A value containing "&&"
     * adds pieces, which LogFormat.split joins back into descr, the free text.
     */
    private static String sign = "&&";

    /**
     * The placeholder names also serve as field keys: getLogObj splits this same string to learn
     * which value sits at each position. Reordering it changes both the written layout and the
     * parsing, and every name must match a branch in setFieldData.
     */
    private static String format = "[datetime]" + sign + "[level]" + sign + "[uname]" + sign + "[module]" + sign
            + "[ttaskid]" + sign + "[sourceresourceid]" + sign + "[subsourcetb]" + sign + "[targetsourceid]" + sign
            + "[subtargettb]" + sign + "[status]" + sign + "[datanum]" + sign + "[descr]" + sign + "[tberrordictid]"
            + sign + "[datasize]";

    /**
     * Shared by writing and reading; it keeps seconds but not milliseconds, so a time of
     * 13:05:09.750 comes back as 13:05:09 after a round trip.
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
        // Any other Serializable, including null, gives null.
        if (log instanceof DataLogger) {
            DataLogger datalog = (DataLogger) log;

            // Each replace scans the whole string, so descr, the free text, goes in last: a
            // placeholder such as "[uname]" in it stays as it is.
            String str = format;
            str = str.replace("[module]", datalog.getModule() + "");
            str = str.replace("[sourceresourceid]", datalog.getSourceresourceid() + "");
            str = str.replace("[status]", datalog.getStatus() + "");
            str = str.replace("[sourceresourceid]", datalog.getSourceresourceid() + "");
            str = str.replace("[subtargettb]", datalog.getSubtargettb() + "");
            str = str.replace("[targetsourceid]", datalog.getTargetsourceid() + "");
            str = str.replace("[tberrordictid]", datalog.getTberrordictid() + "");
            str = str.replace("[ttaskid]", datalog.getTtaskid() + "");
            str = str.replace("[uname]", datalog.getUname() + "");
            str = str.replace("[level]", datalog.getLevel() + "");
            str = str.replace("[datanum]", datalog.getDatanum() + "");
            str = str.replace("[datasize]", datalog.getDatasize() + "");
            str = str.replace("[subsourcetb]", datalog.getSubsourcetb() + "");
            // A null datetime is written as the text "null", which setFieldData turns back into
            // null.
            String time = "null";
            if (datalog.getDatetime() == null) {
                str = str.replace("[datetime]", time);
            } else {
                // SimpleDateFormat is not thread-safe; creating one per call keeps concurrent
                // callers of this formatter from sharing one.
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                time = sdf.format(datalog.getDatetime());
                str = str.replace("[datetime]", time);
                sdf = null;
            }
            str = str.replace("[descr]", datalog.getDescr() + "");
            return str;
        }
        return null;
    }

    /**
     * string转为为DataLogger对象
     *
     * @param logFormatString
     * @return
     */
    @Override
    public DataLogger getLogObj(String logFormatString) {
        // Null or empty input gives null without any splitting.
        if (logFormatString != null && !"".equals(logFormatString)) {
            // formatArray holds the fourteen placeholder names in order, and dataString holds the
            // values at the same positions, with a descr that contains "&&" already joined back.
            String[] formatArray = format.split(sign);
            String[] dataString = LogFormat.split(logFormatString, format, sign);
            // Fewer than fourteen pieces give null rather than a partial object.
            if (formatArray.length != dataString.length) {
                return null;
            } else {
                DataLogger dataLogger = new DataLogger();

                // Index i pairs each placeholder with its value; for example, index 4 pairs
                // "[ttaskid]" with the fifth piece of the line.
                for (int i = 0; i < formatArray.length; i++) {

                    setFieldData(dataLogger, formatArray[i], dataString[i]);
                }
                return dataLogger;
            }
        } else {
            return null;
        }

    }

    /**
     * 将每一个字段的数据查出来装到类中
     *
     * @param datalogger
     * @param field
     * @param data
     */
    private void setFieldData(DataLogger datalogger, String field, String data) {
        // Branches on the placeholder name. The text "null" stands for a null field, as
        // getLogFormatString writes it, so a real value spelled "null" also reads back as null,
        // and a name with no branch is ignored.
        if ("[datetime]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setDatetime(null);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                // Text that does not match dataFormat, for example "abc", leaves datetime null
                // instead of failing the whole line.
                try {
                    datalogger.setDatetime(sdf.parse(data));
                } catch (ParseException e) {
                    datalogger.setDatetime(null);
                }
                sdf = null;
            }
        } else if ("[level]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setLevel(null);
            } else {
                datalogger.setLevel(data);
            }
        } else if ("[uname]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setUname(null);
            } else {
                datalogger.setUname(data);
            }

        } else if ("[module]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setModule(null);
            } else {
                datalogger.setModule(data);
            }
        } else if ("[ttaskid]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setTtaskid(null);
            } else {
                datalogger.setTtaskid(data);
            }
        } else if ("[sourceresourceid]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setSourceresourceid(null);
            } else {
                datalogger.setSourceresourceid(data);
            }
        } else if ("[subsourcetb]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setSubsourcetb(null);
            } else {
                datalogger.setSubsourcetb(data);
            }
        } else if ("[targetsourceid]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setTargetsourceid(null);
            } else {
                datalogger.setTargetsourceid(data);
            }
        } else if ("[subtargettb]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setSubtargettb(null);
            } else {
                datalogger.setSubtargettb(data);
            }
        } else if ("[status]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setStatus(null);
            } else {
                datalogger.setStatus(data);
            }
        } else if ("[datanum]".equals(field)) {
            // The numeric fields cannot hold null, so "null" and unparsable text both become 0;
            // for example "12a", or "2147483648", which is past int range, gives datanum 0.
            if ("null".equals(data)) {
                datalogger.setDatanum(0);
            } else {
                try {
                    datalogger.setDatanum(Integer.parseInt(data));
                } catch (Exception e) {
                    datalogger.setDatanum(0);
                }
            }
        } else if ("[descr]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setDescr(null);
            } else {
                datalogger.setDescr(data);
            }
        } else if ("[tberrordictid]".equals(field)) {
            if ("null".equals(data)) {
                datalogger.setTberrordictid(null);
            } else {
                datalogger.setTberrordictid(data);
            }
        } else if ("[datasize]".equals(field)) {
            // datasize follows the same rule, so a value past long range such as
            // 9223372036854775808 also becomes 0.
            if ("null".equals(data)) {
                datalogger.setDatasize(0);
            } else {
                try {
                    datalogger.setDatasize(Long.parseLong(data));
                } catch (Exception e) {
                    datalogger.setDatasize(0);
                }
            }
        }
    }

    /**
     * @param args
     * @Title: main
     * @Description: 测试方法
     */
    public static void main(String[] args) {
        // Round trip of a default DataLogger: its defaults, including status "0", datasize 0 and
        // the current time, are written, read back and printed one value per line through
        // DataLogger.toString.
        DataLoggerFormat d = new DataLoggerFormat();
        System.out.println(d.getLogObj(d.getLogFormatString(new DataLogger())));


    }

}
