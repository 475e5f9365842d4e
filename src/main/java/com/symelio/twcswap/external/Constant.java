/*
 * Shared string constants: absolute configuration and log4j file paths, configuration key names,
 * and two hash-prefixed message markers.
 */
package com.symelio.twcswap.external;

public class Constant {

	public static final String CONF_KEY_CURRENT_HOST = "current_host";

    /**@brief 配置文件*/
	public static final String CONF_FILE = "/home/appuser/dtp/conf/comswap/twexiconf";

    /**@brief 日志配置文件*/
	public static final String LOG4J_CONF = "/home/appuser/dtp/conf/comswap/twcs_log4j.properties";

    /**@brief ssl 证书*/
	public static final String KEY_STORE_PATH = "key_store_path";

	/**
	 * Like KEY_STORE_PATH, this holds a key name rather than a port number.
	 */
	public static final String LISTEN_PORT = "listen_port";

	public static final String MSG_END = "#twendl";

	public static final String UNCONNECT = "#twunconn";


}
