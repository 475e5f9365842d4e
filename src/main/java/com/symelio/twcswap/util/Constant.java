package com.symelio.twcswap.util;

/**
 * Shared string constants for the swap module: configuration keys, file paths and node names of
 * the command document. Values are matched as exact strings, so changing one changes what is read
 * from configuration or parsed from a command.
 */
public class Constant {

	
	//--配置文件键值--
	/**配置文件 监听目录 key **/
	public static String CONF_KEY_LISTEN_DIR = "listen_dir";
	/**配置文件 监听时间间隔 key **/
	public static final String CONF_KEY_LISTEN_INTERVAL = "listen_interval";
	/**配置文件 命令类型 key **/
	public static final String CONF_KEY_COMMAND_TYPE = "command_type";
	/**配置文件 当前主机 key **/
	public static final String CONF_KEY_CURRENT_HOST = "current_host";
	/**配置文件 对端主机 key **/
	public static final String OTHER_SIDE_HOST = "other_side_host";
	/**配置文件 命令缓冲区 key **/
	public static final String CONF_KEY_COMMAND_BUFFER = "command_buffer";
	
	
	/**
	 * 生成文件对应的makefile的路径
	 */
	/**生成交换文件方法生成的文件存放路径 key**/
	public static final String CONF_KEY_MAKESFILE_PATH = "makesfile_path";
	
	
	/**
	 * 变量配置文件
	 */
	/**配置文件路径**/
	public static final String CONF_FILE = "/dtp/conf/app/twcs/twcsconf";
	
	/**
	 * log4j配置文件
	 */
	/**日志配置文件路径**/
	public static final String LOG4J_CONF = "/dtp/conf/app/twcs/twcs_log4j.properties";
	
	/**
	 * 响应文件前缀
	 */
	//--固定参数--
	/**交换响应文件起始字符串**/
	public static final String TWCS_RESPONSE_FILESTART = "twcs_";
	
	/**
	 * 配置文件的值分隔符,有时,值的类型可能有多个,这里用此字符串拆分.一般情况下用在目标目录上面
	 */
	/**配置文件值分割符**/
	public static final String CONF_VALUE_SPLIT_FLAG = "#|#";
	/**
	 * Unlike "#|#" above, whose '|' is a regex metacharacter and must be quoted before
	 * String.split, this marker holds no metacharacter.
	 */
	/**配置文件值路径替换符 **/
	public static final String CONF_VALUE_PATH_REPLACE_FLAG = "#-#";
	
