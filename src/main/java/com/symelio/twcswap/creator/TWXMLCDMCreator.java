/*
 * Turns Command objects into XML command files in a buffer directory and parses such files back
 * into Commands. To write, sendCommand names the file and builds a tw_command root, then runs
 * createComHead, createComBody and saveXML in that order. To read, getCommand takes request or
 * reply from the file extension, then fills the head and the body chosen by the protocol type. The
 * document, root, file, command and head are fields set by each call and read by the helpers, so
 * calls on one instance must not overlap. Null strings are written as empty elements and read back
 * as empty strings.
 */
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

public class TWXMLCDMCreator implements TWCommandCreator {

	private SAXReader reader;
	private Document document;
	private Element rootElement;
	/**
	 * Target of saveXML when writing; getCommand reuses it for the file being read and takes its
	 * parent directory for default destinations.
	 */
	private File xmlFile;
	private Command command;
	private ComHead comHead;
	/**
	 * Set and read only within sendCommand.
	 */
	private String basePath;
	private static Logger log = LogUtil.getLogger(TWXMLCDMCreator.class);

	/**
	 * 组装头部信息
	 */
	private boolean createComHead() {
		log.info("组装指令头部信息##");
		// Children are added in the order below, but getCommand looks them up by name, so their
		// order does not matter when reading.
		Element headElement = DocumentHelper.createElement("tw_command_head");
		rootElement.add(headElement);
		headElement.add(this.createElement("protocol_type",
				comHead.getProtocolType() + ""));
		headElement.add(this.createElement("src_host", comHead.getSrcHost()));
		headElement.add(this
				.createElement("src_module", comHead.getSrcModule()));
		headElement.add(this.createElement("src_module_node",
				comHead.getSrcModuleNode()));
		headElement.add(this.createElement("src_node", comHead.getSrcNode()));
		headElement.add(this.createElement("des_host", comHead.getDesHost()));
		headElement.add(this
				.createElement("des_module", comHead.getDesModule()));
		headElement.add(this.createElement("des_module_node",
				comHead.getDesModuleNode()));
		headElement.add(this.createElement("des_node", comHead.getDesNode()));
		headElement.add(this.createElement("time_out", comHead.getTimeout()
				+ ""));
		// 逻辑值以"0"表示真，"1"表示假
		headElement.add(this.createElement("is_response",
				comHead.isResponse() ? "0" : "1"));
		headElement.add(this.createElement("is_send", comHead.isSend() ? "0"
				: "1"));
		headElement.add(this.createElement("is_secret", comHead.isSecret() ? "0"
				: "1"));
		// Stamps the write time and ignores any createTime the head holds.
		headElement.add(this.createElement("create_time",
				System.currentTimeMillis() + ""));
		headElement
				.add(this.createElement("from_user", comHead.getFromUser()));
		headElement.add(this.createElement("to_user", comHead.getToUser()));
		log.info("组装指令头部信息完成");
		// There is no false path, so the chain in sendCommand never stops at this step.
		return true;
	}

	/**
	 * 组装主体信息
	 */
	private boolean createComBody() {
		Element bodyElement;
		log.info("组装指令主体信息");
		// The type comes from the Command setter that attached the body. A Command with no body
		// keeps type 0 and falls to the default case, so sendCommand returns null without writing
		// a file.
		switch (comHead.getProtocolType()) {
		case 1:
			bodyElement = DocumentHelper.createElement("tw_user_command");
			bodyElement.add(this.createElement("command_class", command
					.getUserCommand().getCommandClass()));
			bodyElement.add(this.createElement("command_method", command
					.getUserCommand().getCommandMethod()));
			bodyElement.add(this.createElement("command_param", command
					.getUserCommand().getCommandParam()));
			break;
		case 2:
			// The zip flag follows the head's convention, "0" for true.
			bodyElement = DocumentHelper.createElement("tw_file_data");
			bodyElement.add(this.createElement("dst_file", command.getFileData()
					.getDstFile()));
			bodyElement.add(this.createElement("src_file_attrib", command
					.getFileData().getSrcFileAttrib()));
			bodyElement.add(this.createElement("src_file_encoding", command
					.getFileData().getSrcFileEncoding()));
			bodyElement.add(this.createElement("src_file_is_zip",
					(command.getFileData().isSrcFileZip() ? "0" : "1")));
			bodyElement.add(this.createElement("src_file_length", command
					.getFileData().getSrcFileLength()));
			bodyElement.add(this.createElement("src_file_md5", command
					.getFileData().getSrcFileMD5()));
			bodyElement.add(this.createElement("src_file", command.getFileData()
					.getSrcFile()));
			break;
		case 3:
			bodyElement = DocumentHelper.createElement("tw_user_com_result");
			bodyElement.add(this.createElement("user_com_return", command
					.getUserDataR().getCommandReturn()));
			bodyElement.add(this.createElement("exception", command
					.getUserDataR().getException()));
			break;
		case 4:
			// This name must match the one getCommand looks up for type 4.
			bodyElement = DocumentHelper.createElement("tw_fData_result");
			bodyElement.add(this.createElement("file_data_return", command
					.getFileDataR().getFileDataReturn()));
			bodyElement.add(this.createElement("exception", command
					.getFileDataR().getException()));
			break;
		default:
			log.warn("无法解析协议类型，在预定义的类型中未找到该协议标识："
					+ comHead.getProtocolType());
			return false;
		}
		// Reached only for types 1 to 4; because the body is attached after the header, it is the
		// root's second child.
		rootElement.add(bodyElement);
		log.info("组装指令主体信息完毕");
		return true;
	}

