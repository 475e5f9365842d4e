package com.symelio.twcswap.command.receive;

import com.symelio.twcswap.command.bean.ComData;
import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComUserCommand;

/**
 * 指令接收器：模块处理收到的请求，返回的内容在需要回应时发回请求方
 */
public interface ReceiverInter {

	/**
	 * 处理用户指令
	 */
	public ComData resUserCommand(ComUserCommand comUserCommand, boolean isResponse);

	/**
	 * 处理文件数据
	 */
	public ComData resFileData(ComFileData comFileData, boolean isResponse);
}
