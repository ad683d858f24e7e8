package me.taldavan.editor.ui.editors.base;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.taldavan.editor.ui.editors.config.ConfigEditorManager;
import me.taldavan.editor.ui.editors.unsupported.UnsupportedEditorManager;
import me.taldavan.editor.ui.editors.zip.ZipEditorManager;

public class Editors{
	
	private static Editors instance = new Editors();
	public static Editors getInstance(){
		return instance;
	}
	
	private Map<String, EditorManager> managers = new HashMap<String, EditorManager>();
	
	private Editors(){
		load(ConfigEditorManager.getInstance());
		load(ZipEditorManager.getInstance());
	}
	
	/**
	 * The first manager registered for an extension keeps it, so later managers can't replace an
	 * earlier one here.
	 */
	public void load(EditorManager manager){
		for(String s : manager.getSupportedFiles()){
			if(!managers.containsKey(s)){
				managers.put(s, manager);
			}
		}
	}
	
	/**
	 * With override true, a later manager replaces any existing one for the same extension.
	 */
	public void load(EditorManager manager, boolean override){
		for(String s : manager.getSupportedFiles()){
			if(managers.containsKey(s) && !override){
				continue;
			}
			managers.put(s, manager);
		}
	}
	
	public EditorManager getManager(String extension){
		EditorManager manager = null;
		return (manager = managers.get(extension)) != null?manager:UnsupportedEditorManager.getInstance();
	}
	
	/**
	 * Returns null for an extension with no registered manager, unlike getManager.
	 */
	public EditorManager getManagerAbsolute(String extension){
		return managers.get(extension);
	}
	
	public EditorManager getManager(File f){
		String name = f.getName();
		if(!name.contains(".")){
			return UnsupportedEditorManager.getInstance();
		}
		// The extension is taken from the last dot with the dot kept, so "a.tar.gz" looks up
		// ".gz".
		return getManager(name.substring(name.lastIndexOf(".")));
	}
	
	public EditorManager getManagerAbsolute(File f){
		String name = f.getName();
		if(!name.contains(".")){
			return UnsupportedEditorManager.getInstance();
		}
		return getManagerAbsolute(name.substring(name.lastIndexOf(".")));
	}
	
}
