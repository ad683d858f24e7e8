// Stand-in for Bukkit's MemorySection: an ordered map of keys, nested sections for dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final String path;

	protected MemorySection(){
		this("");
	}

	private MemorySection(String path){
		this.path = path;
	}

	@Override
	public Object get(String path){
		// An empty path looks up the key "" here, while Bukkit's get returns the section itself
		// for it.
		int dot = path.indexOf('.');
		if(dot < 0){
			return map.get(path);
		}
		Object child = map.get(path.substring(0, dot));
		return child instanceof MemorySection ? ((MemorySection)child).get(path.substring(dot + 1)) : null;
	}

	@Override
	public void set(String path, Object value){
		int dot = path.indexOf('.');
		if(dot >= 0){
			String key = path.substring(0, dot);
			Object child = map.get(key);
			if(!(child instanceof MemorySection)){
				if(value == null){
					return;
				}
				child = createSection(key);
				map.put(key, child);
			}
			((MemorySection)child).set(path.substring(dot + 1), value);
		}else if(value == null){
			map.remove(path);
		}else if(value instanceof Map){
			MemorySection section = createSection(path);
			for(Map.Entry<?, ?> e : ((Map<?, ?>)value).entrySet()){
				section.set(String.valueOf(e.getKey()), e.getValue());
			}
			map.put(path, section);
		}else{
			map.put(path, value);
		}
	}

	private MemorySection createSection(String key){
		return new MemorySection(path.isEmpty() ? key : path + "." + key);
	}

	@Override
	public boolean isSet(String path){
		return get(path) != null;
	}

	@Override
	public String getString(String path){
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	@Override
	public int getInt(String path){
		Object o = get(path);
		return o instanceof Number ? ((Number)o).intValue() : 0;
	}

	@Override
	public Set<String> getKeys(boolean deep){
		Set<String> keys = new LinkedHashSet<>();
		for(Map.Entry<String, Object> e : map.entrySet()){
			keys.add(e.getKey());
			if(deep && e.getValue() instanceof MemorySection){
				for(String sub : ((MemorySection)e.getValue()).getKeys(true)){
					keys.add(e.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path){
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection)o : null;
	}

	@Override
	public String getCurrentPath(){
		return path;
	}

	// Plain maps of the values, sections turned back into maps, for writing.
	protected Map<String, Object> toMap(){
		Map<String, Object> out = new LinkedHashMap<>();
		for(Map.Entry<String, Object> e : map.entrySet()){
			Object v = e.getValue();
			out.put(e.getKey(), v instanceof MemorySection ? ((MemorySection)v).toMap() : v);
		}
		return out;
	}

	@Override
	public String toString(){
		return "MemorySection[path='" + path + "']";
	}
}
