// Stand-in for Bukkit's ConfigurationSection interface.
package org.bukkit.configuration;

import java.util.Set;

/**
 * Declares just eight methods; Bukkit's ConfigurationSection declares many more.
 */
public interface ConfigurationSection {
	Object get(String path);

	void set(String path, Object value);

	boolean isSet(String path);

	String getString(String path);

	int getInt(String path);

	Set<String> getKeys(boolean deep);

	ConfigurationSection getConfigurationSection(String path);

	String getCurrentPath();
}
