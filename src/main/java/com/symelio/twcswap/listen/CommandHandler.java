/*
 * Turns command files found in a watched directory into Command objects and acts on them.
 * handleRep parses a reply file, stores it in the shared static repTable under its name and
 * deletes the file. handleRes parses a request and passes its payload to the receiver according to
 * the header's protocol type. When the receiver returns data and the header asks for a reply,
 * handleRes builds a reply header with getRepHead and sends it to the configured listen directory,
 * then deletes the request file.
 */
package com.symelio.twcswap.listen;

import com.symelio.twcswap.command.bean.ComData;
import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComFileDataR;
import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.ComUserDataR;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.command.receive.TWComReceiver;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.swapfile.TWSwapFileBean;
import com.symelio.twcswap.util.Constant;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.log.LogUtil;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * <p>
 * 将命令处理的模块提取出来，单独封装在一个类中
 * </p>
 * 指令处理类，处理监控目录下指令
 * 
 * 
 */
public class CommandHandler {
	/**
	 * Callback that does the business work for each request; handleRes picks which of its methods
	 * to call by protocol type.
	 */
	private TWComReceiver receiver;
	
	private static Logger log = LogUtil.getLogger(CommandHandler.class);

	/**
	 * <p>repTable保存了所有的Rep类。</p>
	 */
	public static Hashtable<String, Command> repTable = new Hashtable<String, Command>();
	private TWXMLCDMCreator mCreator;
	/**
	 * Configuration read once in the constructor; only its listen-directory entry is used, as the
	 * target directory for outgoing replies.
	 */
	private GetConf mConf;
	/**
	 * <p>
	 * 构造方法，用于处理接收到的命令
	 * 
	 * @param receiver
	 *            : 接收器
	 */
	public CommandHandler(TWComReceiver receiver) {
		this.receiver = receiver;
		mConf = GetConf.getInstance(TWJnotify.pub_confFilePath);
		mCreator = new TWXMLCDMCreator();
	}

	/**
	 * <p>
	 * 处理rep事件。读出命令存入repTable，然后删除命令文件
	 * <p>
	 * 处理响应文件
	 * 
	 * @param swapBean
	 *            : swapBean里保存了得到命令的路径
	 */
	public void handleRep(TWSwapFileBean swapBean) {
		String repFile = swapBean.getScrFilePath();
		// The key is everything from the first '/' onward, with every ".rep" then removed; a path
		// without '/' makes indexOf return -1 and substring throw.
		String repFileName = repFile.substring(repFile.indexOf("/"),
				repFile.length());
		repFileName = repFileName.replace(".rep", "");
		Command rep = mCreator.getCommand(repFile);
		// A file that fails to parse is only logged and stays on disk, so it is neither stored nor
		// deleted.
		if (rep != null) {
			// Locking the table keeps this put atomic with respect to any other code that
			// synchronizes on the same table.
			synchronized (repTable) {
				repTable.put(repFileName, rep);
			}
			//删除rep文件
			TWFileUtil mFileUtil=new TWFileUtil();
			mFileUtil.delFile(repFile);
		} else {
			log.warn("回应文件解析异常：" + repFile);
		}
	}

	/**
	 * <p>
	 * 处理res路径的事件。事件发生时，把res事件指向的文件mCreator.getCommand出来，封装在通讯协议的bean中。<br>
	 * 然后交给接收器进行处理。接收器处理完后，返回rep。
	 * <p>
	 * 处理请求文件，然后响应
	 * 
	 * @param swapBean
	 *            : swapBean里保存了得到命令的路径
	 */
	public void handleRes(TWSwapFileBean swapBean) {
		ComData repData;
		String resFile = swapBean.getScrFilePath();
		int tempIndex = resFile.lastIndexOf("/");
		// The name keeps its leading '/', e.g. "in/abc.req" gives "/abc.req", later reduced to
		// "/abc" for the reply name; a path without '/' throws here.
		String resFileName = resFile.substring(tempIndex, resFile.length());
		Command res = mCreator.getCommand(resFile);
		if (res != null) {
			// Type 1 goes to resUserCommand and type 2 to resFileData; any other type is logged
			// and returns early, leaving the request file on disk.
			switch (res.getHead().getProtocolType()) {
			case 1:
				// 用户方式协议
				repData = receiver.resUserCommand(res.getUserCommand(), res
						.getHead().isResponse());
				break;
			case 2:
				repData = receiver.resFileData(res.getFileData(), res.getHead()
						.isResponse());
				break;
			default:
				log.warn("未知请求类型：" + resFile);
				return;
			}
			// A null from the receiver means no reply is sent, but the request file is still
			// deleted below.
			if (repData != null) {
				// 如果业务设定应答信息
				//不需要回复时不打包
				// A response is built only when the receiver returned data and the request header asked
				// for a reply.
				if (res.getHead().isResponse()) {
					//构建response
					ComHead resHead = res.getHead();
					String repFileName = resFileName.replace(".req", "");//获取文件名
					// The reply header starts from the request's name without ".req", so the reply
					// and the request share a base name.
					ComHead repHead = ComHead.getRepCommand(repFileName);
					getRepHead(resHead, repHead);
					Command repCommand = new Command(repHead);

					//判断类型，记录到头
					if (repData instanceof ComFileData) {
						repHead.setProtocolType(2);
						try {
							repCommand.setFileData((ComFileData) repData);
						} catch (Exception e) {
							log.warn("响应类型匹配失败");
						}
					} else if (repData instanceof ComUserDataR) {
						repHead.setProtocolType(3);
						repCommand.setUserDataR((ComUserDataR) repData);
					} else if (repData instanceof ComFileDataR) {
						repHead.setProtocolType(4);
						repCommand.setFileDataR((ComFileDataR) repData);
					}

					String repCommandBuffer = mConf.getStr(Constant.CONF_KEY_LISTEN_DIR);
					String flag = mCreator.sendCommand(repCommand,
							repCommandBuffer);
					// A null from sendCommand is treated as a failed send.
					if(flag!=null){//发送成功，则删除接收目录下面的文件
						TWFileUtil mFileUtil=new TWFileUtil();
						mFileUtil.delFile(swapBean.getScrFilePath());
					}
				}
			}
			//删除res文件
			TWFileUtil mFileUtil=new TWFileUtil();
			mFileUtil.delFile(resFile);
		}
	}

	/**
	 * <p>
	 * 通过resHead构造repHead的格式，repHead中的主要路由信息已经填入
	 * <p>
	 * 通过接收到的请求，构建响应头，主要是反转收发地址
	 * 
	 * @param resHead
	 *            : 接收到的命令的路由信息
	 * @param repHead
	 *            : 返回的应答命令的路由信息
	 */
	private void getRepHead(ComHead resHead, ComHead repHead) {
		// Swaps the source and destination host, module and node so the reply travels back to the
		// requester.
		repHead.setDesHost(resHead.getSrcHost());
		repHead.setDesModule(resHead.getSrcModule());
		repHead.setDesNode(resHead.getSrcNode());
		repHead.setSrcHost(resHead.getDesHost());
		repHead.setSrcModule(resHead.getDesModule());
		repHead.setSrcNode(resHead.getDesNode());
		// The reply itself asks for no reply, is not secret and carries a fixed timeout of 5000.
		repHead.setResponse(false);
		repHead.setSecret(false);
		repHead.setTimeout(5000L);
	}
}
