/*
 * Serves one accepted socket on its own thread. It gathers bytes until the text ends with
 * "#twendl", passes the message without that marker to execu, and writes back the reply with the
 * marker appended. Each reply is sent before the next message is read. The message
 * "#twunconn#twendl", end of stream, a read timeout or any exception ends the loop, and the
 * finally block then closes both streams and the socket.
 */
package com.symelio.twcswap.external;

import com.symelio.twutil.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * 基础通信接口客户端交互实现类 客户端与服务端处理流程,仅能进行同步流程，不支持异步操作
 * 
 */
class ClientHandler extends Thread {

	private Logger log = LogUtil.getLogger(ClientHandler.class);

	private Socket client;
	private DataInputStream dis;
	private DataOutputStream dos;

	// 客户端构造函数
	public ClientHandler(Socket c) {
		client = c;
	}

	public void run() {
		try {
			dis = new DataInputStream(client.getInputStream());
			dos = new DataOutputStream(client.getOutputStream());
			byte[] mbuffer = new byte[1024];
			int readCount = 0;// 每次的输入流输入的字节个数
			String data = "";
			// a message's bytes are decoded whole, so a character split between two reads stays intact
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// socket的超时时长为10秒
			client.setSoTimeout(10 * 1000);
			// read returns -1 at end of stream, which ends the loop; waiting longer than the 10 s
			// timeout throws SocketTimeoutException, which lands in the outer catch.
			while ((readCount = dis.read(mbuffer)) > 0) {
				bytes.write(mbuffer, 0, readCount);
				// The whole buffer is decoded again after every read with the platform default
				// charset, so the end check sees every byte received so far.
				data = bytes.toString();
				if (data.endsWith("#twendl")) {
					// 获得了断开链接的消息，停止读取
					if (data.equals("#twunconn#twendl")) {
						break;
					}
					// replace removes every occurrence of the marker in the message, not only the
					// trailing one.
					data = data.replace("#twendl", "");
					String res = execu(data);
					if (res != null) {
						res += "#twendl";
						try {
							// A failed write is only logged, and the loop goes on reading the next
							// message.
							dos.write(res.getBytes());
						} catch (Exception ex) {
							log.error("回应消息异常####" + ex.getMessage());
						}
					}
					// Clearing the buffer makes the next message start from empty instead of being
					// appended to the one just handled.
					bytes.reset();
				}
			}

		} catch (Exception e) {
			log.error("客户端处理异常####" + e.getMessage());
		} finally {
			try {
				if (dis != null)
					dis.close();
				if (dos != null)
					dos.close();
				if (client != null)
					client.close();
			} catch (IOException e) {
				log.error("关闭客户端链接失败####" + e.getMessage());
			}
		}

	}

	// 执行客户端端业务模块 客户端中仅仅负责接受信息，而且是同步的方式
	private String execu(String str) {

		// The message is printed and the fixed reply "ok" is returned, so every client message is
		// answered with "ok#twendl".
		System.out.println(str);
		return "ok";
	}
}
