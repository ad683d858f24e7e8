// Stand-in for Bukkit's CommandSender interface.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
