/*
 * Looks up beans by name in a Spring context built from log-context.xml only on the first call;
 * the synchronized method ensures concurrent first calls create a single context.
 */
package com.symelio.log.tools;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * @ClassName: GetObject4Spring
 * @Description: 从 log-context.xml 的 Spring 上下文中取得对象，上下文在第一次调用时创建
 */
public class GetObject4Spring {
	private static ApplicationContext context;

	public static synchronized Object getObject(String name) {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("log-context.xml");
		}
		return context.getBean(name);
	}
}
