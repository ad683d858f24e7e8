package me.taldavan.editor;

import me.taldavan.editor.player.EditorPlayerManager;

import org.bukkit.plugin.java.JavaPlugin;

public class EditorPlugin extends JavaPlugin{
	
	public static EditorPlugin main;
	
	public static EditorPlugin getInstance(){
		return main;
	}
	
	/**
	 * Runs before onEnable, so the instance, the player manager and both configuration files are
	 * ready before the command is created. EditorCoreHandler holds each step.
	 */
	public void onLoad(){
		// Set first so getInstance is usable during the setup below.
		main = this;
		EditorCoreHandler.getInstance().onLoad();
	}
	
	public void onEnable(){
		EditorCoreHandler.getInstance().onEnable();
	}
	
    public void onDisable() {
    	EditorCoreHandler.getInstance().onDisable();
    	EditorPlayerManager.getInstance().onDisable();
	}
	
}
