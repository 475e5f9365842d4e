package com.symelio.log.conf;

/**
 * @ClassName: StaticConf
 * @Description: 静态变量
 */
public class StaticConf {

    /**
     * Public and non-final, so any code may repoint them; each directory path ends in "/".
     */
    public static String tasklogPath = "/dtp/log/tasklog/";//日志生成地址 任务统计明细
    public static String userlogPath = "/dtp/log/userlog/";//日志生成地址 用户操作
    public static String syslogPath = "/dtp/log/syslog/";//日志生成地址 系统

    public static String jdbcConfFile = "/dtp/conf/db/jdbc.properties"; //数据库配置地址
    public static String logConfFile = "/dtp/conf/log/log4j-log.properties";

}
