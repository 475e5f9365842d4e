package com.symelio.twcswap.listen;

/**
 * 监听器接口
 */
public interface TWNotifyListenInter {

	/**
	 * 
	 * @param wd
	 *            监听器的标示
	 * @param rootPath
	 *            监听器监听的根目录
	 * @param oldName
	 *            更名前的文件名
	 * @param newName
	 *            更名后的文件名
	 */
	public void fileRenamed(int wd, String rootPath, String oldName,
			String newName);

	/**
	 * 
	 * @param wd
	 *            监听器的标示
	 * @param rootPath
	 *            监听器监听的根目录
	 * @param fileName
	 *            新建文件名
	 */
	public void fileCreated(int wd, String rootPath, String fileName);

	/**
	 * 
	 * @param wd
	 *            监听器的标示
	 * @param rootPath
	 *            监听器监听的根目录
	 * @param fileName
	 *            修改文件名
	 */
	public void fileModified(int wd, String rootPath, String fileName);

	/**
	 * 
	 * @param wd
	 *            监听器的标示
	 * @param rootPath
	 *            监听器监听的根目录
	 * @param fileName
	 *            删除文件名
	 */
	public void fileDeleted(int wd, String rootPath, String fileName);

}
