package com.symelio.twutil.net;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * <p>Title: TWTCPPortUtil</p>
 * <p>Description: TCP端口类</p>
 * @see 判断端口是否有效,生成随机端口
 */
public class TWTCPPortUtil { 

	/**
	 * 判断port端口合法性
	 * @param port
	 *            int 被判断的端口
	 * @return true:合法；false：不合法
	 **/
	public static boolean isPort(int port) {
		boolean bre = false;
		// Port 0 is rejected. The accepted range is 1 to 65535.
		if(port>0 && port <=65535){
			bre= true;
		}
		return bre;
	}
	
	/**
	 * 判断IP+port是否可用
	 * @param IP String  
	 * @param port int 被判断的端口
	 * @return true:可用；false：不可用
	 **/
	public static boolean isEnablePort(String IP,int port) {
		boolean bre = false;
		// Only a dotted IPv4 literal is tried, so getByName does no name lookup. True means a TCP
		// connection was accepted within 5 seconds.
		if(TWIPUtil.isIP(IP)){
			try{
			    Socket s = new Socket();
			    s.connect(new InetSocketAddress(InetAddress.getByName(IP), port),5000);
			    s.close();
			    bre = true;
			}catch(Exception e){
				bre = false;
			}
		}
		return bre;
	}	
	
	/**
	 * 获得IP+port之间的可用随机端口
	 * @param IP String  
	 * @param starPort int 起始端口
	 * @param endPort int 终止端口
	 * @return starPort<=值<=endPort:成功，-1：失败
	 **/	
	public static int getRandomPort(String IP,int starPort,int endPort){
		// Makes endPort-starPort+1 random draws and skips repeats, so not every port in the range
		// is necessarily tried before -1.
		if(isPort(starPort) && isPort(endPort)){
			if(starPort>endPort){
				return -1;
			}
			boolean[] set = new boolean[65535+1];
			for(int i=starPort;i<=endPort;i++){
				int rand = (int)(Math.random()*(endPort-starPort+1)+starPort);
				if(!set[rand]){
					set[rand]=true;
					// A port counts as free when no connection to it succeeds.
					if(!isEnablePort(IP,rand)){
						return rand;
					}
				}
			}
			return -1;
		}else{
			return -1;
		}
	}
	
	/**
	 * 获得本机上可用随机端口(1024<=val<=65535)
	 * @return 成功：端口号，-1：失败
	 **/	
	public static int getRandomPort(){
		String IP = "127.0.0.1";
		int starPort = 1024;
		int endPort = 65535;
		return getRandomPort(IP,starPort,endPort);
	}	
	
}
