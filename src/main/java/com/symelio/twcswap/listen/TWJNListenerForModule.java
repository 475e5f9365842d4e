/*
 * Handles renamed files in a watched directory and sends each one to a path based on its name.
 * Files whose name starts with twcs_ hold replies: when their source module is "twcs", the command
 * return value goes into the shared sendComResult table. Names ending in rep are parsed into a
 * Command, checked against their time window and put into the shared repTable. Names ending in req
 * go to the receiver on a new thread. Reply files are deleted only after they are stored.
 */
package com.symelio.twcswap.listen;

import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.command.receive.ReceiverInter;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 模块交换应用时使用的监听器
 * <p>
 * jnotify监听器
 * </p>
 */
public class TWJNListenerForModule implements TWNotifyListenInter {
	private static Logger log = LogUtil.getLogger(TWJNListenerForModule.class);
	/**
	 * <p>repTable保存了所有的Rep类。</p>
	 */
	private Hashtable<String, Command> repTable;
	private String hostName;
	private String moduleName;
	/**
	 * <p>释放的res返回来的值，是针对sendCommand发出的命令的返回值。</p>
	 */
	private Hashtable<String, String> sendComResult;
	
	private int deviationTime=-60*1000;
	
	/**
	 * 接收器
	 */
	private ReceiverInter receiver;
	
	/**
	 * 创建监听器的构造方法
	 * @param moduleName
	 * @param repTable
	 * <p>
	 * 构造函数，用于处理接收到的命令
	 * </p>
	 * 
	 * @param receiver
	 *            : 接收器
	 * @param repTable
	 *            : 保存了所有的Rep类
	 * @param sendComResult
	 * 			  ：保存了sendCommand的执行结果，相当于一个命令池
	 */
	public TWJNListenerForModule(String hostName, String moduleName, Hashtable<String, Command> repTable, ReceiverInter receiver, Hashtable<String, String> sendComResult){
		this.hostName = hostName;
		this.moduleName = moduleName;
		this.repTable = repTable;
		this.receiver=receiver;
		this.sendComResult = sendComResult;
	}

	public void fileCreated(int wd, String rootPath, String name) {
		// 不处理

	}

	public void fileDeleted(int wd, String rootPath, String name) {
		// 不处理

	}

	public void fileModified(int wd, String rootPath, String name) {
		// 不处理

	}

	public void fileRenamed(int wd, String parentPath, String oldName, String newName) {
		TWXMLCDMCreator mCreator = new TWXMLCDMCreator();
		String realFileName = parentPath + File.separator + newName;
	  	log.info("指令进入缓冲区####"+realFileName);
	  	File temp=new File(realFileName);
	  	// A rename whose target file no longer exists is ignored.
	  	if(!temp.exists()){
	  		return;
	  	}
		// Keeps only the text after the first slash: "a/b.rep" becomes "b.rep", and a name without
		// a slash stays whole because indexOf returns -1.
		newName = newName.substring(newName.indexOf("/")+1, newName.length());
		log.info(newName);
		// The twcs_ prefix is checked first, so "twcs_x.rep" goes to handleTWCS and never to
		// handleRep.
		if(newName.startsWith("twcs_")){//此条信息为twcs
			log.info("处理twcs回应");
			handleTWCS(newName, mCreator, realFileName);
		}else if(realFileName.endsWith("rep")||realFileName.endsWith("rep"+File.separator)){//此条信息为模块的回应
		    handleRep(newName, mCreator, realFileName);
		}else if(realFileName.endsWith("req")||realFileName.endsWith("req"+File.separator)){//此条信息为模块的请求
		    // 启动一个线程处理该命令
		    // Each request gets its own thread, so this callback does not wait for the receiver to
		    // finish.
		    HandleRes handleRes = new HandleRes(newName, realFileName, receiver);
		    handleRes.start();
		}
	}
    
	/**
	 * 处理模块发起交换请求的回应
	 * @param newName
	 * @param mCreator
	 * @param realFileName
	 */
	private void handleRep(String newName, TWXMLCDMCreator mCreator, String realFileName) {
		// The table key is the name with every ".rep" removed, so "abc.rep" becomes "abc".
		String repFileName = newName.replace(".rep", "");
		Command rep = mCreator.getCommand(realFileName);
		if(rep==null){
			log.warn(hostName +"###" + moduleName +"###" + "响应文件解析失败：" + repFileName);
			return;
		}
		long timeout = rep.getHead().getTimeout();
		long createTime = rep.getHead().getCreateTime();
		long nowTime = System.currentTimeMillis();
		// A reply is accepted only if it was created at most 2000 ms in the future and is no older
		// than its timeout. With createTime 10000, now 15000 and timeout 3000, the age of 5000
		// exceeds 3000 and the reply is dropped.
		if(nowTime-createTime<-2000 || nowTime-createTime>timeout){//过期响应
			log.warn(hostName +"###" + moduleName +"###" + "响应超时，丢弃" + repFileName);
			return;
		}

		synchronized(repTable){
			repTable.put(repFileName, rep);
		}
		//删除rep文件
		TWFileUtil mFileUtil = new TWFileUtil();
		mFileUtil.delFile(realFileName);
	}
	
	/**
	 * 处理twcs的交换请求的回应
	 * @param newName
	 * @param mCreator
	 * @param realFileName
	 */
	private void handleTWCS(String newName, TWXMLCDMCreator mCreator, String realFileName) {
		Command rep = mCreator.getCommand(realFileName);
		if(rep==null){
			log.warn(hostName +"###" + moduleName +"###" + "响应文件解析失败：" + realFileName);
			return;
		}
		// "twcs_abc.rep" becomes "abc" after this step and the next.
		String repFileName = newName.replace("twcs_", "");
		log.info("handleTWCS"+repFileName);
		repFileName = repFileName.replace(".rep", "");
		log.info("handleTWCS"+repFileName);
		// Replies from any other source module are not recorded, and their file is not deleted.
		if("twcs".equals(rep.getHead().getSrcModule())){//twcs的回应，记录返回结果
			log.info(rep.getUserDataR().getCommandReturn());
			synchronized(sendComResult){
				sendComResult.put(repFileName, rep.getUserDataR().getCommandReturn());
			}
			//删除rep文件
			TWFileUtil mFileUtil = new TWFileUtil();
			mFileUtil.delFile(realFileName);
		}
	}
}
