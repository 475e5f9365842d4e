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

import java.io.File;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * JNotify 监听器
 */
public class TWjNotifyListener implements TWNotifyListenInter {
    private static Logger		log	= LogUtil.getLogger(TWjNotifyListener.class);
    public static Vector<TWSwapFileBean> 	buffer =new Vector<TWSwapFileBean>();
    @Override
    public void fileRenamed(int wd, String rootPath, String oldName, String newName) {
        String filePath = rootPath + File.separator + newName;
        log.info("指令进入缓冲区####" + filePath);
        File srcFile = new File(filePath);
        if(!srcFile.exists()){
            return;
        }
        TWFileUtil mtTwFileUtil = new TWFileUtil();
        // 创建分析文件bean
        TWAnalyzeFile mAnalyzeFile = new TWAnalyzeFile(srcFile.getAbsolutePath());
        TWSwapFileBean swapBean = mAnalyzeFile.getSwapBean();
        if(swapBean==null){
            // 删除指令文件
            mtTwFileUtil.delFile(srcFile.getAbsolutePath());
            log.warn(srcFile.getAbsolutePath()+"未完成命令文件解析，可能它不是一个命令文件，忽略处理");
            return;
        }else if(swapBean.isTimeout()){
            log.warn(SwapFileUtil.getComPathInfo(swapBean)+srcFile.getAbsolutePath()+"命令文件超时，丢弃命令");
            // 删除指令文件
            mtTwFileUtil.delFile(srcFile.getAbsolutePath());
            return ;
        }
        //判断是否为回应请求
        if(swapBean.getComHead().isResponse()){
            
        }else if(swapBean.isHasAnnex()&&!"rep".equals(swapBean.getCommandType())&&SwapFileThreadPool.getActiveThreadCount()>=12){		
            //如果线程将满，优先保证回应命令
            log.info("当前处理线程将满，无需回应的命令暂放入缓冲区，等待空闲时发送###"+filePath);
            buffer.add(swapBean);
            responseMsg(swapBean,"buffer",newName.replace(".req", ""));
            return;
        }
        if(swapBean.isTargetIsLocal()){ //如果目标地址时本地节点			
            SwapFileThreadPool.swapComForLocal(swapBean);   //本地命令处理
        }else if(swapBean.isTargerIsOtherSide()){		//如果目标地址为另端
            SwapFileThreadPool.swapComForOtherSide(swapBean);	//	传送命令至另端命令缓冲区
        }else{ // 目标地址为远端
            SwapFileThreadPool.swapComForRemote(swapBean);
        }
        //如果本地发往远端命令，构建回应
        if(swapBean.isSrcIsLocal()&&newName.endsWith(".req")){	
            responseMsg(swapBean,"ok","twcs_"+newName);		
        }
    }

    @Override
    public void fileCreated(int wd, String notifyPath, String createFile) {
    }

    @Override
    public void fileDeleted(int wd, String notifyPath, String deleteFile) {
    }

    @Override
    public void fileModified(int wd, String notifyPath, String modifyFile) {
    }
    /**
     * @param swapBean
     *            指令解析bean
     * @param msg
     *            回应信息
     * @param resFileName
     *            应答文件名
     */
    private void responseMsg(TWSwapFileBean swapBean, String msg,
            String resFileName) {
        log.info("指令处理完毕，给予发送者回应");
        resFileName=resFileName.replace(".req", "");
        ComHead comHead = swapBean.getComHead();
        ComHead repHead = ComHead.getRepCommand(resFileName);
        // 设置回应命令发送者
        repHead.setSrcHost(comHead.getSrcHost());
        repHead.setSrcModule("twcs");
        // 设置回应命令接收者
        repHead.setDesHost(comHead.getSrcHost());
        repHead.setDesModule(comHead.getSrcModule());
        repHead.setDesModuleNode(comHead.getSrcModuleNode());
        repHead.setResponse(false);// 设置该命令不需要回应
        repHead.setTimeout((long) 5 * 1000);// 该命令五秒没回，算超时。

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
}
