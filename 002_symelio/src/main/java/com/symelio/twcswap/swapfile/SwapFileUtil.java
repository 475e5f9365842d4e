package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class SwapFileUtil {
	
	//Log日志
	private static Logger log=LogUtil.getLogger(SwapFileUtil.class);

	public SwapFileUtil() {
		super();
		
	}
	
	
	/**
	 * @param swapBean
	 *            交换文件处理Bean
	 * @return 操作结果
	 */
	public static boolean swapComForRemote(TWSwapFileBean swapBean) {
		
		boolean result=false;

		 System.out.println("");
		 
		
		return result;

	}
	
	/**
	 * 调用移动或文件符用接口操作文件
	 * 
	 * @param swapBean
	 *      交换文件处理Bean
	 * @return 操作结果
	 */
	public static boolean swapComForOtherSide(TWSwapFileBean swapBean) {
		
		boolean result=false;
	
		File srcFile=new File(swapBean.getScrFilePath());
	
		String comPathInfo = getComPathInfo(swapBean);

		TWFileUtil mtTwFileUtil=new TWFileUtil();
		
	
		//处理全部附件
		if (swapBean.isHasAnnex()) {
			
			List<TWCommandAcc> list = swapBean.getAnnexList();
	
			for (TWCommandAcc acc : list) {
				
				if(acc.getDstFile()==null||"".equals(acc.getDstFile())){
					
					acc.setDstFile(swapBean.getDesFilePath()
							+ File.separator
							+ (new File(acc.getSrcFile())).getName());
				}
			
			
				if(!MakesFileSwap.sendFile(acc.getSrcFile(), acc.getDstFile())){
					
					log.warn(""
							+ comPathInfo
							+ ""
							+ srcFile.getAbsolutePath()
							+ ""
							+ acc.getDstFile());
		
					mtTwFileUtil.delFile(srcFile.getAbsolutePath());
					
					return result;
				}else{
					
					//删除路径及命令控制文件
					if("".equals(acc.getSrcFileAttrib())|| acc.getSrcFile().endsWith("")){
						mtTwFileUtil.delFile(acc.getSrcFile());
					}
					
					log.debug(""
							+ comPathInfo
							+ ""
							+ srcFile.getAbsolutePath()
							+ ""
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
		
		File resFile = new File(swapBean
				.getScrFilePath());
		
		if (resFile.exists()) {
			resFile.delete();
		}
		
		if(result){
			log.debug(""
					+ comPathInfo
					+ ""
					+ swapBean
					.getDesFilePath());
		}else{
			log.debug(""
					+ comPathInfo
					+ ""
					+ swapBean
					.getScrFilePath());
		}

	
		return result;

	}
	
		
	/**
	 * 调用移动或文件符用接口操作文件
	 * 
	 * @param swapBean
	 *      交换文件和附件处理Bean
	 * @return 操作结果
	 */
	public static boolean swapComForLocal(TWSwapFileBean swapBean) {

		boolean result=false;

		String comPathInfo = getComPathInfo(swapBean);
		
		File srcFile=new File(swapBean.getScrFilePath());
		
		File desFile=new File(swapBean.getDesFilePath()+File.separator+srcFile.getName());
		
		TWFileUtil mtTwFileUtil=new TWFileUtil();
		
	
		//处理全部附件
		if (swapBean.isHasAnnex()) {
			
			List<TWCommandAcc> list = swapBean.getAnnexList();
	
			for (TWCommandAcc acc : list) {
				
				if(acc.getDstFile()==null||"".equals(acc.getDstFile())){
					
					acc.setDstFile(swapBean.getDesFilePath()
							+ File.separator
							+ (new File(acc.getSrcFile())).getName());
				}
			
				if(!swapBean.isSrcIsLocal()){
					
					//源不在本地时，附件应已存在于目标位置
					File temp = new File(acc.getDstFile());
					
					if (!temp.exists()) {
						
						log.warn(""
								+ comPathInfo
								+ ""
								+ srcFile.getAbsolutePath()
								+ ""
								+ acc.getDstFile());
						
						if(srcFile!=null){
							srcFile.delete();
						}					

						return result;
					}					
					
				}else{
					
					if(!mtTwFileUtil.copyFile(new File(acc.getSrcFile()), new File(acc.getDstFile()))){
						
						log.warn(""
								+ comPathInfo
								+ ""
								+ srcFile.getAbsolutePath()
								+ ""
								+ acc.getDstFile());
			
						if(srcFile!=null){
							srcFile.delete();
						}
						
						return result;
					}else{
						
						//删除路径及命令控制文件
						if("".equals(acc.getSrcFileAttrib())|| acc.getSrcFile().endsWith("")){
							mtTwFileUtil.delFile(acc.getSrcFile());
						}
						
						log.debug(""
								+ comPathInfo
								+ ""
								+ srcFile.getAbsolutePath()
								+ ""
								+ acc.getDstFile());

					}
				
				}
				
			}
		}
		
		//处理交换文件
		result = mtTwFileUtil.moveFile(srcFile,desFile);
		
		if(result){
			log.debug(""
					+ comPathInfo
					+ ""
					+ desFile
					.getAbsolutePath());
		}else{
			log.debug(""
					+ comPathInfo
					+ ""
					+ desFile
					.getAbsolutePath());
		}	
	
		return result;
	}

	public static String getComPathInfo(TWSwapFileBean swapBean) {
		ComHead comHead = swapBean.getComHead();
		
		String comSrcInfo = "";
		String comDstInfo = "";
		String comPathInfo = "";
		
		StringBuffer srcInfoBuffer = new StringBuffer();
		StringBuffer dstInfoBuffer = new StringBuffer();
		
		if (comHead != null) {
			comSrcInfo = srcInfoBuffer.append(comHead.getSrcHost()).append("").append(comHead.getSrcNode()).append("").append(comHead.getSrcModule()).append("").append(comHead.getSrcModuleNode()).toString();
			comDstInfo = dstInfoBuffer.append(comHead.getDesHost()).append("").append(comHead.getDesNode()).append("").append(comHead.getDesModule()).append("").append(comHead.getDesModuleNode()).toString();
		}
		
		comPathInfo = "".concat(comSrcInfo).concat("").concat(comDstInfo).concat("");
		
		return comPathInfo;
	}

}
