/*
 * Holds one shared table that maps value classes to the SetterManager that edits them. The table
 * is filled in the private constructor and reached through getInstance(). Callers look up a
 * manager by a value's class, or walk every entry, which is how ListPicker offers element types.
 */
package me.taldavan.editor.ui.setters.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.taldavan.core.json.JSONArray;
import me.taldavan.core.json.JSONObject;
import me.taldavan.editor.ui.setters.basic.BasicManager;
import me.taldavan.editor.ui.setters.basic.BooleanManager;
import me.taldavan.editor.ui.setters.json.JSONManager;
import me.taldavan.editor.ui.setters.list.ListManager;
import me.taldavan.editor.ui.setters.memorysection.MemorySectionManager;
import me.taldavan.editor.ui.setters.string.StringManager;

import org.bukkit.configuration.MemorySection;

public class Setters{
	
	private static Setters setters = new Setters();
	
	public static Setters getInstance(){
		return setters;
	}

	/**
	 * The managers field is declared below this constructor, but instance field initialisers run
	 * before the constructor body, so the map already exists when register() is called.
	 */
	private Setters(){
		register(Boolean.class, new BooleanManager());
		BasicManager basic = new BasicManager();
		register(Double.class, basic);
		register(Float.class, basic);
		register(Integer.class, basic);
		register(Long.class, basic);
		StringManager string = new StringManager();
		register(String.class, string);
		ListManager list = new ListManager();
		register(ArrayList.class, list);
		JSONManager json = new JSONManager();
		register(JSONObject.class, json);
		register(JSONArray.class, json);
		MemorySectionManager memsec = new MemorySectionManager();
		register(MemorySection.class, memsec);
	}
	
	/**
	 * Keys are exact classes. A value whose runtime class is a subclass of a key, such as a List
	 * other than ArrayList, gets null from getManager(). HashMap iteration order is unspecified,
	 * which sets the order of ListPicker's menu.
	 */
	private Map<Class<?>, SetterManager> managers = new HashMap<>();
	
	/**
	 * Registering a class that is already present replaces its previous manager.
	 */
	public void register(Class<?> clazz, SetterManager manager){
		managers.put(clazz, manager);
	}
	
	public SetterManager getManager(Class<?> clazz){
		return managers.get(clazz);
	}
	
	/**
	 * Returns the live map, so changes through it affect every caller.
	 */
	public Map<Class<?>, SetterManager> getManagers(){
		return managers;
	}
	
}
