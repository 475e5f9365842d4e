/*
 * Sends a command and, for request commands, blocks until an outcome shows up in tables shared
 * with other code. send passes a "req" command to a TWXMLCDMCreator, which puts it into the buffer
 * path and returns a name. That name is then the key into one of two shared tables. If the head
 * asks for a response, the key is looked up in repTable; otherwise it is looked up in
 * sendComResult, which holds a delivery status. Both waits poll between sleeps on the calling
 * thread, and results come back as three-element string arrays or null.
 */
package com.symelio.twcswap.command.send;

import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWCommandCreator;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twutil.log.LogUtil;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 指令发送者<br>
 * (给外部使用的类)
 */
public class TWComSender {
    // -----------------------------------------------------------------------
    // -------------------------------- 成员变量 --------------------------------
    // -----------------------------------------------------------------------

    /**
     * 回应队列
     */
    public Hashtable<String, Command> repTable;
    /**
     * 指令的缓冲路径
     */
    private String commandBuffer = "";
    /**
     * 发送指令命令处理结果(给外部监听提供信息)
     */
    private Hashtable<String, String> sendComResult;

    /**
     * 日志记录
     */
    private static Logger log = LogUtil.getLogger(TWComSender.class);


    // -----------------------------------------------------------------------
    // --------------------------------- 构造器 ---------------------------------
    // -----------------------------------------------------------------------

    /**
     * 构造器
     */

    public TWComSender(Hashtable<String, Command> repTable, String commandBuffer, Hashtable<String, String> sendComResult) {
        // The tables are kept as given, so entries that other code adds to them later are what
        // send and getResponse read. Each read or change here holds that table's own lock.
        this.repTable = repTable;
        this.commandBuffer = commandBuffer;
        this.sendComResult = sendComResult;
    }


    // -----------------------------------------------------------------------
    // -------------------------------- 公共方法 --------------------------------
    // -----------------------------------------------------------------------


