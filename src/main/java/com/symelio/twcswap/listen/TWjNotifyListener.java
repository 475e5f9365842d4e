/*
 * Turns each renamed or replayed command file into a routed exchange. TWAnalyzeFile parses and
 * checks the file, and the bean then goes to SwapFileThreadPool for local, other-side or remote
 * delivery, or waits in the static buffer that BufferHandler drains when the pool has room.
 * Senders get receipts, written as "rep" command files into their own module directory. Created,
 * deleted and modified events are ignored, so a command file enters only through a rename or
 * through the startup replay in TWJnotify.
 */
package com.symelio.twcswap.listen;

import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.ComUserDataR;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.swapfile.SwapFileThreadPool;
import com.symelio.twcswap.swapfile.SwapFileUtil;
import com.symelio.twcswap.swapfile.TWAnalyzeFile;
import com.symelio.twcswap.swapfile.TWSwapFileBean;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.log.LogUtil;
import com.symelio.twutil.tool.TWCmdExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * jnotify监听到文件消息后，通知listener (maybe多线程)
 * JNotify 监听器
 */
public class TWjNotifyListener implements TWNotifyListenInter {

	private static Logger log = LogUtil.getLogger(TWjNotifyListener.class);

	// 活动线程过多时暂存的待处理文件
	public static Vector<TWSwapFileBean> buffer = new Vector<TWSwapFileBean>();

	private TWFileUtil mFileUtil = new TWFileUtil();

	/**
	 * 监听到文件更名
	 * 
	 * @param wd
	 *            监听ID
	 * @param rootPath
	 *            目录
	 * @param oldName
	 *            原始文件名（命名前）
	 * @param newName
	 *            文件名（命名后）
	 */
    public void fileRenamed(int wd, String rootPath, String oldName, String newName) {
        // newName may carry a subdirectory part because TWJnotify watches recursively. It is
        // joined to rootPath unchanged.
        String filePath = rootPath + File.separator + newName;
        log.info("指令进入缓冲区####" + filePath);
        File srcFile = new File(filePath);
        // A file that is already gone is skipped and nothing is deleted.
        if(!srcFile.exists()){
            return;
        }
        // 创建分析文件bean
        TWAnalyzeFile mAnalyzeFile = new TWAnalyzeFile(srcFile.getAbsolutePath());
        TWSwapFileBean swapBean = mAnalyzeFile.getSwapBean();
        // Null covers a path that is not a regular file, a suffix outside the configured types, a
        // failed parse, missing host settings and an unresolved module directory. Each of these
        // deletes the command file.
        if(swapBean==null){
            // 删除指令文件
            mFileUtil.delFile(srcFile.getAbsolutePath());
            log.warn(srcFile.getAbsolutePath()+"未完成命令文件解析，可能它不是一个命令文件，忽略处理");
            return;
        }else if(swapBean.isTimeout()){
            // Only response heads can be flagged as timed out (see TWAnalyzeFile.checkTimeOut).
            // Such files are deleted without routing.
            log.warn(SwapFileUtil.getComPathInfo(swapBean)+srcFile.getAbsolutePath()+"命令文件超时，丢弃命令");
            // 删除指令文件
            mFileUtil.delFile(srcFile.getAbsolutePath());
            return ;
        }
        //判断是否为回应请求
        if(swapBean.getComHead().isResponse()){
            
        }else if(swapBean.isHasAnnex()&&!"rep".equals(swapBean.getCommandType())&&SwapFileThreadPool.getActiveThreadCount()>=12){		
            // 非回执命令、包含附件、命令类型不为空，且活动线程大于等于12，则将该内容放到队列中
            //如果线程将满，优先保证回应命令
            log.info("当前处理线程将满，无需回应的命令暂放入缓冲区，等待空闲时发送###"+filePath);
            // A command is parked only when it has an annex, its type is not "rep" and the pool
            // already holds 12 or more threads. Responses and annex-free commands always go
            // straight on. The Vector is shared with BufferHandler, which routes the command
            // later. The sender gets a "buffer" receipt now, named from the request, so "abc.req"
            // gives "twcs_abc".
            buffer.add(swapBean);
            // 发送回执
            responseMsg(swapBean,"buffer","twcs_"+newName.replace(".req", ""));
            return;
        }
        // Routing follows the flags set in TWAnalyzeFile.checkTargetIsLocal: local target first,
        // then the configured other-side host, and any other host is treated as remote.
        if(swapBean.isTargetIsLocal()){ //如果目标地址时本地节点			
            SwapFileThreadPool.swapComForLocal(swapBean);   //本地命令处理
        }else if(swapBean.isTargerIsOtherSide()){		//如果目标地址为另端
            SwapFileThreadPool.swapComForOtherSide(swapBean);	//	传送命令至另端命令缓冲区
        }else{ // 目标地址为远端
            SwapFileThreadPool.swapComForRemote(swapBean);
        }
        //如果本地发往远端命令，构建回应
        if(swapBean.isSrcIsLocal()&&newName.endsWith(".req")){	
            // The "ok" receipt goes only to locally sourced ".req" files and is sent right after
            // the hand-off, so it does not carry the transfer's result. A parked command returns
            // earlier and gets only the "buffer" receipt.
            responseMsg(swapBean,"ok","twcs_"+newName);		
        }
    }


