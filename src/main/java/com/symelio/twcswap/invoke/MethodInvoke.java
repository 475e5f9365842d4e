/*
 * Calls a public method by name through reflection, with its arguments encoded in one string.
 * Invoke clears the per-call fields, loads the class, and parses the string into parallel type and
 * value arrays. It then looks up the public method with exactly those parameter types and calls it
 * on a new instance made by the no-argument constructor. The result array holds the return value
 * at [0] and error text at [1]; both stay null when the class or method is not found. The per-call
 * state lives in instance fields, so concurrent calls on one instance would share it.
 */
package com.symelio.twcswap.invoke;

import com.symelio.twutil.log.LogUtil;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 反射调用对象类方法，工具类寻求简单实现
 * 
 */
public class MethodInvoke {

	/**
	 * Only these eight names are accepted as types. Numeric names map to primitive classes, so a
	 * method taking int matches but one taking Integer does not.
	 */
	private static Hashtable<String, Class> classType = new Hashtable<String, Class>();
	static {
		classType.put("int", int.class);
		classType.put("long", long.class);
		classType.put("float", float.class);
		classType.put("double", double.class);
		classType.put("boolean", boolean.class);
		classType.put("String", String.class);
		classType.put("byte", byte.class);
		classType.put("char", char.class);
	}

	private static Logger log = LogUtil.getLogger(MethodInvoke.class);

	private Class c;
	private Method method;

	// 方法参数类型和值，如果为null，视为无参数
	private Class[] paramType;
	private Object[] paramValue;

	/**
	 * For example, "int#:#5#=#String#:#abc" gives two arguments: int 5 and "abc".
	 */
	private String branchFlag = "#=#";
	private String commaFlag = "#:#";

	public static void main(String[] args) {
		// Prints "int", the name of the class mapped to "int".
		System.out.println(classType.get("int").getName());
	}

	/**
	 * 反射调用执行函数
	 * 
	 * @param className
	 * @param methodName
	 * @param params
	 * @return
	 */
	public Object[] Invoke(String className, String methodName, String params) {
		Object[] obj = new Object[2];
		// nothing of an earlier call carries over
		c = null;
		method = null;
		paramType = null;
		paramValue = null;
		// 1----加载类
		loadClass(className);
		// 2---分析参数类型
		analyzeParamStr(params);
		// 3----查找函数
		findMethod(methodName);

		if (method == null)
			return obj;

		// 4----调用方法
		try {
			if (paramValue != null) {
				// newInstance needs an accessible no-argument constructor, and an instance is
				// created even for static methods. Exceptions thrown by the target arrive wrapped,
				// and their cause is recorded at [1].
				obj[0] = method.invoke(c.newInstance(), paramValue);
			} else {
				obj[0] = method.invoke(c.newInstance());
			}

		} catch (Exception e) {
			obj[1] = e.getCause() + ":" + e.getMessage();
			log.warn("反射执行函数失败：" + e.getCause() + ":" + e.getMessage());
		}

		return obj;
	}

	/**
	 * 加载类
	 * 
	 * @param className
	 */
	private void loadClass(String className) {
		try {
			// forName needs the fully qualified class name.
			c = Class.forName(className);
		} catch (Exception e) {
			log.warn("加载类出错：" + e.getMessage());
		}

	}

	/**
	 * 查找函数
	 * 
	 * @param methodName
	 */
	private void findMethod(String methodName) {

		if (c == null)
			return;

		try {
			if (paramType == null) {
				// getMethod finds only public methods, including inherited ones.
				method = c.getMethod(methodName);
			} else {
				method = c.getMethod(methodName, paramType);
			}

		} catch (Exception e) {
			log.warn("查找函数出错：" + e.getMessage());
		}

	}

	/**
	 * 参数分析
	 * 
	 * @param params
	 * 参数格式：类型#:#值，多个参数之间用#=#分隔
	 */
	private void analyzeParamStr(String params) {
		// 参数为空时视为无参数
		if (params == null || "".equals(params.trim()))
			return;
		if (!params.contains(commaFlag)) {
			log.warn("参数不符合格式规范");
			return;
		}

		// split takes a regex, but both separators contain no regex metacharacters, so they match
		// literally.
		String[] paramArray = params.split(branchFlag);
		paramType = new Class[paramArray.length];
		paramValue = new Object[paramArray.length];
		for (int i = 0; i < paramArray.length; i++) {
			if (!paramArray[i].contains(commaFlag)) {
				paramType = null;
				paramValue = null;
				return;
			}
			String[] temp = paramArray[i].split(commaFlag);
			// 处理类型
			Class c = classType.get(temp[0]);
			if (c == null) {
				paramType = null;
				paramValue = null;
				return;
			} else {
				paramType[i] = c;
			}
			// 处理参数值
			paramValue[i] = castObject(temp[0], temp[1]);
		}

	}

	/**
	 * 根据传进来的基本数据类型和字符串，返回响应数据对象
	 * 
	 * @param classType
	 * @param str
	 * @return
	 */
	private Object castObject(String classType, String str) {
		Object obj = null;
		// Bad numeric text throws NumberFormatException. It is not caught here or in Invoke, so it
		// reaches the caller.
		if ("int".equals(classType)) {
			obj = Integer.valueOf(str);
		} else if ("long".equals(classType)) {
			obj = Long.valueOf(str);
		} else if ("float".equals(classType)) {
			obj = Float.valueOf(str);
		} else if ("double".equals(classType)) {
			obj = Double.valueOf(str);
		} else if ("boolean".equals(classType)) {
			// Boolean.valueOf gives true only for "true" in any letter case; any other text gives
			// false.
			obj = Boolean.valueOf(str);
		} else if ("byte".equals(classType)) {
			obj = Byte.valueOf(str);
		} else if ("char".equals(classType)) {
			// Only the first character is kept, so "abc" becomes 'a'.
			obj = str.charAt(0);
		} else if ("String".equals(classType)) {
			obj = str;
		}
		return obj;
	}
}
