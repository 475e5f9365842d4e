package com.symelio.twcswap.listen;

import com.symelio.twcswap.command.bean.ComData;
import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComFileDataR;
import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.ComUserDataR;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.command.receive.ReceiverInter;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.util.Constant;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.log.LogUtil;

import org.apache.log4j.Logger;

/**
 * <p>
 * 收到的res命令的处理线程。
 * </p>
 */
class HandleRes extends Thread {
	private Logger log=LogUtil.getLogger(HandleRes.class);
	/**
	 * <p>
	 * new的file名称
	 */
	private String newName;
	
	/**
	 * <p>
	 * new的file绝对路径
	 */
	private String realFileName;
	
	/**
	 * <p>
	 * 数据接收者的接口，相当于回调方法
	 */
	private ReceiverInter receiver;
	

	public HandleRes(String newName, String realFileName, ReceiverInter receiver) {
		this.newName = newName;
		this.realFileName = realFileName;
		this.receiver = receiver;
	}

	/**
	 * <p>
	 * 重载父类的方法，使线程执行
	 * </p>
	 */
	@Override
	public void run() {
		ComData repData;
		TWXMLCDMCreator mCreator = new TWXMLCDMCreator();
		GetConf mConf=GetConf.getInstance("");
		log.debug(""+realFileName);
		Command res = mCreator.getCommand(realFileName);

		if (res != null) {
			switch (res.getHead().getProtocolType()) {
			case 1:
				log.debug(""+realFileName);
				// 用户方式协议
				repData = receiver.resUserCommand(res.getUserCommand(), res
						.getHead().isResponse());
				break;
			case 2:
				log.debug(""+realFileName);
				repData = receiver.resFileData(res.getFileData(), res.getHead()
						.isResponse());
				break;
			default:
				log.warn(""+
						realFileName);
				return;
			}
			log.debug(""+realFileName);
			// 业务设定了应答信息且需要回复时才打包
			if (repData != null && res.getHead().isResponse()) {
				log.debug(""+realFileName);
				ComHead resHead = res.getHead();
				ComHead repHead = ComHead.getRepCommand(newName.replace("", ""));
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

				log.debug(""+realFileName);
				String commandBuffer = mConf.getStr(Constant.CONF_KEY_LISTEN_DIR);
				if("".equals(commandBuffer)){
					log.warn("");
				}
				String flag = mCreator.sendCommand(repCommand,
						commandBuffer);
				if(flag==null){
					log.warn(""+realFileName);
				}else{
					log.debug(""+realFileName);
				}
			}else{
				log.debug(""+realFileName);
			}
			
			TWFileUtil mFileUtil=new TWFileUtil();
			mFileUtil.delFile(realFileName);
		}
	}

	/**
	 * <p>
	 * hander获取了res之后，需要对应答的指定参数添加。
	 * <p>
	 * 
	 * @param resHead
	 *            : 接收到的通信头信息，读出它的路由
	 * @param repHead
	 *            : 要添加路由的头部
	 */
	private void getRepHead(ComHead resHead, ComHead repHead) {
		repHead.setDesHost(resHead.getSrcHost());
		repHead.setDesModule(resHead.getSrcModule());
		repHead.setDesNode(resHead.getSrcNode());
		repHead.setDesModuleNode(resHead.getSrcModuleNode());
		repHead.setSrcHost(resHead.getDesHost());
		repHead.setSrcModule(resHead.getDesModule());
		repHead.setSrcNode(resHead.getDesNode());
		repHead.setSrcModuleNode(resHead.getDesModuleNode());
		repHead.setResponse(false);
		repHead.setSecret(false);
		repHead.setTimeout(5000L);
	}
}
