// Stand-in for Bukkit's CommandMap interface.
package org.bukkit.command;

public interface CommandMap {
	boolean register(String fallbackPrefix, Command command);
}
