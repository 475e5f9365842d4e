package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 分析XML文件
 */
public class TWAnalyzeFile {
	
	private GetConf mGetConf = GetConf.getInstance(TWJnotify.pub_confFilePath);
	private TWXMLCDMCreator mCreator = new TWXMLCDMCreator();
	
	private static TWAnalyzeFile twAnalyzeFile = new TWAnalyzeFile();
	
	private static Logger log = LogUtil.getLogger(TWAnalyzeFile.class);
	
	public TWAnalyzeFile(String commandFile){
		this.commandXmlFile = commandFile;
	}
	
	private String commandXmlFile;

	/**
	 * 分析文件
	 */
	public static TWAnalyzeFile analyzeFile(String commandFile){
		twAnalyzeFile.commandXmlFile = commandFile;
		return twAnalyzeFile;
	}
	
	public TWAnalyzeFile(){
		mGetConf = GetConf.getInstance(TWJnotify.pub_confFilePath);
	}
	
	private TWSwapFileBean swapBean;
	private File commandFile;
	private Command command;
	private ComHead commandHead;
	
	/**
	 * 从文件里提取信息，保存到交换Bean里
	 */
	public TWSwapFileBean getSwapBean(){
		swapBean = new TWSwapFileBean();
		swapBean.setScrFilePath(commandXmlFile);
		commandFile = new File(commandXmlFile);
		if(!commandFile.isFile()){//不是文件
			return null;
		}
		
		//1.判断是否该交换的文件
		if(!checkCommandType()){
			//如果不是该交换文件，就终止交换。
			return null;
		}
		
		//2.构建命令实例
		command = mCreator.getCommand(commandXmlFile);
		if(command != null){
			commandHead = command.getHead();
			swapBean.setComHead(commandHead);
		}else {
			log.warn("");
			return null;
		}
		
		//3.判断是否超时，超时则直接返回
		if(checkTimeOut()){
			log.warn(commandFile.getName()+"");
			return swapBean;
		}
		
		//4.判断目标地址是否改交换
		if(!checkTargetIsLocal()){
			log.warn(commandFile.getName()+"");
			return null;
		}
		
		//5.判断交换文件本地目标路径存在且可用
		if(!getSwapFileTargetPath()){
			log.warn(commandFile.getName()+"");
			return null;
		}
		
		//是否可以带附件交换
		isHasAnnex();
		
		return swapBean;
	}
	
	//判断超时
	public boolean checkTimeOut(){
		boolean isTimeOut = true;
		if(commandHead.isResponse()){
			long time = commandHead.getTimeout();
			long currTime = commandHead.getCreateTime();
			long now = System.currentTimeMillis();
			if (now - currTime > 60000) {
				now -= 60000;
			}
			if (now - currTime < 0){
				if (now - currTime < deviationTime){
					swapBean.setTimeout(true);
					return isTimeOut;
				}
			} else if (now - currTime > time){
				swapBean.setTimeout(true);
				return isTimeOut;
			}
			
		}
		
		swapBean.setTimeout(false);
		isTimeOut = false;
		
		return isTimeOut;
	}
	
	private static final int deviationTime = -60000;
	
	//判断目标是否是本地
	private boolean checkTargetIsLocal(){
		boolean isLocal = false;
		String desHost = commandHead.getDesHost()+""+commandHead.getDesNode();
		String srcHost = commandHead.getSrcHost()+""+commandHead.getSrcNode();
		String thisHost = mGetConf.getStr("");
		String remoteHost = mGetConf.getStr("");
		if("".equals(thisHost) || "".equals(remoteHost)){
			log.warn("");
			return isLocal;
		}
		
		//是否是发送该笔命令文件
		if(thisHost.equals(srcHost)){
			swapBean.setSrcIsLocal(true);
		}
		
		if(thisHost.equals(desHost)){//目标是本地
			isLocal = true;
			swapBean.setTargetIsLocal(true);
		}else if(remoteHost.equals(desHost)){//目标是对端目标
			isLocal = true;
			swapBean.setTargerIsOtherSide(true);
			String remoteComBuffer = mGetConf.getStr("");
			if("".equals(remoteComBuffer)) {
				log.warn(""+desHost+"");
				return false;
			}else{
				swapBean.setRemoteComBuffer(remoteComBuffer);
			}
		}else{
			isLocal = true;
			swapBean.setTargetIsLocal(false);
			swapBean.setTargerIsOtherSide(false);
			swapBean.setRemoteHost(commandHead.getDesHost());
			swapBean.setRemoteHostNode(commandHead.getDesNode());
		}
		
		return isLocal;
	}
	
