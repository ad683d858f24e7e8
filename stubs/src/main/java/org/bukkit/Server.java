// Stand-in for Bukkit's Server interface.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares just six methods; Bukkit's Server interface declares many more.
 */
public interface Server {
	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	List<World> getWorlds();

	World getWorld(String name);

	CommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
