/*
 * Runs a background loop that drains TWjNotifyListener.buffer. Every 2 seconds, if the pool holds
 * fewer than 12 threads and the buffer is not empty, it takes the oldest bean and routes it the
 * way the listener does. It handles at most one bean per pass, so 10 parked commands need at least
 * 20 seconds.
 */
package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.listen.TWjNotifyListener;
import com.symelio.twutil.log.LogUtil;

import org.apache.log4j.Logger;

//二级缓冲区处理线程，处理二级缓冲区的无需回应命令
public class BufferHandler extends Thread {

	public static volatile boolean flag = true;

	private static Logger log = LogUtil.getLogger(BufferHandler.class);

	public BufferHandler(){}

	@Override
	public void run() {
		
		log.info("二级缓冲区处理线程启动！");
		while (flag) {
			// 活动的线程数
			int threadPoolSize = SwapFileThreadPool.getActiveThreadCount();
			// 缓冲区中对象个数
			int bufferSize = TWjNotifyListener.buffer.size();
			
			if (threadPoolSize < 12 && bufferSize > 0) {

				log.debug("二级缓冲区处理线程：当前文件处理线程池中线程数量为："
						+ threadPoolSize);

				log.debug("二级缓冲区处理线程：当前二级缓冲区中待处理文件数量为："
						+ bufferSize);

				TWSwapFileBean swapBean = TWjNotifyListener.buffer.get(0);
				if (null != swapBean) {
					TWjNotifyListener.buffer.remove(0);
				}

				if (swapBean.isTargetIsLocal()) { //如果目标地址时本地节点
					SwapFileThreadPool.swapComForLocal(swapBean);   //本地命令处理
				} else {
					if (swapBean.isTargerIsOtherSide()) {		//如果目标地址为另端
						SwapFileThreadPool.swapComForOtherSide(swapBean);	//	传送命令至另端命令缓冲区
					} else {
						// 复制到远端交换区
						SwapFileThreadPool.swapComForRemote(swapBean);						
					}
				}
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

				log.error("二级缓冲区处理线程：异常####"
						+ e.getMessage());
			}
		}
	}

	public static void close() {

		// The flag is static, so this stops every BufferHandler, each after its current sleep.
		BufferHandler.flag = false;
	}
}
