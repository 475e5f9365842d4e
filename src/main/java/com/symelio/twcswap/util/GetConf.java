package com.symelio.twcswap.util;

import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 配置文件读取
 * Every getter reopens and reparses the file, so edits show up on the next call without a restart,
 * at the cost of one file read per lookup.
 */
public class GetConf {

	//配置文件对象
	private Properties mProp;
	//配置文件读取流
	private FileInputStream fis;
	private File confFile;
	
	
	//日志对象
	private static Logger log = LogUtil.getLogger(GetConf.class);
	
	//私有构造方法，强制采用静态方法获取
	private GetConf() {
		
	}
	
	/**
	 * 获得实例
	 * @param confFilePath 配置文件绝对位置
	 */
	/**
	 * 初始化并返回配置类对象
	 * @param confFilePath
	 * @return GetConf
	 */
	public static GetConf getInstance(String confFilePath) {
		// Returns null rather than an instance when the path is blank or does not name an existing
		// regular file. The file is not read here.
		GetConf mGetConf = new GetConf();
		// 如果传入的路径为空
		if(confFilePath == null || "".equals(confFilePath.trim())) {
			log.warn("\u95b0\u5d87\u7586\u93c2\u56e6\u6b22\u74ba\ue21a\u7dde\u6d93\u5d88\u5158\u6d93\u8679\u2516");
			return null;
		}
		// 初始化属性对象
		mGetConf.mProp = new Properties();  
		// 初始化文件对象
		mGetConf.confFile = new File(confFilePath);
		// 如果文件不存在
		if (!mGetConf.confFile.exists() || !mGetConf.confFile.isFile()) {  
			log.warn("\u95b0\u5d87\u7586\u93c2\u56e6\u6b22\u6d93\u5d85\u74e8\u9366\ue7d2\u7d1d\u93b4\u6827\u57af\u6d93\u5d86\u69f8\u9359\ue21d\ue1f0\u9428\u52ec\u6783\u6d60\ufffd##########\u9286\ufffd" + mGetConf.confFile.getAbsolutePath());  
            return null; 
        }
		return mGetConf;
	}
	

	/**
	 * 初始化配置文件流对象
	 */
	private void init() {  
		// A load failure is only logged, and getters then fall back to their defaults.
		// Properties.load adds to mProp without clearing it, so a key removed from the file stays
		// visible.
		try {  
			this.fis = new FileInputStream(this.confFile);  
	        // 通过文件流对象,加载资源  
	        this.mProp.load(this.fis);  
	    } catch (Exception e) {  
	    	log.warn(e.getMessage() + "##########\u7487\u8bf2\u5f47\u95b0\u5d87\u7586\u93c2\u56e6\u6b22\u9351\u6d2a\u654a########\u9286\ufffd" + this.confFile.getAbsolutePath());  
	    }  
	}
	
	/**
	 * 获得字符串类型的变量配置值
	 * @param key 配置的KEY
	 * @return 变量对应的字符串
	 */
	/**
	 * 根据key读取配置文件值，返回字符串类型结果
	 * @param key
	 * @return String
	 */
	public String getStr(String key) {
		this.init();
		String value = "";
		
		Object obj = this.mProp.get(key);  
		if(obj != null) {
			value = obj.toString();
		}
		this.close();
		return value;
	}
	/**
	 * 获得long类型的变量配置值
	 * @param key 配置的KEY
	 * @return 变量对应的long值
	 */
	/**
	 * 根据key读取配置文件值，返回long类型结果
	 * @param key
	 * @return
	 */
	public long getLong(String key) {
		this.init();
		long value = 0;
		
		try {
			Object obj = this.mProp.get(key);  
			if(obj != null) {
				// A missing key yields 0. A value that is not a decimal long throws
				// NumberFormatException out of this method, after the stream is closed.
				value = Long.valueOf(obj.toString());
			}
		} finally {
			this.close();
		}
		return value;
	}
	/**
	 * 获得int类型的变量配置值
	 * @param key 配置的KEY
	 * @return 变量对应的int值
	 */
	/**
	 * 根据key读取配置文件值，返回int类型结果
	 * @param key
	 * @return
	 */
	public int getInt(String key) {
		this.init();
		int value = 0;
		
		try {
			Object obj = this.mProp.get(key);  
			if(obj != null) {
				value = Integer.valueOf(obj.toString());  
			}
		} finally {
			this.close();
		}
		return value;
	}
	
	/**
	 * 获得配置文件中所有的key
	 * @return 配置文件中所有的key
	 */
	public Set<Object> getKeySet() {
		this.init();
		// This is the Properties' own key view, not a copy, so it reflects later loads into the
		// same object.
		Set<Object> result = this.mProp.keySet();
		this.close();
		return result;
	}
	
	/**
	 * 关闭文件流
	 */
	public void close() {
		// fis is never reset to null, so a second close() closes the same stream again, which
		// FileInputStream allows.
		if(this.fis != null) {
			try {
				this.fis.close();  
			} catch (Exception e) {
				log.warn(e.getMessage() + "##########\u934f\u62bd\u68f4\u95b0\u5d87\u7586\u93c2\u56e6\u6b22\u5bee\u509a\u7236########\u9286\ufffd");
			}
		}
	}
	
}
