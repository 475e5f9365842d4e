package com.symelio.log.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * @ClassName: DataLogger
 * @Description: 数据日志
 */
public class DataLogger implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Neither constructor takes uname, so this default holds until setUname is called.
     */
    private String uname = "数据交换平台";            //操作用户
    /**
     * This default applies only under the no-argument constructor; the full constructor overwrites
     * it, with null if given null.
     */
    private String module = "数据交换";            //模块
    private String ttaskid;            //任务ID
    private String sourceresourceid;            //源数据资源ID
    private String subsourcetb;            //源数据源表
    private String targetsourceid;            //目标数据资源ID
    private String subtargettb;            //目标数据源表
    /**
     * As with module, the full constructor replaces this default.
     */
    private String status = "0";            //状态
    /**
     * DataLoggerFormat reads non-numeric text, or a count beyond the int range, back as 0.
     */
    private int datanum;            //数据量
    private String descr;            //日志描述
    private String tberrordictid;            //错误码
    private String level;             //日志级别
    /**
     * Read back as 0 from "null" or from text that is not a valid long.
     */
    private long datasize = 0;            //数据大小
    /**
     * Set when the object is built, under either constructor. The text form keeps whole seconds
     * only, so milliseconds are lost on a round trip.
     */
    private Date datetime = new Date();

    public DataLogger() {
    }

    /**
     * Fills every field except uname and datetime, which keep their defaults.
     */
    public DataLogger(String level, String module, String ttaskid, String sourceresourceid, String subsourcetb, String targetsourceid, String subtargettb, String status, int datanum, String descr, String tberrordictid, long datasize) {
        super();
        this.level = level;
        this.module = module;
        this.ttaskid = ttaskid;
        this.sourceresourceid = sourceresourceid;
        this.subsourcetb = subsourcetb;
        this.targetsourceid = targetsourceid;
        this.subtargettb = subtargettb;
        this.status = status;
        this.datanum = datanum;
        this.descr = descr;
        this.tberrordictid = tberrordictid;
        this.datasize = datasize;
    }

    /**
     * @return the level
     */
    public String getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * @return the datetime
     */
    public Date getDatetime() {
        return datetime;
    }

    /**
     * @param datetime the datetime to set
     */
    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    /**
     * 获取 uname
     *
     * @return uname uname
     */
    public String getUname() {
        return uname;
    }

    /**
     * 设置 uname
     *
     * @param uname uname
     */
    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * 获取 module
     *
     * @return module module
     */
    public String getModule() {
        return module;
    }

    /**
     * 设置 module
     *
     * @param module module
     */
    public void setModule(String module) {
        this.module = module;
    }

    /**
     * 获取 ttaskid
     *
     * @return ttaskid ttaskid
     */
    public String getTtaskid() {
        return ttaskid;
    }

    /**
     * 设置 ttaskid
     *
     * @param ttaskid ttaskid
     */
    public void setTtaskid(String ttaskid) {
        this.ttaskid = ttaskid;
    }

    /**
     * 获取 sourceresourceid
     *
     * @return sourceresourceid sourceresourceid
     */
    public String getSourceresourceid() {
        return sourceresourceid;
    }

    /**
     * 设置 sourceresourceid
     *
     * @param sourceresourceid sourceresourceid
     */
    public void setSourceresourceid(String sourceresourceid) {
        this.sourceresourceid = sourceresourceid;
    }

    /**
     * 获取 subsourcetb
     *
     * @return subsourcetb subsourcetb
     */
    public String getSubsourcetb() {
        return subsourcetb;
    }

    /**
     * 设置 subsourcetb
     *
     * @param subsourcetb subsourcetb
     */
    public void setSubsourcetb(String subsourcetb) {
        this.subsourcetb = subsourcetb;
    }

    /**
     * 获取 targetsourceid
     *
     * @return targetsourceid targetsourceid
     */
    public String getTargetsourceid() {
        return targetsourceid;
    }

    /**
     * 设置 targetsourceid
     *
     * @param targetsourceid targetsourceid
     */
    public void setTargetsourceid(String targetsourceid) {
        this.targetsourceid = targetsourceid;
    }

    /**
     * 获取 subtargettb
     *
     * @return subtargettb subtargettb
     */
    public String getSubtargettb() {
        return subtargettb;
    }

    /**
     * 设置 subtargettb
     *
     * @param subtargettb subtargettb
     */
    public void setSubtargettb(String subtargettb) {
        this.subtargettb = subtargettb;
    }

    /**
     * 获取 status
     *
     * @return status status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 设置 status
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 获取 datanum
     *
     * @return datanum datanum
     */
    public int getDatanum() {
        return datanum;
    }

    /**
     * 设置 datanum
     *
     * @param datanum datanum
     */
    public void setDatanum(int datanum) {
        this.datanum = datanum;
    }

    /**
     * 获取 descr
     *
     * @return descr descr
     */
    public String getDescr() {
        return descr;
    }

    /**
     * 设置 descr
     *
     * @param descr descr
     */
    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * 获取 tberrordictid
     *
     * @return tberrordictid tberrordictid
     */
    public String getTberrordictid() {
        return tberrordictid;
    }

    /**
     * 设置 tberrordictid
     *
     * @param tberrordictid tberrordictid
     */
    public void setTberrordictid(String tberrordictid) {
        this.tberrordictid = tberrordictid;
    }

    /**
     * 获取 datasize
     *
     * @return datasize datasize
     */
    public long getDatasize() {
        return datasize;
    }

    /**
     * 设置 datasize
     *
     * @param datasize datasize
     */
    public void setDatasize(long datasize) {
        this.datasize = datasize;
    }

    @Override
    public String toString() {
        // One value per line, in the same order as DataLoggerFormat's layout, but with
        // Date.toString and newlines instead of "&&", so getLogObj cannot parse this text. Null
        // fields print as "null".
        String line = "\n";
        StringBuilder sb = new StringBuilder();
        sb.append(datetime).append(line);
        sb.append(level).append(line);
        sb.append(uname).append(line);
        sb.append(module).append(line);
        sb.append(ttaskid).append(line);
        sb.append(sourceresourceid).append(line);
        sb.append(subsourcetb).append(line);
        sb.append(targetsourceid).append(line);
        sb.append(subtargettb).append(line);
        sb.append(status).append(line);
        sb.append(datanum).append(line);
        sb.append(descr).append(line);
        sb.append(tberrordictid).append(line);
        sb.append(datasize);
        return sb.toString();
    }
}
