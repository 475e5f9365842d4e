package com.symelio.twcswap.command.bean;

import java.io.Serializable;

/**
 * 指令内容：接收器返回的文件数据、用户指令结果及文件数据结果的共同类型
 */
public interface ComData extends Serializable {
}
