// Stand-in for the author's core library: one YAML file, loaded on first use.
package me.taldavan.core.configuration;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Configuration{

	private final File file;
	private FileConfiguration config;

	// fileName may start with "/"; it is still taken inside the data folder.
	public Configuration(JavaPlugin plugin, String fileName){
		this.file = new File(plugin.getDataFolder(), fileName);
	}

	public Configuration(String path){
		this.file = new File(System.getProperty("user.dir"), path);
	}

	public void reloadConfig(){
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void saveConfig(){
		try{
			getConfig().save(file);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
