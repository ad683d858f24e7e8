// Stand-in for Bukkit's FileConfiguration: a root section read from and written to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends MemorySection {
	public void save(File file) throws IOException {
		if(file.getAbsoluteFile().getParentFile() != null){
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)){
			new Yaml(options).dump(toMap(), w);
		}
	}

	public void load(File file) throws IOException {
		map.clear();
		try(Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)){
			Object data = new Yaml().load(r);
			// A top level that is not a map leaves the configuration empty here, while Bukkit
			// throws InvalidConfigurationException for it.
			if(data instanceof Map){
				for(Map.Entry<?, ?> e : ((Map<?, ?>)data).entrySet()){
					set(String.valueOf(e.getKey()), e.getValue());
				}
			}
		}
	}
}
