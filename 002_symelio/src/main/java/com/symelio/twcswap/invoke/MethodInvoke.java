package com.symelio.twcswap.invoke;

import com.symelio.twutil.log.LogUtil;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class MethodInvoke {
	private static Hashtable<String, Class> classType = new Hashtable<String, Class>();
	private static Logger log;
	private String branchFlag = "#=#";
	private String commaFlag = "#:#";

	private Class[] paramType;
	private Object[] paramValue;
	private Class clazz;
	private Method method;
	static {
		classType.put("int", int.class);
		classType.put("long", long.class);
		classType.put("float", float.class);
		classType.put("double", double.class);
		classType.put("boolean", boolean.class);
		classType.put("String", String.class);
		classType.put("byte", byte.class);
		classType.put("char", char.class);

		log = LogUtil.getLogger(MethodInvoke.class);
	}

	public static void main(String[] args) {
		System.out.println(classType.get("int").getName());
	}

	public Object[] Invoke(String className, String methodName, String params) {
		Object[] obj = new Object[2];

		loadClass(className);
		analyzeParamStr(params);
		findMethod(methodName);

		if (method == null) {
			return obj;
		}

		try {
			if (paramValue != null) {
				obj[0] = method.invoke(clazz.newInstance(), paramValue);
			} else {
				obj[0] = method.invoke(clazz.newInstance());
			}
		} catch (Exception e) {
			obj[1] = e.getCause() + ":" + e.getMessage();
			log.warn("" + e.getCause() + ":" + e.getMessage());
		}

		return obj;
	}

	private void loadClass(String className) {
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
			log.warn("" + e.getMessage());
		}
	}

	private void findMethod(String methodName) {
		if (clazz == null) {
			return;
		}
		try {
			if (paramType == null) {
				method = clazz.getMethod(methodName);
			} else {
				method = clazz.getMethod(methodName, paramType);
			}
		} catch (Exception e) {
			log.warn("" + e.getMessage());
		}
	}

	/**
	 * 参数格式：类型#:#值，多个参数之间用#=#分隔
	 */
	private void analyzeParamStr(String params) {
		if (params == null || "".equals(params.trim())) {
			return;
		}
		if (!params.contains(commaFlag)) {
			log.warn("");
			return;
		}
		String[] paramArray = params.split(branchFlag);
		paramType = new Class[paramArray.length];
		paramValue = new Object[paramArray.length];
		for (int i = 0; i < paramArray.length; i++) {
			if (!paramArray[i].contains(commaFlag)) {
				paramType = null;
				paramValue = null;
				return;
			} else {
				String[] temp = paramArray[i].split(commaFlag);
				Class type = classType.get(temp[0]);
				if (type == null) {
					paramType = null;
					paramValue = null;
					return;
				} else {
					paramType[i] = type;
					paramValue[i] = castObject(temp[0], temp[1]);
				}
			}
		}
	}

	private Object castObject(String typeName, String value) {
		Object obj = null;
		if ("int".equals(typeName)) {
			obj = Integer.valueOf(value);
		} else if ("long".equals(typeName)) {
			obj = Long.valueOf(value);
		} else if ("float".equals(typeName)) {
			obj = Float.valueOf(value);
		} else if ("double".equals(typeName)) {
			obj = Double.valueOf(value);
		} else if ("boolean".equals(typeName)) {
			obj = Boolean.valueOf(value);
		} else if ("byte".equals(typeName)) {
			obj = Byte.valueOf(value);
		} else if ("char".equals(typeName)) {
			obj = value.charAt(0);
		} else if ("String".equals(typeName)) {
			obj = value;
		}
		return obj;
	}
}
