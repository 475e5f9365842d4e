/*
 * Answers commands and files that arrive through the command library's receiver callback. User
 * commands get no reply object. Each received file is answered with a new ComFileDataR whose text
 * includes the destination file name read from the incoming ComFileData.
 */
package com.symelio.log.cmd;

import com.symelio.twcswap.command.bean.ComData;
import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComFileDataR;
import com.symelio.twcswap.command.bean.ComUserCommand;
import com.symelio.twcswap.command.receive.ReceiverInter;

/**
 * @ClassName: LogReceiver
 * @Description: 接收日志
 */
@SuppressWarnings({"static-access"})
public class LogReceiverImpl implements ReceiverInter {


    /**
     * 处理指令
     *
     * @param comUserCommand
     * @param isResponse
     * @return
     */
    @Override
    public ComData resUserCommand(ComUserCommand comUserCommand, boolean isResponse) {
        // No ComData is built for user commands, and isResponse is not read here.
        return null;
    }

    /**
     * 处理文件数据
     *
     * @param comFileData
     * @param isResponse
     * @return
     */
    @Override
    public ComData resFileData(ComFileData comFileData, boolean isResponse) {

        ComFileDataR comFileDataR = new ComFileDataR();
        comFileDataR.setFileDataReturn("接收文件[]" + comFileData.getDstFile() + "成功!");
        return comFileDataR;
    }


}
