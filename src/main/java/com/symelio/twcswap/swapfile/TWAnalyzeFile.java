/*
 * Turns one command file into a TWSwapFileBean for routing, using the configuration at
 * TWJnotify.pub_confFilePath. getSwapBean runs its checks in a fixed order: regular file,
 * configured suffix, XML parse, response timeout, target host, destination directory, then annex.
 * A rejected file gives null. A timed-out response gives a bean with timeout set and no routing
 * data.
 */
package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.util.Constant;
import com.symelio.twcswap.util.GetConf;
import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 分析XML文件
 */
public class TWAnalyzeFile {
	private String commandFilePath;//待解析的命令文件路径
	private TWSwapFileBean swapBean;//解析文件保存结果对象
	private GetConf mGetConf;//配置文件对象
	private File commandFile;//命令文件file对象
	private Command command;//命令文件对象
	private ComHead commandHead;//命令文件命令头对象
	private TWXMLCDMCreator mCreator;//命令解析方法对象
	//日志对象
	private static Logger log=LogUtil.getLogger(TWAnalyzeFile.class);
	
	public TWAnalyzeFile(String commandFilePath){
		this.commandFilePath=commandFilePath;
		// The configuration is fetched at construction, so TWJnotify's configuring constructor
		// must already have set the path.
		this.mGetConf=GetConf.getInstance(TWJnotify.pub_confFilePath);
		this.mCreator=new TWXMLCDMCreator();
	}
	

	/**
	 * 分析文件
	 */
	public static TWAnalyzeFile analyzeFile(String commandFile){
		return new TWAnalyzeFile(commandFile);
	}
	
	public TWAnalyzeFile(){
		// This form leaves commandFilePath and mCreator unset, which getSwapBean needs. It suits
		// getPathByModleNode lookups, as for receipts.
		this.mGetConf=GetConf.getInstance(TWJnotify.pub_confFilePath);
	}
	
	/**
	 * 从文件里提取信息，保存到交换Bean里
	 */
	public TWSwapFileBean getSwapBean() {
		//--生成交换文件信息对象
		this.swapBean=new TWSwapFileBean();
		//设置源文件路径
		swapBean.setScrFilePath(this.commandFilePath);
		this.commandFile=new File(this.commandFilePath);
		if(!this.commandFile.isFile()){//不是文件
			return null;
		}
		//1.判断是否该交换的文件
		//--检验合法性并检验命令类型
		if(!checkCommandType()){
			// The suffix is checked before parsing, so files of other types are never parsed.
			return null;
		}
		//2.构建命令实例
		//--解析命令文件
		command=this.mCreator.getCommand(this.commandFilePath);
		if(command!=null){
			//获取命令头
			this.commandHead=command.getHead();
			swapBean.setComHead(this.commandHead);
			//3.判断是否超时，超时则直接返回
			//判断命令是否超时,超时不处理。
			if(checkTimeOut()){
				log.warn(commandFile.getName()+"命令文件已超时");
				// A timed-out bean is returned rather than null so the caller can tell it apart.
				// Host and path checks are skipped, so it carries no routing fields.
				return this.swapBean;
			}
			//4.判断目标地址是否改交换
			//检验目标主机是否为次主机
			if(!checkTargetIsLocal()){
				log.warn(commandFile.getName()+"解析命令文件目的主机错误");
				return null;
			}
			//5.判断交换文件本地目标路径存在且可用
			//检验目标模块是否合法及设置源文件对应的目标模块路径
			if(!getSwapFileTargetPath()){
				log.warn(commandFile.getName()+"解析命令文件目的模块错误");
				return null;
			}
			//是否可以带附件交换
			//检验命令文件是否含有附件
			isHasAnnex();
			// Annex handling runs after desFilePath has been set, because it may rewrite annex
			// destinations with that path.
			return swapBean;
		}else{
			log.warn("解析命令文件错误");
			return null;
		}
	}
	
