package com.symelio.twcswap.util;

public class Constant {

	//--配置文件键值--
	/**配置文件 监听目录 key **/
	public static String CONF_KEY_LISTEN_DIR="listen_dir";
	/**配置文件 监听时间间隔 key **/
	public static final String CONF_KEY_LISTEN_INTERVAL="listen_interval";
	/**配置文件 命令类型 key **/
	public static final String CONF_KEY_COMMAND_TYPE="command_type";
	/**配置文件 当前主机 key **/
	public static final String CONF_KEY_CURRENT_HOST="current_host";
	/**配置文件 对端主机 key **/
	public static final String OTHER_SIDE_HOST="other_side_host";
	/**配置文件 命令缓冲区 key **/
	public static final String CONF_KEY_COMMAND_BUFFER="command_buffer";
	/**生成交换文件方法生成的文件存放路径 key**/
	public static final String CONF_KEY_MAKESFILE_PATH="makesfile_path";
	/**配置文件路径**/
	public static final String CONF_FILE="/dtp/conf/app/twcs/twcsconf";
	
	/**日志配置文件路径**/
	public static final String LOG4J_CONF="/dtp/conf/app/twcs/twcs_log4j.properties";
	//--固定参数--
	/**交换响应文件起始字符串**/
	public static final String TWCS_RESPONSE_FILESTART="twcs_";
	/**配置文件值分割符**/
	public static final String CONF_VALUE_SPLIT_FLAG="#|#";
	/**配置文件值路径替换符 **/
	public static final String CONF_VALUE_PATH_REPLACE_FLAG="#-#";
	/**配置文件中间连字符**/
	public static final String CONF_HYPHEN="_";
	
	//--命令标准格式(xml文档)--
	//根节点
	public static final String COMMAND_NODE_ROOT="tw_command";
	//命令头
	public static final String COMMAND_NODE_HEAD="tw_command_head";
	public static final String COMMAND_H_TYPE="com_type";
	public static final String COMMAND_H_PROTOCOL_TYPE="protocol_type";
	public static final String COMMAND_H_SRC_HOST="src_host";
	public static final String COMMAND_H_SRC_MODULE="src_module";
	public static final String COMMAND_H_SRC_MODULE_NODE="src_module_node";
	public static final String COMMAND_H_SRC_NODE="src_node";
	public static final String COMMAND_H_DES_HOST="des_host";
	public static final String COMMAND_H_DES_MODULE="des_module";
	public static final String COMMAND_H_DES_MODULE_NODE="des_module_node";
	public static final String COMMAND_H_DES_NODE="des_node";
	public static final String COMMAND_H_TIME_OUT="time_out";
	public static final String COMMAND_H_IS_RESPONSE="is_response";
	public static final String COMMAND_H_IS_SEND="is_send";
	public static final String COMMAND_H_IS_SECRET="is_secret";
	public static final String COMMAND_H_CREATE_TIME="create_time";
	public static final String COMMAND_H_FROM_USER="from_user";
	public static final String COMMAND_H_TO_USER="to_user";
	//1.文件交换命令内容
	public static final String COMMAND_BR_FILE_DATA="tw_file_data";
	public static final String COMMAND_B_F_SRC_FILE="src_file";
	public static final String COMMAND_B_F_DST_FILE="dst_file";
	public static final String COMMAND_B_F_SRC_FILE_LENGTH="src_file_length";
	public static final String COMMAND_B_F_SRC_FILE_MD5="src_file_md5";
	public static final String COMMAND_B_F_SRC_FILE_ENCODING="src_file_encoding";
	public static final String COMMAND_B_F_SRC_FILE_IS_ZIP="src_file_is_zip";
	public static final String COMMAND_B_F_SRC_FILE_ATTRIB="src_file_attrib";
	//2.用户交互命令内容
	public static final String COMMAND_BR_USER_COM="tw_user_command";
	public static final String COMMAND_B_UC_COM_CLASS="command_class";
	public static final String COMMAND_B_UC_COM_METHOD="command_method";
	public static final String COMMAND_B_UC_COM_PARAM="command_param";
	//3.文件交换应答内容
	public static final String COMMAND_BR_FILE_DATA_R="tw_fData_result";
	public static final String COMMAND_B_FILE_DATA_RETURN="file_data_return";
	//4.用户交互应答内容
	public static final String COMMAND_BR_USER_COM_R="tw_user_com_result";
	public static final String COMMAND_B_USER_COM_RETURN="user_com_return";
	
	public static final String COMMAND_B_REQ_EXCEPTION="exception";
	//--杂项--
	public static final String COMMAND_SEND_OK="ok";
	public static final String COMMAND_WAIT_IN_BUFFER="buffer";
	
}
