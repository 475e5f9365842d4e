/*
 * Serializable bean for one system log entry: a timestamp, level, user name, module, action,
 * description, status, error code and business-system tag, all strings except the timestamp. It
 * holds only getters and setters with no validation, so any field that is never set stays null.
 */
package com.symelio.log.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * @ClassName: SysLogger
 * @Description: 系统日志
 */
public class SysLogger implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized entries readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The timestamp is filled when the object is built, so an entry whose setDatetime is never
     * called records its construction time; setDatetime(null) clears it.
     */
    private Date datetime = new Date();            //日志时间
    private String level;            //日志级别
    private String uname;            //操作用户
    private String module;            //模块
    private String action;            //操作
    private String descr;            //日志描述
    private String status;            //状态
    private String tberrordictid;            //错误码
    private String program;            //业务系统标识

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTberrordictid() {
        return tberrordictid;
    }

    public void setTberrordictid(String tberrordictid) {
        this.tberrordictid = tberrordictid;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }
}