	/**
	 * 判断命令是否否超时
	 * @return
	 */
	//判断超时
	public boolean checkTimeOut(){
		boolean result=true;
		//--判断是否是命令应答
		if(this.commandHead.isResponse()){
			// Only responses can time out, and every other command passes.
			long timeout=this.commandHead.getTimeout();
			//命令创建时间
			long createTime=this .commandHead.getCreateTime();
			long nowTime=System.currentTimeMillis();
			// A response is kept from 2000 ms before its creation up to timeout ms after it. With
			// timeout 3000 and creation at 1000, now 3500 gives age 2500 and is kept, and now 800
			// gives -200 and is kept too.
			if(nowTime-createTime<-2000||nowTime-createTime>timeout){
				this.swapBean.setTimeout(true);
				return result;
			}
		}	
		this.swapBean.setTimeout(false);
		result=false;
		return result;
	}
	
	private static final int deviationTime = -60000;
	
	/**
	 * 检查是否为本主机命令
	 * 包含三种情况
	 * 1.目的主机module为次主机module
	 * 2.目的主机module为对方主机，在对方命令缓冲目录存放后由对方主机本主机化
	 * 3.目的主机与源主机均不为次主机，需要在查找指定主机后进行下发
	 * @return
	 */
	//判断目标是否是本地
	private boolean checkTargetIsLocal(){
		boolean result=false;
		// Hosts are compared as host + "_" + node, so host "h1" on node "n2" becomes "h1_n2". The
		// configured current_host and other_side_host have to match that form. srcIsLocal is set
		// apart from the target outcome.
		String desHost=this.commandHead.getDesHost()+"_"+this.commandHead.getDesNode();
		String srcHost=this.commandHead.getSrcHost()+"_"+this.commandHead.getSrcNode();
		//获取本主机
		String currentHost=this.mGetConf.getStr(Constant.CONF_KEY_CURRENT_HOST);
		//获取对方主机
		String otherSideHost=this.mGetConf.getStr(Constant.OTHER_SIDE_HOST);
		// If either key is missing, every file is rejected here.
		if("".equals(currentHost)|| "".equals(otherSideHost)){
			log.warn("配置文件中未配置current_host  或  other_side_host");
			return false;
		}
		//判断源主机是否为本主机
		if(currentHost.equals(srcHost)){
			//声明源主机也为次主机
			this.swapBean.setSrcIsLocal(true);
		}
		//判断是否是次主机命令
		if(currentHost.equals(desHost)){
			//声明目标主机为本主机
			this.swapBean.setTargetIsLocal(true);
			 result=true;
		}else{
			//判断是否是对方主机的命令
			if(otherSideHost.equals(desHost)){
					//声明为对方主机命令
					this.swapBean.setTargerIsOtherSide(true);
					//获取对端命令缓冲目录
					String remoteComBuffer=this.mGetConf.getStr("other_side_host_command_buffer");
					// An other-side target also needs the peer's command buffer directory.
					if("".equals(remoteComBuffer)){
						log.warn("配置文件中未配置"+desHost+"的对端目的目录");
						return false;
					}
					this.swapBean.setRemoteComBuffer(remoteComBuffer);
					 result=true;
			}else{//目标与源均非本主机,设置远程主机信息，并准备下发
					// Any other destination is accepted as remote, and the bean keeps its host and
					// node for forwarding.
					this.swapBean.setTargetIsLocal(false);
					//声明不是对方主机命令
					this.swapBean.setTargerIsOtherSide(false);
					//设置远程主机
					this.swapBean.setRemoteHost(this.commandHead.getDesHost());
					//设置远程主机节点
					this.swapBean.setRemoteHostNode(this.commandHead.getDesNode());
					result=true;
			}
		}
		return result;
	}
	
