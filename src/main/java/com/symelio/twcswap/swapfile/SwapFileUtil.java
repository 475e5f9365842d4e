/*
 * Delivers a parsed command file and its annexes. Other-side delivery pushes each annex and then
 * the command file through MakesFileSwap into the peer's command buffer. Local delivery copies
 * annexes, or checks that they have arrived, and then moves the command file into the module
 * directory. Both stop at the first annex failure and delete the command file. getComPathInfo
 * builds the sender and receiver prefix used in their logs.
 */
package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.util.Constant;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 命令文件交换类
 * 
 * 
 */
public class SwapFileUtil {
	
	//Log日志
	private static Logger log=LogUtil.getLogger(SwapFileUtil.class);

	public SwapFileUtil() {
		super();
		
	}
	
	
	/**
	 * 远端命令处理
	 * 
	 * @param swapBean
	 *            交换文件处理Bean
	 *            指令解析bean
	 * @return 操作结果
	 * @return 是否成功
	 */
	public static boolean swapComForRemote(TWSwapFileBean swapBean) {
		
		boolean result=false;

		 System.out.println("处理远端命令文件");
		 
		
		return result;

	}
	
	/**
	 * 调用移动或文件符用接口操作文件
	 * 另端命令处理
	 * 
	 * @param swapBean
	 *      交换文件处理Bean
	 * @return 操作结果
	 */
	public static boolean swapComForOtherSide(TWSwapFileBean swapBean) {
		
		boolean result=false;
	
		File srcFile=new File(swapBean.getScrFilePath());
	
		String comPathInfo = getComPathInfo(swapBean);

		TWFileUtil mFileUtil=new TWFileUtil();
		
	
		//处理全部附件
		if (swapBean.isHasAnnex()) {
			
			List<TWCommandAcc> list = swapBean.getAnnexList();
	
			for (TWCommandAcc acc : list) {
				
				if(acc.getDstFile()==null||"".equals(acc.getDstFile())){
					
					// An annex with no destination goes to the module directory under its source
					// name: source "/in/a.dat" with desFilePath "/mod" gives "/mod/a.dat". The
					// bean's annex is updated in place.
					acc.setDstFile(swapBean.getDesFilePath()
							+ File.separator
							+ (new File(acc.getSrcFile())).getName());
				}
			
			
				// The first failed annex deletes the command file and returns false. Annexes sent
				// before it stay at the far end.
				if(!MakesFileSwap.sendFile(acc.getSrcFile(), acc.getDstFile())){
					
					log.warn(""
							+ comPathInfo
							+ "命令文件附件发送错误，指令文件被丢弃。命令文件："
							+ srcFile.getAbsolutePath()
							+ "     附件："
							+ acc.getDstFile());
		
					mFileUtil.delFile(srcFile.getAbsolutePath());
					
					return result;
				}else{
					
					//删除路径及命令控制文件
					if(Constant.ACC_DELETE_SRC.equals(acc.getSrcFileAttrib())){
						// The source annex is removed only after a successful send, and only when
						// its attribute equals ACC_DELETE_SRC.
						mFileUtil.delFile(acc.getSrcFile());
					}
					
					log.debug(""
							+ comPathInfo
							+ "附件发送完成，命令文件："
							+ srcFile.getAbsolutePath()
							+ "     附件："
							+ acc.getDstFile());

				}
				
				
			}
		}
		
		
		//处理命令
		result = MakesFileSwap.sendFile(swapBean
				.getScrFilePath(),
				swapBean.getRemoteComBuffer()
						+ File.separator
						+ srcFile.getName());
		
		// This is the same file as srcFile. It is removed whether or not the send succeeded, so a
		// failed send is not retried from here.
		File resFile = new File(swapBean
				.getScrFilePath());
		
		if (resFile.exists()) {
			resFile.delete();
		}
		
		if(result){
			log.debug(""
					+ comPathInfo
					+ "发送指令到远端成功------"
					+ swapBean
					.getDesFilePath());
		}else{
			log.debug(""
					+ comPathInfo
					+ "发送指令到远端失败------"
					+ swapBean
					.getScrFilePath());
		}

	
		return result;

	}
	
		
	/**
	 * 调用移动或文件符用接口操作文件
	 * 本地命令处理
	 * 
	 * @param swapBean
	 *      交换文件和附件处理Bean
	 * @return 操作结果
	 */
	public static boolean swapComForLocal(TWSwapFileBean swapBean) {

		boolean result=false;

		String comPathInfo = getComPathInfo(swapBean);
		
		File srcFile=new File(swapBean.getScrFilePath());
		
		// The target is the module directory plus the command file's own name.
		File desFile=new File(swapBean.getDesFilePath()+File.separator+srcFile.getName());
		
		TWFileUtil mFileUtil=new TWFileUtil();
		
	
		//处理全部附件
		if (swapBean.isHasAnnex()) {
			
			List<TWCommandAcc> list = swapBean.getAnnexList();
	
			for (TWCommandAcc acc : list) {
				
				if(acc.getDstFile()==null||"".equals(acc.getDstFile())){
					
					acc.setDstFile(swapBean.getDesFilePath()
							+ File.separator
							+ (new File(acc.getSrcFile())).getName());
				}
			
				// For a command from another host, the annex should already be at its destination,
				// so it is only checked and not copied.
				if(!swapBean.isSrcIsLocal()){
					
					//源不在本地时，附件应已存在于目标位置
					File temp = new File(acc.getDstFile());
					
					if (!temp.exists()) {
						
						log.warn(""
								+ comPathInfo
								+ "未接收到远端传来的附件，命令文件："
								+ srcFile.getAbsolutePath()
								+ "     附件："
								+ acc.getDstFile());
						
						if(srcFile!=null){
							srcFile.delete();
						}					

						return result;
					}					
					
				}else{
					
					// For a local source the annex is copied, and a failed copy drops the command
					// file as in the other-side branch.
					if(!mFileUtil.copyFile(new File(acc.getSrcFile()), new File(acc.getDstFile()))){
						
						log.warn(""
								+ comPathInfo
								+ "命令文件附件发送错误，指令文件被丢弃。命令文件："
								+ srcFile.getAbsolutePath()
								+ "     附件："
								+ acc.getDstFile());
			
						if(srcFile!=null){
							srcFile.delete();
						}
						
						return result;
					}else{
						
						//删除路径及命令控制文件
						if(Constant.ACC_DELETE_SRC.equals(acc.getSrcFileAttrib())){
							mFileUtil.delFile(acc.getSrcFile());
						}
						
						log.debug(""
								+ comPathInfo
								+ "附件移动完成，命令文件："
								+ srcFile.getAbsolutePath()
								+ "     附件："
								+ acc.getDstFile());

					}
				
				}
				
			}
		}
		
		//处理交换文件
		result = mFileUtil.moveFile(srcFile,desFile);
		
		// The command file is moved only after every annex is in place, so annexes arrive before
		// the command file appears in the module directory.
		if(result){
			log.debug(""
					+ comPathInfo
					+ "发送本机指令完成------"
					+ desFile
					.getAbsolutePath());
		}else{
			log.debug(""
					+ comPathInfo
					+ "发送本机指令失败------"
					+ desFile
					.getAbsolutePath());
		}	
	
		return result;
	}

	/**
	 * 构建命令发送路径信息
	 * @param swapBean
	 * @return
	 */
	public static String getComPathInfo(TWSwapFileBean swapBean) {
		ComHead comHead = swapBean.getComHead();
		
		String comSrcInfo = "";
		String comDstInfo = "";
		String comPathInfo = "";
		
		StringBuffer srcInfoBuffer = new StringBuffer();
		StringBuffer dstInfoBuffer = new StringBuffer();
		
		// Host h, node n, module m and module node mn become "h--n--m--mn". Without a head both
		// parts stay empty.
		if (comHead != null) {
			comSrcInfo = srcInfoBuffer.append(comHead.getSrcHost()).append("--").append(comHead.getSrcNode()).append("--").append(comHead.getSrcModule()).append("--").append(comHead.getSrcModuleNode()).toString();
			comDstInfo = dstInfoBuffer.append(comHead.getDesHost()).append("--").append(comHead.getDesNode()).append("--").append(comHead.getDesModule()).append("--").append(comHead.getDesModuleNode()).toString();
		}
		
		comPathInfo = "[发送者:".concat(comSrcInfo).concat("]--->[接收者:").concat(comDstInfo).concat("]   ");
		
		return comPathInfo;
	}

}
