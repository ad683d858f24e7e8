// Stand-in for Bukkit's Plugin interface.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	String getName();

	File getDataFolder();
}
