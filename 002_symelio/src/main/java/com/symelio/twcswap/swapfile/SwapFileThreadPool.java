package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.listen.TWjNotifyListener;
import com.symelio.twutil.log.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class SwapFileThreadPool {

	private static Logger log=LogUtil.getLogger(SwapFileThreadPool.class);
	
	private static SwapFileThreadPool mFileThreadPool = null;
	
	private static ThreadPoolExecutor threadPool = null;  
	
	//线程池线程数量启动时
    private static int  minThreadCount = 5;
    //线程池最大线程数
	private static int  maxThreadCount = 15;
	//活动线程生命时间单位：秒
	private static int  keepActiveTime = 3;
	
	
	private SwapFileThreadPool(){
		
	}
	
    private  static void init(){
    	if(mFileThreadPool == null){
			
			log.info(""+TWjNotifyListener.getMemoryInfo());
    		mFileThreadPool = new SwapFileThreadPool();

    		threadPool = new ThreadPoolExecutor(minThreadCount, maxThreadCount, keepActiveTime, TimeUnit.SECONDS,  
    				new ArrayBlockingQueue<Runnable>(minThreadCount),new ThreadPoolExecutor.CallerRunsPolicy());

    	}
     }
	
	public static void swapComForRemote(TWSwapFileBean swapBean){
		
		init();
		
		log.debug(""+TWjNotifyListener.getMemoryInfo());
		threadPool.execute(new SwapComForRemoteThread(swapBean));
		log.debug(""+TWjNotifyListener.getMemoryInfo());

	
	}

	public static void swapComForOtherSide(TWSwapFileBean swapBean){
		
		init();
		
		threadPool.execute(new SwapComForOtherSideThread(swapBean));

	
	}	
	
	public static void swapComForLocal(TWSwapFileBean swapBean){
		
		init();
		
		log.debug(""+TWjNotifyListener.getMemoryInfo());
		threadPool.execute(new SwapComForLocalThread(swapBean));
		log.debug(""+TWjNotifyListener.getMemoryInfo());

	
	}	
	
	public static int getActiveThreadCount(){
		
		init();
		return threadPool.getPoolSize();

	}
}
