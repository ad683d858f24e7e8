// Stand-in for CraftBukkit's CraftServer: worlds, command map, scheduler, events and the console.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
	public static final Logger LOG = LogManager.getLogger("Minecraft");

	private final SimpleCommandMap commandMap = new SimpleCommandMap();
	private final MinecraftServer console = new MinecraftServer();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final List<World> worlds = new ArrayList<>();
	private final CommandSender consoleSender = new CommandSender(){
		public String getName(){
			return "CONSOLE";
		}

		public void sendMessage(String message){
			LOG.info(ChatColor.stripColor(message));
		}

		public boolean hasPermission(String permission){
			return true;
		}
	};

	public CraftServer(String... worldNames){
		for(String name : worldNames){
			worlds.add(new CraftWorld(name));
		}
	}

	public SimpleCommandMap getCommandMap(){
		return commandMap;
	}

	@Override
	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	@Override
	public PluginManager getPluginManager(){
		return pluginManager;
	}

	@Override
	public List<World> getWorlds(){
		return worlds;
	}

	@Override
	public World getWorld(String name){
		for(World w : worlds){
			if(w.getName().equals(name)){
				return w;
			}
		}
		return null;
	}

	@Override
	public CommandSender getConsoleSender(){
		return consoleSender;
	}

	private Player getPlayer(String name){
		for(World w : worlds){
			for(Player p : w.getPlayers()){
				if(p.getName().equalsIgnoreCase(name)){
					return p;
				}
			}
		}
		return null;
	}

	// The vanilla "say" and "tellraw" commands, then the plug-ins' commands.
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] parts = commandLine.split(" ", 3);
		if(parts[0].equalsIgnoreCase("say") && parts.length > 1){
			String text = "[Server] " + commandLine.substring(4);
			LOG.info(text);
			for(World w : worlds){
				for(Player p : w.getPlayers()){
					p.sendMessage(text);
				}
			}
			return true;
		}
		if(parts[0].equalsIgnoreCase("tellraw") && parts.length == 3){
			// Only a player's name is accepted, matched case-insensitively, and an unknown name
			// sends nothing yet still returns true, while vanilla tellraw also takes selectors
			// such as @a and reports a player it cannot find.
			Player p = getPlayer(parts[1]);
			if(p != null){
				((CraftPlayer)p).sendJson(parts[2]);
			}
			return true;
		}
		if(commandMap.dispatch(sender, commandLine)){
			return true;
		}
		sender.sendMessage("Unknown command.");
		return false;
	}
}