    /**
     * 发送指令(阻塞)<br>
     * <p/>
     * 返回值：为一个三个构数组,分别按顺序放置的是
     * 0.命令是否成功发送进入队列("-1":未成功进传输队列;"0"/"1":成功进入传输队列并收到回应;"2":已进入缓冲;"":成功进入传输队列,无须收到回应就返回)
     * 1.出现正常回应的回应数据
     * 2.在获取执行错误时记录的异常
     *
     * @param command Command 待发送的指令
     * @return String[] 发送结果数组,指令信息不完整或等待回应超时时返回null
     */
    public String[] send(Command command) {
        // result stays null for a null command, a null head or a comType other than "req". All
        // three cases skip the block and reach the warning at the end.
        String[] result = null;

        if (command != null) {
            ComHead head = command.getHead();

            if (head != null) {
                log.info("准备发送指令####" + "目的地为####" + command.getHead().getDesHost() + "--"
                        + command.getHead().getDesModule());
                //判断指令类型
                if (head.getComType().equals("req")) {//为请求指令
                    //把消息进入消息队列
                    TWCommandCreator mCreator = new TWXMLCDMCreator();
                    // resName is the key used in both shared tables below. If it is null, the
                    // command did not enter the buffer and the call returns {"-1", null, null}.
                    String resName = mCreator.sendCommand(command, this.commandBuffer);
                    if (resName == null) {
                        log.warn("发送指令失败，指令未能进入缓冲队列####" + "目的地为####" + command.getHead().getDesHost() + "--"
                                + command.getHead().getDesModule()
                        );
                        result = new String[3];
                        result[0] = "-1";
                        return result;
                    }
                    else {
                        log.info("指令已进入缓冲队列，准备接收回应####" + "目的地为####" + command.getHead().getDesHost() + "--"
                                + command.getHead().getDesModule()
                        );
                    }

                    // When a response is wanted, the result is exactly what getResponse builds,
                    // which is null after a timeout or an interrupt.
                    if (head.isResponse()) {//如果需要接收回应
                        //从回应队列中获得相关回应
                        result = getResponse(resName, head.getTimeout());
                        if (result == null) {
                            log.info("指令完成，未接收到回应，已超时####" + "目的地为####" + command.getHead().getDesHost() + "--"
                                    + command.getHead().getDesModule() + "###请求文件名###" + resName
                            );
                        }
                        else {
                            log.info("指令完成，接收到回应####" + "目的地为####" + command.getHead().getDesHost() + "--"
                                    + command.getHead().getDesModule() + "###请求文件名###" + resName
                            );
                        }
                    }
                    else {//如果不需要接收回应
                        // With no response wanted, sendComResult is checked at most twice, after
                        // about 0.5 s and 1 s. A value of "buffer" gives "2" and "ok" gives "". In
                        // both cases the entry is removed and the loop stops early.
                        result = new String[3];

                        for (int i = 0; i < 2; i++) {
                            try {
                                // An interrupt here is only printed, and the check that follows
                                // still runs.
                                Thread.sleep(500L); //睡眠0.5秒
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            log.info("sendComResult" + resName);
                            log.info("sendComResult" + sendComResult.get(resName));
                            synchronized (sendComResult) {
                                if (sendComResult != null) {
                                    if ("buffer".equals(sendComResult.get(resName))) {
                                        result[0] = "2";
                                        sendComResult.remove(resName);
                                        break;
                                    }
                                    else if ("ok".equals(sendComResult.get(resName))) {
                                        result[0] = "";
                                        sendComResult.remove(resName);
                                        break;
                                    }
                                }

                            }
                        }
                        // Any other value, or no entry after both checks, leaves the slot null. It
                        // then becomes "-1", so the caller gets {"-1", null, null} even though
                        // resName was issued.
                        if (result[0] == null) {
                            result[0] = "-1";
                        }
                        log.info("指令已进入缓冲队列，无须接收回应####" + "目的地为####" + command.getHead().getDesHost() + "--"
                                + command.getHead().getDesModule()
                        );

                    }
                    return result;
                }
            }
        }
        // The head is read again because command itself may be null on this path. In that case the
        // warning logs null for both the host and the module.
        ComHead failHead = command == null ? null : command.getHead();
        log.warn("发送指令失败，指令信息不完整####" + "目的地为####" + (failHead == null ? null : failHead.getDesHost()) + "--"
                + (failHead == null ? null : failHead.getDesModule()));

        return result;
    }

    /**
     * 接收相关的回应
     *
     * @param fileName String　需要获取回应的指令的文件名
     * @param timeout  long　指令执行等待远程回应的超时时间
     * @return String[]　组装后的回应结果,超时返回null
     */
    private String[] getResponse(String fileName, long timeout) {
        String[] objs = null;
        log.info("指令完成，开始接收回应####请求文件名###" + fileName);
        // i counts elapsed milliseconds and grows by 1000 after each sleep.
        int i = 0; //等待时间
        // A timeout below 1000 is raised to 1000, which gives one poll.
        if (timeout < 1000) {
            timeout = 1000;
        }
        Command command = null;
        // Each pass sleeps one second and then polls, so the number of polls is timeout / 1000,
        // rounded up. A timeout of 5000 gives five polls, about five seconds in all.
        while (i < timeout) {
            try {
                Thread.sleep(1000); //睡眠1秒
            } catch (InterruptedException e) {
                // an interrupt ends the wait, and the thread keeps its flag
                Thread.currentThread().interrupt();
                break;
            }
            i = i + 1000;

            log.info("指令完成，开始接收回应,尝试到回应队列读取回应####请求文件名###" + fileName);

            synchronized (repTable) {
                // The repTable lock is held only for this get, and the response is assembled
                // outside it.
                command = repTable.get(fileName);
            }
            if (command != null) {
                log.info("指令完成，开始接收回应,已从回应队列中读取到回应，开始组装结果####请求文件名###" + fileName);

                //得到回应后组装成回应
                ComHead head = command.getHead();
                // Protocol type 3 takes the return value and exception from user data, and type 4
                // takes them from file data; both use status "0". Type 2 returns the destination
                // file with status "1" and leaves the exception slot null. Any other type leaves
                // objs null, so the entry stays in repTable and later polls find it again until
                // the timeout ends the loop.
                switch (head.getProtocolType()) {
                    case 3:
                        objs = new String[3];
                        objs[0] = "0";
                        objs[1] = command.getUserDataR().getCommandReturn();
                        objs[2] = command.getUserDataR().getException();
                        break;
                    case 4:
                        objs = new String[3];
                        objs[0] = "0";
                        objs[1] = command.getFileDataR().getFileDataReturn();
                        objs[2] = command.getFileDataR().getException();
                        break;
                    case 2:
                        objs = new String[3];
                        objs[0] = "1";
                        objs[1] = command.getFileData().getDstFile();
                        break;
                    default:
                        log.warn("指令完成，开始接收回应,已从回应队列中读取到回应，未能检测出回应类型，回应失败####请求文件名###" + fileName
                        );
                        break;
                }
                // None of the cases above sets "2", so every recognized type passes this check.
                // The matched response is then removed from repTable before the array is returned.
                if (objs != null && !"2".equals(objs[0])) {
                    log.info("指令完成，开始接收回应,已从回应队列中读取到回应，组装完毕####请求文件名###" + fileName);
                    synchronized (repTable) {
                        command = repTable.remove(fileName);
                    }
                    // The queue length is read after the lock is released, so it may already
                    // include entries added by other threads.
                    log.info("指令完成，并以完成回应接收，指令请求流程完毕。当前模块回应队列长度:" + repTable.size() + "####请求文件名###" + fileName);

                    return objs;
                }
            }
            log.info("指令完成，开始接收回应,未从回应队列中读取到回应，稍后继续尝试####请求文件名###" + fileName);
        }
        // This line is reached only after a timeout or an interrupt. objs is still null here,
        // because any response that was assembled has already been returned from inside the loop.
        return objs; //超时返回null回应
    }
}
