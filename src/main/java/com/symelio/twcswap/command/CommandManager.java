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
 * One instance per host/module/node. It watches the module's listen directory and sends commands
 * through the shared command buffer directory.
 */
public class CommandManager {

	private JnotifyThread mThread;
	//存储接收到的指令
	private Hashtable<String, Command> repTable = new Hashtable<String, Command>();
	/** 输入缓存区 */
	private String commandBuffer;
	/** 输入目录 */
	private String listenDir;
	private TWComSender sender;
	//请求执行指令结果表
	private Hashtable<String, String> sendComResult = new Hashtable<String, String>();

	private static Logger log;


	private CommandManager() {
	}

	/**
	 * 创建指令管理器并启动对模块监听目录的监听，失败时返回null
	 * 创建实例对象并启动监听线程，用于指令的交换
	 * @param log4jConfPath log4日志插件配置文件路径
	 * @param hostName 本机名，用于将交互指令发送到相应的程序
	 * @param moduleName 本程序模块名，用于将交互指令发送的对应的模块
	 * @param moduleNode 本程序模块的节点名
	 * @param receiver 监听收到指令的操作接口
	 * @return 实例对象，启动失败时为null
	 */
	synchronized public static CommandManager getCommandManager(
			String log4jConfPath, String hostName, String moduleName,
			String moduleNode, ReceiverInter receiver) {
		//记录系统程序启动事件
		Log.writeSysLog2DB("", "启动指令模块", Log.INFO, hostName + "---"
				+ moduleName + "的指令线程，准备启动");
		// This check runs before the static logger is assigned, so a failure here is reported only
		// through the database log.
		if (log4jConfPath == null || "".equals(log4jConfPath)) {
			Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, hostName + "---"
					+ moduleName + "的指令线程，启动失败，log4j配置文件路径有误");
			return null;
		}
		//log4j 配置文件路径
		TopLogStatic.setLog4jConfFile(log4jConfPath);
		log = LogUtil.getLogger(CommandManager.class);
		if (hostName == null || moduleName == null) {
			log.warn(hostName + "###" + moduleName + "###"
					+ "主机名和模块名不能为空");
			Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, hostName + "---"
					+ moduleName + "的指令线程，启动失败，主机名和模块名不能为空");
			return null;
		}
		CommandManager cm = new CommandManager();
		cm.hostName = hostName;
		cm.moduleName = moduleName;
		cm.moduleNode = moduleNode;
		// 获取配置文件
		GetConf mConf = GetConf.getInstance("/dtp/conf/app/twcs/twcsconf");
		if (mConf == null) {
			log.warn(hostName + "###" + cm.moduleName + "###"
					+ "配置文件读取错误");
			Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, hostName + "---"
					+ moduleName + "的指令线程，启动失败，配置文件读取错误");
			return null;
		}
		// The buffer directory uses the bare key, while the listen directory uses the key prefixed
		// with the module name and "_". An empty value for either aborts creation.
		//检查配置目录并创建本模块所需的指令交换目录
		cm.commandBuffer = mConf
				.getStr(Constant.CONF_KEY_LISTEN_DIR);
		cm.listenDir = mConf.getStr(cm.moduleName + "_"
				+ Constant.CONF_KEY_LISTEN_DIR);
		if ("".equals(cm.commandBuffer) || "".equals(cm.listenDir)) {
			log.warn(hostName + "###" + cm.moduleName + "###"
					+ "配置文件读取错误");
			Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, hostName + "---"
					+ moduleName + "的指令线程，启动失败，配置文件读取错误");
			return null;
		}
		// The "#-#" placeholder becomes a separator plus the node name, or is removed when there
		// is no node. For example, "a#-#" with node "n1" becomes "a/n1" on Unix.
		//如果有指定模块的节点信息，则在监听目录中添加该模块的节点目录
		if (cm.moduleNode != null && !"".equals(cm.moduleNode.trim())) {
			cm.listenDir = cm.listenDir.replace("#-#", File.separator
					+ cm.moduleNode);
		} else {
			cm.listenDir = cm.listenDir.replace("#-#", "");
		}
		File listenDirFile = new File(cm.listenDir);
		if (!listenDirFile.exists() || !listenDirFile.isDirectory()) {
			log.warn(hostName + "###" + moduleName + "###"
					+ "添加监听目录错误" + "########监听目录不存在##" + cm.listenDir);
			Log.writeSysLog2DB("", "启动指令模块", Log.ERROR, hostName + "---"
					+ moduleName + "的指令线程，启动失败，监听目录不存在");
			return null;
		}
		
		// The same repTable and sendComResult instances are given to the listener and to every
		// sender created by send.
		//开启监听线程
		TWJNListenerForModule listener = new TWJNListenerForModule(hostName,
				moduleName, cm.repTable, receiver, cm.sendComResult);
		cm.mThread = new JnotifyThread(cm.listenDir, listener);
		cm.mThread.start();
		log.info(hostName + "###" + moduleName + "###"
				+ "监听启动中");
		// This busy-waits at most about 5 seconds for the listener thread to report it has
		// started, then continues either way.
		long startTime = System.currentTimeMillis();
		//检测监听线程是否已启动
		while (cm.mThread.isStarting() == false) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - startTime > 5000) {
				break;
			}
		}
		
		//清除上一次没有删除的
		//清理缓冲区
		File requestDir = new File(cm.listenDir + File.separator + "request");
		File responseDir = new File(cm.listenDir + File.separator + "response");
		if(requestDir.exists()){
			for(File file : requestDir.listFiles()){
				if(file.isFile()){
					log.info(hostName + "###" + moduleName + "###"
							+ "清理缓冲区文件：" + file.getAbsolutePath());
					file.delete();
				}
			}
		}
		if(responseDir.exists()){			
			for(File file : responseDir.listFiles()){
				if(file.isFile()){
					log.info(hostName + "###" + moduleName + "###"
							+ "清理缓冲区文件：" + file.getAbsolutePath());
					file.delete();
				}
			}
		}
		//记录系统程序启动是否成功事件
		Log.writeSysLog2DB("", "启动指令模块", Log.INFO, hostName + "---"
				+ moduleName + "的指令线程，启动完成");
		return cm;
	}

	/**
	 * 关闭该监听
	 	 * 关闭监听线程
	 */
	public void close() {
		// Every instance returned by getCommandManager has a started thread, so mThread is set
		// here.
		mThread.close();
	}

	/** ##############以下为发送指令模块方法############# */

	/**
	 * 发送指令
	 * @param command 指令包
	 * @return 指令结果列表
	 */
	public String[] send(Command command) {
		String desHost = command.getHead().getDesHost();
		String desModule = command.getHead().getDesModule();
		//未指定接收指令的主机或模块
		if(desHost == null || "".equals(desHost.trim()) || desModule==null|| "".equals(desModule.trim())){
			
			String[] result = new String[3];
			result[0] = "-1";
			result[2] = "";
			
			log.warn("");
			return result;
		}
		
		// A new sender is built on each call and replaces the previous one held in the field.
		sender = new TWComSender(repTable, commandBuffer, sendComResult);
		return sender.send(command);
	}

	/**
	 * 用户命令组装
	 */
	public String[] sendUserCommand(String desHost, String desModule,
			String desModelNode, String formUser, String toUser,
			boolean isResponse, long timeout, String className,
			String methodName, String params) {
		//消息头
		ComHead tWComHead = getComHead(desHost, desModule, desModelNode,
				formUser, toUser, isResponse, timeout);
		Command command = new Command(tWComHead);
		ComUserCommand ucom = new ComUserCommand();
		ucom.setCommandClass(className);
		ucom.setCommandMethod(methodName);
		ucom.setCommandParam(params);
		command.setUserCommand(ucom);
		return send(command);
	}

	/**
	 * 文件传送命令组装
	 */
	public String[] sendFileData(String desHost, String desModule,
			String desModuleNode, String formUser, String toUser,
			boolean isResponse, long timeout, String srcFile, String dstFile) {
		//消息头
		ComHead tWComHead = getComHead(desHost, desModule, desModuleNode,
				formUser, toUser, isResponse, timeout);
		Command command = new Command(tWComHead);
		ComFileData cfd = new ComFileData();
		cfd.setSrcFile(srcFile);
		cfd.setDstFile(dstFile);
		command.setFileData(cfd);
		return send(command);
	}

	/**
	 * The source host, module and node always come from this manager; only the destination and
	 * user fields come from the caller.
	 	 * 指令组装
	 */
	private ComHead getComHead(String desHost, String desModule,
			String desModuleNode, String formUser, String toUser,
			boolean isResponse, long timeout) {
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

	//用户指定的本地模块名及模块的节点信息
	private String moduleName;
	private String moduleNode;
	private String hostName;

}
