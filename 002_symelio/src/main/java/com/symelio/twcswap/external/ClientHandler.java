package com.symelio.twcswap.external;

import com.symelio.twutil.log.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

class ClientHandler extends Thread {

	private Logger log = LogUtil.getLogger(ClientHandler.class);

	private Socket client;

	private DataInputStream dis;

	private DataOutputStream dos;

	public ClientHandler(Socket client) {
		this.client = client;
	}

	public void run() {
		try {
			dis = new DataInputStream(client.getInputStream());
			dos = new DataOutputStream(client.getOutputStream());
			byte[] buffer = new byte[1024];
			int count = 0;
			String msg = "";
			String result = null;
			client.setSoTimeout(10000);
			while (true) {
				if ((count = dis.read(buffer)) <= 0) {
					break;
				}
				msg = msg + new String(buffer, 0, count);
				if (msg.endsWith("")) {
					msg = msg.replace("", "");
					result = execu(msg);
					if (result != null) {
						result = result + "";
						try {
							dos.write(result.getBytes());
						} catch (Exception e1) {
							log.error("" + e1.getMessage());
						}
					}
				}
				if (msg.equals("")) {
					break;
				}
			}
		} catch (Exception e0) {
			log.error("" + e0.getMessage());
		} finally {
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
			} catch (IOException e2) {
				log.error("" + e2.getMessage());
			}
		}
	}

	private String execu(String msg) {

		System.out.println(msg);
		return "";
	}
}
