/*
 * Builds a shared executor on first use for the three exchange tasks, and every public method
 * calls init first. It has 5 core threads, at most 15, a queue of 5 and CallerRunsPolicy. Threads
 * beyond five start only once five tasks are waiting. With 15 busy and 5 queued, the submitting
 * thread, such as a JNotify callback or BufferHandler, runs the task itself.
 */
package com.symelio.twcswap.swapfile;

import com.symelio.twutil.log.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class SwapFileThreadPool {
	//日志记录对象
	private static Logger log=LogUtil.getLogger(SwapFileThreadPool.class);
	private static SwapFileThreadPool mFileThreadPool;
	private static ThreadPoolExecutor threadPool;
	//线程池线程数量启动时
	private static int minThreadCount=5;	// 线程池最小线程数
	//线程池最大线程数
	private static int maxThreadCount=15;	// 线程池最大线程数
	//活动线程生命时间单位：秒
	private static int keepActiveTime=3;		// 非核心线程闲置超时时长
	
	private SwapFileThreadPool(){};
	/**
	 * 初始化线程池
	 */
	private static void init(){
		if(mFileThreadPool==null){
			log.info("文件处理线程池初始化");
			mFileThreadPool=new SwapFileThreadPool();
			threadPool=new ThreadPoolExecutor(minThreadCount, maxThreadCount, keepActiveTime, TimeUnit.SECONDS, 
					 new ArrayBlockingQueue<Runnable>(minThreadCount),new ThreadPoolExecutor.CallerRunsPolicy());
		}
	}
	/**
	 * 通过线程池，执行远端指令发送
	 */
    public static void swapComForRemote(TWSwapFileBean swapBean){
    	init();
    	threadPool.execute(new SwapComForRemoteThread(swapBean));
    }
	/**
	 * 通过线程池，执行另端指令发送
	 */
    public static void swapComForOtherSide(TWSwapFileBean swapBean){
    	init();
    	threadPool.execute(new SwapComForOtherSideThread(swapBean));
    }
	/**
	 * 通过线程池，执行本机指令发送
	 */
    public static void swapComForLocal(TWSwapFileBean swapBean){
    	init();
    	threadPool.execute(new SwapComForLocalThread(swapBean));
    }
	/**
	 * @return 当前并发线程个数
	 */
    public static int getActiveThreadCount(){
    	init();
    	// getPoolSize counts live threads, idle ones included, not only busy ones. This is the
    	// number compared with 12 elsewhere.
    	return  threadPool.getPoolSize();
    }
}
