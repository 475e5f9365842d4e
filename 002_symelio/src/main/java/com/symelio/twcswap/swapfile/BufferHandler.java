package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.listen.TWjNotifyListener;
import com.symelio.twutil.log.LogUtil;

import org.apache.log4j.Logger;

public class BufferHandler extends Thread {

	public static boolean flag = true;

	private static Logger log = LogUtil.getLogger(BufferHandler.class);

	@Override
	public void run() {
		
		log.info("");
		while (flag) {
			// 活动的线程数
			int threadPoolSize = SwapFileThreadPool.getActiveThreadCount();
			// 缓冲区中对象个数
			int bufferSize = TWjNotifyListener.buffer.size();
			
			if (threadPoolSize < 12 && bufferSize > 0) {

				log.debug(""
						+ threadPoolSize);

				log.debug(""
						+ bufferSize);

				TWSwapFileBean swapBean = TWjNotifyListener.buffer.get(0);
				if (null != swapBean) {
					TWjNotifyListener.buffer.remove(0);
				}

				if (swapBean.isTargetIsLocal()) {
					SwapFileThreadPool.swapComForLocal(swapBean);
				} else {
					if (swapBean.isTargerIsOtherSide()) {
						SwapFileThreadPool.swapComForOtherSide(swapBean);
					} else {
						// 复制到远端交换区
						SwapFileThreadPool.swapComForRemote(swapBean);						
					}
				}
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

				log.error(""
						+ e.getMessage());
			}
		}
	}

	public static void close() {

		BufferHandler.flag = false;
	}
}