	// 下划线连接符
	/**配置文件中间连字符**/
	public static final String CONF_HYPHEN = "_";
	// 命令文档根节点名称
	//--命令标准格式(xml文档)--
	//根节点
	public static final String COMMAND_NODE_ROOT = "tw_command";
	// 命令文档头节点名称
	//命令头
	public static final String COMMAND_NODE_HEAD = "tw_command_head";
	// 命令文档 头节点子节点名称    命令类型
	public static final String COMMAND_H_TYPE = "com_type";
	// 命令文档 头节点子节点名称    协议类型
	public static final String COMMAND_H_PROTOCOL_TYPE = "protocol_type";
	// 命令文档 头节点子节点名称    源主机编码
	public static final String COMMAND_H_SRC_HOST = "src_host";
	// 命令文档 头节点子节点名称    源系统编码
	public static final String COMMAND_H_SRC_MODULE = "src_module";
	// 命令文档 头节点子节点名称    源系统节点编码
	public static final String COMMAND_H_SRC_MODULE_NODE = "src_module_node";
	// 命令文档 头节点子节点名称    源系统集群节点编码
	public static final String COMMAND_H_SRC_NODE = "src_node";
	// 命令文档 头节点子节点名称    目标主机编码
	public static final String COMMAND_H_DES_HOST = "des_host";
	// 命令文档 头节点子节点名称    目标系统编码
	public static final String COMMAND_H_DES_MODULE = "des_module";
	// 命令文档 头节点子节点名称    目标系统节点编码
	public static final String COMMAND_H_DES_MODULE_NODE = "des_module_node";
	// 命令文档 头节点子节点名称    目标系统集群节点编码
	public static final String COMMAND_H_DES_NODE = "des_node";
	// 命令文档 头节点子节点名称    命令超时时间
	public static final String COMMAND_H_TIME_OUT = "time_out";
	// 命令文档 头节点子节点名称    是否是响应对应的请求命令
	public static final String COMMAND_H_IS_RESPONSE = "is_response";
	// 命令文档 头节点子节点名称    是否是源端系统
	public static final String COMMAND_H_IS_SEND = "is_send";
	// 命令文档 头节点子节点名称    是否要对文件进行加密处理
	public static final String COMMAND_H_IS_SECRET = "is_secret";
	// 命令文档 头节点子节点名称    登录系统创建时间
	public static final String COMMAND_H_CREATE_TIME = "create_time";
	// 命令文档 头节点子节点名称    源CAS用户ID
	public static final String COMMAND_H_FROM_USER = "from_user";
	// 命令文档 头节点子节点名称    目标CAS用户ID
	public static final String COMMAND_H_TO_USER = "to_user";
	
	
	// 命令文档 请求文件接收节点名称
	//1.文件交换命令内容
	public static final String COMMAND_BR_FILE_DATA = "tw_file_data";
	// 命令文档 请求文件接收节点属性名称   源文件名称
	public static final String COMMAND_B_F_SRC_FILE = "src_file";
	// 命令文档 请求文件接收节点属性名称   目标文件名称
	public static final String COMMAND_B_F_DST_FILE = "dst_file";
	// 命令文档 请求文件接收节点属性名称   源文件大小
	public static final String COMMAND_B_F_SRC_FILE_LENGTH = "src_file_length";
	// 命令文档 请求文件接收节点属性名称   源文件MD5值
	public static final String COMMAND_B_F_SRC_FILE_MD5 = "src_file_md5";
	// 命令文档 请求文件接收节点属性名称   源文件的编码方式
	public static final String COMMAND_B_F_SRC_FILE_ENCODING = "src_file_encoding";
	// 命令文档 请求文件接收节点属性名称   源文件在发送端是否经过zip压缩
	public static final String COMMAND_B_F_SRC_FILE_IS_ZIP = "src_file_is_zip";
	// 命令文档 请求文件接收节点属性名称   源文件是否有附加信息，是否有签名编码
	public static final String COMMAND_B_F_SRC_FILE_ATTRIB = "src_file_attrib";
	
	
	// 命令文档 用户指令请求信息节点名称
	//2.用户交互命令内容
	public static final String COMMAND_BR_USER_COM = "tw_user_command";
	// 命令文档 用户指令请求信息节点属性名称 
	public static final String COMMAND_B_UC_COM_CLASS = "command_class";
	/**
	 * Attribute names of the tw_user_command node, alongside command_class.
	 */
	public static final String COMMAND_B_UC_COM_METHOD = "command_method";
	public static final String COMMAND_B_UC_COM_PARAM = "command_param";
	
	// 命令文档 文件请求结果返回
	//3.文件交换应答内容
	public static final String COMMAND_BR_FILE_DATA_R = "tw_fData_result";
	/**
	 * Child name under tw_fData_result that holds the result of a file-data request.
	 */
	public static final String COMMAND_B_FILE_DATA_RETURN = "file_data_return";
	
	// 命令文档 远程指令结果返回
	//4.用户交互应答内容
	public static final String COMMAND_BR_USER_COM_R = "tw_user_com_result";
	/**
	 * Child name under tw_user_com_result that holds the result of a remote user command.
	 */
	public static final String COMMAND_B_USER_COM_RETURN = "user_com_return";
	
	// 命令文档 异常信息json节点名称
	public static final String COMMAND_B_REQ_EXCEPTION = "exception";
			
	// 命令发送结果 成功 
	//--杂项--
	public static final String COMMAND_SEND_OK = "ok";
	
	// 命令发送结果 命令放置缓存池等待发送
	public static final String COMMAND_WAIT_IN_BUFFER = "buffer";
	
	
	/**
	 * 文件发送成功之后的操作：删除不进行任何操作
	 */
	public static final String ACC_DELETE_SRC = "del_src";
	
	
}
