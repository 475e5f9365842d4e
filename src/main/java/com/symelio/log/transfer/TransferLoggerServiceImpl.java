/*
 * Sends log files from three configured locations through a LogFileCMD and then deletes them
 * locally; writeLogger drives the work, and getLogFile turns each location into a list of file
 * paths.
 */
package com.symelio.log.transfer;

import com.symelio.log.cmd.LogFileCMD;
import com.symelio.log.conf.StaticConf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransferLoggerServiceImpl implements TransferLoggerService{
	private LogFileCMD logFileCMD;
	
	public void setLogFileCMD(LogFileCMD logFileCMD) {
		this.logFileCMD = logFileCMD;
	}

	/**
	 * A path to a single file yields just that path, and a directory yields its .log entries in
	 * sorted order; a null, empty or nonexistent path yields an empty list.
	 */
	private List<String> getLogFile(String filePath){
		List<String> list = new ArrayList<String>();
		
		if(filePath == null || "".equals(filePath)){
			return list;
		}
		
		File file = new File(filePath);
		if(file.isFile()){
			list.add(filePath);
		}else if(file.isDirectory()){
			
			File[] files = file.listFiles();
			Arrays.sort(files);
			for(File f:files){
				if(f.getName().endsWith(".log")){
					list.add(f.getAbsolutePath());
				} 
			}
		}
		return list;
	}
	
	public void writeLogger(){
		//读取syslog文件,并传输
		List<String> filList = getLogFile(StaticConf.syslogPath);
		// Syslog files are deleted right after sendFile returns, whatever its result.
		for(String logPath : filList){
			// Each file is sent with the same path as both source and destination.
			logFileCMD.sendFile(logPath, logPath);
			File file = new File(logPath);
			file.delete();
		}
		
		
		filList.clear();
		//读取tasklog文件，并传输
		filList = getLogFile(StaticConf.tasklogPath);
		for(String logPath : filList){
			String[] result = logFileCMD.sendFile(logPath,logPath);
			// A tasklog file is deleted only when sendFile returns a result whose first element is
			// not "-1"; any other file stays and is sent again on the next call.
			if(result != null && !"-1".equals(result[0])){
				successFile(logPath);
			}
		}
		
		filList.clear();
		//读取userlog文件，并传输
		filList = getLogFile(StaticConf.userlogPath);
		// Userlog files, like syslog files, are deleted regardless of the send result.
		for(String logPath : filList){
			logFileCMD.sendFile(logPath, logPath);
			File file = new File(logPath);
			file.delete();
		}
		
		filList.clear();
	}
	
	 /**
	  * The boolean returned by delete is ignored, so a failed deletion goes unreported.
	  */
	 public void successFile(String filename){
			File file = new File(filename);
			file.delete();
	 }
	  
	
	public static void main(String[] args){
	}
}
