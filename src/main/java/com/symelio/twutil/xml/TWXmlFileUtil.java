/*
 * Maps plain objects to and from XML elements, using reflection on their public getters and
 * setters and dom4j for parsing and writing. The path constructor parses the file once into the
 * shared document field. deleteObj, getObjById, searchObjs and saveOrUpdateObj read or change that
 * in-memory tree, and each change is written back to the same path as pretty-printed UTF-8.
 * Elements are found with XPath of the form //parent/child[idField='id'], built from names the
 * caller passes. saveXMLByObj and getObjFormXML ignore the shared document: they store each object
 * as a class element holding property elements, and rebuild objects from such elements.
 */
package com.symelio.twutil.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * T types the lists that searchObjs and getObjFormXML return; the other methods take plain Object.
 */
public class TWXmlFileUtil<T extends Serializable> implements TWXmlFileUtilInter<T> {

    /**
     * Tree shared by the instance methods; it stays null after the no-argument constructor.
     */
    private Document document = null;
    /**
     * File that save rewrites; it is the same file the document was parsed from.
     */
    private String xmlFilePath = null;

    /**
     * @param path
     *            xml文件路径
     */
    public TWXmlFileUtil(String path) {
        // A parse failure throws RuntimeException from getDocument, so no instance is made and the
        // path is never stored.
        this.document = this.getDocument(path);

        this.xmlFilePath = path;
    }

    /**
     * Leaves document and xmlFilePath null, so only saveXMLByObj, getObjFormXML and the static
     * helpers can be used; the other methods dereference document.
     */
    public TWXmlFileUtil() {
        super();
    }

    /**
     * 创建不加载外部实体的解析器
     */
    private static SAXReader createSaxReader() {
        SAXReader saxReader = new SAXReader();
        try {
            // Switching off external general and parameter entities and external DTD loading keeps
            // the parser from fetching other files or URLs named inside the XML.
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If the parser rejects a feature, the error is printed and the reader is returned
            // with only the features set before it.
            e.printStackTrace();
        }
        return saxReader;
    }

    /**
     * 将值转成 XPath 字符串字面量，避免值中的引号改变查询
     */
    private static String toXPathLiteral(String value) {
        // String.valueOf turns a null value into the text null.
        String text = String.valueOf(value);
        if (!text.contains("'")) {
            return "'" + text + "'";
        }
        if (!text.contains("\"")) {
            return "\"" + text + "\"";
        }
        // Text holding both quote kinds is split at each single quote; a'b"c becomes concat('a',
        // "'", 'b"c').
        return "concat('" + text.replace("'", "', \"'\", '") + "')";
    }

    /**
     * 读取文件内容
     *
     * @param path
     *            xml文件路径
     * @return 内容
     */
    private Document getDocument(String path) {
        Document document = null;
        SAXReader saxReader = null;

        // 创建解析器
        saxReader = createSaxReader();

        try {
            // 通过输入源构造一个 Document
            document = saxReader.read(new File(path));
        } catch (DocumentException e) {
            e.printStackTrace();

            // Any read or parse error is printed and then rethrown unchecked.
            throw new RuntimeException("加载 xml 文件异常.");
        }
        return document;
    }

    /**
     * 保存 XML 文件
     *
     * @param doc 文档
     * @param path  路径
     */
    private void save(Document doc, String path) {
        XMLWriter xmlWriter = null;
        OutputFormat format = null;

        try {
            // 文档输出格式
            format = OutputFormat.createPrettyPrint();

            // 指定XML字符集编码
            format.setEncoding("UTF-8");

            // FileOutputStream creates or truncates the file, so the whole document is rewritten
            // rather than appended.
            xmlWriter = new XMLWriter(new FileOutputStream(path), format);

            // 写入文件
            xmlWriter.write(doc);

            // 关闭文件
            xmlWriter.close();

        } catch (IOException e) {
            e.printStackTrace();

            // The in-memory document keeps the change even when writing fails.
            throw new RuntimeException("保存 xml 文件异常.");
        }
    }

    /**
     * 删除指定 id 的子节点
     *
     * @param id
     *            要删除对象的 id
     * @param NodeNames
     *            父 Node 名称、子 Node 名称、id 字段名称
     */
    @Override
    public void deleteObj(String id, String[] NodeNames) {
        Element objElement = null;

        try {
            // NodeNames holds the parent name, the child name and the name of the child's id
            // element; {users, user, id} with id 7 gives //users/user[id='7'].
            objElement = (Element) document.selectSingleNode("//" + NodeNames[0] + "/" + NodeNames[1] + "[" + NodeNames[2] + "=" + toXPathLiteral(id) + "]");

            // Removal goes through the root element, so the tree changes only when NodeNames[0] is
            // the root element's name.
            document.getRootElement().remove(objElement);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("删除指定的 object 对象异常!");
        }

        // Saving comes after the try, so a failed lookup or removal never writes the file.
        this.save(document, xmlFilePath);
    }