	/**
	 * 判断文件是否含有附件	
	 * @return
	 */
	//判断是否存在附件
	private boolean isHasAnnex(){
		boolean result=false;
		//协议类型(0命令请求1命令应答2文件交换)
		if(2==this.commandHead.getProtocolType()){
			// Only protocol type 2 carries an annex, always exactly one, built from the file data.
			this.swapBean.setHasAnnex(true);
			TWCommandAcc mAcc=new TWCommandAcc();
			mAcc.setSrcFile(command.getFileData().getSrcFile());
	        mAcc.setSrcFileAttrib(command.getFileData().getSrcFileAttrib());
	        mAcc.setSrcFileEncoding(command.getFileData().getSrcFileEncoding());
	        mAcc.setSrcFileLength(command.getFileData().getSrcFileLength());
	        mAcc.setSrcFileZip(command.getFileData().isSrcFileZip());
	        mAcc.setDstFile(command.getFileData().getDstFile());
	        // The destination is rewritten only when it has a "/" after position 0 and either it
	        // or its directory part equals the command file's directory. Command in "/buf" with
	        // destination "/buf/a" becomes desFilePath + separator + the source's base name.
	        if(mAcc.getDstFile().lastIndexOf("/")>0){
		        if(commandFile.getParent().equals(mAcc.getDstFile())){//目的文件路径和命令文件路径一致
		        	//则设置目的文件的目录为目标目录，文件名为源文件的文件名
		        	mAcc.setDstFile(this.swapBean.getDesFilePath()+File.separator+mAcc.getSrcFile().substring(mAcc.getSrcFile().lastIndexOf("/")+1));
		        }else{
		        	String desFilePath =mAcc.getDstFile().substring(0,mAcc.getDstFile().lastIndexOf("/"));
		        	if(commandFile.getParent().equals(desFilePath)){
		        		//则设置目的文件的目录为目标目录，文件名为源文件的文件名
		        		mAcc.setDstFile(this.swapBean.getDesFilePath()+File.separator+mAcc.getSrcFile().substring(mAcc.getSrcFile().lastIndexOf("/")+1));
		        	}
		        }
	        }
	             
	        List<TWCommandAcc> list=new ArrayList<TWCommandAcc>();
	        list.add(mAcc);
			this.swapBean.setAnnexList(list);
			result=true;
		}else{
			this.swapBean.setHasAnnex(false);
		}
		return result;
	}


	/**
	 * 检查命令目的模块是否合法，如果模块为空无消息且不合法
	 * @return
	 * 判断指令模块
	 */
	private boolean checkCommandModle(){
		//--设置命令模块名称
		boolean result=false;
		String comandModle=this.commandHead.getDesModule();
		// A null or empty destination module rejects the file.
		if(comandModle==null|| "".equals(comandModle)){
			return result;
		}
		//添加命令模块
		swapBean.setCommandModle(comandModle);
		result=true;
		return result;
	}
	
	/**
	 * 检测文件后缀是否匹配
	 * 判断需要解析的文件是否为命令文件
	 * 命令文件需在命令类型中定义
	 * @return result
	 * 判断命令文件类型
	 */
	private boolean checkCommandType(){
		
		boolean result=false;
		//--获取配置文件中的命令类型（格式:命令名1#|#命令名2）
		String commandType=this.mGetConf.getStr(Constant.CONF_KEY_COMMAND_TYPE);
		if("".equals(commandType)){
			log.warn("获取指令类型失败，配置文件中未定义指令类型");
			return result;
		}
		//--获取命令文件的后缀名
		String commandFileEx=getFileSuffix(this.commandFile.getName());
		if(commandFileEx==null||commandFileEx.trim().length()<1){
			log.warn("获取指令类型失败，配置文件中指令文件无类型标识");
			return result;
		}
		//--判断后缀名是否包含在定义的指令类型内
		//1.定义多个指令类型
		if(commandType.contains(Constant.CONF_VALUE_SPLIT_FLAG)){
			// split takes a regex, so this splits on every "#": "cmd#|#req" gives "cmd", "|",
			// "req". The loop has no break, so the last matching entry sets the type.
			String[] types=commandType.split("#|#");
			for(String type:types){
				if(type.equals(commandFileEx)){
					this.swapBean.setCommandType(type);
					result=true;
				}
			}
		}else{//2.只有一种指令类型
			// With a single configured type the suffix must equal it exactly.
			if(commandType.equals(commandFileEx)){
				this.swapBean.setCommandType(commandType);
				result=true;
			}
		}
		if(!result){
			log.warn(commandFile.getAbsolutePath()+"的后缀名不包含在定义的指令类型中,该文件被忽略");
		}
		return result;
	}
	