	@Override
	public String sendCommand(Command command, String bufferDir) {
		// Stored in fields because createComHead, createComBody and saveXML read them instead of
		// taking parameters.
		comHead = command.getHead();
		this.command = command;
		File bufferDirFile = new File(bufferDir);
		// A bad buffer directory is only logged. If it does not exist or is not a directory, the
		// write then fails in saveXML and sendCommand returns null.
		if (!bufferDirFile.exists() || !bufferDirFile.isDirectory()) {
			log.warn("缓冲区目录错误，无法发送命令" + bufferDir);
		}
		basePath = bufferDir;
		String commandFileName = "";
		// A reply reuses the file name carried in its head. A request gets the destination module
		// plus the current milliseconds; for example, module "mod" at 1000 ms gives "mod_1000".
		if ("rep".equals(comHead.getComType())) {
			commandFileName = comHead.getResFileName();
		} else {
			commandFileName = comHead.getDesModule() + "_"
					+ System.currentTimeMillis();
		}
		// For that example the file is bufferDir/mod_1000.req, while the returned name has neither
		// directory nor extension.
		xmlFile = new File(basePath + File.separator + commandFileName + "."
				+ comHead.getComType());
		// 创建文档
		document = DocumentHelper.createDocument();
		rootElement = DocumentHelper.createElement("tw_command");
		document.setRootElement(rootElement);
		// The && chain runs head, body and save in order and stops at the first false, so an
		// unknown protocol type writes no file.
		if (this.createComHead() && this.createComBody() && this.saveXML()) {
			return commandFileName;
		}
		return null;
	}

