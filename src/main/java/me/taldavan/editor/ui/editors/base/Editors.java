/*
 * Maps file extensions to the editor managers that handle them, in a single shared registry.
 * Lookups take a file's name, cut it at the last dot, and use that suffix, dot included, as the
 * key. The plain lookups fall back to the unsupported-file manager, while the absolute ones return
 * null.
 */
package me.taldavan.editor.ui.editors.base;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.taldavan.editor.ui.editors.config.ConfigEditorManager;
import me.taldavan.editor.ui.editors.json.JSONEditorManager;
import me.taldavan.editor.ui.editors.text.TextEditorManager;
import me.taldavan.editor.ui.editors.unsupported.UnsupportedEditorManager;
import me.taldavan.editor.ui.editors.zip.ZipEditorManager;

public class Editors{
	
	private static Editors instance = new Editors();
	public static Editors getInstance(){
		return instance;
	}
	
	private Map<String, EditorManager> managers = new LinkedHashMap<String, EditorManager>();
	
	/**
	 * Registration order sets precedence: an extension claimed by an earlier manager here is kept,
	 * so the config manager wins any clash.
	 */
	private Editors(){
		load(ConfigEditorManager.getInstance());
		load(ZipEditorManager.getInstance());
		load(TextEditorManager.getInstance());
		load(JSONEditorManager.getInstance());
	}
	
	public void load(EditorManager manager){
		for(String s : manager.getSupportedFiles()){
			if(!managers.containsKey(s)){
				managers.put(s, manager);
			}
		}
	}
	
	/**
	 * With override true, a later registration replaces the existing owner of each extension; with
	 * false it behaves like the single-argument load.
	 */
	public void load(EditorManager manager, boolean override){
		for(String s : manager.getSupportedFiles()){
			if(managers.containsKey(s) && !override){
				continue;
			}
			managers.put(s, manager);
		}
	}
	
	/**
	 * Every registered manager once, in the order they were registered.
	 */
	public List<EditorManager> getManagers(){
		List<EditorManager> list = new ArrayList<EditorManager>();
		for(EditorManager manager : managers.values()){
			// One manager may own several extensions, so repeats among the map values are skipped.
			if(!list.contains(manager)){
				list.add(manager);
			}
		}
		return list;
	}
	
	public EditorManager getManager(String extension){
		EditorManager manager = managers.get(extension);
		return manager != null?manager:UnsupportedEditorManager.getInstance();
	}
	
	public EditorManager getManagerAbsolute(String extension){
		return managers.get(extension);
	}
	
	public EditorManager getManager(File f){
		String name = f.getName();
		if(!name.contains(".")){
			return UnsupportedEditorManager.getInstance();
		}
		// The key includes the dot: for "data.tar.gz" it is ".gz".
		return getManager(name.substring(name.lastIndexOf(".")));
	}
	
	public EditorManager getManagerAbsolute(File f){
		String name = f.getName();
		if(!name.contains(".")){
			return null;
		}
		return getManagerAbsolute(name.substring(name.lastIndexOf(".")));
	}
	
}
