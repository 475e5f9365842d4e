package com.symelio.twcswap.command;

import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.ComUserCommand;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.command.receive.ReceiverInter;
import com.symelio.twcswap.command.send.TWComSender;
import com.symelio.twcswap.listen.TWJNListenerForModule;
import com.symelio.twcswap.util.Constant;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twcswap.util.Log;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.log.TopLogStatic;

import java.io.File;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 指令交换接口
 * 本类为应用发送接收交互指令接口。每个实例持有指令缓存目录、监听目录及JnotifyThread对象，用于指令监控。
 *
 */
public class CommandManager {
	private Hashtable<String,Command> repTable = new Hashtable<String,Command>();//存储接收到的指令
	//请求执行指令结果表
	private Hashtable<String,String> sendComResult=new Hashtable<String,String>();
	private String commandBuffer;

	private JnotifyThread mThread;
	private TWComSender sender;
	private String listenDir;
	private static Logger log;
	//用户指定的本地模块名及模块的节点信息
	private String moduleName;
	private String moduleNode;
	private String hostName;

	private CommandManager(){
	}
	/**
	 * 创建实例对象并启动监听线程，用于指令的交换
	 * @param log4jPath log4日志插件配置文件路径
	 * @param inhostName 本机名，用于将交互指令发送到相应的程序
	 * @param inmoduleName 本程序模块名，用于将交互指令发送的对应的模块
	 * @param moduleNode 本程序模块的节点名
	 * @param listener 监听收到指令的操作接口
	 * @return 实例对象，启动失败时为null
	 */
	public synchronized static CommandManager getCommandManager(String log4jPath,String inhostName,String inmoduleName,String moduleNode,ReceiverInter listener){
		//记录系统程序启动事件
		Log.writeSysLog2DB("", "", Log.INFO, inhostName+""+inmoduleName+"");
		
		if(log4jPath==null||"".equals(log4jPath)){
			Log.writeSysLog2DB("", "", Log.ERROR, inhostName+""+inmoduleName+"");
			return null;
		}
		//log4j 配置文件路径
		TopLogStatic.setLog4jConfFile(log4jPath);
		log = LogUtil.getLogger(CommandManager.class);
		CommandManager cm;
		if(inhostName==null||inmoduleName==null){
			log.warn(inhostName+""+inmoduleName+""+"");
			Log.writeSysLog2DB("", "", Log.ERROR, inhostName+""+inmoduleName+"");
			return null;
		}else{
			cm = new CommandManager();
			cm.hostName = inhostName;
			cm.moduleName = inmoduleName;
			cm.moduleNode=moduleNode;
			GetConf mConf = GetConf.getInstance("");
			if(mConf==null ){
				log.warn(inhostName+""+cm.moduleName+""+"");
				Log.writeSysLog2DB("", "", Log.ERROR, inhostName+""+inmoduleName+"");
				return null;
			}else{				
				//检查配置目录并创建本模块所需的指令交换目录
				cm.commandBuffer =mConf.getStr(Constant.CONF_KEY_LISTEN_DIR);
				cm.listenDir = mConf.getStr(cm.moduleName+""+Constant.CONF_KEY_LISTEN_DIR);
				if("".equals(cm.commandBuffer)||"".equals(cm.listenDir)){
					log.warn(inhostName+""+cm.moduleName+""+"");
					Log.writeSysLog2DB("", "", Log.ERROR, inhostName+""+inmoduleName+"");
					return null;
				}
				//如果有指定模块的节点信息，则在监听目录中添加该模块的节点目录
				if(cm.moduleNode!=null && !"".equals(cm.moduleNode.trim())){
					cm.listenDir = cm.listenDir.replace("", File.separator+cm.moduleNode);
				}else{
					cm.listenDir = cm.listenDir.replace("", "");
				}
				
				File listenDirFile = new File(cm.listenDir);
				if(!listenDirFile.exists() || !listenDirFile.isDirectory()){
					log.warn(inhostName+""+inmoduleName+""+""+cm.listenDir);
					Log.writeSysLog2DB("", "", Log.ERROR, inhostName+""+inmoduleName+"");
					return null;
				}
				
				//开启监听线程
				TWJNListenerForModule listener2 = new TWJNListenerForModule(inhostName, inmoduleName, cm.repTable,listener,cm.sendComResult);
				cm.mThread = new JnotifyThread(cm.listenDir,listener2);
				cm.mThread.start();
				
				log.info(inhostName+""+inmoduleName+""+"");
				
				long startTime = System.currentTimeMillis();
				//检测监听线程是否已启动
				while(!cm.mThread.isStarting()){
					long currentTime = System.currentTimeMillis();
					if(currentTime-startTime>5000){
						break;
					}
			    }
				//清除上一次没有删除的
				File requestDir = new File(cm.listenDir+File.separator+"");
				File responseDir = new File(cm.listenDir+File.separator+"");
				if(requestDir.exists()){
					for(File file : requestDir.listFiles()){
						if(file.isFile()){
							log.debug(inhostName+""+inmoduleName+""+""+file.getAbsolutePath());
							file.delete();
						}
					}
				}
				if(responseDir.exists()){
					for(File file : responseDir.listFiles()){
						if(file.isFile()){
							log.debug(inhostName+""+inmoduleName+""+""+file.getAbsolutePath());
							file.delete();
						}
					}
				}
			}
				
		}
		
		//记录系统程序启动是否成功事件
		Log.writeSysLog2DB("", "", Log.INFO, inhostName+""+inmoduleName+"");
		
		return cm;
	}
	/*
	 * 关闭监听线程
	 */
	public void close(){
		mThread.close();
	}
	/**
	 * 发送指令
	 * @param command 指令包
	 * @return 指令结果列表
	 */
	public String[] send(Command command){
		String desHost = command.getHead().getDesHost();
		String desModule = command.getHead().getDesModule();
		//未指定接收指令的主机或模块
		if(desHost == null || "".equals(desHost.trim()) || desModule==null|| "".equals(desModule.trim())){
			
			String[] result = new String[3];
			result[0] = "";
			result[2] = "";
			
			log.warn("");
			return result;
		}
		
		sender = new TWComSender(repTable,commandBuffer,sendComResult);
		return sender.send(command);
	}
	/**
	 * 用户命令组装
	 */
	public String[] sendUserCommand(String desHost,String desModule,String desModelNode,String formUser,String toUser,boolean isResponse,long timeout,
			String className,String methodName,String params){
		//消息头
		ComHead tWComHead = getComHead(desHost, desModule,desModelNode,formUser,toUser,isResponse,timeout);
		Command command = new Command(tWComHead);

		ComUserCommand ucom = new ComUserCommand();	
		ucom.setCommandClass(className);
		ucom.setCommandMethod(methodName);
		ucom.setCommandParam(params);
		command.setUserCommand(ucom);;
		
		return send(command);

	}
	/**
	 * 文件传送命令组装
	 */
	public String[] sendFileData(String desHost,String desModule,String desModuleNode,String formUser,String toUser,boolean isResponse,long timeout,String srcFile,String dstFile){

		//消息头
		ComHead tWComHead = getComHead(desHost, desModule,desModuleNode,formUser,toUser,isResponse,timeout);
		Command command = new Command(tWComHead);

		ComFileData cfd = new ComFileData();
		cfd.setSrcFile(srcFile);
		cfd.setDstFile(dstFile);
		command.setFileData(cfd);
		return send(command);
	}
	/**
	 * 指令组装
	 */
	private ComHead getComHead(String desHost,String desModule,String desModuleNode,String formUser,String toUser,boolean isResponse,long timeout){
		//消息头
		ComHead tWComHead = ComHead.getReqCommand();
		tWComHead.setDesHost(desHost);
		tWComHead.setDesModule(desModule);
		tWComHead.setDesModuleNode(desModuleNode);
		tWComHead.setSrcHost(hostName);
		tWComHead.setSrcModule(moduleName);
		tWComHead.setSrcModuleNode(moduleNode);
		tWComHead.setFromUser(formUser);
		tWComHead.setToUser(toUser);
		tWComHead.setResponse(isResponse);
		tWComHead.setTimeout(timeout);
		
		return tWComHead;
	}
}
