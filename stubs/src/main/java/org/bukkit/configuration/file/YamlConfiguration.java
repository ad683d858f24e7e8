// Stand-in for Bukkit's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		if(file.exists()){
			try{
				config.load(file);
			}catch(Exception e){
				// A failed load prints the stack trace here, where Bukkit logs it through the
				// server logger instead.
				e.printStackTrace();
				config = new YamlConfiguration();
			}
		}
		return config;
	}
}
