package com.symelio.twutil.message;

import java.util.List;

/**
 * Contract for an SMS sender. The int result's meaning is left to implementations.
 */
public interface TWSMSUtil
{
	/**
	 * 发送短信信息
	 * @param phoneNumber 手机号
	 * @param message 短信信息
	 */
	public int sendMessage(String phoneNumber, String message);

	/**
	 * 添加接受短信的手机号
	 * @param phoneNumbers 手机号列表
	 */
	public void addPhone(List<String> phoneNumbers);
}