	@Override
	public Command getCommand(String commandFile) {
		ComHead head;
		// Null or blank paths are rejected before the file system is touched.
		if (commandFile == null || "".equals(commandFile.trim())) {
			log.warn("命令文件路径不能为空");
			return null;
		}
		xmlFile = new File(commandFile);
		if (!xmlFile.exists() || xmlFile.isDirectory()) {
			log.warn("命令文件不存在" + commandFile);
			return null;
		}
		// The extension decides the head type. A reply's file name minus ".rep" becomes its reply
		// file name, so "mod_1000.rep" yields "mod_1000", the base name sendCommand writes for
		// such a head. Any other name, including a ".tmp" file that saveXML has not renamed yet,
		// returns null.
		if (xmlFile.getName().endsWith(".rep")) {
			head = ComHead.getRepCommand(xmlFile.getName().replace(".rep", ""));
		} else if (xmlFile.getName().endsWith(".req")) {
			head = ComHead.getReqCommand();
		} else {
			log.warn("无法解析指令类型");
			return null;
		}
		reader = new SAXReader();
		// 禁止解析外部实体
		// 禁止DOCTYPE声明，防止外部实体注入
		try {
			// These features disallow DOCTYPE declarations and turn off external entity and DTD
			// loading. If the parser rejects one, the exception is logged, the features after it
			// in this block are skipped, and parsing goes on.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			log.warn(e.getMessage());
		}
		try {
			// Malformed XML is logged and yields null.
			document = reader.read(xmlFile);
		} catch (DocumentException e) {
			log.warn("指令文件加载出错。。。。" + e.getMessage());
			return null;
		}
		rootElement = document.getRootElement();
		Element headElement = rootElement.element("tw_command_head");
		if (headElement == null) {
			log.warn("未找到协议头节点");
			return null;
		}
		// Missing or unparsable head values fall back to defaults instead of failing: empty text,
		// 0 for numbers and false for flags.
		head.setCreateTime(this.getElementTextLong(headElement, "create_time"));
		head.setDesHost(this.getElementText(headElement, "des_host"));
		head.setDesModule(this.getElementText(headElement, "des_module"));
		head.setDesModuleNode(this
				.getElementText(headElement, "des_module_node"));
		head.setDesNode(this.getElementText(headElement, "des_node"));
		head.setFromUser(this.getElementText(headElement, "from_user"));
		// A missing or non-numeric protocol type reads as 0, which the switch below rejects.
		head.setProtocolType(this.getElementTextInt(headElement, "protocol_type"));
		head.setResponse(this.getElementTextBool(headElement, "is_response"));
		head.setSecret(this.getElementTextBool(headElement, "is_secret"));
		head.setSend(this.getElementTextBool(headElement, "is_send"));
		head.setSrcHost(this.getElementText(headElement, "src_host"));
		head.setSrcModule(this.getElementText(headElement, "src_module"));
		head.setSrcModuleNode(this.getElementText(headElement, "src_module_node"));
		head.setSrcNode(this.getElementText(headElement, "src_node"));
		head.setToUser(this.getElementText(headElement, "to_user"));
		head.setTimeout(this.getElementTextLong(headElement, "time_out"));
		// The body setters below rewrite the protocol type with the value already read.
		Command command = new Command(head);

		Element bodyElement;
		// 处理命令内容部分
		switch (head.getProtocolType()) {
		case 1:
			// Types 1, 3 and 4 attach an empty body before checking for the element, and type 2
			// attaches it after. Either way a missing element returns null, so the order has no
			// visible effect.
			command.setUserCommand(new ComUserCommand());
			bodyElement = rootElement.element("tw_user_command");
			if (bodyElement == null) {
				log.warn("协议类型为：1"+"   未找到与之对应的tw_user_command节点");
				return null;
			}
			command.getUserCommand().setCommandClass(
					this.getElementText(bodyElement, "command_class"));
			command.getUserCommand().setCommandMethod(
					this.getElementText(bodyElement, "command_method"));
			command.getUserCommand().setCommandParam(
					this.getElementText(bodyElement, "command_param"));
			break;
		case 2:
			bodyElement = rootElement.element("tw_file_data");
			if (bodyElement == null) {
				log.warn("协议类型为：2"+"   未找到与之对应的tw_file_data节点");
				return null;
			}
			command.setFileData(new ComFileData());
			command.getFileData().setSrcFile(
					this.getElementText(bodyElement, "src_file"));
			// 未指定目标文件时，放在命令文件所在目录下，沿用源文件名
			String desFile = this.getElementText(bodyElement, "dst_file");
			// An empty destination is built from the command file's directory plus the source
			// path's text after its last "/". For example, src_file "/data/a.txt" read from
			// /buf/in gives /buf/in/a.txt on Unix, and a source with no "/" is used whole.
			if ("".equals(desFile)) {
				desFile = xmlFile.getParent()+File.separator+command
				.getFileData().getSrcFile().substring(command
				.getFileData().getSrcFile().lastIndexOf("/")+1);
			}
			command.getFileData().setDstFile(desFile);
			command.getFileData().setSrcFileAttrib(
					this.getElementText(bodyElement, "src_file_attrib"));
			command.getFileData().setSrcFileEncoding(
					this.getElementText(bodyElement, "src_file_encoding"));
			command.getFileData().setSrcFileZip(
					this.getElementTextBool(bodyElement, "src_file_is_zip"));
			command.getFileData().setSrcFileLength(
					this.getElementText(bodyElement, "src_file_length"));
			command.getFileData().setSrcFileMD5(
					this.getElementText(bodyElement, "src_file_md5"));
			break;
		case 3:
			command.setUserDataR(new ComUserDataR());
			bodyElement = rootElement.element("tw_user_com_result");
			if (bodyElement == null) {
				log.warn("协议类型为：3"+"   未找到与之对应的tw_user_com_result节点");
				return null;
			}
			command.getUserDataR().setCommandReturn(
					this.getElementText(bodyElement, "user_com_return"));
			command.getUserDataR().setException(
					this.getElementText(bodyElement, "exception"));
			break;
		case 4:
			command.setFileDataR(new ComFileDataR());
			bodyElement = rootElement.element("tw_fData_result");
			if (bodyElement == null) {
				log.warn("协议类型为：4"+"   未找到与之对应的tw_fData_result节点");
				return null;
			}
			command.getFileDataR().setFileDataReturn(
					this.getElementText(bodyElement, "file_data_return"));
			command.getFileDataR().setException(
					this.getElementText(bodyElement, "exception"));
			break;
		default:
			log.warn("无法解析协议类型，在预定义的类型中未找到该协议标识："
					+ head.getProtocolType());
			return null;
		}
		return command;
	}

