/*
 * Converts IPv4 addresses between dotted strings, numbers held in a long and 32-character bit
 * strings, and uses these forms to validate addresses and test membership. getIpNum and
 * getIPAddress undo each other for canonical addresses. The range check turns every address
 * between its two ends back into a string through both of them. The subnet check compares leading
 * bits from toBinaryString against a prefix length from getMaskLen. All methods are static and
 * share no state.
 */
package com.symelio.twutil.net;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:TWIPUtil</p>
 * <p>Description:  IP工具类</p>
 * @see 获取IP,字符相互转换。判断IP是否在IP段
 */
public class TWIPUtil {
	
	/**
	 * 根据ip地址计算出long型的数据
	 * @param strIp
	 *            String 合法的IP地址
	 * @return long 与strIp相对应的long型的数据
	 *     		  -1：当strIp == null时;-2 :当strIp不为null 但存在IP地址规则不匹配;-1:当程序出错
	 **/
	public static long getIpNum(String strIp) {
		if (strIp == null) {
			return -1;// IP地址不能为null
		}
		// 合法性校验 如果IP地址格式不正确，那么它的4个Token应该是0~255之间的数
		long nSegmentVal = 0; // 每个Token代表的值
		long nIpNum = 0; // strIp对应的IpNum
		try {
			String strSeg[] = strIp.split("[.]");
			for (int i = 0; i < strSeg.length; i++) {
				nSegmentVal = Long.parseLong(strSeg[i]);
				if (nSegmentVal < 0 || nSegmentVal > 255) {
					return -2;// IP地址不规则匹配
				}
				nIpNum = nIpNum * 256 + nSegmentVal;
			}
			return nIpNum;// 这时的nIPNum的范围是0-255.255.255.255
		} catch (Exception ex) {
			// A non-numeric or empty segment lands here, so "a.b.c.d" or "1..2.3" returns -1.
			return (-1);// err
		}
	}

	/**
	 * 通过ipNum(long型的数据)获得Ip字符串
	 * @param ipNum
	 * @return String 与nIP相对应的Ip字符串
	 *      		null：ipNum<0
	 **/
	public static String getIPAddress(long ipNum) {
		if (ipNum < 0) {
			return null;// 原始数值不能小于0
		}else{
			int nSegment[] = new int[4]; // 四段数字
			long nIP = ipNum;
			int nValue = 0;
			// Fills the last slot first from the lowest octet: 167772161 puts 1, 0, 0, 10 into
			// slots 3 down to 0 and prints 10.0.0.1. Only the four lowest bytes are read.
			for (int i = 3; i >= 0; i--) {
				nValue = (int)(nIP % 256);	
				nSegment[i] = nValue;
				nIP /= 256;
			}
		StringBuilder sb = new StringBuilder();
		sb.append(nSegment[0]).append(".").append(nSegment[1]).append(".")
			.append(nSegment[2]).append(".").append(nSegment[3]);
		return sb.toString();
		}
	}
	
	
	/**
	 * 判断IP是否合法
	 * @param strIP
	 *            String 传入的IP地址
	 * @return boolean 该strIP是否是合法的IP地址
	 **/
	public static boolean isIP(String strIP) {
		if(strIP==null){
			return false;
		}else{
			  //第二步：合法性校验 如果IP地址格式不正确，那么它的4个Token应该是0~255之间的数
			  int nSegmentVal=0; //每个Token代表的值
			  String strSeg[]=strIP.split("[.]");
			  // Exactly four parts are required; a part such as "256" or "-1" then fails the range
			  // test, and "x" fails parsing.
			  if(strSeg.length!=4){
				  return false;
			  }
			  
			  try{   
				  for(int i=0;i<4;i++){
					  nSegmentVal=Integer.parseInt(strSeg[i]);
					  if(nSegmentVal>255 || nSegmentVal<0){
						  return false;
					  }
				  }
			  }catch(NumberFormatException ex){
				  return false;
			  }
		}
		return true;
	  }		

