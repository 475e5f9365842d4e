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

public class SSLServer implements ServerInter {

    private Logger log = LogUtil.getLogger(SSLServer.class);

    private String keyPassword = "";

    private GetConf mConf = GetConf.getInstance("");

    private SSLContext sslContext;

    private ServerSocket server;

    static {
        TopLogStatic.setLog4jConfFile("");
    }

	@Override
	public boolean start() {
		boolean result = false;
		if (!init()) {
			return result;
		}
		int port = mConf.getInt("");
		if (port <= 0) {
			log.error("");
			return result;
		}
		try {
			SSLServerSocketFactory sslServerSocketFactory = sslContext
					.getServerSocketFactory();
			server = sslServerSocketFactory.createServerSocket(port);
			if (server == null) {
				return result;
			} else {
				result = true;
                log.info("");
			}

			// each accepted connection is served on its own thread
			while(true) {
				if (server != null) {
					Socket client = server.accept();
					new ClientHandler(client).start();
				} else {
					break;
				}
			}
		} catch (Exception e) {
            log.error("" + e.getMessage());
		} finally {
			stop();
		}
		return false;
	}

	private boolean init() {
		boolean result = false;
		if (mConf == null) {
			log.error("");
			return result;
		}

		String sslKey = mConf.getStr("");
		if ("".equals(sslKey)) {
			log.error("");
			return result;
		}
		try {
			KeyStore mKeyStore = KeyStore.getInstance("");
			mKeyStore.load(new FileInputStream(new File(sslKey)),
					keyPassword.toCharArray());
			KeyManagerFactory kFactory = KeyManagerFactory.getInstance("");
			kFactory.init(mKeyStore, keyPassword.toCharArray());
			sslContext = SSLContext.getInstance("");
			sslContext.init(kFactory.getKeyManagers(), null, null);
			result = true;
            log.info("");
		} catch (Exception e) {
            log.error("" + e.getMessage());
		}
		return result;
	}

	@Override
	public boolean stop() {
		boolean result = false;
		if (server != null) {
			try {
				server.close();
				server = null;
				result = true;
			} catch (IOException e) {
                log.error("" + e.getMessage());
			}
		}
		return result;
	}
}
