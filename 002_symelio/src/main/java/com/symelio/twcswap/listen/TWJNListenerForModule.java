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
 * <p>
 * jnotify监听器
 * </p>
 */
public class TWJNListenerForModule implements TWNotifyListenInter {
	private static Logger log=LogUtil.getLogger(TWJNListenerForModule.class);
	/**
	 * <p>repTable保存了所有的Rep类。</p>
	 */
	private Hashtable<String, Command> repTable;
	
	private String hostName;
	
	private String moduleName;
	
	/**
	 * <p>释放的res返回来的值，是针对sendCommand发出的命令的返回值。</p>
	 */
	private Hashtable<String,String> sendComResult;
	
	private int deviationTime=-60*1000;
	
	/**
	 * 接收器
	 */
	private ReceiverInter receiver;

	/**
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
	public TWJNListenerForModule(String hostName,String moduleName, Hashtable<String, Command> repTable,
			ReceiverInter receiver,Hashtable<String,String> sendComResult) {
		this.repTable = repTable;
		this.receiver = receiver;
		this.sendComResult=sendComResult;
		this.hostName=hostName;
		this.moduleName=moduleName;
	}

	@Override
	public void fileRenamed(int wd, String parentPath, String oldName,
			String newName) {
		TWXMLCDMCreator mCreator = new TWXMLCDMCreator();
		
		String realFileName = parentPath + File.separator + newName;
		log.debug(""+realFileName);
		if(!new File(realFileName).exists()){
			return;
		}
		if(realFileName.endsWith("")){
			log.debug("");
			return;
		}
		newName=newName.substring(newName.indexOf("")+1,newName.length());
		if (newName.startsWith("")) {
			log.debug("");
			handleTWCS(newName, mCreator, realFileName);
		} else if (realFileName.endsWith("")||realFileName.endsWith(""+File.separator)) {
			handleRep(newName, mCreator, realFileName);
		}else if(realFileName.endsWith("req")||realFileName.endsWith("req"+File.separator)){
			// 启动一个线程处理该命令
			HandleRes handleRes = new HandleRes(newName, realFileName, this.receiver);
			handleRes.start();
		}
	}
	
	private void handleRep(String newName, TWXMLCDMCreator mCreator,
			String realFileName) {
		TWFileUtil mFileUtil=new TWFileUtil();
		String repFileName = newName.replace("", "");
		Command rep = mCreator.getCommand(realFileName);
		if(rep==null){
			log.warn(this.hostName+""+this.moduleName+""+""+repFileName);
			mFileUtil.delFile(realFileName);
			return;
		}
		long timeout=rep.getHead().getTimeout();
		long createTime=rep.getHead().getCreateTime();
		long nowTime=System.currentTimeMillis();
		//允许deviationTime的时间误差，总超时时间为timeout加上误差
		if(nowTime-createTime>-deviationTime){
			nowTime-=-deviationTime;
		}
		if(nowTime-createTime<0){
			//如果nowTime小于createTime，可能是两方的系统时间差异过大
			if(nowTime-createTime<deviationTime){
				//超出允许的误差，删除文件
				log.warn(this.hostName+""+this.moduleName+""+""+repFileName);
				mFileUtil.delFile(realFileName);
				return;
			}
		}else{
		//超时则删除文件。
			if(nowTime-createTime>timeout){
				log.warn(this.hostName+""+this.moduleName+""+""+repFileName);
				mFileUtil.delFile(realFileName);
				return;
			}
		}
		synchronized (repTable) {
			repTable.put(repFileName, rep);
		}
		mFileUtil.delFile(realFileName);
	}

	private void handleTWCS(String newName, TWXMLCDMCreator mCreator,
			String realFileName) {
		TWFileUtil mFileUtil=new TWFileUtil();
		Command rep = mCreator.getCommand(realFileName);
		if(rep==null){
			log.warn(this.hostName+""+this.moduleName+""+""+realFileName);
			mFileUtil.delFile(realFileName);
			return;
		}
		String repFileName = newName.replace("", "");
		repFileName = repFileName.replace("", "");
		if("".equals(rep.getHead().getSrcModule())){
			synchronized (sendComResult) {
				sendComResult.put(repFileName, rep.getUserDataR().getCommandReturn());
			}
			mFileUtil.delFile(realFileName);
			return;
		}
	}

	@Override
	public void fileCreated(int wd, String parentPath, String name) {
		// 不处理
	}

	@Override
	public void fileDeleted(int wd, String parentPath, String name) {
		// 不处理
		
	}

	@Override
	public void fileModified(int wd, String parentPath, String name) {
		// 不处理
		
	}
}