	/**
	 * 保存XML至相应路径下
	 *  写XML文件信息
	 * @return 是否写入成功
	 */
	private boolean saveXML() {
		// Any failure while writing or renaming is logged and turned into false, which makes
		// sendCommand return null.
		XMLWriter mWriter;
		try {
			// Written under a temporary name, then renamed: the listeners act on rename events only,
			// and so see each command file once and whole.
			File tempFile = new File(xmlFile.getPath() + ".tmp");
			// use XMLWriter run out XML file; the stream is closed also when the write fails
			try (FileOutputStream out = new FileOutputStream(tempFile)) {
				mWriter = new XMLWriter(out);
				// write the XML doc.
				mWriter.write(document);
				// close the XMLWriter
				mWriter.close();
			}
			if (!tempFile.renameTo(xmlFile)) {
				throw new Exception("rename failed");
			}
		} catch (Exception e) {
			log.warn("发送命令文件入缓冲区错误" + xmlFile.getAbsolutePath() + "       "
					+ e.getMessage());
			return false;
		}
		return true;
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
		// Null becomes empty text so every element is still written; a null field therefore reads
		// back as an empty string, not null.
		if (text == null) {
			text = "";
		}
		Element element = DocumentHelper.createElement(name);
		element.setText(text);
		return element;
	}

	/**
	 * 获取父节点下子节点的值，节点不存在时返回空串
	 * 取得某个单元元素的内容
	 *
	 * @param parent
	 *            指定元素
	 * @param elementName
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private String getElementText(Element parent, String name) {
		String result = "";
		try {
			Element element = parent.element(name);
			// A missing child is logged and gives the empty string, never null.
			if (element == null) {
				log.warn("未找到：" + name + "：节点");
				return result;
			}
			result = element.getText();
		} catch (Exception e) {
			log.warn("获取" + name + "节点值失败" + e.getMessage());
		}
		return result;
	}

	/**
	 * @return long类型获取数据
	 * 取得某个单元元素,指定取得长整型值
	 *
	 * @param parent
	 *            指定元素
	 * @param elementName
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private long getElementTextLong(Element parent, String name) {
		long result = 0;
		try {
			// Long.valueOf does not trim, so "" from a missing element, " 12" or "abc" all throw
			// and give 0.
			result = Long.valueOf(this.getElementText(parent, name));
		} catch (Exception e) {
			log.warn("获取" + name + "节点值失败" + e.getMessage());
		}
		return result;
	}

	/**
	 * @return int类型获取数据
	 * 取得某个单元元素,指定取得整型值
	 *
	 * @param e
	 *            指定元素
	 * @param name
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private int getElementTextInt(Element parent, String name) {
		int result = 0;
		try {
			// Same fallback as the long version; text outside the int range, such as "3000000000",
			// also gives 0.
			result = Integer.valueOf(this.getElementText(parent, name));
		} catch (Exception e) {
			log.warn("获取" + name + "节点值失败" + e.getMessage());
		}
		return result;
	}

	/**
	 * @return 布尔值 获取数据
	 * 取得某个单元元素,指定取得逻辑值
	 *
	 * @param e
	 *            指定元素
	 * @param name
	 *            子元素名称
	 * @return 子元素文本内容
	 */
	private boolean getElementTextBool(Element parent, String name) {
		boolean result = false;
		try {
			// Only the exact text "0" is true; "1", "", "true" or a missing element all give
			// false, which matches the writer's "0" for true.
			if ("0".equals(this.getElementText(parent, name))) {
				result = true;
			}
		} catch (Exception e) {
			log.warn("获取" + name + "节点值失败" + e.getMessage());
		}
		return result;
	}

}
