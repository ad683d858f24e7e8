// Stand-in for Bukkit's JavaPlugin base class.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;

	public final void init(String name, File dataFolder){
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onLoad(){
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	@Override
	public String getName(){
		// Null before init; Bukkit reads it from plugin.yml.
		return name;
	}

	@Override
	public File getDataFolder(){
		return dataFolder;
	}
}