	/**
	 * 判断IP是否合法
	 * @param  IP
	 *            long 传入的IP地址long
	 * @return boolean 该strIP是否是合法的IP地址
	 **/
	public static boolean isIP(long nIP) {
		// A negative number gives null from getIPAddress, which the string overload rejects as
		// false.
		String strIP = getIPAddress(nIP);
		return isIP(strIP);
	}		
	
	
	/**
	 * 判断IP是否在所允许的IP名单中
	 * @param  ipPresetList
	 *            List<String> 传入名单
	 * @param strIP
	 * 			  String 判断在strIP地址是否在传入的列表中
	 * @return boolean strIP是否在传入的名单中
	 **/
	public static boolean checkIP(List<String> ipPresetList,String strIP) {
		return ipPresetList != null && strIP != null && ipPresetList.contains(strIP);
	}
	
	/**
	 * 判断IP是否在所允许的IP段中
	 * @param  startIP
	 *            String 传入的IP段的起始地址
	 * @param  endIP
	 *            String 传入的IP段的结束地址
	 * @param strIP
	 * 			  String 要判断在strIP地址是否在传入的IP段中
	 * @return boolean 该strIP地址是否在传入的IP段中;startIP<=strIP<=endIP
	 **/
	public static boolean checkIP(String startIP,String endIP,String strIP){
		if(startIP!=null && endIP!=null && strIP!=null){
			List<String> ipPresetList = new ArrayList<String>();
			try {
				long begin = getIpNum(startIP);
				long end = getIpNum(endIP);
				for (long i = begin; i <= end; i++) {
					ipPresetList.add(getIPAddress(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(ipPresetList.contains(strIP)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 判断IP是否在IP段中
	 * @param  confIP
	 *            String 传入的IP段起始IP地址
	 * @param  netmask
	 *            String 传入的IP段的掩码
	 * @param strIP
	 * 			  String 要在strIP地址是否在传入的IP段中
	 * @return boolean 该strIP是否在传入的IP段中
	 **/	
	public static boolean check(String confIP, String netmask, String strIP) {
		if(confIP!=null && netmask!=null && strIP!=null){
			String configuredSubnet = toBinaryString(confIP);
			if (configuredSubnet.length() > getMaskLen(netmask))
				configuredSubnet = configuredSubnet.substring(0, getMaskLen(netmask));

			String ip_str = toBinaryString(strIP);
			ip_str = ip_str.substring(0, getMaskLen(netmask));

			if (ip_str.equals(configuredSubnet)) {
				return true;
			}
			return false;
		}else{
			return false;
		}
	}

	/**
	 * Pads each octet to eight bits, so 1 becomes 00000001 and a four-part address yields 32
	 * characters.
	 */
	public static String toBinaryString(String address) {
		String addressParts[] = address.split("[.]");
		String str = "";
		for (int i = 0; i < addressParts.length; i++) {
			String num = Integer.toBinaryString(Integer.parseInt(addressParts[i]));
			if (num.length() < 8) {
				for (int j = num.length(); j < 8; j++) {
					num = "0" + num;
				}
			}
			str = str + num;
		}
		return str;
	}
	/**
	 * 获得掩码的长度
	 */
	public static int getMaskLen(String netmask) {
		try {
			// A value with no dot is read as a prefix length such as "24"; a dotted mask is
			// rebuilt into one 32-bit value from its four octets.
			if (netmask.indexOf('.') == -1) {
				return Integer.parseInt(netmask);
			} else {
				int fromIndex = 0;
				int endIndex = netmask.indexOf('.');
				int a = Integer.parseInt(netmask.substring(fromIndex, endIndex));

				fromIndex = endIndex + 1;
				endIndex = netmask.indexOf('.', fromIndex);
				int b = Integer.parseInt(netmask.substring(fromIndex, endIndex));

				fromIndex = endIndex + 1;
				endIndex = netmask.indexOf('.', fromIndex);
				int c = Integer.parseInt(netmask.substring(fromIndex, endIndex));

				fromIndex = endIndex + 1;
				int d = Integer.parseInt(netmask.substring(fromIndex));

				return getMaskLen(a * 256 * 256 * 256 + b * 256 * 256 + c * 256
						+ d);
			}
		} catch (Throwable e) {
			// Any parse or index failure, including a dotted mask with fewer than four parts, is
			// printed and gives -1.
			System.out.println("无效的子网掩码: " + netmask);
			e.printStackTrace();
			return -1;
		}
	}

	public static int getMaskLen(long mask) {
		int n;
		for (n = 32; n > 0 && (mask & (1 << (n - 1))) != 0L; n--) {
		}
		return 32 - n;
	}
}
