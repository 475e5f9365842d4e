package com.symelio.twutil.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:  TWFileUtil	
 * @Description: 文件操作工具类
 */
public class TWFileUtil implements TWFileUtilInter {
	
	private List<File> fileList = new ArrayList<File>();
	/* (non-Javadoc)  
	 * @Title: getFileExt  
	 * @Description: 获取文件扩展名 
	 * @param fileName 文件绝对路径
	 * @return 文件扩展名，否则返回空串 
	 */  
	@Override
	public String getFileExt(String fileName){
		String ext = "";
		if(checkPath(fileName)){
			int index = fileName.lastIndexOf(".");
			if(index > 0){
				ext = fileName.substring(index+1, fileName.length());
			}
		}
		return ext;
	}

	/* (non-Javadoc)  
	 * @Title: getFile  
	 * @Description: 获取文件 
	 * @param fileName 文件绝对路径
	 * @return  如果不存在改文件，则返回null  
	 */  
	@Override
	public File getFile(String fileName) throws FileNotFoundException{
		if(!checkPath(fileName)){
			throw new FileNotFoundException("文件路径不合法："+fileName);
		}
		File file = new File(fileName);
		if(file.exists()){
			return file;
		}		
		return null;
	}
	
	/* (non-Javadoc)  
	 * @Title: readFileContent  
	 * @Description: 获取文件内容
	 * @param fileName 文件绝对路径
	 * @return 若没有文件存在，则返回空串，否则返回文件的内容。不支持读取文件夹 
	 */  
	@Override
	public String readFileContent(String fileName) throws FileNotFoundException{
		String content ="";
		File file = getFile(fileName);
		if(file!=null){
			content = readFileContent(file);
		}
		return content;
	}
	
