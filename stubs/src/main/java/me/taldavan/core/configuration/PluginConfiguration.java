// Stand-in for the author's core library: a plug-in's config.yml read into the subclass's static path fields.
package me.taldavan.core.configuration;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class PluginConfiguration{

	private final File file;

	public PluginConfiguration(Plugin plugin){
		this.file = new File(plugin.getDataFolder(), "config.yml");
	}

	// Runs after the subclass's static fields are set; its instance is made before they are.
	public void loadPaths(){
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		boolean changed = false;
		try{
			for(Field field : getClass().getDeclaredFields()){
				if(!Modifier.isStatic(field.getModifiers())){
					continue;
				}
				field.setAccessible(true);
				if(field.get(null) instanceof Path path){
					if(config.isSet(path.key)){
						path.value = config.get(path.key);
					}else{
						config.set(path.key, path.value);
						changed = true;
					}
				}
			}
			if(changed){
				config.save(file);
			}
		}catch(IllegalAccessException | IOException e){
			e.printStackTrace();
		}
	}

	// Holds the default until loadPaths reads the file.
	abstract static class Path{
		final String key;
		Object value;

		Path(String key, Object def){
			this.key = key;
			this.value = def;
		}
	}

	public static class StringPath extends Path{
		public StringPath(String key, String def){
			super(key, def);
		}

		public String get(){
			return (String)value;
		}
	}

	public static class BooleanPath extends Path{
		public BooleanPath(String key, Boolean def){
			super(key, def);
		}

		public Boolean get(){
			return (Boolean)value;
		}
	}

	public static class StringListPath extends Path{
		public StringListPath(String key, List<String> def){
			super(key, def);
		}

		@SuppressWarnings("unchecked")
		public List<String> get(){
			return (List<String>)value;
		}
	}
}
