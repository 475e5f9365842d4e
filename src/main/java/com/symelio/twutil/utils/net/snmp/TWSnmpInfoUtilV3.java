package com.symelio.twutil.utils.net.snmp;

import java.io.IOException;

public interface TWSnmpInfoUtilV3 {

    /***
     * 连接
     *
     * @param hostAddress    地址
     * @param port           端口
     * @param versionNum     版本
     * @param community      服务端community
     * @param authProtocol   验证协议 MD5、SHA
     * @param username       用户名
     * @param password       密码
     * @param privProtocol   私钥协议 DES、AES
     * @param _privPassphrase
     * @throws IOException
     */
    public void connect(String hostAddress, int port, int versionNum, String community, String authProtocol, String username,
                        String password, String privProtocol, String _privPassphrase) throws IOException;

    /**
     * Use the function of getInfo with OID to get the info that made by oid.
     *
     * @param oidString is the oid of device
     */
    public String getInfoByOID(String oidString) throws Exception;

    /**
     * get next info by oid
     *
     * @param parentOID
     * @return
     */
    public String getNextInfoByOID(String parentOID) throws Exception;

    /**
     * 设置某个oid的值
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
     * 关闭连接，释放资源
     */
    public void close() throws Exception;
}