	/* (non-Javadoc)  
	 * @Title: readFileContent  
	 * @Description: 获取文件内容
	 * @param file 文件对象
	 * @return 若没有文件存在，则返回空串，否则返回文件的内容。不支持读取文件夹  
	 */  
	@Override
	public String readFileContent(File file) throws FileNotFoundException{
		StringBuffer content = new StringBuffer();
		if(file==null){
			throw new FileNotFoundException();
		}
		if(!file.exists()||!file.canRead()||file.isDirectory()){
			return "";
		}		
		FileReader mReader= null;
		try{
			mReader = new FileReader(file);
			// 寄存器，用于循环读写，每次读1024个字符
	        char[] buffer = new char[1024];
	        int len = 0;
	        while ((len = mReader.read(buffer)) > 0) {
	        	if(len<1024){
	        		String temp = new String(buffer, 0, len);
	        		content.append(temp);
	        	}else{
	        		content.append(buffer);
	        	}
	        }
		}catch(IOException e){
			e.printStackTrace();
		}finally{                               
			if(mReader!=null){
				try {
					mReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
						
			}			
		}
		return content.toString();
	}
	
	/* (non-Javadoc)  
	 * @Title: randomReadFileContent  
	 * @Description: 随机文件内容读取
	 * @param fileName 文件绝对路径
	 * @param startLineNum 开始行数
	 * @param endLineNum 结束行数
	 * @return 若没有文件存在，则返回空串，否则返回文件的内容。不支持读取文件夹  
	 */  
	@Override
	public List<String> randomReadFileContent(String fileName, int startLineNum,int endLineNum) throws FileNotFoundException{
		if(checkPath(fileName)){
			File file = new File(fileName);
			return randomReadFileContent(file, startLineNum, endLineNum);
		}
		return null;
	}

	/* (non-Javadoc)  
	 * @Title: randomReadFileContent  
	 * @Description: 读取文件中从开始行到结束行的内容
	 * @param file 文件对象
	 * @param startLineNum 开始行数
	 * @param endLineNum 结束行数
	 * @return 读取到的各行内容，文件不可读时返回空列表
	 */ 
	@Override
	public List<String> randomReadFileContent(File file,  int startLineNum,int endLineNum){
		List<String> list = new ArrayList<String>();
		if(file==null||!file.exists()||!file.isFile()||!file.canRead()){
			return list;
		}
		FileReader in = null;
        LineNumberReader reader = null;
        try {
            in = new FileReader(file);
            reader = new LineNumberReader(in);
            int start = startLineNum;
            if(startLineNum>=0){
                getTotalLines(file);
            }
            if (start > 1) {
                for (int i = 1; i < start; i++) {
                    reader.readLine();
                }
            }
            for (int i = start; i <= endLineNum; i++) {
                String s = reader.readLine();
                // the file ends before endLineNum
                if (s == null) {
                    break;
                }
                list.add(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
                ;
            }
        }
		return list;
	}
	
	/* (non-Javadoc)  
	 * @Title: writeFile  
	 * @Description: 将内容写入文件
	 * @param fileName 文件绝对路径
	 * @param content 写入的文件内容
	 * @param isOverWrite boolean 是否覆写，false为就接着写，true表示重头写。
	 * @return true表示成功，否则为失败 
	 */  
	@Override
	public boolean writeFile(String fileName, String content,
			boolean isOverWrite)  throws FileNotFoundException{
		if(checkPath(fileName)){
			File file = getFile(fileName);
			if(file==null){
				file = new File(fileName);
			}
			return writerStr(file, content, isOverWrite);
		}
		return false;
	}
	
	/* (non-Javadoc)  
	 * @Title: writerStr  
	 * @Description: 将内容写入文件
	 * @param file 文件
	 * @param content 写入的文件内容
	 * @param isOverWrite boolean 是否覆写，false为就接着写，true表示重头写。
	 * @return true表示成功，否则为失败 
	 */  
	@Override
	public boolean writerStr(File file, String content, boolean isOverWrite){
		boolean result = false;
		if(file!=null){
		    if(content==null||"".equals(content.trim())){
		        return result;
		    }
			FileWriter mWriter = null;
			try {
				   mWriter = new  FileWriter(file, !isOverWrite);
				   mWriter.write(content);
				   result = true;
			} catch (Exception e) {
                e.printStackTrace();
				   result = false;
			}finally{
				try {
					if(mWriter!=null){
						mWriter.close();}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		return result;
	} 
	
	/* (non-Javadoc)  
	 * @Title: copyFile  
	 * @Description: 复制文件
	 * @param srcFileName 源文件
	 * @param destFileName 目标文件
	 * @return boolean true为成功，否则为失败
	 */  
	@Override
	public boolean copyFile(String srcFileName ,String destFileName){
		boolean result = false;
		if(checkPath(srcFileName)&&checkPath(destFileName)){
			File srcFile = new File(srcFileName);	
			File desFile = new File(destFileName);
			result = copyFile(srcFile, desFile);
		}
		return result;
	}
	
	/* (non-Javadoc)  
	 * @Title: copyFile  
	 * @Description: 复制文件
	 * @param srcFile 源文件
	 * @param destFile 目标文件
	 * @return boolean true为成功，否则为失败
	 */  
	@Override
	public boolean copyFile(File srcFile ,File destFile){
		boolean result = false;
		FileInputStream in=null;
		FileOutputStream out=null;
		if(srcFile!=null&&destFile!=null){
			if(!srcFile.isFile()){
				return result;
			}
			// A file copied onto itself is already in place; deleting the destination would lose it.
			if(srcFile.getAbsoluteFile().equals(destFile.getAbsoluteFile())){
				return true;
			}
			if(destFile.exists()){
				if(!destFile.delete()){
					return result;
				}
			}
			File parent = destFile.getParentFile();
			if(parent!=null&&!parent.exists()){
				parent.mkdirs();
			}	
			try {
				in = new FileInputStream(srcFile); 
				out = new FileOutputStream(destFile);
				byte[] bt = new byte[1024];
				int count;
				while ((count = in.read(bt)) > 0) {
					out.write(bt, 0, count);
				}
				result = true;
			} catch (IOException ex) {				
				result = false;
			}finally{
				try {
					if(in!=null){
						in.close();}
					if(out!=null){		
						out.close();}
				} catch (Exception e) {
					
				}
			}
		}
		return result;
	}
	
	/* (non-Javadoc)  
	 * @Title: moveFile  
	 * @Description: 移动文件 
	 * @param srcFileName 源文件
	 * @param destFile 目标文件
	 * @return true为成功，否则失败 
	 */  
	@Override
	public boolean moveFile(String srcFileName, String destFile) {
		boolean result = false;
		if(copyFile(srcFileName, destFile)){			
			File file = new File(srcFileName);
			// a file moved onto itself is already in place
			if(file.getAbsoluteFile().equals(new File(destFile).getAbsoluteFile())){
				return true;
			}
			result = file.delete();
			if(!result){
				File desFile = new File(destFile);
				desFile.delete();
			}
		}
		return result;
	}
	
	/* (non-Javadoc)  
	 * @Title: moveFile  
	 * @Description: 移动文件 
	 * @param srcFile 源文件
	 * @param destFile 目标文件
	 * @return true为成功，否则失败 
	 */  
	@Override
	public boolean moveFile(File srcFile, File destFile) {
		// A rename first: a listener on the destination sees the file arrive whole.
		if(srcFile.renameTo(destFile)){
			return true;
		}
		boolean result = false;
		if(copyFile(srcFile, destFile)){	
			result = srcFile.delete();
			if(!result){
				destFile.delete();
			}
		}
		return result;
	}
	
	/* (non-Javadoc)  
	 * @Title: getListFile  
	 * @Description: 根据路径path，获取该路径和子目录下所有文件的列表，并按filter过滤，若filter为null或者length为0则不过滤
	 * @param path  文件路径
	 * @param filter   过滤文件的后缀名
	 * @return 该路径（文件或文件夹及子文件夹下）所有文件（过滤后）的列表
	 */  
	@Override
	public List<File> getListFile(String path,String filter[]) {
		fileList = new ArrayList<File>();
		mGetListFile(path, filter, false);
		return fileList;
	}
	
	/**
	 * @Description: 根据路径path，获取该文件下（或文件夹及子文件夹下）所有文件和文件夹，在根据后缀名进行过滤，filter为null和length为0时候不进行过滤
	 * @param path
	 * @param filter
	 * @return 
	 */
	public List<File> getListFileWithDir(String path,String filter[]) {
		fileList = new ArrayList<File>();
		mGetListFile(path, filter, true);
		return fileList;
	}
	
	/**
	 * @Description: 根据路径path，获取该文件下（或文件夹及子文件夹下）所有文件和文件夹，在根据后缀名进行过滤，filter为null和length为0时候不进行过滤
	 * @param path
	 * @param filter
	 * @param withDir
	 * @return 
	 */
	private List<File> mGetListFile(String path,String filter[],boolean withDir){
		boolean isHaveFilter = false;
		if(filter!=null&&filter.length>0){
			isHaveFilter= true;
		}
		if(checkPath(path)){
			File file= new File(path);
			if(file.isFile()){
				fileList.add(file);
			}
			File[] files = file.listFiles();
			// 路径不是文件夹或不存在时没有子文件
			if(files==null){
				return fileList;
			}
			for(File mFile:files){
				if(mFile.isDirectory()){
					if(withDir){
						fileList.add(mFile);
					}
					mGetListFile(mFile.getAbsolutePath(),filter,withDir);
				}else if(isHaveFilter){
					if(checkFileNameWithFilter(filter, mFile.getName())){
						fileList.add(mFile);
					}
				}
				else{
					fileList.add(mFile);
				}
			}
		}	
		return fileList;
	}
	
	/* (non-Javadoc)  
	 * @Title: fileToObject  
	 * @Description: 文件转化成对象  
	 * @param fileName 文件名
	 * @return 对象
	 */  
	@Override
	public Object fileToObject(String fileName) {
		Object object = null;
		if(checkPath(fileName)){
			File file = new File(fileName);			
			ObjectInputStream ois = null;
			FileInputStream in = null;
			try {				
				 in = new FileInputStream(file);
				 ois= new ObjectInputStream(in);
				 object = ois.readObject();
			} catch (Exception e) {
			}finally{
				if(ois!=null){
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(in!=null){
					// a file that is no object stream: the ObjectInputStream was never made
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			
		}
		
		return object;
	}
	
	
	/* (non-Javadoc)  
	 * @Title: objectToFile  
	 * @Description: 序列化对象到指定文件
	 * @param object 对象
	 * @param fileName 文件路径
	 * @return boolean 是否成功
	 */  
	@Override
	public boolean objectToFile(Serializable object, String fileName) {
		boolean result = false;
		if(object!=null&&checkPath(fileName)){
			File file = new File(fileName);
			ObjectOutputStream oos = null;
			try {
				 oos = new ObjectOutputStream(new FileOutputStream(file));
				 oos.writeObject(object);
				 result = true;
			} catch (Exception e) {
				result = false;
			}finally{
				if(oos!=null){
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}				
		}
		return result;
	}
	
	/**
	 * @Title: checkPath   
	 * @Description: 检查文件名是否合法，null和空都不合法
	 * @param str
	 * @return   
	 */  
	private boolean checkPath(String str){
		boolean result = false;
		if(str!=null && !"".equals(str.trim())){
			result = true;
		}
		return result;
	}
	
	/**
	 * @Description: filename是否满足过滤条件，字典filter中包含后缀则返回true，否则返回false
	 * @param filter
	 * @param fileName
	 * @return 
	 */
	public boolean checkFileNameWithFilter(String filter[],String fileName){
		boolean result = false;
		String ext = getFileExt(fileName);
		for(String rule:filter){
			if(rule!=null&&rule.equals(ext)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 统计文件总行数
	 * */
	public int getTotalLines(File file){
		FileReader in = null;
        LineNumberReader reader = null;
		int lines = 0;
        try {
            in = new FileReader(file);
            reader = new LineNumberReader(in);
            String s = reader.readLine();
            while (s != null) {
                lines++;
                s = reader.readLine();
            }
        } catch (Exception e) {
            ;
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
                ;
            }
        }
		return lines;
	}

	@Override
	public boolean delFile(String paths) {
		boolean res = false;
		if(paths!=null){
			File file = new File(paths);
			if(file.exists()&&file.isFile()){
				res = file.delete();
			}
		}
		return res;
	}

}
