package com.symelio.twutil.xml;

import java.io.Serializable;
import java.util.List;

public interface TWXmlFileUtilInter<T extends Serializable> {
    /**
     * 删除子节点
     * @param id
     * @param NodeNames
     */
    public void deleteObj(String id, String[] NodeNames);

    /**
     * 条件查询重组
     * @param obj
     * @param objNodeName
     * @param objElementNames
     * @param fields
     * @return
     */
    public List<T> searchObjs(T obj, String objNodeName, String[] objElementNames, String[] fields);

    /**
     * 条件更新重组
     * @param obj
     * @param id
     * @param NodeNames
     * @param objElementNames
     */
    public void saveOrUpdateObj(Object obj, String id, String[] NodeNames, String[] objElementNames);

    /**
     * 根据 id 获取对象
     * @param id
     * @param obj
     * @param NodeNames
     * @param objElementNames
     * @param fields
     * @return
     */
    public Object getObjById(String id, Object obj, String[] NodeNames, String[] objElementNames, String[] fields);

    /**
     * 重新构建 Object 列表
     * @param xmlFilePath
     * @return
     */
    public List<T> getObjFormXML(String xmlFilePath);

    /**
     * 保存对象至指定路径
     * @param obj
     * @param xmlFilePath
     * @return
     */
    public String saveXMLByObj(Object obj, String xmlFilePath);
}
