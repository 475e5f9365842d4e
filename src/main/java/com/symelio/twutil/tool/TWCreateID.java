package com.symelio.twutil.tool;

import java.util.UUID;

/**
 * @ClassName: TWCreateID
 * @Description: 生成唯一ID，可用作文件名和日志表主键
 */
public class TWCreateID {

	/**
	 * @return 32位不含分隔符的随机ID，每次调用都不同，线程安全
	 */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
