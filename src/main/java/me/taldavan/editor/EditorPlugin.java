package me.taldavan.editor;

import me.taldavan.editor.command.EditorCommand;
import me.taldavan.editor.player.PlayerManager;

import org.bukkit.plugin.java.JavaPlugin;

public class EditorPlugin extends JavaPlugin{
	
	public static EditorPlugin main;
	
	public static EditorPlugin getInstance(){
		return main;
	}
	
	/**
	 * Runs before onEnable, so the instance and both configuration files are ready before the
	 * player manager and command are created.
	 */
	public void onLoad(){
		// Set first so getInstance is usable during the configuration setup below.
		main = this;
		EditorPluginConfiguration.setup(this);
		LanguageConfiguration.setup(this,"language.yml");
	}
	
	public void onEnable(){
		PlayerManager.getInstance();
		EditorCommand.getInstance();
	}
	
    public void onDisable() {
    	PlayerManager.getInstance().onDisable();
	}
	
}
