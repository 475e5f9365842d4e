package com.symelio.twcswap.util;

import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 配置文件读取
 * 
 */
public class GetConf {	
	//配置文件对象
	private Properties mProp;
	//配置文件读取流
	private FileInputStream fis;
	//日志对象
	private static Logger log= LogUtil.getLogger(GetConf.class);
	//私有构造方法，强制采用静态方法获取
	private GetConf(){
	
	}
	
	/**
	 * 初始化并返回配置类对象
	 * @param confFilePath
	 * @return GetConf
	 */
	public static GetConf getInstance(String confFilePath){
		//--获取GetConf实例
		GetConf mGetConf=new GetConf();
		//--判断配置文件路径是否为空
		if(confFilePath==null|| "".equals(confFilePath.trim())){
			log.warn("配置文件路径不能为空");
			return null;
		}
		//--加载配置文件
		//--获取properties类对象并实例化
		mGetConf.mProp=new Properties();
		//--获取配置文件file对象
		File confFile=new File(confFilePath);
		//--判断文件是否存在或可读
		if(!confFile.exists()|| !confFile.isFile()){
			log.warn("配置文件不存在，或则不是可读的文件##########。"+confFile.getAbsolutePath());
			return null;
		}
		try {
			//--使用是是输入流读取配置文件对象
			mGetConf.fis=new FileInputStream(confFile);
			//--加载配置文件
			mGetConf.mProp.load(mGetConf.fis);
		} catch (Exception e) {
			log.warn(e.getMessage()+"##########读取配置文件出错########。"+confFile.getAbsolutePath());
			return null;
		}
		return mGetConf;
	}
	
	/**
	 * 根据key读取配置文件值，返回字符串类型结果
	 * @param key
	 * @return String 
	 */
	public String getStr(String key){
		String value="";
		Object obj=mProp.get(key);
		if(obj!=null){
			value=obj.toString();
		}
		return value;
	}
	
	/**
	 * 根据key读取配置文件值，返回long类型结果
	 * @param key
	 * @return
	 */
	public long getLong(String key){
		long value=0;
		Object obj=mProp.get(key);
		if(obj!=null){
			value=Long.valueOf(obj.toString());
		}
		return value;
	}
	
	/**
	 * 根据key读取配置文件值，返回int类型结果
	 * @param key
	 * @return
	 */
	public int getInt(String key){
		int value=0;
		Object obj=mProp.get(key);
		if(obj!=null){
			value=Integer.valueOf(obj.toString());
		}
		return value;
	}
}
