/*
 * Starts the command-exchange process: it sets the log4j configuration file, starts a log-writing
 * task, records startup in the database log, starts the file buffer handler, creates the
 * directories named in the twcs configuration and then builds the listener on that configuration
 * directory.
 */
package com.symelio.twcswap.Launch;

import com.symelio.log.timer.WriteLog2FileTask;
import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.swapfile.BufferHandler;
import com.symelio.twcswap.util.Constant;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twcswap.util.Log;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.log.TopLogStatic;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class Launcher {
	/**
	 * Prefix for the action name passed to Log.writeSysLog2DB.
	 */
	private static String tag = Launcher.class.getName();
	private static Logger log = LogUtil.getLogger(Launcher.class);
	/**
	 * The log4j configuration is set before the first log call.
	 */
	public static void main(String[] args) {
		// 初始化一些信息，例如log4j信息
		TopLogStatic.setLog4jConfFile("/dtp/conf/app/twcs/twcs_log4j.properties");
		WriteLog2FileTask writeLog2FileTask = new WriteLog2FileTask();
		// The cycle is set before start is called.
		writeLog2FileTask.setCycle(20);
		
		writeLog2FileTask.start();
		
		Log.writeSysLog2DB(tag+".main", "启动", Log.INFO, "指令交互模块启动中");
		// The buffer handler is started before the listener on the configuration directory is
		// created.
		//启动文件缓冲转移桶，将监听目录下文件转移到该缓存，用于接收快速产生大量文件的情况
		BufferHandler mBufferHandler = new BufferHandler();
		mBufferHandler.start();
		
		//根据配置文件中目录配置,先创建所有目录
		initDir();
		new TWJnotify(null,"/dtp/conf/app/twcs/twcsconf");
		
	}

	private static void initDir() {
		log.debug("");
		// This is the same configuration path that main later passes to TWJnotify.
		GetConf mConf = GetConf.getInstance("/dtp/conf/app/twcs/twcsconf");
		Set<Object> keys = mConf.getKeySet();
		
		for (Iterator<Object> it = keys.iterator(); it.hasNext();) {
			String dirPath = "";
			Object key = it.next();
			
			if(key==null){
				continue;
			}
			
			dirPath = mConf.getStr(key.toString());
			// CommandManager reads this bare key as its shared command buffer. It reads keys that
			// end in it, namely the module name plus "_" plus the key, as a module's listen
			// directory.
			if((Constant.CONF_KEY_LISTEN_DIR.equals(key))){//公用的监听目录
				createDir(dirPath);
			}else if(key.toString().endsWith(Constant.CONF_KEY_LISTEN_DIR)){
				//与模块相关联的监听目录按模块创建目录
				if(dirPath.endsWith("")){//创建本机使用的公共目录
					dirPath = dirPath.replace("", "");
					createDir(dirPath);
				}else{//创建模块中只要目录
					createDir(dirPath);
					createDir(dirPath+File.separator+"request");
					createDir(dirPath+File.separator+"response");
				}
			}
		}
		
		log.debug("");
	}

	private static void createDir(String dirPath) {
		// An empty configured value creates nothing.
		if("".equals(dirPath)){
			return;
		}
		
		File file = new File(dirPath);
		if (file.exists()) {
			log.debug(""+dirPath);

		} else {
			log.debug(""+dirPath);
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
	}
}
