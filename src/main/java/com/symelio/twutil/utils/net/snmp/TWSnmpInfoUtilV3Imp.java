package com.symelio.twutil.utils.net.snmp;

import java.io.IOException;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TWSnmpInfoUtilV3Imp implements TWSnmpInfoUtilV3 {
    private TransportMapping transport = null;
    private UserTarget targetV3 = null;
    private Snmp snmpV3 = null;

    @Override
    public void connect(String hostAddress, int port, int versionNum, String community, String authProtocol, String username,
                        String password, String privProtocol, String _privPassphrase) throws IOException {
        // Transport Mapping
        transport = new DefaultUdpTransportMapping();

        // Create SNMP instance
        snmpV3 = new Snmp(transport);

        // userTarget
        targetV3 = new UserTarget();
        Address deviceAdd = GenericAddress.parse("udp" + ":" + hostAddress + "/" + port);
        targetV3.setAddress(deviceAdd);
        targetV3.setVersion(SnmpConstants.version3);
        targetV3.setTimeout(300);

        // 安全等级有三种：
        // noAuthNoPriv -- Communication without authentication and privacy
        // authNoPriv -- Communication with authentication and without privacy
        // authPriv -- Communication with authentication and privacy
        targetV3.setSecurityLevel(SecurityLevel.AUTH_PRIV);
        targetV3.setSecurityName(new OctetString(username));

        USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
        SecurityModels.getInstance().addSecurityModel(usm);

        addUsmUser(snmpV3, username, authProtocol, password, privProtocol, _privPassphrase);

        transport.listen();
    }

    private void addUsmUser(Snmp snmp, String _securityName, String authProtocol, String _authPassphrase, String privProtocol,
                            String _privPassphrase) {
        OID _authProtocol = null;
        OID _privProtocol = null;

        // 验证协议，MD5，SHA
        if (authProtocol.equals("MD5"))
            _authProtocol = AuthMD5.ID;
        else if (authProtocol.equals("SHA"))
            _authProtocol = AuthSHA.ID;

        // 密钥协议,AES,DES
        if (privProtocol.equals("DES"))
            _privProtocol = PrivDES.ID;
        else if (privProtocol.equals("AES128") || privProtocol.equals("AES"))
            _privProtocol = PrivAES128.ID;
        else if (privProtocol.equals("AES192"))
            _privProtocol = PrivAES192.ID;
        else if (privProtocol.equals("AES256"))
            _privProtocol = PrivAES256.ID;

        // add user to the USM
        snmp.getUSM().addUser(new OctetString(_securityName),
                new UsmUser(new OctetString(_securityName), _authProtocol, new OctetString(_authPassphrase), _privProtocol, new OctetString(_privPassphrase)));

    }

    /**
     * Use the function of getInfo with OID to get the info that made by oid.
     *
     * @param oid is the oid of device
     */
    @Override
    public String getInfoByOID(String oid) throws Exception {
        return getResponse(PDU.GET, oid);
    }

    /**
     * 私有方法，传递值  与  得到的response
     */
    private String getResponse(int pdu, String oidString) throws Exception {
        ScopedPDU scopedpdu = new ScopedPDU();
        scopedpdu.add(new VariableBinding(new OID(oidString)));
        scopedpdu.setType(pdu);
        scopedpdu.setContextName(new OctetString());
        // send keeps the PDU type set above (GET or GETNEXT)
        ResponseEvent responseevent = snmpV3.send(scopedpdu, targetV3);
        PDU response = responseevent.getResponse();
        // No response within the timeout, a report (such as a wrong key) or an error status gives
        // no value of the oid.
        if (response == null) {
            throw new IOException("no response from " + targetV3.getAddress() + " within the timeout");
        }
        if (response.getType() == PDU.REPORT || response.getErrorStatus() != PDU.noError) {
            throw new IOException(targetV3.getAddress() + " answered " + (response.getType() == PDU.REPORT
                    ? "a report " + response.get(0) : response.getErrorStatusText()));
        }

        // Here just to get the oid and the value of it once because just one
        // parameter transferred; the value is all after the first "="
        String str = response.get(0).toString();
        if (str.split("=", 2).length >= 2) {
            str = str.split("=", 2)[1].trim();
        } else {
            str = str.trim();
        }
        return str;
    }


    @Override
    public String getNextInfoByOID(String parentOID) throws Exception {
        return this.getResponse(PDU.GETNEXT, parentOID);
    }

    @Override
    public boolean setInfoByOID(String oidString, String value) {

        return false;
    }

    @Override
    public void setRetries(int count) {
        targetV3.setRetries(count);
    }

    @Override
    public void setTimeout(long milliseconds) {
        targetV3.setTimeout(milliseconds);
    }

    /**
     * 关闭连接，释放资源
     */
    @Override
    public void close() throws Exception {
        if (transport != null) {
            try {
                transport.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

}