	/**
	 * 创建回执消息，并发送给请求发送程序
	 * 
	 * @param swapBean
	 *            收到的交换文件信息
	 * @param msg
	 *            回执内容
	 *            回应信息
	 * @param resFileName
	 *            回执文件名
	 *            应答文件名
	 */
    private void responseMsg(TWSwapFileBean swapBean, String msg,
            String resFileName) {
        log.info("指令处理完毕，给予发送者回应");
        // Stripping ".req" here gives both callers the same name, so "twcs_abc.req" becomes
        // "twcs_abc".
        resFileName=resFileName.replace(".req", "");
        ComHead comHead = swapBean.getComHead();
        ComHead repHead = ComHead.getRepCommand(resFileName);
        // 设置回应命令发送者
        repHead.setSrcHost(comHead.getSrcHost());
        // Source module "twcs" is what TWJNListenerForModule.handleTWCS checks before it records
        // the result under the name without "twcs_" and ".rep".
        repHead.setSrcModule("twcs");
        // 设置回应命令接收者
        repHead.setDesHost(comHead.getSrcHost());
        // The receipt goes back to the original sender's host, module and node.
        repHead.setDesModule(comHead.getSrcModule());
        repHead.setDesModuleNode(comHead.getSrcModuleNode());
        repHead.setResponse(false);// 设置该命令不需要回应
        repHead.setTimeout(5 * 1000);// 该命令五秒没回，算超时。

        // 设置回应命令文本内容
        ComUserDataR comDataR = new ComUserDataR();
        comDataR.setCommandReturn(msg);
        // 创建回应命令
        Command command = new Command(repHead);
        command.setUserDataR(comDataR);
        // 创建命令生成器对象
        TWXMLCDMCreator mCreator = new TWXMLCDMCreator();
        TWAnalyzeFile mAnalyzeFile = new TWAnalyzeFile();
        // 获取目标模块指定节点目录
        String dstPath = mAnalyzeFile.getPathByModleNode(swapBean.getComHead()
                .getSrcModule(), swapBean.getComHead().getSrcModuleNode(), "rep");
        if ("".equals(dstPath)) {
            log.error("未取到发送者回应目录");
            return;
        }
        mCreator.sendCommand(command, dstPath);
        log.info("指令处理完毕，给予发送者回应完成");
    }
	
	/**
	 * 将主机时间设置成与源端一致功能
	 * 
	 * @param swapBean
	 */
	public void sycnTime(TWSwapFileBean swapBean){
		
		ComHead head = swapBean.getComHead();
			
			log.debug("" +head.getDesHost()+""+head.getSrcHost());
			
			if("".equals(head.getDesHost()) && "".equals(head.getSrcHost())){
				
				try {
					
					//获取命令生成时间
					long time = swapBean.getComHead().getCreateTime();
					
					
					//当前系统时间
					long nowTime = System.currentTimeMillis();
					
					
					log.debug(""+(nowTime-time));
					
					//延时为0，或延时绝对值达到2000毫秒及以上时，修改时间
					if(((nowTime-time)>=2000||(nowTime-time)<=0)&&((nowTime-time)<=-2000||(nowTime-time)>=0)){
						
						log.debug("");
						
						//加上传输延时，作为要修改的时间
						time=time+2000;
						
						SimpleDateFormat sf = new SimpleDateFormat("");
						String dateStr = sf.format(new Date(time));
						
						log.debug(""+dateStr);
						
						//直接执行命令
						TWCmdExecutor.exeCmd("" + dateStr);
						
					}
					
				} catch (Exception e) {
					
					log.warn(""+e.getMessage());
				}
				
			}
		
	}
	

	public static String getMemoryInfo() {
		
		String memoryInfo = "";
		
		try {
			
			// Memory figures are in KB, so each byte count is divided by 1024.
			long total = Runtime.getRuntime().totalMemory() / 1024;

			long free = Runtime.getRuntime().freeMemory() / 1024;

			long max = Runtime.getRuntime().maxMemory() / 1024;
			
			memoryInfo = ""+total+""+free+""+max+"";
		} catch (Exception e) {
			log.warn("");
		}
		
		
		return memoryInfo;
		
	}
	
	public static void gc(){
		
		
		// freeMemory is measured within the current heap total. Below 10000 KB, about 9.8 MB, a
		// collection is requested.
		long free = Runtime.getRuntime().freeMemory() / 1024;
		
		//若空闲内存小于阈值
		if(free < 10000 ){
			System.gc();
		}
		
	}

	/**
	 * 监听到文件增加
	 * 
	 * @param wd
	 *            返回ID
	 * @param rootPath
	 *            目录
	 * @param fileName
	 *            文件名
	 */
	public void fileCreated(int wd, String rootPath, String fileName) {

	}

	/**
	 * 监听到文件删除
	 * 
	 * @param wd
	 *            返回ID
	 * @param rootPath
	 *            目录
	 * @param fileName
	 *            文件名
	 */
	public void fileDeleted(int wd, String rootPath, String fileName) {

	}

	/**
	 * 监听到文件修改
	 * 
	 * @param wd
	 *            返回ID
	 * @param rootPath
	 *            目录
	 * @param fileName
	 *            文件名
	 */
	public void fileModified(int wd, String rootPath, String fileName) {

	}

}
