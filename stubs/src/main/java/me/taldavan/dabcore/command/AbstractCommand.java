// Stand-in for the author's core library: a command registered straight into the server's command map.
package me.taldavan.dabcore.command;

import java.lang.reflect.Field;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

public abstract class AbstractCommand extends Command{

	protected AbstractCommand(String name){
		super(name);
	}

	public void register(){
		try{
			// The server keeps its command map in a private field.
			Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			field.setAccessible(true);
			((CommandMap)field.get(Bukkit.getServer())).register(getName(), this);
		}catch(ReflectiveOperationException e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args){
		return onCommand(sender, this, label, args);
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args){
		return onTabComplete(sender, this, alias, args);
	}

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public abstract List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
