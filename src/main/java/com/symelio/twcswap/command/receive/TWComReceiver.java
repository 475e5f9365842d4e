package com.symelio.twcswap.command.receive;

/**
 * CommandHandler 使用的指令接收器名称，约定同 ReceiverInter
 */
public interface TWComReceiver extends ReceiverInter {
}
