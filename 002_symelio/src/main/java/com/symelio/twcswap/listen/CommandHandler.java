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
 * 
 * 
 */
public class CommandHandler {
	private TWComReceiver receiver;
	
	private static Logger log = LogUtil.getLogger(CommandHandler.class);

	/**
	 * <p>repTable保存了所有的Rep类。</p>
	 */
	public static Hashtable<String, Command> repTable = new Hashtable<String, Command>();
	private TWXMLCDMCreator mCreator;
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
	 * 
	 * @param swapBean
	 *            : swapBean里保存了得到命令的路径
	 */
	public void handleRep(TWSwapFileBean swapBean) {
		String repFile = swapBean.getScrFilePath();
		String repFileName = repFile.substring(repFile.indexOf(""),
				repFile.length());
		repFileName = repFileName.replace("", "");
		Command rep = mCreator.getCommand(repFile);
		if (rep != null) {
			synchronized (repTable) {
				repTable.put(repFileName, rep);
			}
			TWFileUtil mFileUtil=new TWFileUtil();
			mFileUtil.delFile(repFile);
		} else {
			log.warn("" + repFile);
		}
	}

	/**
	 * <p>
	 * 处理res路径的事件。事件发生时，把res事件指向的文件mCreator.getCommand出来，封装在通讯协议的bean中。<br>
	 * 然后交给接收器进行处理。接收器处理完后，返回rep。
	 * <p>
	 * 
	 * @param swapBean
	 *            : swapBean里保存了得到命令的路径
	 */
	public void handleRes(TWSwapFileBean swapBean) {
		ComData repData;
		String resFile = swapBean.getScrFilePath();
		int tempIndex = resFile.lastIndexOf("");
		String resFileName = resFile.substring(tempIndex, resFile.length());
		Command res = mCreator.getCommand(resFile);
		if (res != null) {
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
				log.warn("" + resFile);
				return;
			}
			if (repData != null) {
				// 如果业务设定应答信息
				//不需要回复时不打包
				if (res.getHead().isResponse()) {
					ComHead resHead = res.getHead();
					String repFileName = resFileName.replace("", "");
					ComHead repHead = ComHead.getRepCommand(repFileName);
					getRepHead(resHead, repHead);
					Command repCommand = new Command(repHead);

					if (repData instanceof ComFileData) {
						repHead.setProtocolType(2);
						try {
							repCommand.setFileData((ComFileData) repData);
						} catch (Exception e) {
							log.warn("");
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
					if(flag!=null){
						TWFileUtil mFileUtil=new TWFileUtil();
						mFileUtil.delFile(swapBean.getScrFilePath());
					}
				}
			}
			TWFileUtil mFileUtil=new TWFileUtil();
			mFileUtil.delFile(resFileName);
		}
	}

	/**
	 * <p>
	 * 通过resHead构造repHead的格式，repHead中的主要路由信息已经填入
	 * <p>
	 * 
	 * @param resHead
	 *            : 接收到的命令的路由信息
	 * @param repHead
	 *            : 返回的应答命令的路由信息
	 */
	private void getRepHead(ComHead resHead, ComHead repHead) {
		repHead.setDesHost(resHead.getSrcHost());
		repHead.setDesModule(resHead.getSrcModule());
		repHead.setDesNode(resHead.getSrcNode());
		repHead.setSrcHost(resHead.getDesHost());
		repHead.setSrcModule(resHead.getDesModule());
		repHead.setSrcNode(resHead.getDesNode());
		repHead.setResponse(false);
		repHead.setSecret(false);
		repHead.setTimeout(5000L);
	}
}
