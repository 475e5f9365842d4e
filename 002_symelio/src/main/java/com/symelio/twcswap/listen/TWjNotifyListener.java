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
 */
public class TWjNotifyListener implements TWNotifyListenInter {

	private static Logger log = LogUtil.getLogger(TWjNotifyListener.class);

	// 活动线程过多时暂存的待处理文件
	public static Vector<TWSwapFileBean> buffer = new Vector<TWSwapFileBean>();

	private TWFileUtil mtTwFileUtil = new TWFileUtil();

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
	public void fileRenamed(int wd, String rootPath, String oldName,
			String newName) {

		String filePath = rootPath + File.separator + newName;

		log.debug(getMemoryInfo());

		File srcFile = new File(filePath);

		if (!srcFile.exists()) {
			return;
		}
		if (srcFile.getName().endsWith("")) {
			log.debug("");
			return;
		}

		log.debug(getMemoryInfo());
		TWAnalyzeFile mAnalyzeFile = TWAnalyzeFile.analyzeFile(srcFile
				.getAbsolutePath());

		log.debug(getMemoryInfo());
		
		TWSwapFileBean swapBean = mAnalyzeFile.getSwapBean();

		if (swapBean == null) {// 文件里面不包含 comhead信息

			mtTwFileUtil.delFile(srcFile.getAbsolutePath()); // 删除监听目录原始文件

			log.warn(srcFile.getAbsolutePath() + "");
			return;

		}

		if (swapBean.isTimeout()) {
			log.warn(SwapFileUtil.getComPathInfo(swapBean) + srcFile.getAbsolutePath()
					+ "");
			mtTwFileUtil.delFile(srcFile.getAbsolutePath());
			sycnTime(swapBean);
			
		} else {

			// 非回执命令、包含附件、命令类型不为空，且活动线程大于等于12，则将该内容放到队列中
			if (!swapBean.getComHead().isResponse() && swapBean.isHasAnnex()
					&& !"".equals(swapBean.getCommandType())
					&& SwapFileThreadPool.getActiveThreadCount() >= 12) {

				log.debug("" + filePath);

				buffer.add(swapBean);

				// 发送回执
				responseMsg(swapBean, "", newName.replace("", ""));

				return;
			}

			if (swapBean.isTargetIsLocal()) { // 判断是否是要交给本级的程序
				SwapFileThreadPool.swapComForLocal(swapBean); // 放到线程中处理
				//本级接口，处理后，时间与请求端一致
				sycnTime(swapBean);
			} else {

				if (swapBean.isTargerIsOtherSide()) {
					SwapFileThreadPool.swapComForOtherSide(swapBean);
				} else {
					SwapFileThreadPool.swapComForRemote(swapBean); // 发送其他主机的命令
				}

			}

			if (swapBean.isSrcIsLocal() && newName.endsWith("")) {

				// 发送回执
				responseMsg(swapBean, "", "" + newName);

			}else{
			
				log.debug("" + getMemoryInfo());
			}
			

			//空闲内存不足时，手动回收下
			gc();

		}

	}

	/**
	 * 创建回执消息，并发送给请求发送程序
	 * 
	 * @param swapBean
	 *            收到的交换文件信息
	 * @param msg
	 *            回执内容
	 * @param resFileName
	 *            回执文件名
	 */
	private void responseMsg(TWSwapFileBean swapBean, String msg,
			String resFileName) {

		log.debug(getMemoryInfo());

		resFileName = resFileName.replace("", "");

		ComHead comHead = swapBean.getComHead();

		ComHead repHead = ComHead.getRepCommand(resFileName);
		repHead.setSrcHost(comHead.getSrcHost());
		repHead.setSrcModule("");
		repHead.setDesHost(comHead.getSrcHost());
		repHead.setDesModule(comHead.getSrcModule());
		repHead.setDesModuleNode(comHead.getSrcModuleNode());
		repHead.setResponse(false);
		repHead.setTimeout(5 * 1000);

		ComUserDataR comDataR = new ComUserDataR();
		comDataR.setCommandReturn(msg);

		Command command = new Command(repHead);
		command.setUserDataR(comDataR);

		TWXMLCDMCreator mCreator = new TWXMLCDMCreator();

		TWAnalyzeFile mAnalyzeFile = new TWAnalyzeFile();

		String dstPath = mAnalyzeFile.getPathByModleNode(swapBean.getComHead()
				.getSrcModule(), swapBean.getComHead().getSrcModuleNode(), "");
		if ("".equals(dstPath)) {
			log.error("");
			return;
		}

		mCreator.sendCommand(command, dstPath);

		log.debug(getMemoryInfo());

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
