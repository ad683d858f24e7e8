// Stand-in for the author's core library: reflection helpers for the server's version-named classes.
package me.taldavan.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class NMSUtils{

	private NMSUtils(){
	}

	// The last package segment of the server class, e.g. v1_12_R1.
	private static String version(){
		String name = Bukkit.getServer().getClass().getPackage().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static Class<?> getNMSClass(String name){
		return getClass("net.minecraft.server." + version() + "." + name);
	}

	public static Class<?> getOBCClass(String name){
		return getClass("org.bukkit.craftbukkit." + version() + "." + name);
	}

	private static Class<?> getClass(String name){
		try{
			return Class.forName(name);
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			return null;
		}
	}

	public static Class<?> getInnerClassSilent(Class<?> outer, String name){
		if(outer == null){
			return null;
		}
		for(Class<?> inner : outer.getDeclaredClasses()){
			if(inner.getSimpleName().equals(name)){
				return inner;
			}
		}
		return null;
	}

	public static Method getMethod(Class<?> c, String name, Class<?>... params){
		try{
			return c.getMethod(name, params);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public static Method getMethodSilent(Class<?> c, String name, Class<?>... params){
		try{
			return c.getMethod(name, params);
		}catch(Exception e){
			return null;
		}
	}

	public static Field getField(Class<?> c, String name) throws NoSuchFieldException{
		Field field = c.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	// The field's type may be a subclass of type (a server field typed as its implementation).
	public static Field getFirstFieldOfType(Class<?> c, Class<?> type){
		for(Field field : c.getDeclaredFields()){
			if(type.isAssignableFrom(field.getType())){
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	public static Object getHandle(Object o) throws ReflectiveOperationException{
		Method method = o.getClass().getMethod("getHandle");
		method.setAccessible(true);
		return method.invoke(o);
	}
}
