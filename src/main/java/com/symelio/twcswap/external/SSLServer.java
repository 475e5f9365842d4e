/*
 * TLS listener for the same marker-terminated protocol. start first calls init, which loads the
 * keystore named in the config into an SSLContext. It then opens a server socket on listen_port
 * and blocks in an accept loop, giving each connection to a new ClientHandler thread. The loop
 * ends only when accept throws, for example after stop closes the socket from another thread. The
 * finally block then calls stop.
 */
package com.symelio.twcswap.external;

import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.log.TopLogStatic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

import org.apache.log4j.Logger;

/**
 * SSL服务端接口实现类
 * 
 */
public class SSLServer implements ServerInter {
	/**
	 * The same password opens the keystore and unlocks its private keys.
	 */
	private String keyPassword = "<KEYSTORE_PASSWORD>";
	private SSLContext sslContext;
	private Logger log = LogUtil.getLogger(SSLServer.class);
	/**
	 * Loaded when the instance is built; if it is null, init fails and start returns false.
	 */
	private GetConf mConf = GetConf.getInstance("/home/appuser/dtp/conf/comswap/twexiconf");

	private ServerSocket server;

	static {
		TopLogStatic.setLog4jConfFile("/home/appuser/dtp/conf/comswap/twcs_log4j.properties");
	}

	@Override
	public boolean start() {
		boolean result = false;
		if (!init()) {
			return result;
		}
		// A port of 0 or below is treated as missing.
		int port = mConf.getInt("listen_port");
		if (port <= 0) {
			log.error("获取监听端口失败，无法启动外部接口服务");
			return result;
		}
		try {
			SSLServerSocketFactory sslServerSocketFactory = sslContext
					.getServerSocketFactory();
			server = sslServerSocketFactory
					.createServerSocket(port);
			if (server == null) {
				return result;
			}
			result = true;
			log.info("外部接口服务启动成功");
			// 等待客户端的连接
			// each accepted connection is served on its own thread
			while (server != null) {
				Socket c;
				c = server.accept();
				ClientHandler cHandler = new ClientHandler(c);
				cHandler.start();
			}
		} catch (Exception e) {
			log.error("外部接口异常####" + e.getMessage());
		} finally {
			// If stop already ran, server is null here and this second call does nothing.
			stop();
		}
		// Reaching this point means serving has ended, so false is reported.
		return false;
	}

	/**
	 * 外部接口调用之前初始化工作
	 * 
	 * @return
	 */
	private boolean init() {
		boolean result = false;
		if (mConf == null) {
			log.error("加载配置文件失败，无法启动外部接口服务");
			return result;
		}
		// 1-获取证书路径
		String sslKey = mConf.getStr("key_store_path");
		if ("".equals(sslKey)) {
			log.error("未从配置文件中获取到证书路径");
			return result;
		}
		try {
			// The file is read as a JKS keystore.
			KeyStore mKeyStore = KeyStore.getInstance("JKS");
			try (FileInputStream keyStoreIn = new FileInputStream(new File(sslKey))) {
				mKeyStore.load(keyStoreIn,
						keyPassword.toCharArray());
			}
			KeyManagerFactory kFactory = KeyManagerFactory
					.getInstance("SunX509");
			kFactory.init(mKeyStore, keyPassword.toCharArray());
			sslContext = SSLContext.getInstance("TLS");
			// Only key managers are supplied; null trust managers and a null random source make
			// the platform defaults apply.
			sslContext.init(kFactory.getKeyManagers(), null, null);
			result = true;
			log.info("外部接口初始化成功---准备启动");
		} catch (Exception e) {
			log.error("启动外部接口异常####" + e.getMessage());
		}
		return result;
	}

	/**
	 * 停止外部接口服务
	 */
	@Override
	public boolean stop() {
		boolean result = false;
		if (server != null) {
			try {
				server.close();
				server = null;
				result = true;
			} catch (IOException e) {
				log.error("关闭服务端失败####" + e.getMessage());
			}
		}
		return result;
	}


}
