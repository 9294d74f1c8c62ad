/*
 * Maps a requested type to an implementation class named in the assets file config.properties and
 * creates it by reflection. The file is loaded once, when the class is initialized. Lookups use
 * the requested type's simple name as the property key, so both factory methods depend on that key
 * holding a fully qualified class name.
 */
package com.evmenia.myschool.score.entity;

import android.content.Context;

import com.evmenia.common.BaApplication;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

public class BeanFactory extends BaApplication {
	private static BeanFactory instance = new BeanFactory();
	private final static Properties properties = new Properties();
	static {
		InputStream is = null;
		try {
			is = getContext().getAssets().open("config.properties");
			properties.load(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static BeanFactory getInstance() {
		return instance;
	}
	private BeanFactory() {
	}
	/**
	 * 根据名称获得实体对象(执行了默认的构造函数)
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getImpl(Class<T> calss) {
		T t = null;
		try {
			String simpleName = calss.getSimpleName();
			String className = properties.getProperty(simpleName);
			// A missing key gives a null name, which makes forName throw; the catch below then
			// returns null instead of an instance.
			Class<?> clazz = Class.forName(className);
			t = (T) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * 根据名称获得实体对象(执行了带Context参数的构造函数)
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getImplByContext(Class<T> targetClazz) {
		T t = null;
		try{
			String simpleName = targetClazz.getSimpleName();
			String className = properties.getProperty(simpleName);
			
			Class<?> clazz = Class.forName(className);
			// The implementation must declare a public constructor taking exactly one Context, or
			// getConstructor throws and null is returned.
			Constructor<?> constructor = clazz.getConstructor(Context.class);
			t = (T) constructor.newInstance(BaApplication.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
