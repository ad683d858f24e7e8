package me.taldavan.editor.core.plugin;

/**
 * Receives the plug-in's lifecycle calls, which the plug-in class hands on to it.
 */
public abstract class CoreHandler{
	
	public abstract void onLoad();
	
	public abstract void onEnable();
	
	public abstract void onDisable();
	
}