	/**
	 * 根据命令文件获取待交换文件目标路径
	 * 模块+指令类型
	 * 例:模块=aa 指令类型=command 则从配置文件中获取aa_command 对应的地址
	 * @return result
	 * 判断并获取交换文件到本地的目录
	 */
	private boolean  getSwapFileTargetPath(){
		boolean result=false;
		//判断模块是否合法
		if(this.checkCommandModle()){
			String desFilePath=getPathByModleNode(this.swapBean.getComHead().getDesModule(),this.swapBean.getComHead().getDesModuleNode(),this.swapBean.getCommandType());
			if("".equals(desFilePath)){
				return result;
			}
			//添加待交换文件目标目录
			this.swapBean.setDesFilePath(desFilePath);
			result=true;
		}
		return result;
	}
	
	/**
	 * 根据模块，模块节点获取路径信息
	 * @param module
	 * @param moduleNode
	 * @param comType
	 * @return
	 * 通过业务模块和节点获取路径
	 * @param module 业务模块
	 * @param moduleNode 业务模块节点
	 * @param comType 命令文件类型
	 * @return 本地交换路径，未配置时为空串
	 */
	public String getPathByModleNode(String module,String moduleNode,String comType){
		//获取待交换文件目标路径
		String desFilePath=this.mGetConf.getStr(module+Constant.CONF_HYPHEN+comType);
		// Without a config entry the empty result goes back, and callers treat that as failure.
		if("".equals(desFilePath)){
			log.warn("获取目标地址失败，未在配置文件中找到对应的信息："+moduleNode+Constant.CONF_HYPHEN+comType);
			return desFilePath;
		}
		if(moduleNode!=null&&!"".equals(moduleNode.trim())){
			// The node must be a single name. "a/b" gives getName "b" and is rejected, as are "."
			// and "..", so the node cannot reach outside the configured directory.
			if(!isSingleFileName(moduleNode)){
				log.warn("获取目标地址失败，模块节点名称不合法："+moduleNode);
				return "";
			}
			// The placeholder becomes the node plus a separator, or is removed when there is no
			// node.
			desFilePath=desFilePath.replace(Constant.CONF_VALUE_PATH_REPLACE_FLAG, moduleNode+File.separator);
		}else{
			desFilePath=desFilePath.replace(Constant.CONF_VALUE_PATH_REPLACE_FLAG, "");
		}
		return desFilePath;
	}
	
	/**
	 * 判断名称是否为单个目录名（不含路径分隔符，且不为"."或".."）
	 * @param name
	 * @return
	 */
	private static boolean isSingleFileName(String name){
		String fileName=new File(name).getName();
		return fileName.equals(name)&&!".".equals(fileName)&&!"..".equals(fileName);
	}
	
	/**
	 * 获取文件名后缀
	 * @param fileName
	 * @return
	 * 获得文件名的后缀
	 */
	private String getFileSuffix(String fileName){
		//获取文件名后缀名
		return this.checkFileName(fileName)[1];
	}
	
	/**
	 * 检验文件名称
	 * @param fileName
	 * @return
	 */
	private String[] checkFileName(String fileName){
		String[] fileNameInfo=new String[2];
		// With no dot the suffix stays null and checkCommandType rejects the file. Otherwise the
		// suffix is the text after the last dot, so "x.tar.req" gives "req".
		if(fileName.lastIndexOf(".")<0){
			fileNameInfo[0]=fileName;
			return fileNameInfo;
		}
		fileNameInfo[1]=fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
		fileNameInfo[0]=fileName.replace("."+fileNameInfo[1], "");
		
			return fileNameInfo;
	}
}
