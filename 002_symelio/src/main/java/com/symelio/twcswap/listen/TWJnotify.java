package com.symelio.twcswap.listen;

import com.symelio.twcswap.util.Constant;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twcswap.util.Log;
import com.symelio.twutil.log.LogUtil;

import java.io.File;

import net.contentobjects.jnotify.JNotify;
import net.contentobjects.jnotify.JNotifyException;

import org.apache.log4j.Logger;

/**
 * 监听工具类
 */
public class TWJnotify {

	private TWNotifyListenInter listener;
	public static String pub_confFilePath = "";

	private long intervalTime; // 轮询休眠时间间隔（毫秒）

	private String listenDir; // 监听目录的路径

	private boolean whileFlag = true;

	private static Logger log;

	/**
	 * 构造函数
	 * 
	 * @param listener
	 *            监听器对象（消息分发器）
	 * @param confFilePath
	 *            配置文件路径
	 */
	public TWJnotify(TWNotifyListenInter listener, String confFilePath) {
		log = LogUtil.getLogger(TWJnotify.class);
		if (confFilePath == null) {
			Log.writeSysLog2DB("", "", Log.ERROR, "");
			log.error("");
			return;
		}
		TWJnotify.pub_confFilePath = confFilePath;
		if (listener == null) {
			listener = new TWjNotifyListener();
		}
		this.listener = listener;
		init();
		run();
	}

	public TWJnotify() {
	}

	public void start(String listenDir, TWNotifyListenInter listener) {
		log = LogUtil.getLogger(TWJnotify.class);
		if (listener == null || listenDir == null) {
			log.warn("");
			return;
		}
		this.listenDir = listenDir;
		this.listener = listener;
		this.intervalTime = 1000;
		run();
	}

	/**
	 * 初始方法，先拿到需要监听的目录的路径
	 */
	private void init() {

		if (pub_confFilePath == null && "".equals(pub_confFilePath.trim())) {
			log.warn("");
			return;
		}
		GetConf mGetConf = GetConf.getInstance(pub_confFilePath);

		listenDir = mGetConf.getStr(Constant.CONF_KEY_LISTEN_DIR);
		if (listenDir != null && !"".equals(listenDir.trim())) {
			intervalTime = mGetConf.getLong("");
			log.info("");

		} else {
			log.warn("" + Constant.CONF_KEY_LISTEN_DIR + "");
			Log.writeSysLog2DB("", "", Log.ERROR, "");
		}

	}

	/**
	 * 真正的监听方法
	 */
	private void run() {
		File listenDirFile = new File(listenDir);
		if (!listenDirFile.exists() || !listenDirFile.isDirectory()) {
			log.warn("" + listenDir);
			Log.writeSysLog2DB("", "", Log.ERROR, "");
			return;
		}

		try {

			// 监听 listenDir 下的目录或文件
			JNotify.addWatch(listenDir, 15,
					true,// 递归子目录
					new JnotifyListenerImpl(listener));// 这个参数是监听器

			log.info("" + listenDir + "" + TWjNotifyListener.getMemoryInfo());
			if (intervalTime < 100) {
				intervalTime = 1000;
			}
			log.info("" + intervalTime + "");
			File[] oldFiles = listenDirFile.listFiles();
			// 监听目录中已存在的文件，直接按更名事件处理
			for (File file : oldFiles) {
				if (file.isFile()) {
					log.debug("" + file.getAbsolutePath());
					listener.fileRenamed(0, file.getParent(), "", file.getName()); //直接进入监听方法
				}
			}

			// 线程阻塞，否则监听器的生命周期就结束了。
			while (whileFlag) {

				// 休眠
				try {
					Thread.sleep(intervalTime);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

		} catch (JNotifyException e) {// 这里是异常处理
			log.warn("" + e.getMessage());
			Log.writeSysLog2DB("", "", Log.ERROR, "" + e.getMessage());

		}

	}

	public boolean isWhileFlag() {
		return whileFlag;
	}

	public void setWhileFlag(boolean whileFlag) {
		this.whileFlag = whileFlag;
	}

}
