package com.symelio.twutil.utils.net.snmp;

import java.io.IOException;

public interface TWSnmpInfoUtil  {

    /**
     * 连接设备
     *
     * @param hostAddress The device address
     * @param port        The work port of snmp
     * @param versionNum  The version num  与硬件采取的参数一致即可: 0-snmp v1  1-snmp v2  3-snmp v3
     * @param community   The community, format like "public"
     */

    public void connect(String hostAddress, int port, int versionNum, String community) throws IOException;

    /**
     * 获取指定oid的值
     */
    public String getInfoByOID(String oidString) throws Exception;

    /**
     * 获取指定oid 下一个 值
     *
     * @param parentOID
     * @return
     */
    public String getNextInfoByOID(String parentOID) throws Exception;

    /**
     * 设置指定oid的值
     *
     * @param oidString
     * @param value
     * @return
     */
    public boolean setInfoByOID(String oidString, String value);

    /**
     * 设置重试次数
     *
     * @param count
     */
    public void setRetries(int count);

    /**
     * 设置超时时间
     *
     * @param milliseconds
     */
    public void setTimeout(long milliseconds);

    /**
     * 关闭释放资源
     */
    public void close() throws Exception;
}
