package com.symelio.twcswap.external;

import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.log.TopLogStatic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public class SSLCilent implements ClientInter {

	private Logger log = LogUtil.getLogger(SSLCilent.class);

    static {
        TopLogStatic.setLog4jConfFile(Constant.LOG4J_CONF);
    }
	private Socket client;

	private DataInputStream dis;

	private DataOutputStream dos;

	@Override
	public boolean connect(String ip, int port) {
		boolean result = false;
        GetConf mConf = GetConf.getInstance(Constant.CONF_FILE);
		if (mConf == null) {
			log.error("");
			return result;
		}

		String key = mConf.getStr(Constant.KEY_STORE_PATH);
		if ("".equals(key)) {
			log.error("");
			return result;
		}

		System.setProperty("javax.net.ssl.trustStore", key);

		try {
			SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory
					.getDefault();
			client = socketFactory.createSocket(InetAddress.getByName(ip), port);
			if (client == null) {
				log.error("");
				return result;
			} else {
				client.setSoTimeout(5000);
				result = true;
			}
		} catch (Exception e) {
			log.error("" + e.getMessage());
		}
		return result;
	}

	@Override
	public boolean connect(String hostName, String hostNode) {
		boolean result = false;

        GetConf mConf = GetConf.getInstance(Constant.CONF_FILE);
		if (mConf == null) {
			log.error("");
			return result;
		}
		String url = mConf.getStr(hostName + "" + hostNode);
		if ("".equals(url)) {
			log.error("");
			return result;
		}

		String[] addr = url.split("");

		if (addr[1] != null) {
			result = connect(addr[0], Integer.valueOf(addr[1]));
		}

		return result;
	}

	@Override
	public String sendMsg(String msg) {
		String result = "";
		if (client == null) {
			log.error("");
			return result;
		}
		if (msg == null || "".equals(msg.trim())) {
			log.error("");
			return result;
		}
		msg = msg + Constant.MSG_END;
		try {
			dos = new DataOutputStream(client.getOutputStream());
			dis = new DataInputStream(client.getInputStream());
			String rspMsg = null;
			byte[] buffer = new byte[1024];
			int count = 0;
			dos.write(msg.getBytes());
			if (msg.equals("")) {
				return result;
			}
			// read until the end marker arrives or the stream ends
			while (true) {
				if ((count = dis.read(buffer)) <= 0) {
					break;
				}
				rspMsg = new String(buffer, 0, count);

				result = result + rspMsg;
				if (result.endsWith(Constant.MSG_END)) {
					result = result.replace(Constant.MSG_END, "");
					return result;
				}
			}
		} catch (Exception e) {
			log.error("" + e.getMessage());
		}
		return result;
	}

	@Override
	public boolean logout() {
		boolean result = false;
		sendMsg(Constant.UNCONNECT);

		try {
			if (dis != null) {
				dis.close();
			}
			if (dos != null) {
				dos.close();
			}
			if (client != null) {
				client.close();
			}
			result = true;
		} catch (IOException e) {
            log.error("" + e.getMessage());
		}
		return result;
	}
}