	//判断是否存在附件
	private boolean isHasAnnex(){
		boolean isHasAnnex = false;
		if(2 == commandHead.getProtocolType()){
			swapBean.setHasAnnex(true);
			TWCommandAcc mAcc = new TWCommandAcc();
			mAcc.setSrcFile(command.getFileData().getSrcFile());
			mAcc.setSrcFileAttrib(command.getFileData().getSrcFileAttrib());
			mAcc.setSrcFileEncoding(command.getFileData().getSrcFileEncoding());
			mAcc.setSrcFileLength(command.getFileData().getSrcFileLength());
			mAcc.setSrcFileZip(command.getFileData().isSrcFileZip());
			mAcc.setDstFile(command.getFileData().getDstFile());
			
			//目标文件位于命令文件所在目录时，改为本地交换目录下的同名文件
			if(mAcc.getDstFile().lastIndexOf("") > 0){
				String dis = commandFile.getParent();
				if(dis.equals(mAcc.getDstFile())){
					mAcc.setDstFile(swapBean.getDesFilePath()+File.separator+mAcc.getSrcFile().substring(mAcc.getSrcFile().lastIndexOf("")+1));
				}else{
					String desP = mAcc.getDstFile().substring(0,mAcc.getDstFile().lastIndexOf(""));
					if(dis.equals(desP)){
						mAcc.setDstFile(swapBean.getDesFilePath()+File.separator+mAcc.getSrcFile().substring(mAcc.getSrcFile().lastIndexOf("")+1));
					}
				}
			}
			List<TWCommandAcc> listAcc = new ArrayList<TWCommandAcc>();
			listAcc.add(mAcc);
			swapBean.setAnnexList(listAcc);//目前只有一个附件
			
			isHasAnnex = true;
		}else{
			swapBean.setHasAnnex(false);
		}
		return isHasAnnex;
	}
	
	/**
	 * 判断命令文件类型
	 */
	private boolean checkCommandType(){
		boolean isRight = false;
		String commandType = mGetConf.getStr("");
		if("".equals(commandType)){
			log.warn("");
			return isRight;
		}
		
		String commandFileEx = getFileSuffix(commandFile.getName());
		
		if(commandFileEx.trim().length() < 1){
			log.warn("");
			return isRight;
		}
		
		if(commandType.contains("")){
			String[] temp = commandType.split("");
			for(String type: temp){
				if(type.equals(commandFileEx)){
					swapBean.setCommandType(type);
					isRight = true;
				}
			}
		}else if(commandType.equals(commandFileEx)){
			swapBean.setCommandType(commandType);
			isRight = true;
		}
		if(!isRight){
			log.warn(commandFile.getAbsolutePath()+"");
		}
		return isRight;
	}

	/**
	 * 判断指令模块
	 */
	private boolean checkCommandModle(){
		boolean isGoodModle = false;
		String commandModle = commandHead.getDesModule();
		if(commandModle == null || "".equals(commandModle)){
			return isGoodModle;
		}
	    swapBean.setCommandModle(commandModle);
		isGoodModle = true;
		return isGoodModle;
	}
	
	/**
	 * 判断并获取交换文件到本地的目录
	 */
	private boolean getSwapFileTargetPath(){
		boolean isGetTargetPath = false;
		if(checkCommandModle()){
			//有对应的业务模块和类型
			String targetPath = getPathByModleNode(swapBean.getComHead().getDesModule(),
					swapBean.getComHead().getDesModuleNode(),swapBean.getCommandType());
			if("".equals(targetPath)){
				return isGetTargetPath;
			}
			swapBean.setDesFilePath(targetPath);
			isGetTargetPath = true;
		}
		return isGetTargetPath;
	}
	
	/**
	 * 通过业务模块和节点获取路径
	 * @param module 业务模块
	 * @param moduleNode 业务模块节点
	 * @param comType 命令文件类型
	 * @return 本地交换路径，未配置时为空串
	 */
	public String getPathByModleNode(String module,String moduleNode,String comType){
		String moduleFileType = module+""+comType;
		String targetPath = mGetConf.getStr(moduleFileType);
		if("".equals(targetPath)){
			log.warn(""+moduleNode+""+comType);
			return targetPath;
		}
		//替换节点
		if(moduleNode == null || "".equals(moduleNode.trim())){
			targetPath = targetPath.replace("", "");
		}else{
			targetPath = targetPath.replace("", moduleNode + File.separator);
		}
		return targetPath;
	}
	
	/**
	 * 获得文件名的后缀
	 */
	private String getFileSuffix(String fileName){
		return checkFileName(fileName)[1];
	}
	
	private String[] checkFileName(String fileName){
		String[] fileNameInfo = new String[2];
		if(fileName.lastIndexOf("")<0){
			fileNameInfo[0] = fileName;
			fileNameInfo[1] = "";
			return fileNameInfo;
		}
		fileNameInfo[1] = fileName.substring(fileName.lastIndexOf("")+1, fileName.length());
		fileNameInfo[0] = fileName.replace(""+fileNameInfo[1], "");
		return fileNameInfo;
	}
}
