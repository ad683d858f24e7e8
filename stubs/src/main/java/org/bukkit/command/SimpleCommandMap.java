// Stand-in for Bukkit's SimpleCommandMap: commands by name, dispatch and tab completion.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {
	private final Map<String, Command> commands = new HashMap<>();

	@Override
	public boolean register(String fallbackPrefix, Command command){
		// Keeps only the lower-cased name and overwrites an earlier command of that name, while
		// Bukkit also registers the prefixed label and aliases.
		commands.put(command.getName().toLowerCase(), command);
		return true;
	}

	public boolean dispatch(CommandSender sender, String line){
		// Trailing empty arguments are dropped here; tab completion keeps them.
		String[] parts = line.split(" ");
		if(parts.length == 0){
			return false;
		}
		Command command = commands.get(parts[0].toLowerCase());
		if(command == null){
			return false;
		}
		if(!command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length))){
			sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
		}
		return true;
	}

	public List<String> tabComplete(CommandSender sender, String line){
		String[] parts = line.split(" ", -1);
		Command command = commands.get(parts[0].toLowerCase());
		if(command == null){
			return null;
		}
		return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}
}
