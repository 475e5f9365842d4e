package com.symelio.twutil.utils.net.snmp;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TWSnmpInfoUtilImp implements TWSnmpInfoUtil {

    private CommunityTarget myTarget = null;
    private Address deviceAdd = null;
    private TransportMapping transport = null;
    private Snmp protocol;

    public TWSnmpInfoUtilImp() {
    }

    /**
     * 连接设备
     *
     * @param hostAddress The device address
     * @param port The work port of snmp
     * @param versionNum The version num（当前固定使用 1，即 snmp v2c）
     * @param community The community, format like "public"
     */
    @Override
    public void connect(String hostAddress, int port, int versionNum, String community)
            throws IOException {
        myTarget = new CommunityTarget();
        deviceAdd = GenericAddress.parse("udp" + ":" + hostAddress + "/" + port);
        myTarget.setAddress(deviceAdd);
        myTarget.setCommunity(new OctetString(community));
        myTarget.setVersion(SnmpConstants.version2c);
        try {
            transport = new DefaultUdpTransportMapping();
        } catch (IOException exception) {
            throw exception;
        }
        protocol = new Snmp(transport);
        try {
            transport.listen();
        } catch (IOException exception) {
            throw exception;
        }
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
    private String getResponse(int pdu, String oid) throws Exception {
        PDU request = new PDU();
        request.add(new VariableBinding(new OID(oid))); // Just need the oid
        request.setType(pdu);
        ResponseEvent responseEvent;
        try {
            responseEvent = protocol.send(request, myTarget);
        } catch (IOException exception) {
            throw exception;
        }
        PDU response = responseEvent.getResponse();
        // No response within the timeout, or an error status, gives no value of the oid.
        if (response == null) {
            throw new IOException("no response from " + deviceAdd + " within the timeout");
        }
        if (response.getErrorStatus() != PDU.noError) {
            throw new IOException(deviceAdd + " answered " + response.getErrorStatusText());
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

    /**
     * get next info by oid
     *
     * @param parentOID
     * @return
     */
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
        myTarget.setRetries(count);
    }

    @Override
    public void setTimeout(long milliseconds) {
        myTarget.setTimeout(milliseconds);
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
                throw exception;
            }
        }
    }

}
