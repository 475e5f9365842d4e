package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.command.bean.ComHead;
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
	private static Logger		log	= LogUtil.getLogger(SwapFileUtil.class);
	/**
	 * 远端命令处理
	 * 
	 * @param swapBean
	 *            指令解析bean
	 * @return 是否成功
	 */
	public static boolean swapComForRemote(TWSwapFileBean swapBean) {
		boolean result=false;
		System.out.println("处理远端命令文件");
		return result;
	}

	/**
	 * 另端命令处理
	 * 
	 * @param swapBean
	 *            指令解析bean
	 * @return 是否成功
	 */
	public static boolean swapComForOtherSide(TWSwapFileBean swapBean) {
		boolean result=false;
		File srcFile=new File(swapBean.getScrFilePath());
		String comPathInfo=getComPathInfo(swapBean);
		TWFileUtil mtTwFileUtil=new TWFileUtil();
		// 是否有附件，若有，做相应处理
		if(swapBean.isHasAnnex()){
		    // 获取附件列表
		    List<TWCommandAcc> list=swapBean.getAnnexList();
		    // 循环处理每个附件
		    for (TWCommandAcc acc:list) {
				// 构建完整户目的地址
				if(acc.getDstFile()==null||"".equals(acc.getDstFile())){
					acc.setDstFile(swapBean.getDesFilePath()+File.separator+new File(acc.getSrcFile()).getName());
				}
				// 使用Makesfile发送附件
				if(!MakesFileSwap.sendFile(acc.getSrcFile(),acc.getDstFile())){
					log.warn(comPathInfo+"命令文件附件发送错误，指令文件被丢弃。命令文件："+srcFile.getAbsolutePath()+"     附件："+acc.getDstFile());
		    		// 删除指令文件
					mtTwFileUtil.delFile(srcFile.getAbsolutePath());
					return result;
				}else{
					log.info(comPathInfo+"附件发送完成，命令文件："+srcFile.getAbsolutePath()+"     附件："+acc.getDstFile());
				}
		    }
		}
		// 转换目的路径
		result=MakesFileSwap.sendFile(swapBean.getScrFilePath(), swapBean.getRemoteComBuffer()+File.separator+srcFile.getName());
		// 删除指令文件
		File resFile=new File(swapBean.getScrFilePath());
		if(resFile.exists())resFile.delete();
		if(result){
			log.info(comPathInfo+"发送指令到远端成功------"+swapBean.getDesFilePath());
		}else{
			log.info(comPathInfo+"发送指令到远端失败------"+swapBean.getScrFilePath());
		}
		return result;
	}

	/**
	 * 本地命令处理
	 * 
	 * @param swapBean
	 *            指令解析bean
	 * @return 是否成功
	 */
	public static boolean swapComForLocal(TWSwapFileBean swapBean) {
		boolean result = false;
		//构键命令发送路径信息
		String comPathInfo=getComPathInfo(swapBean);
		File srcFile = new File(swapBean.getScrFilePath());
		File desFile = new File(swapBean.getDesFilePath() + File.separator
				+ srcFile.getName());
		TWFileUtil mtTwFileUtil=new TWFileUtil();
		// 是否有附件，若有，做相应处理
		if(swapBean.isHasAnnex()){
		    // 获取附件列表
		    List<TWCommandAcc> list=swapBean.getAnnexList();
		    // 循环处理每个附件
		    for (TWCommandAcc acc:list) {
				// 构建完整户目的地址
				if(acc.getDstFile()==null||"".equals(acc.getDstFile())){
					acc.setDstFile(swapBean.getDesFilePath()+File.separator+new File(acc.getSrcFile()).getName());
				}
				// 如果是本地生成本地传送，处理附件就是复制
				if(swapBean.isSrcIsLocal()){
					// 复制附件
					if(!mtTwFileUtil.copyFile(new File(acc.getSrcFile()),new File(acc.getDstFile()))){
						log.warn(comPathInfo+"命令文件附件发送错误，指令文件被丢弃。命令文件："+srcFile.getAbsolutePath()+"     附件："+acc.getDstFile());
						if(srcFile!=null)srcFile.delete();
						return result;
					}else{
						log.info(comPathInfo+"附件移动完成，命令文件："+srcFile.getAbsolutePath()+"     附件："+acc.getDstFile());
					}
				// 如果是远端生成本地传送，校验附件是否存在
				}else{
					File temp=new File(acc.getDstFile());
					if(!temp.exists()){
						log.warn(comPathInfo+"未接收到远端传来的附件，命令文件："+srcFile.getAbsolutePath()+"     附件："+acc.getDstFile());
						if(srcFile!=null)srcFile.delete();
						return result;
				    }
				}
		    }
		}
		// 移动文件到本地
		result=mtTwFileUtil.moveFile(srcFile,desFile);
		if(result){
			log.info(comPathInfo+"发送本机指令完成------"+desFile.getAbsolutePath());
		}else{
			log.info(comPathInfo+"发送本机指令失败------"+desFile.getAbsolutePath());
		}
		return result;
	}
	/**
	 * 构建命令发送路径信息
	 * @param swapBean
	 * @return
	 */
	public static String getComPathInfo(TWSwapFileBean swapBean){
		ComHead comHead=swapBean.getComHead();
		String comSrcInfo="";
		String comDstInfo="";
		String comPathInfo="";
		if(comHead!=null){
			comSrcInfo=comHead.getSrcHost()+"--"+comHead.getSrcNode()+"--"+comHead.getSrcModule()+"--"+comHead.getSrcModuleNode();
			comDstInfo=comHead.getDesHost()+"--"+comHead.getDesNode()+"--"+comHead.getDesModule()+"--"+comHead.getDesModuleNode();
		}
		comPathInfo="[发送者:"+comSrcInfo+"]--->[接收者:"+comDstInfo+"]   ";
		return comPathInfo;
	}
}