    /**
     * 获取 Object 信息
     *
     * @param id 要获取对象的 id
     * @param obj 传入的 Object 对象
     * @param NodeNames 父 Node 与子 Node 的名称
     * @param objElementNames 字段的值存放的 Array
     * @param fields 字段的名称存放的 Array
     */
    @Override
    public Object getObjById(String id, Object obj, String[] NodeNames, String[] objElementNames, String[] fields) {
        Element objElement = null;

        try {
            // The id element's name comes from objElementNames[0] here; only the first two
            // NodeNames entries are used.
            objElement = (Element) document.selectSingleNode("//" + NodeNames[0] + "/" + NodeNames[1] + "[" + objElementNames[0] + "=" + toXPathLiteral(id) + "]");

            if (objElement == null) {
                // No match returns null and leaves obj untouched.
                return null;
            } else {
                List<String> dataElement = new ArrayList<String>();

                if (objElementNames != null && objElementNames.length > 0) {
                    for (int i = 0; i < objElementNames.length; i++) {
                        // The loop counts objElementNames but reads fields[i], so fields must be
                        // at least as long; a missing child element adds null.
                        dataElement.add(objElement.elementText(fields[i]));
                    }
                }

                // Texts line up with fields by index, so the i-th text goes to the setter named
                // set plus fields[i].
                copyObjects(dataElement, obj, fields);

                // The caller's own obj is filled and returned.
                return obj;
            }
        } catch (Exception e) {
            e.printStackTrace();

            throw new RuntimeException("获取指定的 object 异常!");
        }

    }

