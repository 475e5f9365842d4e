package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.listen.TWjNotifyListener;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.tool.TWCmdExecutor;

import org.apache.log4j.Logger;

public class MakesFileSwap {
		
	
	private static Logger log=LogUtil.getLogger(MakesFileSwap.class);

	private static String makesFilePath;
	

	public static boolean sendFile(String srcPath,String dstPath){
		
		boolean result = false;
		
		if(!init()){
			return result;
		}
		
		StringBuffer cmd = new StringBuffer();
		
		try{
			
			log.debug(""
							+srcPath+""+dstPath+TWjNotifyListener.getMemoryInfo());
			
			cmd.append("");
			cmd.append(makesFilePath);
			cmd.append(" ");
			cmd.append(srcPath);
			cmd.append(" ");
			cmd.append(dstPath);
			cmd.append(" ");
			cmd.append(2000);
			
			String cmdResult = TWCmdExecutor.exeCmdResult(cmd.toString());
				
			if (cmdResult != null && ("".equals(cmdResult.trim()) || ""
					.equals(cmdResult.trim()))) {	

				log.debug(""+srcPath+""+dstPath+dstPath+TWjNotifyListener.getMemoryInfo());
				
				result = true;
			}
			
		} catch (Exception e) {
			
			log.warn(""+e.getMessage());
			return result;
		}
		
		cmd = null;		
		
		
		return result;
		
		
	}
	
	private static boolean init(){
		
		boolean result = false;
		GetConf mConf = GetConf.getInstance(TWJnotify.pub_confFilePath);

		if (mConf != null) {
			makesFilePath = mConf.getStr("");
			if ("".equals(makesFilePath)) {
				log.warn("");
				return result;
			}
			
			result = true;
		}
		
		return result;
	}

}
