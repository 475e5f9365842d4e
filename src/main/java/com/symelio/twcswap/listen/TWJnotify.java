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
 * 监听器启动类
 * 需要传提供监听目录与监听器
 *
 */
public class TWJnotify {
    private TWNotifyListenInter listener;
    /**
     * Set by the configuring constructor and read by CommandHandler, so it has to be set before a
     * handler is created.
     */
    public static String pub_confFilePath = "";
    private long intervalTime; // 轮询休眠时间间隔（毫秒）
    private String listenDir; // 监听目录的路径
    private volatile boolean whileFlag=true;
    private int watchId;
    private static Logger log;
    
    /**
     * 默认构造方法
     * 构造函数
     *
     * @param listener
     *            监听器对象（消息分发器）
     * @param confFilePath
     *            配置文件路径
     */
    public TWJnotify(){
    	
    }

    /**
     * 监听程序需要指定监控目录
     * @param listenDir
     * @param listener
     */
    public void start(String listenDir, TWNotifyListenInter listener){
    	// The static logger is assigned here or in the constructor, because no static initializer
    	// sets it.
    	log = LogUtil.getLogger(TWJnotify.class);
    	if(listener ==null || listenDir ==null){
	    log.warn("监听器和配置文件路径不能为null---进程结束");
	    return;
	}
    	this.listenDir = listenDir;
    	this.listener = listener;
    	// start ignores listen_interval and always polls every 1000 ms.
    	this.intervalTime = 1000;
        // run blocks the calling thread until whileFlag becomes false.
        run();
    }
    
    /**
     * 根据监听器和配置文件路径启动监听
     * @param listener
     * @param confFilePath
     */
    public TWJnotify(TWNotifyListenInter listener, String confFilePath){
    	log = LogUtil.getLogger(TWJnotify.class);
    	if(confFilePath ==null){
    		Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, "指令模块启动失败，配置文件路径为空");
    		log.error("监听器和配置文件路径不能为null---进程结束");
    		return;
    	}
    	pub_confFilePath = confFilePath;
    	if(listener==null){
    		listener = new TWjNotifyListener();
    	}
    	this.listener = listener;
    	init();
    	// init leaves listenDir unset when there is no configuration to read
    	if(listenDir!=null){
    		run();
    	}
    }
    /**
     * 初始化
     * 初始方法，先拿到需要监听的目录的路径
     */
    private void init() {
	if(pub_confFilePath==null || "".equals(pub_confFilePath.trim())){
	    log.warn("配置文件路径为空");
	    return;
	}
	GetConf mGetConf = GetConf.getInstance(pub_confFilePath);
	this.listenDir = mGetConf.getStr(Constant.CONF_KEY_LISTEN_DIR);
	if(listenDir==null || "".equals(listenDir.trim())){
	    log.warn("监控目录为空，查看配置文件："+Constant.CONF_KEY_LISTEN_DIR+":是否有值");
	    Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, "指令模块启动失败，未配置监控目录");
	    return;
	}
	// listen_interval is in ms. Values below 100 are raised to 1000 in run.
	this.intervalTime = mGetConf.getLong("listen_interval");
	log.info("指令模块初始化完成，准备启动.....");
    }
    /**
     * 真正的监听方法
     */
    private void run(){
        File listenDirFile = new File(listenDir);
        if(!listenDirFile.exists() || !listenDirFile.isDirectory()){
            log.warn("添加监听目录错误########监听目录不存在###"+listenDir);
            Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, "指令模块启动失败，监控目录不存在");
            return;
        }
        try {
		// 监听 listenDir 下的目录或文件
		// The true argument watches subdirectories as well.
		watchId = JNotify.addWatch(listenDir, JNotify.FILE_CREATED | JNotify.FILE_DELETED
    			| JNotify.FILE_MODIFIED | JNotify.FILE_RENAMED, true, new JnotifyListenerImpl(
    				listener));
	} catch (JNotifyException e) {// 这里是异常处理
		log.warn("添加监听目录错误########"+e.getMessage());
		Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, "Jnotify启动失败#"+e.getMessage());
		return;
	}
        log.info("文件夹："+"##" + listenDir +"##" + "的监听已经启动");
        if(intervalTime<100){
            intervalTime = 1000;
        }
        log.info("监控进程间隔时间："+"##" + intervalTime +"##");
        //处理缓冲区内积压的文件
	File[] files = listenDirFile.listFiles();
	// 监听目录中已存在的文件，直接按更名事件处理
	// Files already in the buffer are replayed as renames with wd 0 and an empty oldName. Only
	// regular files at the top level are replayed.
	for (File file : files) {
	    if(file.isFile()){
		log.info("处理缓冲区内积压文件:"+file.getAbsolutePath());
		listener.fileRenamed(0, file.getParent(), "", file.getName()); //直接进入监听方法
	    }
	}
        
        // 线程阻塞，否则监听器的生命周期就结束了。
        // This loop only keeps the thread alive, because events arrive through JNotify callbacks.
        // An interrupt is printed and the loop carries on.
        while(whileFlag){
        	// 休眠
        	try {
        		Thread.sleep(this.intervalTime);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        }
        // The watch ends with the loop, so no event is handled after setWhileFlag(false).
        try {
        	JNotify.removeWatch(watchId);
        } catch (JNotifyException e) {
        	log.warn("移除监听目录错误########"+e.getMessage());
        }
    }
    
    public boolean isWhileFlag() {
        return whileFlag;
    }

    /**
     * Setting this to false ends run after the current sleep. run then removes the watch.
     */
    public void setWhileFlag(boolean whileFlag) {
        this.whileFlag = whileFlag;
    }

}
