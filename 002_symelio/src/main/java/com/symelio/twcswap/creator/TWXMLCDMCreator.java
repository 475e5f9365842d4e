package com.symelio.twcswap.creator;

import com.symelio.twcswap.command.bean.ComFileData;
import com.symelio.twcswap.command.bean.ComFileDataR;
import com.symelio.twcswap.command.bean.ComHead;
import com.symelio.twcswap.command.bean.ComUserCommand;
import com.symelio.twcswap.command.bean.ComUserDataR;
import com.symelio.twcswap.command.bean.Command;
import com.symelio.twutil.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class TWXMLCDMCreator implements TWCommandCreator{
	private SAXReader reader;
	private Document document;
	private Element rootElement;
	private File xmlFile;
	private Command command;
	private ComHead comHead;
	private String basePath;
	
	
	private static Logger log = LogUtil.getLogger(TWXMLCDMCreator.class);

	private boolean createComHead(){
		log.debug("");
		
		Element elementHead = DocumentHelper.createElement("tw_command_head");
		rootElement.add(elementHead);
		
		elementHead.add(createElement("protocol_type", comHead.getProtocolType()+""));
		
		elementHead.add(createElement("src_host", comHead.getSrcHost() ));
		elementHead.add(createElement("src_module", comHead.getSrcModule()));
		elementHead.add(createElement("src_module_node", comHead.getSrcModuleNode()));
		elementHead.add(createElement("src_node", comHead.getSrcNode()));

		elementHead.add(createElement("des_host", comHead.getDesHost() ));
		elementHead.add(createElement("des_module", comHead.getDesModule()));
		elementHead.add(createElement("des_module_node", comHead.getDesModuleNode()));
		elementHead.add(createElement("des_node", comHead.getDesNode()));
		
		elementHead.add(createElement("time_out", comHead.getTimeout()+""));
		
		// 逻辑值以"0"表示真，"1"表示假
		elementHead.add(createElement("is_response", comHead.isResponse()?"0":"1"));
		elementHead.add(createElement("is_send", comHead.isSend()?"0":"1"));
		elementHead.add(createElement("is_secret", comHead.isSecret()?"0":"1"));
		
		elementHead.add(createElement("create_time", System.currentTimeMillis()+""));
		
		
		elementHead.add(createElement("from_user", comHead.getFromUser()));
		elementHead.add(createElement("to_user", comHead.getToUser()));
		
		log.debug("");
		return true;
	}
	
	private boolean createComBody(){
		log.debug("");
		
		Element elementBody = null;
		
		switch (comHead.getProtocolType()) {
		case 1:
			elementBody = DocumentHelper
					.createElement("tw_user_command");
			
			elementBody.add(createElement("command_class",
					command.getUserCommand().getCommandClass()));
			elementBody.add(createElement("command_method",
					command.getUserCommand().getCommandMethod()));
			elementBody.add(createElement("command_param",
					command.getUserCommand().getCommandParam()));
			break;
		case 2:
			elementBody = DocumentHelper.createElement("tw_file_data");
			
			elementBody.add(createElement("dst_file",
					command.getFileData().getDstFile()));
			
			elementBody.add(createElement("src_file_attrib",
					command.getFileData().getSrcFileAttrib()));
			elementBody.add(createElement("src_file_encoding", command.getFileData()
					.getSrcFileEncoding()));
			elementBody.add(createElement("src_file_is_zip", command.getFileData()
					.isSrcFileZip()?"0":"1"));
			elementBody.add(createElement("src_file_length",
					command.getFileData().getSrcFileLength()));
			elementBody.add(createElement("src_file_md5",
					command.getFileData().getSrcFileMD5()));
			elementBody.add(createElement("src_file",
					command.getFileData().getSrcFile()));
			break;
		case 3:
			elementBody = DocumentHelper.createElement("tw_user_com_result");
			
			elementBody.add(createElement("user_com_return", command
					.getUserDataR().getCommandReturn()));
			elementBody.add(createElement("exception",
					command.getUserDataR().getException()));
			break;
		case 4:
			elementBody = DocumentHelper.createElement("tw_fData_result");
			
			elementBody.add(createElement("file_data_return", command
					.getFileDataR().getFileDataReturn()));
			elementBody.add(createElement("exception", command.getFileDataR()
					.getException()));
			break;
		default:
			log.warn("" + comHead.getProtocolType());
			return false;
		}
		rootElement.add(elementBody);
		
		log.debug("");
		return true;
	}
	
	@Override
	public String sendCommand(Command command, String baseDir) {
		comHead = command.getHead();
		this.command = command;
		
		File baseFile = new File(baseDir);
		if(!(baseFile.exists() && baseFile.isDirectory())){
			log.warn(""+baseDir);
		}
		
		basePath = baseDir;
		String fileName = "";
		if ("".equals(comHead.getComType())) {
			fileName = comHead.getResFileName();
		} else {
			fileName = comHead.getDesModule() + "_"
					+ System.currentTimeMillis() ;
		}
		xmlFile = new File( basePath+File.separator+fileName+"."+comHead.getComType());
		
		// 创建文档
		document = DocumentHelper.createDocument();
		
		rootElement = DocumentHelper.createElement("tw_command");
		document.setRootElement(rootElement);
		if(!(createComHead() && createComBody() && saveXML())){
			return null;
		}
		return fileName;
	}

	@Override
	public Command getCommand(String _xmlFileName) {
		if(_xmlFileName==null || "".equals(_xmlFileName.trim())){
			log.warn("");	
			return null;
		}
		
		xmlFile = new File(_xmlFileName);
		if(!(xmlFile.exists() && !xmlFile.isDirectory())){
			log.warn(""+_xmlFileName);	
			return null;
		}
		
		ComHead comHead;
		if (xmlFile.getName().endsWith("")) {
			comHead = ComHead.getRepCommand(xmlFile.getName().replace(
					"", ""));
		} else if (xmlFile.getName().endsWith(".req")) {
			comHead = ComHead.getReqCommand();
		} else {
			log.warn("");
			return null;
		}

		reader = new SAXReader();
		// 禁止DOCTYPE声明，防止外部实体注入
		try {
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			log.warn("无法禁用DOCTYPE声明："+ e.getMessage());
		}
		try {
			document = reader.read(xmlFile);
		} catch (DocumentException e) {
			log.warn(""+ e.getMessage());
			return null;
		}

		rootElement = document.getRootElement();
		Element headElement;
		headElement = rootElement.element("tw_command_head");

		if (headElement == null) {
			log.warn("");
			return null;
		}

		comHead.setCreateTime(getElementTextLong(headElement, "create_time"));
		comHead.setDesHost(getElementText(headElement, "des_host"));
		comHead.setDesModule(getElementText(headElement, "des_module"));
		comHead.setDesModuleNode(getElementText(headElement, "des_module_node"));
		comHead.setDesNode(getElementText(headElement, "des_node"));
		comHead.setFromUser(getElementText(headElement, "from_user"));
		comHead.setProtocolType(getElementTextInt(headElement, "protocol_type"));

		comHead.setResponse(getElementTextBool(headElement, "is_response"));
		comHead.setSecret(getElementTextBool(headElement, "is_secret"));
		comHead.setSend(getElementTextBool(headElement, "is_send"));
		comHead.setSrcHost(getElementText(headElement, "src_host"));
		comHead.setSrcModule(getElementText(headElement, "src_module"));
		comHead.setSrcModuleNode(getElementText(headElement, "src_module_node"));
		comHead.setSrcNode(getElementText(headElement, "src_node"));
		comHead.setToUser(getElementText(headElement, "to_user"));

		comHead.setTimeout(getElementTextLong(headElement, "time_out"));

		Command command = new Command(comHead);
		Element bodyElement;
		
		// 处理命令内容部分
		switch (comHead.getProtocolType()) {
		case 1:
			command.setUserCommand(new ComUserCommand());
			bodyElement = rootElement.element("tw_user_command");
			if (bodyElement == null) {
				log.warn("");
				return null;
			}

			command.getUserCommand().setCommandClass(getElementText(bodyElement, "command_class"));
			command.getUserCommand().setCommandMethod(getElementText(bodyElement, "command_method"));
			command.getUserCommand().setCommandParam(getElementText(bodyElement, "command_param"));

			break;
		case 2:
			bodyElement = rootElement.element("tw_file_data");
			if (bodyElement == null) {
				log.warn("");
				return null;
			}
			command.setFileData(new ComFileData());
			command.getFileData().setSrcFile(getElementText(bodyElement, "src_file"));
			
			// 未指定目标文件时，放在命令文件所在目录下，沿用源文件名
			String desFile = getElementText(bodyElement, "dst_file");
			if("".equals(desFile)){
				desFile = xmlFile.getParent()+File.separator+
					command.getFileData().getSrcFile().substring(command.getFileData().getSrcFile().lastIndexOf("/")+1);
			}
			command.getFileData().setDstFile(desFile);
			command.getFileData().setSrcFileAttrib(getElementText(bodyElement, "src_file_attrib"));
			command.getFileData().setSrcFileEncoding(getElementText(bodyElement, "src_file_encoding"));
			command.getFileData().setSrcFileZip(getElementTextBool(bodyElement, "src_file_is_zip"));
			command.getFileData().setSrcFileLength(getElementText(bodyElement, "src_file_length"));
			command.getFileData().setSrcFileMD5(getElementText(bodyElement, "src_file_md5"));

			break;
		case 3:
			command.setUserDataR(new ComUserDataR());

			bodyElement = rootElement.element("tw_user_com_result");
			if (bodyElement == null) {
				log.warn("");
				return null;
			}

			command.getUserDataR().setCommandReturn(getElementText(bodyElement, "user_com_return"));
			command.getUserDataR().setException(getElementText(bodyElement, "exception"));

			break;
		case 4:
			command.setFileDataR(new ComFileDataR());
			bodyElement = rootElement.element("tw_fData_result");
			
			if (bodyElement == null) {
				log.warn("");
				return null;
			}
			
			command.getFileDataR().setFileDataReturn(getElementText(bodyElement, "file_data_return"));
			command.getFileDataR().setException(getElementText(bodyElement, "exception"));

			break;
		default:
			log.warn(""+ comHead.getProtocolType());
			return null;
		}
		return command;
	}
	
	
	/**
	 *  写XML文件信息
	 * @return 是否写入成功
	 */
	private boolean saveXML() {
		try {
			// use XMLWriter run out XML file
			XMLWriter mWriter = new XMLWriter(new FileOutputStream(xmlFile));
			// write the XML doc.
			mWriter.write(document);
			// close the XMLWriter
			mWriter.close();
			return true;
		} catch (Exception e) {
			log.warn(""+ xmlFile.getAbsolutePath() +"       "+ e.getMessage());
			return false;
		}
	}	

	/**
	 * 创建XML元素类
	 * 
	 * @param name
	 *            元素名称
	 * @param text
	 *            元素文本
	 * @return 创建的元素
	 */
	private Element createElement(String name, String text) {
		if (text == null) {
			text = "";
		}
		Element e = DocumentHelper.createElement(name);
		e.setText(text);
		return e;
	}

	/**
	 * 取得某个单元元素的内容
	 * 
	 * @param parent
	 *            指定元素
	 * @param elementName
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private String getElementText(Element parent, String elementName) {
		String result = "";
		try {
			Element element = parent.element(elementName);
			if(element == null){
				log.warn(elementName+"");
				return result;
			}
			
			result = element.getText();
		} catch (Exception e) {
			log.warn(elementName+"\u947a\u509c\u5063\u934a\u714e\u3051\u7490\ufffd"+e.getMessage());
		}
		
		return result;
	}

	/**
	 * 取得某个单元元素,指定取得长整型值
	 * 
	 * @param parent
	 *            指定元素
	 * @param elementName
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private long getElementTextLong(Element parent, String elementName) {
		long result = 0;
		try {
			result = Long.valueOf(getElementText(parent, elementName));
		} catch (Exception e) {
			log.warn(elementName+"\u947a\u509c\u5063\u934a\u714e\u3051\u7490\ufffd"+e.getMessage());
		}
		
		return result;
	}

	/**
	 * 取得某个单元元素,指定取得整型值
	 * 
	 * @param e
	 *            指定元素
	 * @param name
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private int getElementTextInt(Element e, String name) {
		int result = 0;
		try {
			result = Integer.valueOf(getElementText(e, name));
		} catch (Exception e1) {
			log.warn(name+"\u947a\u509c\u5063\u934a\u714e\u3051\u7490\ufffd"+e1.getMessage());
		}
		
		return result;
	}

	/**
	 * 取得某个单元元素,指定取得逻辑值
	 * 
	 * @param e
	 *            指定元素
	 * @param name
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private boolean getElementTextBool(Element e, String name) {
		boolean result = false;
		try {
			if ("0".equals(getElementText(e, name))) {
				result = true;
			}
		} catch (Exception ex) {
			log.warn(name+"\u947a\u509c\u5063\u934a\u714e\u3051\u7490\ufffd"+ex.getMessage());
		}
		
		return result;
	}
}