    /**
     * 新增 Object
     *
     * @param obj
     * @param objNodeName
     * @param objElementNames
     */
    private void saveObj(Object obj, String objNodeName, String[] objElementNames) {
        Element objElement = null;
        Element root = null;
        List<String> objValueList = new ArrayList<String>();

        try {
            root = document.getRootElement();

            // The new element goes directly under the root, with one child per name in
            // objElementNames, in order.
            objElement = root.addElement(objNodeName);

            // Values come back in name order, so each name needs exactly one public getter
            // returning String for get(i) to match its element.
            objValueList = getObjects(obj, objElementNames);

            for (int i = 0; i < objElementNames.length; i++) {
                objElement.addElement(objElementNames[i]).setText(objValueList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();

            throw new RuntimeException("新增 Object 异常!");
        }

        // This writes the file, and saveOrUpdateObj writes it again after saveObj returns.
        this.save(document, xmlFilePath);
    }

    /**
     * @param obj 传入的 Object
     * @param objNodeName XML 中的 Node 名称
     * @param objElementNames Object 值的 Array
     * @param fields Object 的字段
     * @return
     */
    @Override
    public List<T> searchObjs(T obj, String objNodeName, String[] objElementNames, String[] fields) {
        List<T> objs = new ArrayList<T>();

        // Only direct children of the root with this name are scanned; objElementNames is not
        // used.
        List<Element> objElements = this.document.getRootElement().elements(objNodeName);

        List<String> dataElement = new ArrayList<String>();

        for (Element objEle : objElements) {
            for (int i = 0; i < fields.length; i++) {
                dataElement.add(objEle.elementText(fields[i]));
            }

            try {
                // A new instance of obj's runtime class is made per element, so obj supplies only
                // the class, which needs a public no-argument constructor; if creation fails, the
                // error is printed and the current obj is filled again.
                obj = (T) obj.getClass().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            }

            copyObjects(dataElement, obj, fields);

            objs.add(obj);

            // Clearing keeps index i matched to fields[i] for the next element; without it, the
            // first element's texts would stay at the front of the list.
            dataElement.clear();
        }

        return objs;
    }

    /**
     * 保存或者更新对象信息( Insert / Update)
     *
     * @param obj 传入的对象
     * @param id XML 中的 Id
     * @param NodeNames new String[] { objNodeName, filterStr } 父 Node 与子 Node 的名称
     * @param objElementNames Object 的字段名称
     */
    @Override
    public void saveOrUpdateObj(Object obj, String id, String[] NodeNames, String[] objElementNames) {
        Element objElement = null;

        try {
            // Same query shape as getObjById: parent and child from NodeNames, id element name
            // from objElementNames[0].
            List ids = document.selectNodes("//" + NodeNames[0] + "/" + NodeNames[1] + "[" + objElementNames[0] + "=" + toXPathLiteral(id) + "]");

            if ((ids != null) && (ids.size() > 0)) {
                // With several matches, only the first is updated.
                objElement = (Element) document.selectSingleNode("//" + NodeNames[0] + "/" + NodeNames[1] + "[" + objElementNames[0] + "=" + toXPathLiteral(id) + "]");

                List<String> objValueList = getObjects(obj, objElementNames);

                // Starting at 1 leaves the id element unchanged; every other named child must
                // already exist, or element returns null and setText throws into the
                // RuntimeException.
                for (int i = 1; i < objElementNames.length; i++) {
                    objElement.element(objElementNames[i]).setText(objValueList.get(i));
                }
            } else {
                // An insert adds a NodeNames[1] element directly under the root, id child
                // included, whatever NodeNames[0] says.
                saveObj(obj, NodeNames[1], objElementNames);
            }
        } catch (Exception e) {
            e.printStackTrace();

            throw new RuntimeException("修改信息异常!");
        }

        this.save(document, xmlFilePath);
    }

    /**
     * 获取对象的字段值
     *
     * @param obj
     *            传入的 Object 对象
     * @param fields
     *            Object 的字段名称
     * @return List<String> Object 值的集合
     */
    public static List<String> getObjects(Object obj, String[] fields) {
        Class<? extends Object> desClass = obj.getClass(); // 取出 Object 的 Class 信息
        List<String> fieldValues = new ArrayList<String>();

        try {
            Method methoddes[] = desClass.getMethods(); // 取出 Object 对象的方法

            for (int i = 0; i < fields.length; i++) {
                for (Method method : methoddes) {
                    // Names are compared ignoring case, so field username matches getUserName; the
                    // result is cast to String, so a getter of another type throws.
                    if (method.getName().startsWith("get") && method.getName().equalsIgnoreCase("get" + fields[i])) { // if get Method

                        fieldValues.add((String) method.invoke(obj));
                    }
                }
            }

            return fieldValues;
        } catch (Exception e) {
            // On failure the values gathered so far are returned, so the list can be shorter than
            // fields.
            System.out.println("拷贝数据异常: " + e.getMessage());
        }

        return fieldValues;
    }

    /**
     * 拷贝值
     * @param src Field 的值
     * @param des 目标 Object
     * @param fields Object 的字段名称
     * @return
     */
    public static String copyObjects(List src, Object des, String[] fields) {
        Class<? extends Object> desClass = des.getClass(); // 取出 Object 的 Class 信息
        // The result is ok when every setter call succeeded and error otherwise; the callers in
        // this class ignore it.
        String result = "error";

        try {
            Method methoddes[] = desClass.getMethods(); // 取出 Object 对象设置值的方法

            // The loop runs over src, so fields needs at least src.size() entries.
            for (int i = 0; i < src.size(); i++) {
                for (Method method : methoddes) {
                    if (method.getName().startsWith("set") && method.getName().equalsIgnoreCase("set" + fields[i])) { // if set Method
                        // a missing element gives null, and the other fields are still copied
                        String str = src.get(i) == null ? null : src.get(i).toString();

                        // A String is passed, so a setter taking another type throws
                        // IllegalArgumentException, which stops the copy with error.
                        method.invoke(des, str);
                    }
                }
            }

            result = "ok";

            return result;
        } catch (Exception e) {
            System.out.println("拷贝数据异常: " + e.getMessage());
        }

        return result;
    }

    @Override
    public String saveXMLByObj(Object obj, String xmlFilePath) {
        // Returns the path once written, and an empty string for bad input, an unreadable file or
        // a failed write.
        String result = "";

        if (obj == null || xmlFilePath == null || "".equals(xmlFilePath.trim())) {
            return result;
        }

        Document document = null;
        Element root = null;

        File xmlFile = new File(xmlFilePath);
        // An existing file keeps its root, whatever its name, and the object is appended to it;
        // otherwise a new document with a beans root is started.
        if (xmlFile.exists()) {
            try {
                document = createSaxReader().read(xmlFile);
                root = document.getRootElement();
            } catch (DocumentException e) {
                e.printStackTrace();

                // a file that does not parse is left as it is
                return result;
            }

        }

        if (document == null || root == null) {
            document = DocumentHelper.createDocument();
            root = DocumentHelper.createElement("beans");
        }

        // This attaches the new beans root; for a parsed document it sets the same root again.
        document.setRootElement(root);

        Element classNode = DocumentHelper.createElement("class");
        Attribute attr = DocumentHelper.createAttribute(classNode, "type", obj.getClass().getName());
        classNode.add(attr);
        // Each call adds one more class element, so saving the same object twice stores it twice.
        root.add(classNode);

        XMLWriter writer = null;

        try {
            Method methods[] = obj.getClass().getMethods(); // 取出 Object 对象的方法

            for (Method method : methods) {
                String name = method.getName();

                // Every public method starting with get or is counts, inherited ones too; a getter
                // needing arguments makes invoke throw, and then no file is written.
                if (name.startsWith("get") || name.startsWith("is")) {
                    if (name.equalsIgnoreCase("getClass")) {
                        continue;
                    }
                    Object value = method.invoke(obj);
                    if (value == null) {
                        // Null values get no property element, so the matching setter is later not
                        // called.
                        continue;
                    }

                    Element propertyNode = DocumentHelper.createElement("property");
                    // The whole suffix is lowercased: getUserName is stored as username, which
                    // getObjFormXML still matches because it ignores case. A Person whose getName
                    // returns Ann gives <property name="name">Ann</property>.
                    Attribute attr_ = DocumentHelper.createAttribute(classNode, "name",
                        name.startsWith("get") ? name.substring(3).toLowerCase() : name.substring(2).toLowerCase());

                    propertyNode.addText(value.toString());
                    propertyNode.add(attr_);
                    classNode.add(propertyNode);
                }
            }

            // The writer opens only after all getters have run, and it uses the default output
            // format, not the pretty print used by save.
            writer = new XMLWriter(new FileOutputStream(new File(xmlFilePath)));
            writer.write(document);
            result = xmlFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    // Closing in finally also runs when write fails; result is then still empty.
                    writer.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<T> getObjFormXML(String xmlFilePath) {
        // Null comes back for a blank path, a missing file or one that fails to parse; otherwise
        // the result is a list, possibly empty.
        List<T> result = null;

        if (xmlFilePath == null || "".equals(xmlFilePath.trim())) {
            return result;
        }

        Document document = null;
        Element root = null;

        File xmlFile = new File(xmlFilePath);
        if (xmlFile.exists()) {
            try {
                document = createSaxReader().read(xmlFile);
                root = document.getRootElement();
            } catch (DocumentException e) {
                e.printStackTrace();

                return result;
            }
        }

        if (root == null) {
            return result;
        }

        List<Element> classList = root.elements("class");
        if (classList == null) {
            return result;
        }
        result = new ArrayList<T>();
        for (Element classEl : classList) {
            String className = classEl.attributeValue("type");

            Object obj = null;
            try {
                // The type attribute names the class, which needs a public no-argument
                // constructor; if loading or creating it fails, the error is printed and that
                // element is left out.
                Class<?> c = Class.forName(className);
                obj = c.newInstance();
                Method[] methods = c.getMethods();
                List<Element> proList = classEl.elements("property");
                for (Element proEl : proList) {
                    String proName = proEl.attributeValue("name");
                    String value = proEl.getText();
                    for (Method method : methods) {
                        String methodName = method.getName();
                        // Setters are matched ignoring case against set plus the stored name, as
                        // saveXMLByObj writes it.
                        if (methodName.startsWith("set") && methodName.equalsIgnoreCase("set" + proName)) {
                            try {
                                Class<?>[] types = method.getParameterTypes();

                                // Conversion is chosen by substring of the parameter type name,
                                // checked as double, then boolean, then int; setAge(int) with text
                                // 42 gets Integer.valueOf("42"), while types such as long get the
                                // raw String and that call fails.
                                if (types[0].getName().contains("double") || types[0].getName().contains("Double"))
                                    method.invoke(obj, Double.valueOf(value));
                                else if (types[0].getName().contains("boolean") || types[0].getName().contains("Boolean"))
                                    method.invoke(obj, Boolean.valueOf(value));
                                else if (types[0].getName().contains("int") || types[0].getName().contains("Integer"))
                                    method.invoke(obj, Integer.valueOf(value));
                                else
                                    method.invoke(obj, value);
                            } catch (Exception e) {
                                // A bad value for one property is printed, and the remaining
                                // properties are still set.
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Because failed classes are skipped, the list can be shorter than the number of class
            // elements.
            if (obj != null)
                result.add((T) obj);
        }
        return result;
    }
}
