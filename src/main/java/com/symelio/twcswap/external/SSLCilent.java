/*
 * Client side of the "#twendl"-terminated protocol over TLS. connect opens an SSLSocket, either to
 * a given ip and port or to a "host:port" value read from the config file. sendMsg appends the
 * marker, writes the message and reads until a reply ends with the marker. logout sends
 * "#twunconn" and closes everything. The socket and streams are kept in fields, so one instance
 * holds one connection, and connect must succeed before sendMsg can send.
 */
package com.symelio.twcswap.external;

import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.log.TopLogStatic;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * SSL加密通信客户端接口
 * 
 */
public class SSLCilent implements ClientInter {

	static {
		// Runs once when the class is loaded, pointing log4j at its configuration file.
		TopLogStatic.setLog4jConfFile("/home/appuser/dtp/conf/comswap/twcs_log4j.properties");
	}

	private Socket client;
	private Logger log = LogUtil.getLogger(SSLCilent.class);

	private DataOutputStream dos;
	private DataInputStream dis;

	/**
	 * 参数说明：ip地址，端口号 连接方式一简单的ip和端口
	 */
	@Override
	public boolean connect(String ip, int port) {
		boolean result = false;
		// 1--读取配置文件
		GetConf mConf = GetConf.getInstance("/home/appuser/dtp/conf/comswap/twexiconf");
		if (mConf == null) {
			log.error("加载配置文件失败，连接创建失败");
			return result;
		}
		// 2-获取证书存储路径
		String key = mConf.getStr("key_store_path");
		if ("".equals(key)) {
			log.error("获取证书文件路径失败");
			return result;
		}
		// The trust store is set as a JVM-wide system property, so it also affects any other code
		// in the process that relies on the default SSL settings.
		System.setProperty("javax.net.ssl.trustStore", key);
		// 3--创建连接对象
		try {
			SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory
					.getDefault();
			client = socketFactory
					.createSocket(InetAddress.getByName(ip), port);
			if (client == null) {
				log.error("创建连接异常#####");
				return result;
			}
			// the server's certificate must name the address connected to
			SSLParameters params = ((SSLSocket) client).getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			((SSLSocket) client).setSSLParameters(params);
			// 设置读取超时时间5秒
			client.setSoTimeout(5 * 1000);
			// true is set only after the socket exists and its parameters are applied. With the 5
			// s timeout, a reply that takes longer makes the read in sendMsg throw.
			result = true;
		} catch (Exception ex) {
			log.error("创建连接异常#####" + ex.getMessage());
		}
		return result;
	}

	/**
	 * 连接方式二，仅仅指定主机名称和主机节点即可，程序从配置文件中读取ip地址和端口号
	 */
	@Override
	public boolean connect(String hostName, String hostNode) {
		boolean result = false;
		// 1-加载配置文件
		GetConf mConf = GetConf.getInstance("/home/appuser/dtp/conf/comswap/twexiconf");
		if (mConf == null) {
			log.error("加载配置文件失败，连接创建失败");
			return result;
		}
		// The key joins both arguments with "_", so hostName "a" and hostNode "n1" look up "a_n1".
		String url = mConf.getStr(hostName + "_" + hostNode);
		if ("".equals(url)) {
			log.error("未获的主机节点信息");
			return result;
		}
		String[] addr = url.split(":");

		if (addr.length > 1 && addr[1] != null) {
			result = connect(addr[0], Integer.valueOf(addr[1]));
		}

		return result;
	}

	/**
	 * 发送消息函数
	 */
	@Override
	public String sendMsg(String msg) {
		// An empty string is returned on every failure, and also for the disconnect message.
		String result = "";
		if (client == null) {
			log.error("尚未创建连接，无法发送信息");
			return result;
		}
		if (msg == null || "".equals(msg.trim())) {
			log.error("发送的消息不能为空，无法发送信息");
			return result;
		}
		msg += "#twendl";
		try {
			// New stream wrappers are made on each call around the same socket streams.
			dos = new DataOutputStream(client.getOutputStream());
			dis = new DataInputStream(client.getInputStream());
			dos.write(msg.getBytes());
			// 断开连接的消息
			if (msg.equals("#twunconn#twendl")) {
				return result;
			}
			// 否则接收返回信息
			// read until the end marker arrives or the stream ends; the bytes are decoded whole, so
			// a character split between two reads stays intact
			byte[] buff = new byte[1024];
			int count = 0; 
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// If the 5 s timeout fires, the catch below logs it, and result keeps whatever partial
			// text had been decoded.
			while ((count = dis.read(buff)) > 0) {
				bytes.write(buff, 0, count);
				result = bytes.toString();
				if (result.endsWith("#twendl")) {
					result = result.replace("#twendl", "");
					break;
				}
			}

		} catch (Exception e) {
			log.error("发送的消息异常" + e.getMessage());
		}
		return result;
	}

	/**
	 * 注销会话连接，断开socket链接
	 */
	@Override
	public boolean logout() {
		boolean result = false;
		// Without a connection, sendMsg just logs and returns, and the close steps still run.
		sendMsg("#twunconn");
		try {
			if (dis != null)
				dis.close();
			if (dos != null)
				dos.close();
			if (client != null)
				client.close();
			result = true;
		} catch (IOException e) {
			log.error("关闭客户端链接失败####" + e.getMessage());
		}
		return result;
	}

}
