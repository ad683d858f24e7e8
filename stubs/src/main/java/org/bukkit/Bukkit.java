// Stand-in for Bukkit's static access point to the running server.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit(){
	}

	public static Server getServer(){
		return server;
	}

	/**
	 * Replaces any server already set; Bukkit's setServer throws UnsupportedOperationException
	 * once a server exists.
	 */
	public static void setServer(Server s){
		server = s;
	}

	public static BukkitScheduler getScheduler(){
		return server.getScheduler();
	}

	public static PluginManager getPluginManager(){
		return server.getPluginManager();
	}

	public static List<World> getWorlds(){
		return server.getWorlds();
	}

	public static World getWorld(String name){
		return server.getWorld(name);
	}

	public static CommandSender getConsoleSender(){
		return server.getConsoleSender();
	}
}
