// Stand-in for Bukkit's Command base class.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
	private final String name;

	protected Command(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public String getUsage(){
		return "/<command>";
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);

	/**
	 * Gives null here, while Bukkit's default completes the last argument with names of online
	 * players.
	 */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args){
		return null;
	}
}
