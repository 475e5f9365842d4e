/*
 * Runs one request file through parsing, the receiver callback and an optional reply on its own
 * thread. run parses the file named by realFileName and dispatches its payload to the
 * ReceiverInter by protocol type. When the receiver returns data and the request header asks for a
 * reply, run builds a reply named after newName, with addresses swapped by getRepHead, and sends
 * it to the configured listen directory. The request file is deleted afterwards whether or not the
 * send succeeded.
 */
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
 * Handles one request file on its own thread. The listener starts one of these for every request
 * file it sees.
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
	

	/**
	 * newName supplies the reply's base name once ".req" is stripped; realFileName is the path
	 * that is read and later deleted.
	 */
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
		// Configuration is loaded from a fixed path rather than from a path passed in by the
		// caller.
		GetConf mConf=GetConf.getInstance("/dtp/conf/app/twcs/twcsconf");
		log.debug("请求类指令处理####" + realFileName);
		Command res = mCreator.getCommand(realFileName);

		// A file that fails to parse is left on disk, with nothing logged here.
		if (res != null) {
			// Type 1 is a user command and type 2 a file transfer; other types are logged and the
			// method returns without deleting the file.
			switch (res.getHead().getProtocolType()) {
			case 1:
				// 命令解析
				log.debug("命令请求，调用resUserCommand处理####" + realFileName);
				// 用户方式协议
				repData = receiver.resUserCommand(res.getUserCommand(), res
						.getHead().isResponse());
				break;
			case 2:
				// 文件接收
				log.debug("文件发送，调用resFileData处理####" + realFileName);
				repData = receiver.resFileData(res.getFileData(), res.getHead()
						.isResponse());
				break;
			default:
				log.warn("未知请求类型：" +
						realFileName);
				return;
			}
			log.debug("请求类指令处理完毕，准备返回响应####" + realFileName);
			// 业务设定了应答信息且需要回复时才打包
			if (repData != null && res.getHead().isResponse()) {
				log.debug("请求类指令处理完毕，组装响应信息####" + realFileName);
				// 构建response
				ComHead resHead = res.getHead();
				// For example, a newName of "abc.req" names the reply "abc".
				ComHead repHead = ComHead.getRepCommand(newName.replace(".req", ""));
				getRepHead(resHead, repHead);
				Command repCommand = new Command(repHead);

				// 判断类型，记录到头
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

				log.debug("请求类指令处理完毕，组装响应信息完毕，准备回应####" + realFileName);
				// 发送
				String commandBuffer = mConf.getStr(Constant.CONF_KEY_LISTEN_DIR);
				// An empty listen directory is only logged, and the send below is still attempted.
				if("".equals(commandBuffer)){
					log.warn("###获取命令缓冲区路径错误，无法发送指令");
				}
				String flag = mCreator.sendCommand(repCommand,
						commandBuffer);
				// A null from sendCommand is treated as a failed reply and only logged; the
				// request file is deleted either way.
				if(flag==null){
					log.warn("请求类指令处理完毕，响应回复失败####" + realFileName);
				}else{
					log.debug("请求类指令处理完毕，响应回复完成####" + realFileName);
				}
			}else{
				log.debug("请求类指令处理完毕，无需返回响应####" + realFileName);
			}
			
			// 删除res文件
			TWFileUtil mFileUtil=new TWFileUtil();
			mFileUtil.delFile(realFileName);
		}
	}

	/**
	 * <p>
	 * hander获取了res之后，需要对应答的指定参数添加。
	 * <p>
	 * 通过接收到的请求，构建响应头，主要是反转收发地址
	 * 
	 * @param resHead
	 *            : 接收到的通信头信息，读出它的路由
	 * @param repHead
	 *            : 要添加路由的头部
	 */
	private void getRepHead(ComHead resHead, ComHead repHead) {
		// Unlike the version in CommandHandler, this one also swaps the module-node fields, so
		// host, module, node and module node are all exchanged between source and destination.
		repHead.setDesHost(resHead.getSrcHost());
		repHead.setDesModule(resHead.getSrcModule());
		repHead.setDesNode(resHead.getSrcNode());
		repHead.setDesModuleNode(resHead.getSrcModuleNode());
		repHead.setSrcHost(resHead.getDesHost());
		repHead.setSrcModule(resHead.getDesModule());
		repHead.setSrcNode(resHead.getDesNode());
		repHead.setSrcModuleNode(resHead.getDesModuleNode());
		// The reply asks for no reply of its own, is not secret and carries a fixed timeout of
		// 5000.
		repHead.setResponse(false);
		repHead.setSecret(false);
		repHead.setTimeout(5000L);
	}
}
